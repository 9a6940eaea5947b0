/*
 * Hosts one React root view in a dialog for the life of one alert. startReactNativeApplication
 * creates the content, so it is called before show, and dismiss unmounts the React app before the
 * window closes.
 */
package com.xg.navigation;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactRootView;

/**
 * A page-level alert: a full-screen, see-through dialog showing the JS "alert" component with the
 * alert's config as props.
 */
public class AlertDialog extends Dialog {
    private final Activity mActivity;
    private ReactRootView mReactRootView;

    public AlertDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        // This has to come before setContentView, which only happens later in
        // startReactNativeApplication.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void startReactNativeApplication(Bundle alertConfig) {
        mReactRootView = new ReactRootView(mActivity);
        // Uses the application's shared instance manager, so the cast fails unless the application
        // implements ReactApplication.
        mReactRootView.startReactApplication(((ReactApplication) mActivity.getApplication()).getReactNativeHost().getReactInstanceManager(),
                "alert", alertConfig);
        setContentView(mReactRootView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void dismiss() {
        if (mReactRootView != null) {
            // The null check lets dismiss run twice, or before any start, without unmounting
            // again.
            mReactRootView.unmountReactApplication();
            mReactRootView = null;
        }
        super.dismiss();
    }
}
