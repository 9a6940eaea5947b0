package com.zalvidex.www.hotupdate.model;

/**
 * 当前app版本可用的最新完整js包（origin bundle）：js版本号、下载地址、md5；没有更新的js包时为空
 */
public class CurrentVersionOriginBundleParam {

    private String jsVersion;
    private String bundleUrl;
    private String bundleMd5;

    public String getJsVersion() {
        return jsVersion;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    public String getBundleMd5() {
        return bundleMd5;
    }
}
