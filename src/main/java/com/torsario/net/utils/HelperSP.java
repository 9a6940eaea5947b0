package com.torsario.net.utils;

/**
 * The network layer's settings. They live in the account library's store, so a flag written here
 * ("needToken") is the one CommonTokenInterceptor and TokenUtils read.
 */
public class HelperSP {

    public static com.selnotor.common.account.utils.HelperSP getInstance() {
        return com.selnotor.common.account.utils.HelperSP.getInstance();
    }
}
