/*
 * Lists what the host app must supply to the network layer: server hosts, a context, client
 * credentials, the version and release flag, extra OkHttp interceptors, and a hook for an invalid
 * token.
 */
package com.torsario.net.fetch;

import android.content.Context;

import com.selnotor.common.account.interfaces.IAccountExternalParams;

import java.util.List;

import okhttp3.Interceptor;

public interface IFetchExternalParams extends IAccountExternalParams {

    String baseHost();
    String mockHost();
    String getBussinessApi();
    String getPayApi();
    String userCenterHost();

    Context getContext();

    String clientId();
    String clientSecret();
    String clientSource();
    String appVersion();
    boolean isRelease();

    List<Interceptor>  interceptors();

    void tokenInValid();
}
