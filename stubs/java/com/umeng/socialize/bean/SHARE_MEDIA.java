// Stand-in for UMeng share's SHARE_MEDIA (UMeng's share SDK is not served): the share targets
// this app uses, each with the Android package of the platform's app.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("com.tencent.mm"),
    WEIXIN_CIRCLE("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    /** Any app that takes shared content: the system chooser. */
    MORE(null);

    private final String appPackage;

    SHARE_MEDIA(String appPackage) {
        this.appPackage = appPackage;
    }

    /** The package of the platform's app, null for MORE. */
    public String getAppPackage() {
        return appPackage;
    }
}
