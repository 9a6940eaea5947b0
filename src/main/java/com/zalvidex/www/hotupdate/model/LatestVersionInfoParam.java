package com.zalvidex.www.hotupdate.model;

/**
 * 最新的原生版本：版本号、apk地址、md5、是否强制更新（没有更新的原生版本时无地址）
 */
public class LatestVersionInfoParam {

    private String appVersion;
    private String appUrl;
    private String apkMd5;
    private boolean needForceUpdate;

    public String getAppVersion() {
        return appVersion;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getApkMd5() {
        return apkMd5;
    }

    public boolean isNeedForceUpdate() {
        return needForceUpdate;
    }
}
