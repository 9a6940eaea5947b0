/*
 * Runs the navigation native module against real activities and fragments. Each test launches
 * MainActivity, then resetRoot starts a NavigationActivity whose root is a two-tab page, with a JS
 * tab t0 and a native tab t1. Pages are pushed, replaced, popped and looked up through the module,
 * and results are read from the fragment stack as tags, where a trailing star marks fragments that
 * are not hidden. JS events are caught by a listener on the React context, and each module call is
 * followed by idling the main looper because the work is posted there.
 */
package com.xg.navigation;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.dalrolix.cloud.MainActivity;
import com.dalrolix.cloud.__test__.TestPage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.xg.navigation.splash.SplashScreen;
import com.xg.navigation.util.NavigationUtil;
import com.xg.navigation.view.NavigationBottomDelegate;
import com.xg.navigation.view.ReactFragment;
import com.xg.xgrnproductlist.module.ec.fragment.FragmentWholeSale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The XGNavigation jobs (B1-B8) and the deep link (A2), through MainActivity and the real module. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {
    /**
     * Native page paths are class names: a plain native test page and a tab that can sit inside a
     * tab page.
     */
    private static final String NATIVE = TestPage.class.getName(), TAB = NativeTab.class.getName();
    /**
     * The argument arrays of every JS call made through the React context, in order. Tab clicks
     * are read from the last entry.
     */
    private final List<Object[]> events = new ArrayList<>();
    private ReactNavigationModule module;
    private NavigationActivity nav;

    /** A native tab (tabs must be BottomItemDelegates). */
    public static class NativeTab extends com.xg.navigation.delegates.bottom.BottomItemDelegate {
        /**
         * Tab content is a bare TextView, and there is nothing to bind.
         */
        public Object setLayout() { return new android.widget.TextView(getContext()); }
        public void onBindView(android.os.Bundle state, View root) { }
    }

    /**
     * Records the last answer. It starts as "unanswered" and any rejection becomes "reject" plus
     * its code, so one equality check catches both.
     */
    static final class P implements Promise {
        Object value = "unanswered";
        public void resolve(Object v) { value = v; }
        public void reject(String code, String message) { value = "reject " + code; }
        public void reject(String code, Throwable t) { value = "reject " + code; }
        public void reject(String code, String message, Throwable t) { value = "reject " + code; }
        public void reject(Throwable t) { value = "reject"; }
    }

    /**
     * Integer, Boolean and map values keep their bridge type, and anything else is cast to String.
     */
    static WritableMap map(Object... kv) {
        WritableMap m = Arguments.createMap();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof Integer) m.putInt(k, (Integer) v);
            else if (v instanceof Boolean) m.putBoolean(k, (Boolean) v);
            else if (v instanceof ReadableMap) m.putMap(k, (ReadableMap) v);
            else m.putString(k, (String) v);
        }
        return m;
    }

    static WritableMap page(String type, String path, String id) {
        // Every page uses the FromRight transition and its own id as tab title.
        return map("pageType", type, "pagePath", path, "uniqueId", id, "transitionsConfig", "FromRight", "tabBarTitle", id);
    }

    /**
     * A tab page with two tabs and selected index 0: a JS home page with id+"0" and a native tab
     * with id+"1".
     */
    static WritableMap tabPage(String path, String id) {
        WritableMap m = page("NativeTabPage", path, id);
        m.putMap("tabConfigs", map("tabCount", 2, "selectedIndex", 0, "pages",
                map("0", page("JSPage", "home/HomePage", id + "0"), "1", page("NativePage", TAB, id + "1"))));
        return m;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startApp() {
        // Clears the static current activity so a value from an earlier test is not mistaken for
        // the activity started here.
        NavigationActivity.currentActivity = null;
        // Registered before the app starts, so no JS call is missed.
        ReactContext.setJSCallListener((m, method, args) -> events.add(args));
        // Launching MainActivity sets up the application and its React context, from which the
        // module is taken.
        Robolectric.buildActivity(MainActivity.class).setup();
        module = ((NavigationApplication) RuntimeEnvironment.getApplication()).getReactContext()
                .getNativeModule(ReactNavigationModule.class);
    }

    /** resetRoot with a two-tab root (JS tab t0, native tab t1), started as Android would. */
    private P resetRoot() {
        P p = new P();
        module.resetRoot(tabPage("root", "t"), true, p);
        // resetRoot asks Android to start a NavigationActivity with a cleared task. Robolectric
        // only records that intent, so the test starts the activity itself.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        Robolectric.buildActivity(NavigationActivity.class, intent).setup();
        idle();
        // The started activity sets currentActivity, which is read back as the activity under
        // test.
        nav = NavigationActivity.currentActivity;
        return p;
    }

    private void push(String type, String path, String id, boolean animated) throws Exception {
        // Tab pages need their tab configs, and other types get a plain page.
        module.push("NativeTabPage".equals(type) ? tabPage(path, id) : page(type, path, id), animated);
        idle();
    }

    private List<String> tags() {
        List<String> tags = new ArrayList<>();
        // Each tag gets a star when the fragment is visible, so [root, a/A*] means root is hidden
        // under the shown a/A.
        for (Fragment f : nav.getFragments()) tags.add(f.getTag() + (f.isHidden() ? "" : "*"));
        return tags;
    }

    private Fragment top() {
        List<Fragment> fragments = nav.getFragments();
        return fragments.get(fragments.size() - 1);
    }

    private View badge(int tab) {
        ViewGroup bar = nav.findViewById(R.id.bottom_bar);
        // The bar item at the given index, its first child group, and that group's second child,
        // which the tests treat as the badge.
        return ((ViewGroup) ((ViewGroup) bar.getChildAt(tab)).getChildAt(0)).getChildAt(1);
    }

    @Test
    public void resetRootShowsTheTabRootAndResolvesTrue() {
        assertEquals(true, resetRoot().value);
        assertTrue(top() instanceof NavigationBottomDelegate);
        // Two bar items and two child fragments, one for each configured tab.
        assertEquals(2, ((ViewGroup) nav.findViewById(R.id.bottom_bar)).getChildCount());
        assertEquals(2, ((NavigationBottomDelegate) top()).getChildFragments().size());
    }

    @Test
    public void pushAndReplaceOpenEachPageType() throws Exception {
        resetRoot();
        push("JSPage", "a/A", "a", true);
        push("NativePage", NATIVE, "n", false);
        push("NativeTabPage", "tabs2", "x", true);
        push("JSPage", "c/C", "c", true);
        // A push without a uniqueId and one naming a class that does not exist add no fragment, as
        // the expected tags show.
        module.push(map("pageType", "JSPage", "pagePath", "d/D", "transitionsConfig", "Fade"), true);
        module.push(map("pageType", "NativePage", "pagePath", "no.Such", "transitionsConfig", "FromRight"), false);
        idle();
        assertEquals("[root, a/A, " + NATIVE + ", tabs2, c/C*]", tags().toString());
        // Replacing swaps only the top page, keeping the tab page beneath it.
        module.replaceStackTopRoute(page("JSPage", "b/B", "b"), false);
        idle();
        assertEquals("[root, a/A, " + NATIVE + ", tabs2, b/B*]", tags().toString());
        assertTrue(nav.getFragments().get(3) instanceof NavigationBottomDelegate);
        assertTrue(top() instanceof ReactFragment);
    }

    @Test
    public void popsReturnAsWritten() throws Exception {
        resetRoot();
        push("JSPage", "a/A", "a", false);
        push("JSPage", "b/B", "b", false);
        push("JSPage", "c/C", "c", false);
        // Each pop removes one page, animated or not.
        module.pop(false);
        idle();
        assertEquals("[root, a/A, b/B*]", tags().toString());
        module.pop(true);
        idle();
        assertEquals("[root, a/A*]", tags().toString());
        push("JSPage", "b/B", "b", false);
        // As the tags show, removing a route below the top leaves the stack unchanged.
        module.removeRoute(map("uniqueId", "a"), new P());
        idle();
        assertEquals("[root, a/A, b/B*]", tags().toString());
        // popToRoute keeps the named page and removes every page above it.
        module.popToRoute(map("uniqueId", "a"), true);
        idle();
        assertEquals("[root, a/A*]", tags().toString());
        module.popToRoot(false);
        idle();
        assertEquals("[root*]", tags().toString());
    }

    @Test
    public void tabsSwitchSendClicksAndCarryBadges() throws Exception {
        resetRoot();
        NavigationBottomDelegate tabs = (NavigationBottomDelegate) top();
        ((ViewGroup) nav.findViewById(R.id.bottom_bar)).getChildAt(1).performClick();
        idle();
        assertTrue(tabs.getChildFragments().get(0).isHidden());
        assertFalse(tabs.getChildFragments().get(1).isHidden());
        Object[] click = events.get(events.size() - 1);
        assertEquals("XGNavigationTabClick", click[0]);
        assertEquals("t1", ((ReadableMap) click[1]).getMap("tabRoute").getString("uniqueId"));
        assertEquals("t", ((ReadableMap) click[1]).getMap("tabBarRoute").getString("uniqueId"));

        module.setTabBarSelectedIndex(map("uniqueId", "t"), 0);
        // Index 5 is out of range for two tabs and changes nothing, so tab 0 from the first call
        // stays shown.
        module.setTabBarSelectedIndex(map("uniqueId", "t"), 5);
        idle();
        assertFalse(tabs.getChildFragments().get(0).isHidden());
        assertTrue(tabs.getChildFragments().get(1).isHidden());

        // A badge value of "3" shows the badge view, and "0" hides it with GONE.
        module.setTabBarItemBadgeValue(map("uniqueId", "t"), 1, "3");
        idle();
        assertEquals(View.VISIBLE, badge(1).getVisibility());
        module.setTabBarItemBadgeValue(map("uniqueId", "t"), 1, "0");
        idle();
        assertEquals(View.GONE, badge(1).getVisibility());

        // A tab page that starts on its second tab hides that tab when the first is tapped.
        WritableMap second = page("NativeTabPage", "tabs2", "x");
        second.putMap("tabConfigs", map("tabCount", 2, "selectedIndex", 1, "pages",
                map("0", page("JSPage", "home/HomePage", "x0"), "1", page("NativePage", TAB, "x1"))));
        module.push(second, false);
        idle();
        NavigationBottomDelegate pushed = (NavigationBottomDelegate) top();
        ((ViewGroup) pushed.getView().findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
        idle();
        assertFalse(pushed.getChildFragments().get(0).isHidden());
        assertTrue(pushed.getChildFragments().get(1).isHidden());

        // isChildTab answers true for t0, a tab of the root tab page, and false for an unknown id.
        P child = new P(), notChild = new P();
        module.isChildTab(map("uniqueId", "t0"), child);
        module.isChildTab(map("uniqueId", "zz"), notChild);
        assertEquals(true, child.value);
        assertEquals(false, notChild.value);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void routeStackListsPagesAndTabs() throws Exception {
        resetRoot();
        push("JSPage", "a/A", "a", false);
        P p = new P();
        module.getRouteStack(p);
        // The stack comes back as a bridge array of maps, one for each page, with tab pages
        // listing their tabs.
        List<Object> stack = ((com.facebook.react.bridge.ReadableArray) p.value).toArrayList();
        Map<String, Object> root = (Map<String, Object>) stack.get(0), a = (Map<String, Object>) stack.get(1);
        assertEquals("root|t|NativeTabPage", root.get("pagePath") + "|" + root.get("uniqueId") + "|" + root.get("pageType"));
        // Numbers cross the bridge as doubles, hence 1.0 for the second page's index.
        assertEquals(1.0, a.get("index"));
        assertEquals("a/A|a|JSPage", a.get("pagePath") + "|" + a.get("uniqueId") + "|" + a.get("pageType"));
        List<Map<String, Object>> tabs = (List<Map<String, Object>>) root.get("tabs");
        assertEquals("home/HomePage|t0|JSPage", tabs.get(0).get("pagePath") + "|" + tabs.get(0).get("uniqueId") + "|" + tabs.get(0).get("pageType"));
        assertEquals(TAB + "|t1|NativePage", tabs.get(1).get("pagePath") + "|" + tabs.get(1).get("uniqueId") + "|" + tabs.get(1).get("pageType"));
    }

    @Test
    public void launchImageShowsAndGoes() {
        resetRoot();
        P shown = new P(), removed = new P();
        // Both calls resolve true, once the splash has been shown and once it has been removed.
        module.showLaunchImageOnWindow(shown);
        idle();
        assertTrue(SplashScreen.isShowing());
        module.removeLaunchImageFromWindow(removed);
        idle();
        assertFalse(SplashScreen.isShowing());
        assertEquals(true, shown.value);
        assertEquals(true, removed.value);
    }

    @Test
    public void alertsShowTheJsAlertComponentAndGo() {
        resetRoot();
        ViewGroup content = nav.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // Page and navigation levels show their alert and an unknown level shows nothing. One
        // alert appears as a dialog and one as a view added to the content.
        module.alert(map("alertId", "dlg", "alertPath", "XGShareAlert", "level", "PageLevel"));
        module.alert(map("alertId", "over", "alertPath", "XGShareAlert", "level", "NavigationLevel"));
        module.alert(map("alertId", "none", "alertPath", "XGShareAlert", "level", "Other"));
        idle();
        P dlg = new P(), over = new P(), none = new P();
        module.alertIsShow("dlg", dlg);
        module.alertIsShow("over", over);
        module.alertIsShow("none", none);
        assertEquals("true true false", dlg.value + " " + over.value + " " + none.value);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(views + 1, content.getChildCount());
        module.removeAlert("dlg");
        module.removeAlert("over");
        idle();
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(views, content.getChildCount());
        // A removed alert reports false.
        module.alertIsShow("over", over);
        assertEquals(false, over.value);
    }

    @Test
    public void jsAnswerReachesTheNativeCallback() {
        resetRoot();
        final List<ReadableMap> answers = new ArrayList<>();
        android.os.Bundle params = new android.os.Bundle();
        // A native push with a callback puts the callback id into params under onSubmitCallBack
        // for the JS page.
        NavigationUtil.push("JSPage", "classify/GoodsSearchPage", answers::add, params);
        idle();
        String id = params.getBundle("onSubmitCallBack").getString("callBackID");
        assertEquals("classify/GoodsSearchPage", top().getTag());
        // An answer with the known id reaches the callback once, and an unknown id is dropped.
        module.nativeCallBack(id, map("msg", "1", "obj", "tea"));
        module.nativeCallBack("nativeCallBack#unknown", map("msg", "2"));
        idle();
        assertEquals(1, answers.size());
        assertEquals("tea", answers.get(0).getString("obj"));
    }

    @Test
    public void deepLinkOpensItsPageOnceTheRootShows() {
        // A link opened before any root exists opens its page once resetRoot shows the root.
        // groupDetail opens the product detail page with groupId in its params.
        open("dalrolix://open?p=groupDetail&groupId=7");
        resetRoot();
        assertEquals("[root, mine/products/ProductDetailPage*]", tags().toString());
        assertEquals("7", top().getArguments().getBundle("params").getString("groupId"));
        // With the parameters after a slash instead of a query, an unknown p opens nothing, while
        // subjectDetail below opens the wholesale fragment.
        open("dalrolix://open/p=nothing&x=1");
        idle();
        assertEquals(2, nav.getFragments().size());
        open("dalrolix://open/p=subjectDetail&subjectId=42");
        assertTrue(top() instanceof FragmentWholeSale);
        assertEquals("42", top().getArguments().getBundle("params").getString("subjectId"));
    }

    private static void open(String link) {
        // Each link is delivered as a new MainActivity with a VIEW intent.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup();
    }

    @Test
    public void lookupRules() throws Exception {
        resetRoot();
        NavigationBottomDelegate tabs = (NavigationBottomDelegate) top();
        List<Fragment> children = tabs.getChildFragments();
        // getPageType / getPagePath / getPageUniqueId
        assertEquals("unknownPageType unknownPagePath ", NavigationUtil.getPageType(null) + " "
                + NavigationUtil.getPagePath(null) + " " + NavigationUtil.getPageUniqueId(null));
        // The tab page and each of its children report their own page type.
        assertEquals("NativeTabPage JSPage NativePage", NavigationUtil.getPageType(tabs) + " "
                + NavigationUtil.getPageType(children.get(0)) + " " + NavigationUtil.getPageType(children.get(1)));
        assertEquals("home/HomePage t0", NavigationUtil.getPagePath(children.get(0)) + " " + NavigationUtil.getPageUniqueId(children.get(0)));
        // matchTabs: only JS tabs match, and the tab page itself is returned
        assertSame(tabs, NavigationUtil.matchTabs(tabs, "t0"));
        // The native tab t1, an empty id and a null tab page all give null.
        assertNull(NavigationUtil.matchTabs(tabs, "t1"));
        assertNull(NavigationUtil.matchTabs(tabs, ""));
        assertNull(NavigationUtil.matchTabs(null, "t0"));
        // findFragmentById: a tab child's id stands for its tab page; the topmost of equal ids wins
        module.setTabBarItemBadgeValue(map("uniqueId", "t1"), 0, "5");
        idle();
        // Naming the tab child t1 targeted the root tab page, so that page's item 0 shows the
        // badge.
        assertEquals(View.VISIBLE, badge(0).getVisibility());
        push("JSPage", "x/X", "dup", false);
        push("JSPage", "y/Y", "dup", false);
        push("JSPage", "z/Z", "z", false);
        // With two pages sharing the id dup, the topmost y/Y is kept and only z/Z goes.
        module.popToRoute(map("uniqueId", "dup"), false);
        idle();
        assertEquals("[root, x/X, y/Y*]", tags().toString());
        // t0 stands for the root tab page, so every page above the root goes.
        module.popToRoute(map("uniqueId", "t0"), false);
        module.popToRoute(map("uniqueId", "nobody"), false);
        idle();
        assertEquals("[root*]", tags().toString());
    }
}
