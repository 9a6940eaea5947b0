package com.xg.utils.util;

import android.content.Context;

/**
 * Unit conversions for the screen's density; without a context the application's is used.
 */
public class ScreenUtil {

    public static int dip2px(Context context, float dpValue) {
        Context ctx = context != null ? context : CoreUtils.getAppContext();
        float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
