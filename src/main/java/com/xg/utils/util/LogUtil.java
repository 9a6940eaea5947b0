package com.xg.utils.util;

import android.util.Log;

/**
 * Logging with a tag; a null message is logged as "null" rather than failing.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
