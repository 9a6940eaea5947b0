/*
 * Robolectric tests that start the whole app through MainActivity, reset the navigation root to a
 * JS home page, and then push native product pages through ReactNavigationModule as JS would. Each
 * page talks to servers that StubServers starts. Each page is read back as the last fragment of
 * NavigationActivity.currentActivity. Network results arrive on other threads, so waitFor keeps
 * pumping the main looper until a view reaches the expected state. Native calls into JS are
 * captured through the ReactContext listener, and page alerts are read from the latest dialog's
 * ReactRootView properties.
 */
package com.xg.xgrnproductlist;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrolix.cloud.MainActivity;
import com.dalrolix.cloud.__test__.TestPage;
import com.dalrolix.stub.server.StubServers;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.selnotor.common.network.exception.ExceptionHandle;
import com.torsario.net.FetchModule;
import com.xg.navigation.NavigationActivity;
import com.xg.navigation.NavigationApplication;
import com.xg.navigation.ReactNavigationModule;
import com.xg.navigation.view.ReactFragment;
import com.xg.state.share.StateShareModule;
import com.xg.storage.utils.AsyncStorageUtils;
import com.xg.xgrnproductlist.adapter.AdapterProductList;
import com.xg.xgrnproductlist.adapter.AdapterWholeSales;
import com.xg.xgrnproductlist.module.ec.fragment.FragmentEcProductBySearch;
import com.xg.xgrnproductlist.module.ec.fragment.FragmentEcStoreProductList;
import com.xg.xgrnproductlist.module.ec.fragment.FragmentWholeSale;
import com.xg.xgrnproductlist.module.scm.fragment.FragmentSCMHomePage;
import com.xg.xgrnproductlist.module.scm.fragment.FragmentSCMStroeProductList;
import com.xg.xgrnproductlist.net.response.entity.EntityProduct;
import com.xg.xgrnproductlist.utils.UtilsBusiness;
import com.xg.xgrnproductlist.view.CountDownView;
import com.xg.xgrnproductlist.view.ProductListLayout;
import com.xg.xgrnproductlist.view.SmoothProgressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The native pages (jobs D1-D4) pushed as JS pushes them, against the business-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductPagesTest {
    /**
     * Argument arrays of every JS module call made by native code, filled by the listener
     * installed in startApp.
     */
    private final List<Object[]> js = new ArrayList<>();
    private ReactContext context;
    private ReactNavigationModule nav;
    /**
     * Counter that gives each pushed page a fresh uniqueId: p0, p1 and so on.
     */
    private int pages;

    /**
     * Builds a bridge map from alternating keys and values, so arguments must come in pairs;
     * nested maps and booleans keep their type, and every other value is cast to String.
     */
    static WritableMap map(Object... kv) {
        WritableMap m = Arguments.createMap();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof ReadableMap) m.putMap((String) kv[i], (ReadableMap) kv[i + 1]);
            else if (kv[i + 1] instanceof Boolean) m.putBoolean((String) kv[i], (Boolean) kv[i + 1]);
            else m.putString((String) kv[i], (String) kv[i + 1]);
        }
        return m;
    }

    /**
     * Polls at most 400 times with a 10 ms sleep, about four seconds, idling the main looper each
     * time so posted callbacks run; a timeout returns false rather than throwing, and the
     * assertTrue at the call site reports it.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return condition.getAsBoolean();
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        // The text lookup can be null for a toast with a custom view, so the text is then read
        // from that view as a TextView; a null result means no toast has been shown.
        return t == null ? null : text != null ? text : ((TextView) t.getView()).getText().toString();
    }

    @Before
    public void startApp() throws Exception {
        StubServers.startAll();
        // Clearing the static current activity makes top() see only the NavigationActivity built
        // below.
        NavigationActivity.currentActivity = null;
        ReactContext.setJSCallListener((module, method, args) -> js.add(args));
        Robolectric.buildActivity(MainActivity.class).setup();
        context = ((NavigationApplication) RuntimeEnvironment.getApplication()).getReactContext();
        nav = context.getNativeModule(ReactNavigationModule.class);
        nav.resetRoot(map("pageType", "JSPage", "pagePath", "home/HomePage", "uniqueId", "home",
                "transitionsConfig", "FromRight"), false, null);
        // resetRoot only asks the application to start NavigationActivity, so the started intent
        // is taken from the application shadow and built here to host the page stack.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment top() {
        List<Fragment> all = NavigationActivity.currentActivity.getFragments();
        // The last fragment in the current activity is the page pushed most recently.
        return all.get(all.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private <T extends Fragment> T open(Class<T> page, Object... params) throws Exception {
        nav.push(map("pageType", "NativePage", "pagePath", page.getName(), "uniqueId", "p" + pages++,
                "transitionsConfig", "FromRight", "params", map(params)), false);
        shadowOf(Looper.getMainLooper()).idle();
        return (T) top();
    }

    private static int items(Fragment page, int list) {
        return ((RecyclerView) page.getView().findViewById(list)).getAdapter().getItemCount();
    }

    /** 1 when the shown products go up in price, -1 when down, 0 otherwise. */
    private static int priceOrder(Fragment page) {
        // Counts rises and falls between neighbouring prices; fewer than 20 products counts as no
        // order, so waiting continues until a full page of the new sort arrives. For 20 prices
        // that never fall, up counts the rises and down is 0, so the result is 1.
        RecyclerView list = page.getView().findViewById(R.id.rv_product_list);
        List<Object> shown = ((AdapterProductList) list.getAdapter()).getMList();
        int up = 0, down = 0;
        for (int i = 1; i < shown.size(); i++) {
            long d = ((EntityProduct) shown.get(i)).getPrice() - ((EntityProduct) shown.get(i - 1)).getPrice();
            up += d > 0 ? 1 : 0;
            down += d < 0 ? 1 : 0;
        }
        return shown.size() < 20 ? 0 : down == 0 ? 1 : up == 0 ? -1 : 0;
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Eight digits read in order give two each for days, hours, minutes and seconds; for example 3
     * days 2 hours starts with 0302.
     */
    private static final int[] DIGITS = {R.id.time_first, R.id.time_second, R.id.time_third, R.id.time_fourth,
            R.id.time_fifth, R.id.time_sixth, R.id.time_seventh, R.id.time_eighth};

    private static String digits(View countDown) {
        StringBuilder s = new StringBuilder();
        for (int id : DIGITS) s.append(((TextView) countDown.findViewById(id)).getText());
        return s.toString();
    }

    private void login() throws Exception {
        // A one-element array lets the anonymous promise hand back its result; a resolve or any
        // reject fills it, so this method only waits for an answer and does not check that login
        // succeeded.
        Object[] got = new Object[1];
        context.getNativeModule(FetchModule.class).login(map("phone", "13800000001", "password", "pass1234", "type", "phone"), new Promise() {
            public void resolve(Object v) { got[0] = v; }
            public void reject(String c, String m) { got[0] = c; }
            public void reject(String c, Throwable t) { got[0] = c; }
            public void reject(String c, String m, Throwable t) { got[0] = c; }
            public void reject(Throwable t) { got[0] = t; }
        });
        assertTrue(waitFor(() -> got[0] != null));
    }

    /** The params the JS side receives with the last page-level alert (alertPath, params). */
    private static Bundle lastAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An alert's ReactRootView is the first child of the dialog's content view; any other
        // dialog, or no dialog, gives null.
        View root = dialog == null ? null : ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        return root instanceof ReactRootView ? ((ReactRootView) root).getAppProperties() : null;
    }

    @Test
    @Config(qualifiers = "land") // the presale page is taller than the screen, so it scrolls
    public void d1GroupBuySubjectPagesSharesAndCloses() throws Exception {
        FragmentWholeSale page = open(FragmentWholeSale.class, "subjectId", "SUB1001", "subjectName", "团购");
        assertTrue(waitFor(() -> items(page, R.id.rv_list) == 20));
        assertEquals("年货节集团采购", text(page, R.id.tv_title));
        assertEquals("精选年货，集团采购价，满团即发货。", text(page, R.id.tv_subject_description));
        // ends 75 hours after the server started: 3 days 2 hours left
        View countDown = page.getView().findViewById(R.id.v_count_down);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        // Only days and hours are compared, because minutes and seconds depend on how long the
        // server has been running.
        assertEquals("0302", digits(countDown).substring(0, 4));
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refresh_layout);
        assertTrue(refresh.isEnableLoadMore());
        // a group with no amount yet shows an empty bar
        AdapterWholeSales groups = (AdapterWholeSales) ((RecyclerView) page.getView().findViewById(R.id.rv_list)).getAdapter();
        // Clearing the amount and rebinding makes the adapter draw a group with a null amount
        // before more data loads.
        groups.getMList().get(0).setCurrentAmount(null);
        groups.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        refresh.autoLoadMore();
        assertTrue(waitFor(() -> items(page, R.id.rv_list) == 27));
        assertFalse("all 27 shown: no more to load", refresh.isEnableLoadMore());

        page.getView().findViewById(R.id.img_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Bundle alert = lastAlert();
        assertEquals("XGShareAlert", alert.getString("alertPath"));
        // The share link is built from the server address and the subject id passed in.
        assertEquals("http://localhost:18437/h5/share/p=subjectDetail&subjectId=SUB1001",
                alert.getBundle("params").getBundle("shareInfo").getString("WEBURL_KEY"));

        FragmentWholeSale presale = open(FragmentWholeSale.class, "subjectId", "SUB1002");
        // A presale subject hides the group list and shows the presell view instead.
        assertTrue(waitFor(() -> presale.getView().findViewById(R.id.tv_presell).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, presale.getView().findViewById(R.id.rv_list).getVisibility());
        NestedScrollView scroll = presale.getView().findViewById(R.id.nestedScrollView);
        // With only 10 px scrolled, the back-to-top image must stay hidden.
        scroll.scrollTo(0, 10);
        assertEquals(10, scroll.getScrollY());
        assertEquals(View.GONE, presale.getView().findViewById(R.id.img_top).getVisibility());

        // Without a subject id the page shows its toast straight away and is not added, so the
        // presale page stays on top; an unknown id fails only after the server answers, which is
        // why that case waits.
        open(FragmentWholeSale.class);
        assertEquals("获取不到专题信息", toast());
        assertSame(presale, top());
        open(FragmentWholeSale.class, "subjectId", "NO-SUCH");
        assertTrue(waitFor(() -> "该专题已下架".equals(toast())));
        assertSame(presale, top());
    }

    @Test
    public void d2ProductListSortsSearchesLoadsMoreAndReloads() throws Exception {
        FragmentEcProductBySearch page = open(FragmentEcProductBySearch.class, "searchText", "");
        assertTrue(waitFor(() -> items(page, R.id.rv_product_list) == 20));
        ProductListLayout list = page.getView().findViewById(R.id.v_product);
        SmartRefreshLayout refresh = page.getView().findViewById(R.id.refresh_layout);
        ViewGroup sortBar = page.getView().findViewById(R.id.v_sortbar);
        // The third child of the sort bar sorts by price: the first click gives descending order
        // and the second click switches to ascending.
        sortBar.getChildAt(2).performClick();
        assertTrue(waitFor(() -> priceOrder(page) < 0));
        sortBar.getChildAt(2).performClick();
        assertEquals("PRICE ASC", page.getTargetSortType() + " " + page.getTargetSortOrder());
        assertTrue(waitFor(() -> priceOrder(page) > 0));
        refresh.autoLoadMore();
        // area 310020: the Hangzhou shop's 25 products and the nationwide shop's 12
        assertTrue(waitFor(() -> items(page, R.id.rv_product_list) == 37));
        assertFalse(refresh.isEnableLoadMore());

        // The RefreshSPUList message from JS reloads from the first page, bringing the count back
        // to 20 and turning load-more on again.
        context.getNativeModule(StateShareModule.class).emitterMessageToNative(map("eventName", "RefreshSPUList"));
        assertTrue(waitFor(() -> items(page, R.id.rv_product_list) == 20 && refresh.isEnableLoadMore()));
        // An empty list has nothing to scroll back through, so the top button is hidden.
        list.refreshData(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, list.findViewById(R.id.btn_top).getVisibility());

        // Tapping the search field pushes the JS search page, whose params carry the callback id
        // the native page is waiting on.
        page.getView().findViewById(R.id.et_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReactFragment search = (ReactFragment) top();
        assertEquals("classify/GoodsSearchPage", search.getTag());
        String callback = search.getArguments().getBundle("params").getBundle("onSubmitCallBack").getString("callBackID");
        // Answering that callback as the search page would and then popping back makes the list
        // show its empty view with the no-products prompt.
        nav.nativeCallBack(callback, map("msg", "1", "obj", "没有这种商品"));
        nav.pop(false);
        assertTrue(waitFor(() -> list.findViewById(R.id.cl_empty_view).getVisibility() == View.VISIBLE));
        assertEquals("暂无相关商品", text(page, R.id.tv_message));

        // error codes to views: network failures and server failures have their own prompt
        page.onExceptionHandle(new ExceptionHandle.ResponseThrowable(new Exception(), 1002));
        assertEquals("网络不给力，请检查网络后重试", text(page, R.id.tv_message));
        page.onExceptionHandle(new ExceptionHandle.ResponseThrowable(new Exception(), 500));
        assertEquals("服务器开小差了，请稍后重试", text(page, R.id.tv_message));

        // A shop list opened without shop info shows a toast and is not pushed.
        open(FragmentEcStoreProductList.class);
        assertEquals("获取不到店铺信息", toast());
        assertSame(page, top());
    }

    @Test
    public void d3ScmShopPagesFindTheAreaShopAndAddToCart() throws Exception {
        login();
        // The home page takes the area code from storage, and 330200 has no shop, so the
        // area-not-open prompt shows.
        AsyncStorageUtils.INSTANCE.addString("LOCATION_CODE_KEY", "330200", false);
        FragmentSCMHomePage nowhere = open(FragmentSCMHomePage.class);
        assertTrue(waitFor(() -> "当前区域暂未开通，请切换配送区域".equals(text(nowhere, R.id.tv_message))));

        AsyncStorageUtils.INSTANCE.addString("LOCATION_CODE_KEY", "310020", false);
        // The stored location name appears with a prefix in the home page's location text.
        AsyncStorageUtils.INSTANCE.addString("LOCATION_NAME_KEY", "杭州市", false);
        FragmentSCMHomePage home = open(FragmentSCMHomePage.class);
        assertTrue(waitFor(() -> items(home, R.id.rv_product_list) == 20));
        assertEquals("杭州采销中心", text(home, R.id.tv_store_name));
        assertEquals("配送至：杭州市", text(home, R.id.tv_location));

        FragmentSCMStroeProductList store = open(FragmentSCMStroeProductList.class, "shopId", "S1001", "shopName", "杭州采销中心");
        assertTrue(waitFor(() -> items(store, R.id.rv_product_list) == 20));
        TextView badge = store.getView().findViewById(R.id.tv_sku_count);
        String before = badge.getText().toString();
        // one SKU in stock: added, and the badge counts it
        store.addCartListener().onAddCart("P100102");
        assertTrue(waitFor(() -> "加入购物车成功".equals(toast())));
        assertTrue(waitFor(() -> !badge.getText().toString().equals(before)));
        // one SKU, none in stock; no SKU at all
        store.addCartListener().onAddCart("P100103");
        assertTrue(waitFor(() -> "商品库存不足".equals(toast())));
        store.addCartListener().onAddCart("P100104");
        assertTrue(waitFor(() -> "加入购物车失败".equals(toast())));
        // several SKUs: the JS SKU dialog opens; its confirm refreshes the count
        store.addCartListener().onAddCart("P100101");
        assertTrue(waitFor(() -> lastAlert() != null && "SelectSKUAndroid".equals(lastAlert().getString("alertPath"))));
        Bundle params = lastAlert().getBundle("params");
        assertEquals("P100101", params.getString("spuId"));
        // Resetting toasts means the next wait can only pass on a toast shown after the confirm.
        ShadowToast.reset();
        // Answers the dialog's confirm callback with confirm true, as the JS dialog would.
        nav.nativeCallBack(params.getBundle("confirmCallBack").getString("callBackID"), map("confirm", true));
        assertTrue(waitFor(() -> "加入购物车成功".equals(toast())));

        // a product without a spu id, bound where one with a spu id was, adds nothing
        RecyclerView productList = store.getView().findViewById(R.id.rv_product_list);
        productList.setItemAnimator(null); // a change rebinds the same holder
        AdapterProductList products = (AdapterProductList) productList.getAdapter();
        List<String> added = new ArrayList<>();
        products.setOnAddCartListener(added::add);
        // The holder is first bound with a real product so its click handling is set up; an empty
        // EntityProduct is then bound into the same holder, and the click must not reach the
        // listener.
        products.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        products.getMList().set(0, new EntityProduct());
        products.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        productList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_add_cart).performClick();
        assertEquals("[]", added.toString());

        // the count badge text
        ProductListLayout list = store.getView().findViewById(R.id.v_product);
        // Counts above 99 show as 99+, smaller counts show the number itself, and zero hides the
        // badge.
        list.setCartSkuCount(150);
        assertEquals("99+", badge.getText().toString());
        list.setCartSkuCount(42);
        assertEquals("42", badge.getText().toString());
        list.setCartSkuCount(0);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void d4TestPageShowsAndSendsThePhone() throws Exception {
        // The phone is put into the state store before the page opens, and the page shows it once
        // created.
        context.getNativeModule(StateShareModule.class).synchronousStateToNative(map("phone", "13912345678"));
        TestPage page = open(TestPage.class);
        assertEquals("电话号码是：13912345678", text(page, R.id.tel));
        // Clearing the captured calls leaves only calls made after the button click, and one of
        // them must carry a map with the fixed phone number.
        js.clear();
        page.getView().findViewById(R.id.btn).performClick();
        assertTrue(js.toString(), js.stream().anyMatch(a -> a.length > 1 && a[1] instanceof ReadableMap
                && "11111111111".equals(((ReadableMap) a[1]).toHashMap().get("phone"))));
    }

    @Test
    public void priceTextAndCountdownDigits() throws Exception {
        // Trailing zeros after a decimal point are dropped, and then a bare point: 12.50 becomes
        // 12.5 and 3.00 becomes 3, while 100 has no point and keeps its zeros.
        assertEquals("¥12.5", UtilsBusiness.INSTANCE.subZeroAndDot("¥12.50"));
        assertEquals("3", UtilsBusiness.INSTANCE.subZeroAndDot("3.00"));
        assertEquals("100", UtilsBusiness.INSTANCE.subZeroAndDot("100"));
        assertEquals(".50", UtilsBusiness.INSTANCE.subZeroAndDot(".50"));

        SmoothProgressView bar = new SmoothProgressView(NavigationActivity.currentActivity);
        bar.setFillColor(Color.RED);
        bar.setBackgroundColor(Color.GRAY);
        assertEquals(Color.RED, bar.getFillColor());

        CountDownView view = new CountDownView(NavigationActivity.currentActivity, Robolectric.buildAttributeSet().build());
        // 90,061,500 ms is 1 day, 1 hour, 1 minute, 1 second and 500 ms, shown as 01010101; 100
        // days shows 99 in the day digits with the rest zero; an end in the past shows all zeros.
        long[] ends = {90_061_500L, 100L * 24 * 3600 * 1000 + 500, -1000};
        String[] shown = {"01010101", "99000000", "00000000"};
        for (int i = 0; i < ends.length; i++) {
            view.setEndTime(System.currentTimeMillis() + ends[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(shown[i], digits(view));
        }
    }
}
