package com.selnotor.common.account.net.request;

/**
 * Body of account/modifyPassword; the account is the one the bearer token belongs to.
 */
public class RequestModifyPwd
{
	public String oldPassword;
	public String newPassword;

	public RequestModifyPwd(String oldPassword, String newPassword)
	{
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
	}
}
