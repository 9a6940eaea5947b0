/*
 * Shows and removes a full-screen launch image. show builds a non-cancelable dialog holding a
 * center-cropped ImageView, and hide dismisses it. Both post their work to the activity's UI
 * thread, so they can be called from any thread. The shown dialog is kept only through a static
 * WeakReference, which isShowing and hide read, and show opens no second dialog while one is up.
 */
package com.xg.navigation.splash;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.DrawableRes;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * The launch image laid over a whole activity window, as a full-screen dialog; callable from any
 * thread.
 */
public class SplashScreen {
    /**
     * Held weakly so the dialog, and the activity it holds, can be collected; once the reference
     * is cleared, isShowing reports false.
     */
    private static WeakReference<Dialog> mSplashDialog;

    public static void show(final Activity activity, @DrawableRes final int imageResId) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These checks run on the UI thread at run time, so two show calls queued together
                // still give one dialog, and nothing is shown on a finishing activity.
                if (activity.isFinishing() || isShowing()) return;
                Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageResource(imageResId);
                dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Back cannot close the image, so only hide removes it.
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                dialog.show();
                mSplashDialog = new WeakReference<>(dialog);
            }
        });
    }

    public static void hide(Activity activity) {
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = mSplashDialog == null ? null : mSplashDialog.get();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Cleared even when nothing was showing, so the next show starts fresh.
                mSplashDialog = null;
            }
        });
    }

    /**
     * Whether the launch image is on the window now.
     */
    public static boolean isShowing() {
        Dialog dialog = mSplashDialog == null ? null : mSplashDialog.get();
        return dialog != null && dialog.isShowing();
    }
}
