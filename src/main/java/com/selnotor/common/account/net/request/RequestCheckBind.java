package com.selnotor.common.account.net.request;

/**
 * Body of the call asking whether a third-party account is bound (INetWorkService); nothing in the app sends it yet.
 */
public class RequestCheckBind
{
}
