package com.dalrolix.cloud.module.appDevice;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * The device's ANDROID_ID (empty when the system has none).
     */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The SIM's carrier name, empty without a SIM.
     */
    public static String getProviderName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Maker and model, e.g. "Google Pixel 3".
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The Android release, e.g. "9".
     */
    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }
}
