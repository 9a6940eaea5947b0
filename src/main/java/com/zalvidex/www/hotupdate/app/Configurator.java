package com.zalvidex.www.hotupdate.app;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 热更新SDK的配置，Update.init开始，configure结束；appId和host由JS在configurationUpdateSDK时设置
 */
public final class Configurator {

    private static final Map<ConfigKeys, Object> CONFIGS = new ConcurrentHashMap<>();
    private static final Configurator INSTANCE = new Configurator();

    private Configurator() {
    }

    static Configurator getInstance() {
        return INSTANCE;
    }

    static Map<ConfigKeys, Object> getConfigs() {
        return CONFIGS;
    }

    public final Configurator withInitBundleVersion(String bundleVersion) {
        CONFIGS.put(ConfigKeys.INIT_BUNDLE_VERSION, bundleVersion);
        return this;
    }

    public final Configurator withInitApkVersion(String apkVersion) {
        CONFIGS.put(ConfigKeys.INIT_APK_VERSION, apkVersion);
        return this;
    }

    public final Configurator withIsDebug(boolean isDebug) {
        CONFIGS.put(ConfigKeys.IS_DEBUG, isDebug);
        return this;
    }

    public final Configurator withEncrypted(boolean encrypted) {
        CONFIGS.put(ConfigKeys.ENCRYPTED, encrypted);
        return this;
    }

    public final Configurator withApiHost(String host) {
        CONFIGS.put(ConfigKeys.API_HOST, host);
        return this;
    }

    public final Configurator withAppId(String appId) {
        CONFIGS.put(ConfigKeys.APP_ID, appId);
        return this;
    }

    public final void configure() {
        CONFIGS.put(ConfigKeys.CONFIG_READY, true);
    }
}
