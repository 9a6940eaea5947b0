package com.zalvidex.www.hotupdate.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvidex.www.hotupdate.app.Update;

/**
 * 热更新保存的信息：绑定的账号、电话，已下载js包的版本号
 */
public final class UpdatePreference {

    private static final String ACCOUNT = "account";
    private static final String PHONE = "phone";
    private static final String BUNDLE_VERSION = "bundleVersion";

    private UpdatePreference() {
    }

    private static SharedPreferences preferences() {
        return Update.getApplicationContext().getSharedPreferences("hot_update", Context.MODE_PRIVATE);
    }

    public static String getAccount() {
        return preferences().getString(ACCOUNT, "");
    }

    public static void setAccount(String account) {
        preferences().edit().putString(ACCOUNT, account).apply();
    }

    public static String getPhone() {
        return preferences().getString(PHONE, "");
    }

    public static void setPhone(String phone) {
        preferences().edit().putString(PHONE, phone).apply();
    }

    /** 已下载js包的版本号，没有时为null */
    public static String getBundleVersion() {
        return preferences().getString(BUNDLE_VERSION, null);
    }

    public static void setBundleVersion(String version) {
        preferences().edit().putString(BUNDLE_VERSION, version).commit();
    }
}
