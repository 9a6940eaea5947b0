package com.selnotor.common.account.net.request;

/**
 * Body of account/findPassword: the phone, its new password and the SMS code sent to it.
 */
public class RequestFindPwd
{
	public String mobile;
	public String password;
	public String verifyCode;

	public RequestFindPwd(String mobile, String password, String verifyCode)
	{
		this.mobile = mobile;
		this.password = password;
		this.verifyCode = verifyCode;
	}
}
