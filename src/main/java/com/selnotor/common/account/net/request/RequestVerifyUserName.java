package com.selnotor.common.account.net.request;

/**
 * Body of the call checking a user name (INetWorkService); nothing in the app sends it yet.
 */
public class RequestVerifyUserName
{
}
