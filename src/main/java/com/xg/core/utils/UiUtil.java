/*
 * Sends every toast through runOnMain, so callers on background threads can show one. The text
 * overloads all end in showToast(Context, String), while the icon variant builds its own rounded,
 * dark text view.
 */
package com.xg.core.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.xg.utils.util.CoreUtils;
import com.xg.utils.util.ScreenUtil;

/**
 * Toasts for any thread: they are always shown on the main thread, with the application context
 * unless one is given. An empty message shows nothing.
 */
public class UiUtil {

    /**
     * Bound to the main looper at class load, so a post from any thread runs on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The application context is used even when an activity is passed, so a toast queued for
        // later keeps no reference to the activity.
        final Context ctx = (context != null ? context : CoreUtils.getAppContext()).getApplicationContext();
        runOnMain(() -> Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(int resId) {
        // The null context makes the call fall back to the application context; the string is
        // resolved at once on the calling thread.
        showToast((Context) null, CoreUtils.getAppContext().getString(resId));
    }

    /**
     * A title and its message, shown as two lines; either may be empty.
     */
    public static void showToast(String title, String message) {
        // Example: title "Saved" with an empty message shows just "Saved"; when both are empty,
        // the target overload's empty check shows nothing.
        if (TextUtils.isEmpty(title)) {
            showToast((Context) null, message);
        } else if (TextUtils.isEmpty(message)) {
            showToast((Context) null, title);
        } else {
            showToast((Context) null, title + "\n" + message);
        }
    }

    /**
     * A centred toast with the icon above the message.
     */
    public static void showToast(String message, int iconRes) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        final Context ctx = CoreUtils.getAppContext();
        runOnMain(() -> {
            TextView view = new TextView(ctx);
            int padding = ScreenUtil.dip2px(ctx, 16f);
            view.setPadding(padding, padding, padding, padding);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.WHITE);
            view.setText(message);
            // The icon goes in the top slot so it sits above the text; a 0 id leaves no icon.
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            view.setCompoundDrawablePadding(ScreenUtil.dip2px(ctx, 8f));
            GradientDrawable background = new GradientDrawable();
            // Black with an alpha of 0xCC, about 80% opaque, so the white text stays readable.
            background.setColor(0xCC000000);
            background.setCornerRadius(ScreenUtil.dip2px(ctx, 8f));
            view.setBackground(background);
            Toast toast = new Toast(ctx);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }

    private static void runOnMain(Runnable runnable) {
        // On the main thread the toast shows at once, in order with the caller's code; on any
        // other thread it is posted and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
