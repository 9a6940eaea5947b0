/*
 * Lists kinds of network connection, including unknown and no connection.
 */
package com.dalrolix.cloud.module.appDevice;

/**
 * 网络类型
 */

public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN,
    NETWORK_NO,
}
