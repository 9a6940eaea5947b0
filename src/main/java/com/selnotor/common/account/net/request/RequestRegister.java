package com.selnotor.common.account.net.request;

/**
 * Body of account/register: the phone, its password and the SMS code sent to it.
 */
public class RequestRegister
{
	public String mobile;
	public String password;
	public String type;
	public String verifyCode;

	public RequestRegister(String mobile, String password, String type, String verifyCode)
	{
		this.mobile = mobile;
		this.password = password;
		this.type = type;
		this.verifyCode = verifyCode;
	}
}
