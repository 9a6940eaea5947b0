package com.selnotor.common.account.net.request;

/**
 * Body of the call getting the credential to reset the payment password (INetWorkService); nothing in the app sends it yet.
 */
public class RequestResetCredential
{
}
