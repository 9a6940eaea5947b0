/*
 * Static helpers that push pages onto the stack of the current NavigationActivity, describe a
 * fragment to JS by type, path and unique id, keep a process-wide registry of JS callbacks under
 * generated ids, and show or remove alert overlays. Each push method builds an argument Bundle,
 * takes an ExtraTransaction from NavigationActivity.currentActivity, tags it with the page path,
 * creates the fragment and hands it to pushWithTransition. That method chooses the animation set
 * and whether to start or start-with-pop. Alerts are recorded in two maps keyed by alert id, so
 * removeAlert and alertIsShow can only see an alert after the UI-thread runnable posted by alert
 * has run.
 */
package com.xg.navigation.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentationMagician;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.xg.navigation.AlertDialog;
import com.xg.navigation.JSCallBack;
import com.xg.navigation.NavigationActivity;
import com.xg.navigation.R;
import com.xg.navigation.bridge.BundleConverter;
import com.xg.navigation.delegates.BaseDelegate;
import com.xg.navigation.delegates.NavigationDelegate;
import com.xg.navigation.delegates.ReactDelegate;
import com.xg.navigation.delegates.bottom.BaseBottomDelegate;
import com.xg.navigation.view.NavigationBottomDelegate;
import com.xg.navigation.view.ReactFragment;
import com.xg.navigation.view.ReactItem;
import com.xg.navigation.view.ReactItemContainer;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportHelper;

public class NavigationUtil {

    /**
     * Maps generated callback ids to JS callbacks. ConcurrentHashMap rejects null keys and values,
     * so registering a null callback, or looking up or removing a null id, throws
     * NullPointerException.
     */
    private final static ConcurrentHashMap<String, JSCallBack> callBackHashMap = new ConcurrentHashMap<>();
    /**
     * Maps alert ids to the AlertDialog shown for "PageLevel" alerts. It also holds one entry
     * under the literal key "params", which each new PageLevel alert overwrites with its own
     * params.
     */
    private final static ConcurrentHashMap alertMap = new ConcurrentHashMap();
    /**
     * Maps alert ids to the LinearLayout wrappers added over the activity content for
     * "NavigationLevel" and "WindowLevel" alerts, plus a shared "params" entry that each such
     * alert overwrites.
     */
    private final static ConcurrentHashMap alertViewMap = new ConcurrentHashMap();

