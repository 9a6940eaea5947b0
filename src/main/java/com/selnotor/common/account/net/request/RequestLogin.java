package com.selnotor.common.account.net.request;

/**
 * Body of account/login.
 */
public class RequestLogin
{
	public String password;
	/** How the account is given, e.g. AccountConstants.PHONE. */
	public String type;
	public String mobile;

	public RequestLogin(String password, String type, String mobile)
	{
		this.password = password;
		this.type = type;
		this.mobile = mobile;
	}
}
