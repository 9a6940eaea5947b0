package com.selnotor.common.account.utils;

import android.text.TextUtils;

/**
 * The login kept on the device: account, password and login type (used to log in again when the
 * token has expired) and the access token.
 */
public class TokenUtils
{
	private static final String ACCOUNT = "login_account";
	private static final String PWD = "login_pwd";
	private static final String TYPE = "login_type";
	private static final String ACCESS_TOKEN = "access_token";
	/** Written by the fetch module per call option; false sends no token. */
	private static final String NEED_TOKEN = "needToken";

	public static void putLogin(String account, String pwd, String type, String accessToken)
	{
		HelperSP.getInstance().putString(ACCOUNT, account);
		putPwd(pwd);
		HelperSP.getInstance().putString(TYPE, type);
		putAccessToken(accessToken);
	}

	public static void putPwd(String pwd)
	{
		HelperSP.getInstance().putString(PWD, pwd);
	}

	public static void putAccessToken(String token)
	{
		HelperSP.getInstance().putString(ACCESS_TOKEN, token);
	}

	public static String getLoginAccount()
	{
		return HelperSP.getInstance().getString(ACCOUNT, null);
	}

	/** Never null: "" when none is kept. */
	public static String getLoginPwd()
	{
		return HelperSP.getInstance().getString(PWD, "");
	}

	public static String getLoginType()
	{
		return HelperSP.getInstance().getString(TYPE, null);
	}

	public static String getAccessToken()
	{
		return HelperSP.getInstance().getString(ACCESS_TOKEN, null);
	}

	/** The Authorization value of the kept token; "" without a token or when the call needs none. */
	public static String getBearerToken()
	{
		return HelperSP.getInstance().getBoolean(NEED_TOKEN, true) ? getBearerToken(getAccessToken()) : "";
	}

	public static String getBearerToken(String token)
	{
		return TextUtils.isEmpty(token) ? "" : "Bearer " + token;
	}

	/** Forgets the whole login, so no call can log in again with it. */
	public static void exitLogin()
	{
		HelperSP.getInstance().remove(ACCOUNT, PWD, TYPE, ACCESS_TOKEN);
	}
}
