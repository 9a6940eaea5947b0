package com.selnotor.common.account.net.request;

/**
 * Body of account/smsAuthCode/send: the phone and what the code is for (AccountConstants R, L, FP...).
 */
public class RequestSendSms
{
	public String mobile;
	public String type;

	public RequestSendSms(String mobile, String type)
	{
		this.mobile = mobile;
		this.type = type;
	}
}
