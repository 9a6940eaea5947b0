package com.zalvidex.www.hotupdate.util.log;

import android.util.Log;

import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 记录最近一次检查更新的流程，queryUpdateProcess 返回给JS；debug时同时输出到logcat
 */
public final class LogUtil {

    private static final String TAG = "HotUpdate";
    private static ArrayList<String> msgList;

    private LogUtil() {
    }

    /** 开始一次检查更新：清空上一次的记录 */
    public static synchronized void beginLog() {
        msgList = new ArrayList<>();
        writeLog("开始检查更新 appID=" + Update.getConfiguration(ConfigKeys.APP_ID)
                + " host=" + Update.getConfiguration(ConfigKeys.API_HOST)
                + " appVersion=" + Update.getConfiguration(ConfigKeys.INIT_APK_VERSION)
                + " encrypted=" + Update.getConfiguration(ConfigKeys.ENCRYPTED));
    }

    public static void writeLog(String msg) {
        writeLog(msg, true);
    }

    /**
     * @param record 是否记入检查更新的流程
     */
    public static synchronized void writeLog(String msg, boolean record) {
        if (Boolean.TRUE.equals(Update.getConfiguration(ConfigKeys.IS_DEBUG))) {
            Log.d(TAG, String.valueOf(msg));
        }
        if (record && msgList != null) {
            String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(new Date());
            msgList.add(time + " " + msg);
        }
    }

    /** 最近一次检查更新的记录，尚未检查过时为null */
    public static synchronized ArrayList<String> getMsgList() {
        return msgList == null ? null : new ArrayList<>(msgList);
    }
}