    /**
     * Does nothing unless the transaction, a non-empty config and the delegate are all present.
     * When not animated, all four animation slots use pop_exit_no_anim whatever the config is.
     * When animated, only "FromRight" (h_ animations) and "FromBottom" (v_ animations) start
     * anything; any other string matches no case, so nothing is pushed. isSetPop picks
     * startWithPop over start.
     */
    public static void pushWithTransition(ExtraTransaction extraTransaction, String transitionsConfig, BaseDelegate baseDelegate, boolean animated, boolean isSetPop) {
        if (extraTransaction != null && !TextUtils.isEmpty(transitionsConfig) && baseDelegate != null) {
            if (!animated) {
                if (isSetPop) {
                    extraTransaction.setCustomAnimations(R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim).startWithPop(baseDelegate);
                } else {
                    extraTransaction.setCustomAnimations(R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim, R.anim.pop_exit_no_anim).start(baseDelegate);
                }
            } else {
                // The isEmpty check above keeps transitionsConfig non-null here, which matters
                // because switching on a null String throws NullPointerException.
                switch (transitionsConfig) {
                    case "FromRight":
                        if (isSetPop) {
                            extraTransaction.setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit).startWithPop(baseDelegate);
                        } else {
                            extraTransaction.setCustomAnimations(R.anim.h_fragment_enter, R.anim.h_fragment_pop_exit, R.anim.h_fragment_pop_enter, R.anim.h_fragment_exit).start(baseDelegate);
                        }
                        break;
                    case "FromBottom":
                        if (isSetPop) {
                            extraTransaction.setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_pop_exit, R.anim.v_fragment_pop_enter, R.anim.v_fragment_exit).startWithPop(baseDelegate);
                        } else {
                            extraTransaction.setCustomAnimations(R.anim.v_fragment_enter, R.anim.v_fragment_pop_exit, R.anim.v_fragment_pop_enter, R.anim.v_fragment_exit).start(baseDelegate);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Checks run in this order, and the first match wins. A ReactItemContainer reports the type of
     * its top child rather than its own. For example, a container whose child stack is empty gets
     * a null top fragment and is reported as "NativePage".
     */
    public static String getPageType(Fragment fragment) {
        String pageType = "unknownPageType";
        if (fragment == null){
            pageType = "unknownPageType";
        } else if (fragment instanceof NavigationBottomDelegate) {
            pageType = "NativeTabPage";
        } else if (fragment instanceof ReactDelegate) {
            pageType = "JSPage";
        } else if (fragment instanceof ReactItemContainer) {
            ISupportFragment topFragment = SupportHelper.getTopFragment(fragment.getChildFragmentManager());
            if (topFragment != null && topFragment instanceof ReactDelegate) {
                pageType = "JSPage";
            } else {
                pageType = "NativePage";
            }
        } else {
            pageType = "NativePage";
        }
        return pageType;
    }

    /**
     * For a ReactItemContainer the path comes from its top child. A ReactItem child gives the
     * "pagePath" entry of its navigation params. If reading that throws, for example through a
     * null map or a non-String value, the child's tag is used, or "" when the tag is null. Any
     * other fragment returns its own tag, which can be null. The push methods below set the
     * transaction tag to the page path.
     */
    public static String getPagePath(Fragment fragment) {
        String pagePath = "unknownPagePath";
        if (fragment == null) {
            pagePath = "unknownPagePath";
        } else {
            if (fragment instanceof ReactItemContainer) {
                ISupportFragment child = SupportHelper.getTopFragment(fragment.getChildFragmentManager());
                if (child != null) {
                    if (child instanceof ReactItem) {
                        try {
                            Map<String, Object> bundle = ((ReactItem) child).setNavigationParams();
                            // A missing key yields null here without an exception, so the tag
                            // fallback is not used in that case.
                            pagePath = (String) bundle.get("pagePath");
                        } catch (Exception e) {
                            pagePath = ((ReactItem) child).getTag();
                            if (pagePath == null) {
                                pagePath = "";
                            }
                        }
                    } else {
                        try {
                            // If this cast fails, pagePath keeps its "unknownPagePath" default.
                            pagePath = ((Fragment) child).getTag();
                        } catch (Exception e) {

                        }
                    }
                } else {
                    pagePath = "unknownPagePath";
                }
            } else {
                pagePath = fragment.getTag();
            }
        }
        return pagePath;
    }

    /**
     * Walks the bottom delegate's active child fragments from last to first. When a
     * ReactItemContainer's top ReactItem has a "uniqueId" equal to the argument, it returns the
     * bottom delegate itself, not the matching tab. Exceptions while reading params are swallowed,
     * so that tab is skipped. Returns null for a null delegate, an empty id, or no match.
     */
    public static Fragment matchTabs(BaseBottomDelegate baseBottomDelegate, String uniqueId) {
        if (baseBottomDelegate == null || TextUtils.isEmpty(uniqueId)) {
            return null;
        }

        List<Fragment> activeFragments = FragmentationMagician.getActiveFragments(baseBottomDelegate.getChildFragmentManager());
        int size = activeFragments.size();
        for (int i = size - 1; i >= 0; i--) {
            Fragment fragment = activeFragments.get(i);
            if (fragment == null) {
                continue;
            }

            if (fragment instanceof ReactItemContainer) {
                ISupportFragment child = SupportHelper.getTopFragment(fragment.getChildFragmentManager());
                if (child != null) {
                    if (child instanceof ReactItem) {
                        try {
                            Map<String, Object> bundle = ((ReactItem) child).setNavigationParams();
                            String navigationUniqueId = (String) bundle.get("uniqueId");
                            if (uniqueId.equals(navigationUniqueId)) {
                                return baseBottomDelegate;
                            }
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns "" for null input or when reading params throws. A params map without "uniqueId"
     * yields null instead. For a container whose top child is a ReactDelegate, the early return
     * below hands back that child's id and skips the NavigationDelegate branch. Otherwise a
     * NavigationDelegate supplies getJsId().
     */
    public static String getPageUniqueId(Fragment fragment) {
        String uniqueId = "";
        if (fragment == null) {
            uniqueId = "";
        } else if (fragment instanceof NavigationBottomDelegate) {
            try {
                Map<String, Object> bundle = ((NavigationBottomDelegate) fragment).setNavigationParams();
                uniqueId = (String) bundle.get("uniqueId");
            } catch (Exception e) {

            }
        } else if (fragment instanceof ReactDelegate) {
            try {
                Map<String, Object> bundle = ((ReactDelegate) fragment).setNavigationParams();
                uniqueId = (String) bundle.get("uniqueId");
            } catch (Exception e) {

            }
        } else {
            if (fragment instanceof ReactItemContainer) {
                ISupportFragment topFragment = SupportHelper.getTopFragment(fragment.getChildFragmentManager());
                if (topFragment != null && topFragment instanceof ReactDelegate) {
                    try {
                        Map<String, Object> bundle = ((ReactDelegate) topFragment).setNavigationParams();
                        uniqueId = (String) bundle.get("uniqueId");
                    } catch (Exception e) {

                    }
                    return uniqueId;
                }
            }
            if (fragment instanceof NavigationDelegate) {
                NavigationDelegate navigationDelegate = (NavigationDelegate) fragment;
                uniqueId = navigationDelegate.getJsId();
            }
        }
        return uniqueId;
    }

    /**
     * Defaults to "FromRight" with animated false. pushWithTransition therefore uses the
     * no-animation set, and the direction has no visible effect.
     */
    public static void push(String pageType, String pagePath, JSCallBack onSubmitCallBack, Bundle params) {
        push(pageType, pagePath, "FromRight", onSubmitCallBack, params, false, false);
    }

    public static void push(String pageType, String pagePath, JSCallBack onSubmitCallBack, Bundle params, boolean setPop) {
        push(pageType, pagePath, "FromRight", onSubmitCallBack, params, false, setPop);
    }

    /**
     * Same default direction, but the caller controls animation and popping.
     */
    public static void push(String pageType, String pagePath, JSCallBack onSubmitCallBack, Bundle params, boolean animated, boolean setPop) {
        push(pageType, pagePath, "FromRight", onSubmitCallBack, params, animated, setPop);
    }

    /**
     * Builds the ReactFragment arguments with the caller's values nested under "params". It
     * registers onSubmitCallBack under a fresh id and writes a descriptor {callBackID, valueType
     * "function"} into params as "onSubmitCallBack", so JS can call back by id. params must be
     * non-null because it is written to, and a null callback throws when it is registered. Unlike
     * the other push paths, this one adds no "uniqueId".
     */
    public static void push(String pageType, String pagePath, String transitionsConfig, JSCallBack onSubmitCallBack, Bundle params, boolean animated, boolean setPop) {
        Bundle bundle = new Bundle();
        bundle.putString("pageType", pageType);
        bundle.putString("pagePath", pagePath);
        bundle.putString("transitionsConfig", transitionsConfig);

        String nativeJSCallBackId = NavigationUtil.generateJsCallBackId();
        bundle.putBundle("params", params);

        Bundle bundleCallBackValue = new Bundle();
        bundleCallBackValue.putString("callBackID", nativeJSCallBackId);
        bundleCallBackValue.putString("valueType", "function");

        params.putBundle("onSubmitCallBack", bundleCallBackValue);

        registerJsCallBack(nativeJSCallBackId, onSubmitCallBack);

        // NavigationActivity.currentActivity must be set before any push; it is dereferenced here
        // without a check.
        ExtraTransaction extraTransaction = NavigationActivity.currentActivity.extraTransaction();
        extraTransaction.setTag(pagePath);
        ReactDelegate reactDelegate = ReactFragment.newInstance(bundle);

        pushWithTransition(extraTransaction, transitionsConfig, reactDelegate, animated, setPop);
    }

    /**
     * A later registration under the same id replaces the earlier callback. Entries stay until
     * unregisterJsCallBack removes them.
     */
    public static void registerJsCallBack(String callBackID, JSCallBack jsCallBack) {
        callBackHashMap.put(callBackID, jsCallBack);
    }

    public static void unregisterJsCallBack(String callBackID) {
        callBackHashMap.remove(callBackID);
    }

    /**
     * Returns null for an id that was never registered or has already been removed.
     */
    public static JSCallBack getJsCallBackByID(String callBackID) {
        return callBackHashMap.get(callBackID);
    }
    
    /**
     * The id is the prefix, then a 36-character random UUID, then the decimal System.nanoTime(),
     * joined with no separators.
     */
    public static String generateAlertId() {
        return "alertId#" + UUID.randomUUID() + System.nanoTime();
    }

    /**
     * Same layout as generateAlertId, with the "nativeCallBack#" prefix.
     */
    public static String generateJsCallBackId() {
        return "nativeCallBack#" + UUID.randomUUID() + System.nanoTime();
    }

    /**
     * Defaults to animated and from the right.
     */
    public static void pushToJsPage(final String pagePath) {
        NavigationUtil.pushToJsPage(pagePath, true);
    }

    public static void pushToJsPage(final String pagePath, Bundle bundle) {
        NavigationUtil.pushToJsPage(pagePath, true, bundle);
    }
    /**
     * Passes isFromRight true and no bundle, so a new Bundle is created downstream.
     */
    public static void pushToJsPage(final String pagePath, boolean animated) {
        NavigationUtil.pushToJsPage(pagePath, animated, true, null);
    }

    public static void pushToJsPage(final String pagePath, boolean animated, Bundle bundle) {
        NavigationUtil.pushToJsPage(pagePath, animated, true, bundle);
    }

    /**
     * Returns silently for an empty path. Unlike push(…, JSCallBack, …), the caller's values are
     * top-level keys, not nested under "params". The keys "uniqueId", "transitionsConfig",
     * "pageType" and "pagePath" overwrite any the caller supplied. For example, isFromRight false
     * with animated true selects "FromBottom" and the v_ animations.
     */
    public static void pushToJsPage(final String pagePath, boolean animated, boolean isFromRight, Bundle bundle) {
        if (TextUtils.isEmpty(pagePath)) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }

        bundle.putString("uniqueId", UUID.randomUUID().toString());

        String transitionsConfig = "FromRight";
        if (isFromRight) {
            transitionsConfig = "FromRight";
        } else {
            transitionsConfig = "FromBottom";
        }

        bundle.putString("transitionsConfig", transitionsConfig);
        bundle.putString("pageType", "JSPage");
        bundle.putString("pagePath", pagePath);

        ExtraTransaction extraTransaction = NavigationActivity.currentActivity.extraTransaction();
        extraTransaction.setTag(pagePath);
        ReactDelegate reactDelegate = ReactFragment.newInstance(bundle);
        NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, reactDelegate, animated, false);
    }

    /**
     * Uses the given "alertId" or generates one. The "level" decides the display: "PageLevel"
     * shows an AlertDialog, while "NavigationLevel" or "WindowLevel" lays a ReactRootView running
     * the "alert" component over the activity. Any other level shows and records nothing. Map
     * entries are written inside the posted runnable, so alertIsShow can report false until it
     * runs. Reusing an id that is still recorded replaces the earlier map entry.
     */
    public static void alert(final ReadableMap alertConfig) {

        System.out.println("alert " + alertConfig.toString());
        String alertId = "";
        String level = "";
        ReadableMap params = null;

        if (alertConfig.hasKey("alertId")) {
            alertId = alertConfig.getString("alertId");
        } else {
            alertId = generateAlertId();
        }

        alertConfig.getString("alertPath");

        level = alertConfig.getString("level");

        if (alertConfig.hasKey("params")) {
            params = alertConfig.getMap("params");
        } else {
            params = Arguments.createMap();
        }

        if (TextUtils.equals(level, "PageLevel") && alertConfig.hasKey("PageLevel")) {
            alertConfig.getMap("bindRoute");
        }

        NavigationActivity activity = NavigationActivity.currentActivity;
        // Final copies let the anonymous Runnables capture the values chosen above.
        final String tempAlertId = alertId;
        final ReadableMap tempParams = params;
        if (TextUtils.equals(level, "PageLevel")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog alertDialog = new AlertDialog(activity);
                    // The whole alertConfig, not just params, is converted and passed to the
                    // dialog.
                    alertDialog.startReactNativeApplication(BundleConverter.toBundle(alertConfig));
                    alertDialog.show();
                    System.out.println("alertId add " + tempAlertId);
                    alertMap.put(tempAlertId, alertDialog);
                    alertMap.put("params", tempParams);
                }
            });
        } else if (TextUtils.equals(level, "NavigationLevel") || TextUtils.equals(level, "WindowLevel")) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ReactRootView reactRootView = new ReactRootView(activity);
                    // Uses the application's shared React instance manager, so the Application
                    // must implement ReactApplication or this cast throws.
                    ReactInstanceManager reactInstanceManager = ((ReactApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
                    // The wrapper is what gets stored, so removing it later takes the root view
                    // out with it.
                    LinearLayout linearLayout = new LinearLayout(activity);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    reactRootView.setLayoutParams(layoutParams);
                    linearLayout.addView(reactRootView);
                    // addContentView layers the full-size wrapper over the existing content
                    // instead of replacing it.
                    activity.addContentView(linearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    reactRootView.startReactApplication(reactInstanceManager, "alert", BundleConverter.toBundle(alertConfig));
                    alertViewMap.put(tempAlertId, linearLayout);
                    alertViewMap.put("params", tempParams);
                }
            });
        }
    }

    /**
     * An unknown id matches neither map and does nothing, while a null id makes containsKey throw.
     * Dialogs are dismissed and forgotten at once. Overlay views are removed in a runnable posted
     * to their parent, but their map entry is dropped immediately, so alertIsShow turns false
     * before the view actually leaves the screen.
     */
    public static void removeAlert(String alertId) {

        System.out.println("remove alert " + alertId + " " + alertMap.containsKey(alertId));

        if (alertMap.containsKey(alertId)) {
            AlertDialog alertDialog = (AlertDialog) alertMap.get(alertId);
            alertDialog.dismiss();
            alertMap.remove(alertId);
        }

        if (alertViewMap.containsKey(alertId)) {
            View alertView = (View) alertViewMap.get(alertId);
            final ViewGroup parent = (ViewGroup) alertView.getParent();
            parent.post(new Runnable() {
                @Override
                public void run() {
                    parent.removeView(alertView);
                }
            });
            alertViewMap.remove(alertId);
        }
    }

    /**
     * True when either map holds the id, whether it belongs to a dialog or an overlay.
     */
    public static Boolean alertIsShow(String alertId) {
        return alertMap.containsKey(alertId) || alertViewMap.containsKey(alertId);
    }

    /**
     * Returns silently for an empty type or path, and an unrecognised type matches no case and
     * pushes nothing. The caller's params go under "params", and each page gets a fresh random
     * "uniqueId".
     */
    public static void push(String targetType, String targetPath, String transitionsConfig, boolean animated, Bundle params) {
        if (TextUtils.isEmpty(targetType) || TextUtils.isEmpty(targetPath)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBundle("params", params);
        bundle.putString("uniqueId", UUID.randomUUID().toString());

        switch (targetType) {
            case "NativePage":
                NavigationDelegate navigationDelegate = null;
                try {
                    // For "NativePage", targetPath is a fully qualified class name instantiated
                    // through its no-arg constructor. A missing class, an inaccessible constructor
                    // or a class that is not a NavigationDelegate lands in the catch, which prints
                    // the stack trace and returns without pushing.
                    Class<?> recClass = Class.forName(targetPath);
                    if (recClass != null) {
                        navigationDelegate = (NavigationDelegate) recClass.newInstance();
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                navigationDelegate.setArguments(bundle);
                ExtraTransaction extraTransaction = NavigationActivity.currentActivity.extraTransaction();
                extraTransaction.setTag(targetPath);
                pushWithTransition(extraTransaction, transitionsConfig, navigationDelegate, animated, false);
                break;
            case "NativeTabPage":
                // Reuses the variable declared in the "NativePage" case, since a declaration in
                // one case is in scope across the whole switch block, though it has to be assigned
                // again here.
                extraTransaction = NavigationActivity.currentActivity.extraTransaction();
                extraTransaction.setTag(targetPath);
                NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, NavigationBottomDelegate.newInstance(bundle), animated, false);
                break;
            case "JSPage":
                // The stored config is always "FromRight", while the animation below uses the
                // caller's transitionsConfig.
                bundle.putString("transitionsConfig", "FromRight");
                bundle.putString("pageType", "JSPage");
                bundle.putString("pagePath", targetPath);
                extraTransaction = NavigationActivity.currentActivity.extraTransaction();
                extraTransaction.setTag(targetPath);
                ReactDelegate reactDelegate = ReactFragment.newInstance(bundle);
                NavigationUtil.pushWithTransition(extraTransaction, transitionsConfig, reactDelegate, animated, false);
                break;
        }
    }
}
