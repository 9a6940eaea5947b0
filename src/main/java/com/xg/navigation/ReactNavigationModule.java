/*
 * Exposes page navigation to JavaScript as a React Native module: resetting the root activity,
 * pushing or replacing pages of three kinds, popping, tab selection and badges, reporting the page
 * stack, the splash image, and alerts. Many methods read the fragment list of the static
 * NavigationActivity.currentActivity and find pages by their "uniqueId" through findFragmentById,
 * which scans from the top of the stack. resetRoot and the RxBus subscription made in the
 * constructor share mRootPromise. resetRoot stores the promise and starts the activity, and the
 * next Boolean posted on RxBus resolves and clears it. Before a native page is pushed, its click
 * callback id is recorded in a static set shared by every instance.
 */
package com.xg.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.xg.navigation.bridge.BundleConverter;
import com.xg.navigation.bridge.PromiseUtil;
import com.xg.navigation.delegates.BaseDelegate;
import com.xg.navigation.delegates.NavigationDelegate;
import com.xg.navigation.delegates.ReactDelegate;
import com.xg.navigation.delegates.bottom.BaseBottomDelegate;
import com.xg.navigation.splash.SplashScreen;
import com.xg.navigation.util.NavigationUtil;
import com.xg.navigation.util.RxBus;
import com.xg.navigation.view.NavigationBottomDelegate;
import com.xg.navigation.view.ReactFragment;
import com.xg.navigation.view.ReactItem;
import com.xg.navigation.view.ReactItemContainer;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportHelper;

public class ReactNavigationModule extends ReactContextBaseJavaModule {
    /**
     * NAME is the module name JavaScript uses to reach these methods, returned by getName.
     */
    private final String NAME = "XGNavigation";
    //解析Bundle的key
    private static final String ACTIVITY_PARAMS_BUNDLE = "ACTIVITY_PARAMS_BUNDLE";
    //解析Bundle的key
    private static final String PARAMS = "params";
    /**
     * Together with PARAMS, these keys form the path params -> clickCallBack -> callBackID that
     * processToNativeBundle reads from a native page's Bundle.
     */
    private static final String CALLBACK_ID = "callBackID";
    private static final String CLICK_CALLBACK = "clickCallBack";

    //Sets<CallBackID>
    private static final Set<String> callBackIDSet = new ConcurrentSkipListSet<>();

    /**
     * 处理RxBus的异步Promise
     */
    private volatile Promise mRootPromise;
    /**
     * 定时任务的线程池
     */
    private static final ScheduledExecutorService mExecutorService = Executors.newScheduledThreadPool(3);


