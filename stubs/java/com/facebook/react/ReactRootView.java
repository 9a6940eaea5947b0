/*
 * Stand-in for React Native's ReactRootView: the Android view a React page is drawn in. No
 * JavaScript renders here, so once started it shows, as plain text, the JS component it runs
 * and the page path of its route (launch options "route" -> "pagePath", else "pagePath" or
 * "alertPath" of the launch options). Starting and unmounting tell JavaScript's AppRegistry, with
 * the launch options as the component's initialProps.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.appregistry.AppRegistry;

import javax.annotation.Nullable;

public class ReactRootView extends FrameLayout {

    private static int sLastRootTag;

    private final TextView mText;
    private Bundle mAppProperties;
    private ReactContext mReactContext;
    private int mRootTag;

    public ReactRootView(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setGravity(Gravity.CENTER);
        mText.setTextColor(Color.DKGRAY);
        mText.setTextSize(16);
        mText.setBackgroundColor(Color.WHITE);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(padding, padding, padding, padding);
        mText.setVisibility(GONE);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, @Nullable Bundle initialProperties) {
        reactInstanceManager.createReactContextInBackground();
        ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
        if (reactContext != null && reactContext.getCurrentActivity() == null && getContext() instanceof Activity) {
            reactContext.setCurrentActivity((Activity) getContext());
        }
        mAppProperties = initialProperties;
        if (reactContext != null) {
            mReactContext = reactContext;
            mRootTag = ++sLastRootTag;
            WritableMap appParams = Arguments.createMap();
            appParams.putDouble("rootTag", mRootTag);
            if (initialProperties != null) {
                appParams.putMap("initialProps", Arguments.fromBundle(initialProperties));
            }
            reactContext.getJSModule(AppRegistry.class).runApplication(moduleName, appParams);
        }
        String path = pagePath(initialProperties);
        mText.setText(TextUtils.isEmpty(path) ? moduleName : moduleName + "\n" + path);
        mText.setVisibility(VISIBLE);
    }

    public void unmountReactApplication() {
        if (mReactContext != null) {
            mReactContext.getJSModule(AppRegistry.class).unmountApplicationComponentAtRootTag(mRootTag);
            mReactContext = null;
        }
        mAppProperties = null;
        mText.setText("");
        mText.setVisibility(GONE);
    }

    public Bundle getAppProperties() {
        return mAppProperties;
    }

    private static String pagePath(@Nullable Bundle props) {
        if (props == null) {
            return null;
        }
        Bundle route = props.getBundle("route");
        if (route != null && !TextUtils.isEmpty(route.getString("pagePath"))) {
            return route.getString("pagePath");
        }
        if (!TextUtils.isEmpty(props.getString("pagePath"))) {
            return props.getString("pagePath");
        }
        return props.getString("alertPath");
    }
}
