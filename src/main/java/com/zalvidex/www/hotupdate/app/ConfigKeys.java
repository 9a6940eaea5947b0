package com.zalvidex.www.hotupdate.app;

/**
 * 热更新SDK的配置项
 */
public enum ConfigKeys {
    APPLICATION_CONTEXT,
    CONFIG_READY,
    /** 更新服务地址 */
    API_HOST,
    /** 应用id */
    APP_ID,
    /** app内置的js包版本号 */
    INIT_BUNDLE_VERSION,
    /** app版本 */
    INIT_APK_VERSION,
    IS_DEBUG,
    /** js包是否加密，只作为配置保存 */
    ENCRYPTED
}
