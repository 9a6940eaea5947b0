/*
 * Looks up each server base address from FetchService's external params every time it is called,
 * so an address always matches what that object reports and nothing is cached here.
 */
package com.torsario.net.envirenment;

import com.torsario.net.FetchService;

/**
 * 管理网络请求地址
 */
public class Servers {
    /**
     * 业务服务器
     */
    public static final String getTBBApi(){
        return FetchService.getIFetchExternalParams().getBussinessApi();
    }
    /**
     * 支付服务器
     */
    public static final String getPayApi(){
        return FetchService.getIFetchExternalParams().getPayApi();
    }
    /**
     * 用户中心服务器
     */
    public static final String getUserApi(){
        return FetchService.getIFetchExternalParams().userCenterHost();
    }

    /**
     * 总入口服务器
     */
    public static final String getBaseApi(){
        return FetchService.getIFetchExternalParams().baseHost();
    }

}
