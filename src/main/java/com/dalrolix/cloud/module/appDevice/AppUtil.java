package com.dalrolix.cloud.module.appDevice;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * app信息
 */
public class AppUtil {

    /**
     * The app's label as the launcher shows it.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The installed versionName, e.g. "1.1.0"; empty if the package cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
