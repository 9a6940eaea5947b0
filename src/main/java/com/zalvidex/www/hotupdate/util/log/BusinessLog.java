package com.zalvidex.www.hotupdate.util.log;

import android.util.Log;

/**
 * 热更新流程中的失败：总是输出到logcat，并记入检查更新的流程
 */
public final class BusinessLog {

    private BusinessLog() {
    }

    public static void handlePatchFailed(String msg) {
        Log.w("HotUpdate", msg);
        LogUtil.writeLog("失败：" + msg);
    }
}
