package com.selnotor.common.account.net;

import android.util.Base64;

import com.selnotor.common.account.interfaces.IAccountExternalParams;

import java.nio.charset.Charset;

/**
 * The client credential that the calls made without a login (login, register, SMS code, find
 * password) carry as their Authorization.
 */
public class AccountService
{
	/** "Basic " + base64 of "clientId:clientSecret"; set by init. */
	public static String BASE_TOKEN = "";

	public static void init(IAccountExternalParams params)
	{
		String credential = params.clientId() + ":" + params.clientSecret();
		BASE_TOKEN = "Basic " + Base64.encodeToString(credential.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
