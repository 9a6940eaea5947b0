/*
 * Exposes app and device information to React Native JavaScript under the module name "AppInfo".
 * Each bridge method gathers values through DeviceUtil, AppUtil, NetUtil or UpdateUtil and returns
 * them as a map, mostly by resolving a promise; getDeviceModel uses a callback instead. The
 * single-value getters that need the context reject with CONTEXT_NULL when it is null.
 * gotoSettingPage opens the system app-details screen for this package, and exitApp ends the
 * process.
 */
package com.dalrolix.cloud.module.appDevice;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;

/**
 * rn提供的方法，查询一系列的app、设备信息
 */

public class AppDeviceModule extends ReactContextBaseJavaModule {

    /**
     * Error code passed to promise.reject when the stored context is null, so JS can tell this
     * case apart from other failures.
     */
    private static final String CONTEXT_NULL = "CONTEXT_NULL";

    /**
     * Set once in the constructor. The utility calls and the settings intent read it.
     */
    private ReactApplicationContext mContext = null;

    public AppDeviceModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches these methods as NativeModules.AppInfo.
        return "AppInfo";
    }

    /**
     * 获取到所有的app、设备信息
     */
    @ReactMethod
    public void getAppAllDeviceInfo(Promise promise) {

        // Builds one map with every field at once, under fixed key names that JS reads, such as
        // appVersion and netType.
        WritableMap writableMap = Arguments.createMap();
        // deviceId always holds this fixed text; the computed device id goes under UUID instead.
        writableMap.putString("deviceId", "暂无");
        String deviceID = DeviceUtil.getDeviceID(mContext);
        writableMap.putString("UUID", deviceID);
        String appName = AppUtil.getAppName(mContext);
        writableMap.putString("appName", appName);
        // The package name is written as a literal, not read from the context.
        writableMap.putString("packageName", "com.dalrolix.cloud");
        writableMap.putString("appVersion", AppUtil.getAppVersionName(mContext));
        writableMap.putString("jsVersion", UpdateUtil.getIndexJsVersion());
        String proxyHost = NetUtil.getProxyHost(mContext);
        int proxyPort = NetUtil.getProxyPort(mContext);
        // A port of -1 means no port, so only the host is sent. For example, host "proxy" with
        // port 8080 gives "proxy:8080", while port -1 gives "proxy".
        String address = proxyHost + (proxyPort == -1 ? "" : ":" + proxyPort);
        writableMap.putString("proxyIPAddress", address);
        String providerName = DeviceUtil.getProviderName(mContext);
        writableMap.putString("carrierName", providerName);
        // name() sends the returned constant as its text, for example NETWORK_WIFI.
        String netType = NetUtil.getNetworkType(mContext).name();
        writableMap.putString("netType", netType);
        String deviceModel = DeviceUtil.getDeviceModel();
        writableMap.putString("deviceType", deviceModel);
        String OSVersion = DeviceUtil.getOSVersionName();
        writableMap.putString("phoneVersion",OSVersion);

        promise.resolve(writableMap);
    }

    /**
     * 获取到app的名字
     *
     * @param promise p
     */
    @ReactMethod
    public void getAppName(Promise promise) {
        String appName;
        // Rejects instead of calling AppUtil with a null context; getAppVersionName and
        // getDeviceID follow the same pattern.
        if (mContext == null) {
            promise.reject(CONTEXT_NULL, "context is null");
        } else {
            appName = AppUtil.getAppName(mContext);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("appName", appName);
            promise.resolve(writableMap);
        }
    }

    /**
     * 获取到当前app的版本号名称，如：1.0.1
     *
     * @param promise p
     */
    @ReactMethod
    public void getAppVersionName(Promise promise) {
        String appVersionName;
        if (mContext == null) {
            promise.reject(CONTEXT_NULL, "context is null");
        } else {
            appVersionName = AppUtil.getAppVersionName(mContext);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("appVersionName", appVersionName);
            promise.resolve(writableMap);
        }
    }

    /**
     * 获取到设备的id
     *
     * @param promise p
     */
    @ReactMethod
    public void getDeviceID(Promise promise) {
        String deviceID;
        if (mContext == null) {
            promise.reject(CONTEXT_NULL, "context is null");
        } else {
            deviceID = DeviceUtil.getDeviceID(mContext);
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("deviceID", deviceID);
            promise.resolve(writableMap);
        }
    }

    /**
     * 获取到系统的版本号
     *
     * @param promise p
     */
    @ReactMethod
    public void getOSVersion(Promise promise) {
        // Needs no context, so there is no null check here.
        String OSVersion = DeviceUtil.getOSVersionName();
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("OSVersion", OSVersion);
        promise.resolve(writableMap);
    }

    /**
     * 获取到设备厂商型号
     *
     * @param callback c
     */
    @ReactMethod
    public void getDeviceModel(Callback callback) {
        // Unlike the other getters, this reports through a callback, so JS receives the map as the
        // callback's first argument.
        String deviceModel = DeviceUtil.getDeviceModel();
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("deviceModel", deviceModel);
        callback.invoke(writableMap);
    }

    /**
     * 跳转到手机的设置应用详情里面
     */
    @ReactMethod
    public void gotoSettingPage(Promise promise) {
        try {
            if (mContext != null) {
                Intent localIntent = new Intent();
                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI picks this app's own details page in system settings.
                localIntent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                // NEW_TASK is needed because the activity is started from an application context
                // rather than from an activity.
                localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(localIntent);
                // Resolves as soon as the intent is handed off; it does not wait for the user to
                // come back.
                promise.resolve(true);
            } else {
                promise.reject(CONTEXT_NULL, "context is null");
            }
        } catch (Exception e) {
            // Any exception from building or starting the intent, such as no matching settings
            // screen, rejects with that exception.
            promise.reject(e);
        }
    }

    /**
     * 退出当前的app
     */
    @ReactMethod
    public void exitApp(Promise promise) {
        // Ends the whole process at once, so nothing after this line runs and the promise is never
        // settled.
        System.exit(0);
    }

}
