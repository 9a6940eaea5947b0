package com.zalvidex.www.hotupdate.util.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 检查更新时上报的设备信息
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** 设备id：ANDROID_ID */
    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }
}
