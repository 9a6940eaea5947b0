package com.selnotor.common.account.net.request;

/**
 * Body of the call refreshing a token (INetWorkService); nothing in the app sends it yet.
 */
public class RequestRefreshToken
{
}