    /**
     * Each module instance subscribes once to Boolean events on RxBus. An event resolves the
     * resetRoot promise that is waiting, if there is one, and clears it so later events find
     * nothing to answer. An error in the stream resolves the waiting promise with false instead of
     * rejecting it.
     */
    ReactNavigationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        RxBus.getInstance().register(Boolean.class).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Events that arrive with no reset waiting are dropped.
                if (mRootPromise != null) {
                    mRootPromise.resolve(aBoolean);
                    mRootPromise = null;
                }
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (mRootPromise != null) {
                    mRootPromise.resolve(false);
                    mRootPromise = null;
                }
            }
        });


    }

    /**
     * 设置当前APP的所有配置
     *
     * @param params   NavigationConfig
     * @param animated 为false时使用淡入淡出动画启动
     * @param promise  BridgePromise
     */
    @ReactMethod
    public void resetRoot(ReadableMap params, boolean animated, Promise promise) {
        // With null params nothing happens: the promise is neither stored nor resolved.
        if (params != null) {
            // Stored before the activity starts so the Boolean posted later on RxBus can resolve
            // it. A reset still waiting is replaced by this one, so it answers false.
            PromiseUtil.responseToJs(mRootPromise, false);
            this.mRootPromise = promise;

            Intent intent = new Intent(NavigationApplication.instance, NavigationActivity.class);
            // NEW_TASK is needed because the start goes through the application instance, not an
            // activity. CLEAR_TASK ends the existing task, so the new NavigationActivity becomes
            // its only root.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The whole config map becomes a Bundle under ACTIVITY_PARAMS_BUNDLE for the new
            // activity to read.
            intent.putExtra(ACTIVITY_PARAMS_BUNDLE, BundleConverter.toBundle(params));

            if (animated) {
                // With animated true, no options are given, so the system's default activity
                // transition applies.
                NavigationApplication.instance.startActivity(intent);
            } else {
                //淡入淡出动画
                Bundle bundle = ActivityOptionsCompat.makeCustomAnimation(NavigationApplication.instance, android.R.anim.fade_in, android.R.anim.fade_out).toBundle();
                NavigationApplication.instance.startActivity(intent, bundle);
            }

        }
    }


    /**
     * Reads pageType, pagePath and transitionsConfig. If any read throws, the method returns
     * silently, and an empty pageType or pagePath also ends it. The page type chooses how the
     * target fragment is built. Every branch tags the transaction with pagePath and passes false
     * as the last argument to pushWithTransition, where replaceStackTopRoute passes true.
     */
    @ReactMethod
    public void push(ReadableMap navigation, boolean animate) throws Exception {
        BaseDelegate targetFragment;
        NavigationDelegate targetDelegate = null;

        String pageType = "";
        String pagePath = "";
        String transitionsConfig = "";
        try {
            pageType = navigation.getString("pageType");
            pagePath = navigation.getString("pagePath");
            transitionsConfig = navigation.getString("transitionsConfig");
        } catch (Exception e) {
            return;
        }

        if (TextUtils.isEmpty(pageType) || TextUtils.isEmpty(pagePath)) return;
        // There is no default case, so an unknown pageType pushes nothing.
        switch (pageType) {
            case "JSPage"://JS页面
                // For a JS page, the whole navigation map becomes the ReactFragment's arguments.
                targetFragment = ReactFragment.newInstance(BundleConverter.toBundle(navigation));
                ExtraTransaction extraTransaction = NavigationActivity.currentActivity.extraTransaction().setTag(pagePath);
                NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, targetFragment, animate, false);
                break;
            case "NativePage"://原生页面
                try {
                    // pagePath is a fully qualified class name, loaded by reflection and built
                    // through its no-argument constructor. A missing class, a failing constructor,
                    // or a class that is not a NavigationDelegate throws. The exception is logged
                    // and the case ends without pushing.
                    Class<?> cls = Class.forName(pagePath);
                    targetDelegate = (NavigationDelegate) cls.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                if (targetDelegate != null) {
                    //params改成原生能识别的bundle
                    Bundle bundle = BundleConverter.toBundle(navigation);
                    //专项处理
                    processToNativeBundle(bundle);
                    //传输参数
                    targetDelegate.setArguments(bundle);
                    // extraTransaction was declared in the JSPage case. Switch cases share one
                    // scope, so the variable is visible here but unassigned until this line.
                    extraTransaction = NavigationActivity.currentActivity.extraTransaction().setTag(pagePath);
                    NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, targetDelegate, animate, false);
                }

                break;
            case "NativeTabPage"://底部导航页面
                extraTransaction = NavigationActivity.currentActivity.extraTransaction().setTag(pagePath);
                // The tab page is built from the whole navigation map, and pagePath only serves as
                // the transaction tag.
                NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, NavigationBottomDelegate.newInstance(BundleConverter.toBundle(navigation)), animate, false);
                break;
        }

    }

    /**
     * Parsing and branches are the same as in push. The only difference is the final true passed
     * to pushWithTransition, which is what makes it replace the top page rather than add one.
     */
    @ReactMethod
    public void replaceStackTopRoute(ReadableMap navigation, boolean animate) throws Exception {
        BaseDelegate targetFragment;
        NavigationDelegate targetDelegate = null;

        String pageType = "";
        String pagePath = "";
        String transitionsConfig = "";
        try {
            pageType = navigation.getString("pageType");
            pagePath = navigation.getString("pagePath");
            transitionsConfig = navigation.getString("transitionsConfig");
        } catch (Exception e) {
            return;
        }

        if (TextUtils.isEmpty(pageType) || TextUtils.isEmpty(pagePath)) return;
        switch (pageType) {
            case "JSPage"://JS页面
                targetFragment = ReactFragment.newInstance(BundleConverter.toBundle(navigation));
                ExtraTransaction extraTransaction = NavigationActivity.currentActivity.extraTransaction().setTag(pagePath);
                NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, targetFragment, animate, true);
                break;
            case "NativePage"://原生页面
                try {
                    Class<?> cls = Class.forName(pagePath);
                    targetDelegate = (NavigationDelegate) cls.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                if (targetDelegate != null) {
                    //params改成原生能识别的bundle
                    Bundle bundle = BundleConverter.toBundle(navigation);
                    //专项处理
                    processToNativeBundle(bundle);
                    //传输参数
                    targetDelegate.setArguments(bundle);
                    extraTransaction = NavigationActivity.currentActivity.extraTransaction().setTag(pagePath);
                    NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, targetDelegate, animate, true);
                }

                break;
            case "NativeTabPage"://底部导航页面
                extraTransaction = NavigationActivity.currentActivity.extraTransaction().setTag(pagePath);
                NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, NavigationBottomDelegate.newInstance(BundleConverter.toBundle(navigation)), animate, true);
                break;
        }


    }

    @ReactMethod
    public void pop(boolean animate) {
        // The animated pop runs the activity's default back handling, posted to the UI thread.
        if (animate) {
            NavigationActivity.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NavigationActivity.currentActivity.invokeDefaultOnBackPressed();
                }
            });
        } else {
            List<Fragment> fragmentList = NavigationActivity.currentActivity.getFragments();
            int fragmentStackSize = fragmentList.size();
            // With one page or none, it falls back to the default back handling instead of
            // removing the only fragment.
            if (fragmentStackSize <= 1) {
                NavigationActivity.currentActivity.invokeDefaultOnBackPressed();
            } else {
                // Otherwise the top fragment is removed with the no-animation resource for all
                // four transitions. For example, with three fragments, index 2 is removed.
                NavigationActivity.currentActivity
                        .extraTransaction()
                        .setCustomAnimations(R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim)
                        .remove((ISupportFragment) fragmentList.get(fragmentStackSize - 1), true);
            }
        }
    }

    @ReactMethod
    public void popToRoot(boolean animate) {
        // Starting the bottom fragment with SINGLETASK brings that existing instance back and pops
        // everything above it. With a single page nothing happens. Every exception is swallowed,
        // so JS gets no sign of failure.
        try {
            ISupportFragment to;
            List<Fragment> fragmentList = NavigationActivity.currentActivity.getFragments();
            int fragmentStackSize = fragmentList.size();
            if (fragmentStackSize > 1) {
                to = (ISupportFragment) fragmentList.get(0);
                if (animate) {
                    NavigationActivity.currentActivity.getSupportDelegate().start(to, ISupportFragment.SINGLETASK);
                } else {
                    // The non-animated branch goes through extraTransaction with no options set
                    // before the same start.
                    NavigationActivity.currentActivity.getSupportDelegate().extraTransaction().start(to, ISupportFragment.SINGLETASK);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the same SINGLETASK start as popToRoot, aimed at the page found by uniqueId. When the
     * id belongs to a tab child, findFragmentById returns the enclosing tab container, so the
     * stack returns to that container. A single page, an unknown id, or any exception leaves the
     * stack unchanged.
     */
    @ReactMethod
    public void popToRoute(ReadableMap route, boolean animate) {
        try {
            String uniqueId = route.getString("uniqueId");

            if (!TextUtils.isEmpty(uniqueId)) {
                List<Fragment> fragmentList = NavigationActivity.currentActivity.getFragments();

                int fragmentStackSize = fragmentList.size();
                if (fragmentStackSize > 1) {
                    Fragment fragment = findFragmentById(fragmentList, uniqueId);
                    if (fragment != null) {
                        NavigationActivity.currentActivity.getSupportDelegate().start((ISupportFragment) fragment, ISupportFragment.SINGLETASK);
                    }
                }

            }
        } catch (Exception e) {

        }


    }

    /**
     * A missing uniqueId is swallowed and leaves the id empty, which ends the call. Only a match
     * that is a NavigationBottomDelegate changes its index. Because a child's id also resolves to
     * its container, passing a tab child's id switches that container. The change is posted to the
     * UI thread.
     */
    @ReactMethod
    public void setTabBarSelectedIndex(ReadableMap tabStack, int newIndex) {
        String uniqueId = "";
        try {
            uniqueId = tabStack.getString("uniqueId");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(uniqueId)) {
            List<Fragment> fragmentList = NavigationActivity.currentActivity.getFragments();
            final Fragment fragment = findFragmentById(fragmentList, uniqueId);
            if (fragment instanceof NavigationBottomDelegate) {
                NavigationActivity.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((NavigationBottomDelegate) fragment).setNewIndex(newIndex);
                    }
                });

            }
        }


    }

    /**
     * 查找当前页面是否在tab结构的子页面
     *
     * @param route           route
     * @param bridgePromise   BridgePromise
     */
    @ReactMethod
    public void isChildTab(ReadableMap route, Promise bridgePromise) {
        // Every failure path, whether null route, unreadable id or empty id, resolves false rather
        // than rejecting.
        if (route == null) {
            PromiseUtil.responseToJs(bridgePromise, false);
        } else {

            String uniqueId = null;
            try {
                uniqueId = route.getString("uniqueId");
            } catch (Exception e) {
                PromiseUtil.responseToJs(bridgePromise, false);
                return;
            }
            if (TextUtils.isEmpty(uniqueId)) {
                PromiseUtil.responseToJs(bridgePromise , false);
            }else{
                List<Fragment> fragmentList = NavigationActivity.currentActivity.getFragments();
                int fragmentListSize = fragmentList.size();
                // Scans from the top of the stack down, checking only tab containers. matchTabs
                // decides whether the id belongs to one of a container's tabs, and the first hit
                // resolves true. For example, with stack [A, Tabs], the answer depends only on
                // what matchTabs finds in Tabs, because A is never consulted.
                for (int i = fragmentListSize - 1; i >= 0; i--) {
                    Fragment fragment = fragmentList.get(i);
                    if (fragment != null) {
                        if (fragment instanceof NavigationBottomDelegate) {
                            Fragment targetF = NavigationUtil.matchTabs((BaseBottomDelegate) fragment, uniqueId);
                            if (targetF != null) {
                                // 在Tab的子节点找到了
                                PromiseUtil.responseToJs(bridgePromise, true);
                                return;
                            }
                        }
                    }
                }
                PromiseUtil.responseToJs(bridgePromise, false);
            }
        }
    }

    @ReactMethod
    public void removeRoute(ReadableMap route, Promise promise) {
        try {
            String uniqueId = route.getString("uniqueId");
            if (!TextUtils.isEmpty(uniqueId)) {
                List<Fragment> fragmentList = NavigationActivity.currentActivity.getFragments();

                int fragmentStackSize = fragmentList.size();
                if (fragmentStackSize > 1) {
                    findFragmentById(fragmentList, uniqueId);
                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a bottom-to-top array with index, pagePath, uniqueId and pageType for each fragment.
     * The index is the list position, and null entries are skipped but still counted, so indexes
     * can have gaps. Tab containers also get a "tabs" array for their child fragments, one level
     * deep. Any exception rejects the promise.
     */
    @ReactMethod
    public void getRouteStack(Promise bridgePromise) {
        try {
            List<Fragment> fragmentList = NavigationActivity.currentActivity.getFragments();
            WritableArray array = Arguments.createArray();
            int fragmentsSize = fragmentList.size();
            for (int i = 0; i < fragmentsSize; i++) {
                Fragment fragment = fragmentList.get(i);
                if (fragment != null) {
                    WritableMap writableMap = Arguments.createMap();
                    writableMap.putInt("index", i);
                    writableMap.putString("pagePath", NavigationUtil.getPagePath(fragment));
                    writableMap.putString("uniqueId", NavigationUtil.getPageUniqueId(fragment));
                    writableMap.putString("pageType", NavigationUtil.getPageType(fragment));

                    // For example, stack [A, Tabs with X and Y] yields [{index 0, A}, {index 1,
                    // Tabs, tabs: [{index 0, X}, {index 1, Y}]}].
                    if (fragment instanceof NavigationBottomDelegate) {
                        //tab
                        WritableArray tabWritableArray = Arguments.createArray();
                        List<Fragment> tabFragments = ((NavigationBottomDelegate) fragment).getChildFragments();
                        int tabFragmentSize = tabFragments.size();
                        for (int j = 0; j < tabFragmentSize; j++) {
                            Fragment tabFragment = tabFragments.get(j);
                            WritableMap tabWritableMap = Arguments.createMap();
                            tabWritableMap.putInt("index", j);
                            tabWritableMap.putString("pagePath", NavigationUtil.getPagePath(tabFragment));
                            tabWritableMap.putString("uniqueId", NavigationUtil.getPageUniqueId(tabFragment));
                            tabWritableMap.putString("pageType", NavigationUtil.getPageType(tabFragment));
                            tabWritableArray.pushMap(tabWritableMap);
                        }
                        writableMap.putArray("tabs", tabWritableArray);
                    }

                    array.pushMap(writableMap);
                }
            }
            if (bridgePromise != null) {
                bridgePromise.resolve(array);
            }
        } catch (Exception e) {
            if (bridgePromise != null) {
                bridgePromise.reject(e);
            }
        }
    }


    @ReactMethod
    public void showLaunchImageOnWindow(Promise promise) {
        // Shows R.mipmap.splash_screen over the current activity and resolves true as soon as show
        // returns.
        SplashScreen.show(NavigationActivity.currentActivity, R.mipmap.splash_screen);
        PromiseUtil.responseToJs(promise, true);
    }

    @ReactMethod
    public void removeLaunchImageFromWindow(Promise promise) {
        // Resolves true as soon as hide returns, with the same pattern as the show call.
        SplashScreen.hide(NavigationActivity.currentActivity);
        PromiseUtil.responseToJs(promise, true);
    }


    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 设置tabIndex的badge
     *
     * @param tabStack tabStack
     * @param index    index
     * @param value    value
     */
    @ReactMethod
    public void setTabBarItemBadgeValue(ReadableMap tabStack, int index, String value) {
        // Finds the page the same way as setTabBarSelectedIndex, but accepts any
        // BaseBottomDelegate. The badge is set directly, without posting to the UI thread. Every
        // exception, including a missing uniqueId, is swallowed.
        try {
            String uniqueId = tabStack.getString("uniqueId");
            if (!TextUtils.isEmpty(uniqueId)) {
                List<Fragment> fragmentList = NavigationActivity.currentActivity.getFragments();
                Fragment fragment = findFragmentById(fragmentList, uniqueId);
                if (fragment != null) {
                    if (fragment instanceof BaseBottomDelegate) {
                        ((BaseBottomDelegate) fragment).setTabBarItemBadgeValue(index, value);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 按uniqueId从栈顶向下查找页面
     *
     * @param list fragment列表
     * @param id   uniqueId
     * @return 匹配的fragment, 没有则为null
     */
    private Fragment findFragmentById(List<Fragment> list, String id) {
        // A null list or an empty id returns null before any scan.
        if (list == null || TextUtils.isEmpty(id)) {
            return null;
        }
        Fragment fragment = null;
        int size = list.size();
        // The scan runs from the top down and the first match wins, so with duplicate ids the
        // topmost page is returned.
        for (int i = size - 1; i >= 0; i--) {
            fragment = list.get(i);
            if (fragment != null) {
                // A tab container matches on its own uniqueId from setNavigationParams. Otherwise
                // a recursive search of its child fragments runs, and on a hit the container
                // itself is returned, not the child. For example, with stack [A, Tabs{"t", child
                // "c"}], searching "c" returns Tabs. Exceptions fall through to the checks below.
                if (fragment instanceof NavigationBottomDelegate) {
                    try {
                        String uniqueId = (String) ((NavigationBottomDelegate) fragment).setNavigationParams().get("uniqueId");
                        if (id.equals(uniqueId)) {
                            return fragment;
                        } else {
                            Fragment targetFragment = findFragmentById(((BaseBottomDelegate) fragment).getChildFragments(), id);
                            if (targetFragment != null) {
                                return fragment;
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // ReactItemContainer 情况处理
                if (fragment instanceof ReactItemContainer) {
                    // Tab 下级, 需要使用子级的 ChildFragment
                    ISupportFragment itemContainerReactItem = SupportHelper.getTopFragment(fragment.getChildFragmentManager());
                    // A ReactItemContainer matches when the top fragment in its child manager is a
                    // ReactItem whose params hold the id, and the container is returned.
                    if (itemContainerReactItem instanceof ReactItem) {
                        try {
                            String uniqueId = (String) ((ReactItem) itemContainerReactItem).setNavigationParams().get("uniqueId");
                            //JSPage
                            if (id.equals(uniqueId)) {
                                return fragment;
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                if (fragment instanceof NavigationDelegate) {
                    // Native pages are matched by getJsId rather than a params map.
                    String uniqueId = ((NavigationDelegate) fragment).getJsId();
                    //NativePage
                    if (id.equals(uniqueId)) {
                        return fragment;
                    }
                }
                if (fragment instanceof ReactDelegate) {
                    try {
                        String uniqueId = (String) ((ReactDelegate) fragment).setNavigationParams().get("uniqueId");
                        //JSPage
                        if (id.equals(uniqueId)) {
                            return fragment;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Resetting after each miss makes the loop end with null. Without it, the entry at
            // index 0 would be returned when nothing matched.
            fragment = null;
        }

        return fragment;
    }

    /**
     * 处理Bundle兼容Native业务代码
     *
     * @param bundle bundle
     */
    private void processToNativeBundle(Bundle bundle) {
        // A missing params, clickCallBack or callBackID level throws and is only logged, so pages
        // without a click callback still push normally. A null id also throws, because
        // ConcurrentSkipListSet rejects null. A duplicate id is simply kept once.
        if (bundle != null) {
            try {
                //Bundle取值
                String callBackID = bundle.getBundle(PARAMS).getBundle(CLICK_CALLBACK).getString(CALLBACK_ID);
                //将CallBackID加入Set
                callBackIDSet.add(callBackID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * @param config 弹窗配置
     */
    @ReactMethod
    public void alert(ReadableMap config) {
        NavigationUtil.alert(config);
    }

    @ReactMethod
    public void removeAlert(String alertId) {
        NavigationUtil.removeAlert(alertId);
    }

    @ReactMethod
    public void alertIsShow(String alertId, Promise promise) {
        // The promise is resolved directly with whatever alertIsShow returns for that id.
        promise.resolve(NavigationUtil.alertIsShow(alertId));

    }

    /**
     * JS answers a native callback ({callBackID, valueType:"function"} in a page's or alert's
     * params): the JSCallBack registered under that id gets the answer on the UI thread.
     */
    @ReactMethod
    public void nativeCallBack(String callBackID, ReadableMap result) {
        final JSCallBack jsCallBack = NavigationUtil.getJsCallBackByID(callBackID);
        // When no callback is registered under the id, the answer is dropped without error.
        if (jsCallBack != null) {
            // The callback receives the ReadableMap exactly as JS sent it, on the current
            // activity's UI thread.
            NavigationActivity.currentActivity.runOnUiThread(() -> jsCallBack.apply(result));
        }
    }
}
