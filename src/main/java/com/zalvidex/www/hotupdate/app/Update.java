package com.zalvidex.www.hotupdate.app;

import android.content.Context;

/**
 * 热更新SDK入口：Update.init(context).withXxx(..).configure()
 */
public final class Update {

    private Update() {
    }

    /** 每次启动重新开始配置：之前的配置（包括JS设置的appId和host）清空 */
    public static Configurator init(Context context) {
        Configurator.getConfigs().clear();
        Configurator.getConfigs().put(ConfigKeys.APPLICATION_CONTEXT, context.getApplicationContext());
        return Configurator.getInstance();
    }

    public static Configurator getConfigurator() {
        return Configurator.getInstance();
    }

    /** 取配置项，未配置时为null */
    @SuppressWarnings("unchecked")
    public static <T> T getConfiguration(ConfigKeys key) {
        return (T) Configurator.getConfigs().get(key);
    }

    public static Context getApplicationContext() {
        return getConfiguration(ConfigKeys.APPLICATION_CONTEXT);
    }
}
