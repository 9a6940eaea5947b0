package com.xg.utils.util;

import android.content.Context;

/**
 * Keeps the application context for code that has no context of its own. MainApplication calls
 * init first thing; reading the context before that throws.
 */
public class CoreUtils {

    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        if (sAppContext == null) {
            throw new IllegalStateException("CoreUtils.init(context) has not been called");
        }
        return sAppContext;
    }
}
