package com.selnotor.common.account.net.request;

/**
 * Body of the call unbinding a third-party account (INetWorkService); nothing in the app sends it yet.
 */
public class RequestUnBind
{
}
