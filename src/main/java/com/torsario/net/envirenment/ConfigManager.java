package com.torsario.net.envirenment;

import com.torsario.net.utils.HelperSP;

/**
 * The server environment chosen on this device: dev 0, qa 1, uat 2, online 4; -1 when none is
 * stored yet.
 */
public class ConfigManager {

    public static final int DEV = 0;
    public static final int QA = 1;
    public static final int UAT = 2;
    public static final int ONLINE = 4;

    private static final String SERVER_ENV = "serverEnv";

    public static int getServerEnv() {
        return HelperSP.getInstance().getInt(SERVER_ENV, -1);
    }

    public static void saveServerEnv(int env) {
        HelperSP.getInstance().putInt(SERVER_ENV, env);
    }
}
