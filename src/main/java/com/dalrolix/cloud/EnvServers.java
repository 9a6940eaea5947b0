/*
 * Each getter builds a key from the current environment name and a host name, then reads it from a
 * properties table that is loaded once from the raw resource and cached in a static field. For
 * example, under ConfigManager.QA the business host is read from the key "qa.bussinessHost". A key
 * missing from the file gives null, which the getters pass straight on.
 */
package com.dalrolix.cloud;

import com.torsario.net.envirenment.ConfigManager;
import com.xg.utils.util.CoreUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The hosts of the environment ConfigManager holds, from the settings shipped with the app
 * (res/raw/servers.properties, keys "<environment>.<host name>"). No stored environment or an
 * unknown number uses online's hosts.
 */
public class EnvServers {

    /**
     * Null until the first successful load in hosts(); only that synchronized method reads or
     * writes it.
     */
    private static Properties sHosts;

    /** 业务服务器 */
    public static String getTBBApi() {
        return host("bussinessHost");
    }

    /** 支付服务器 */
    public static String getPayApi() {
        return host("checkoutHost");
    }

    /** 用户中心服务器 */
    public static String getTBBUserApi() {
        return host("userCenterHost");
    }

    /** 总入口服务器 */
    public static String getBaseApi() {
        return host("baseHost");
    }

    private static String host(String name) {
        return hosts().getProperty(envName() + "." + name);
    }

    private static String envName() {
        switch (ConfigManager.getServerEnv()) {
            case ConfigManager.DEV:
                return "dev";
            case ConfigManager.QA:
                return "qa";
            case ConfigManager.UAT:
                return "uat";
            default:
                return "online";
        }
    }

    /**
     * Synchronized so that calls racing on first use load the resource only once. If reading
     * fails, sHosts stays null, the IllegalStateException propagates, and the next call tries
     * again.
     */
    private static synchronized Properties hosts() {
        if (sHosts == null) {
            Properties hosts = new Properties();
            try (InputStream in = CoreUtils.getAppContext().getResources().openRawResource(R.raw.servers)) {
                hosts.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("res/raw/servers.properties cannot be read", e);
            }
            sHosts = hosts;
        }
        return sHosts;
    }
}
