package com.selnotor.common.account.interfaces;

/**
 * Values the account library takes from the app: the host of the account calls and the client's
 * identity.
 */
public interface IAccountExternalParams
{
	/** Ends with "/"; the account paths are appended to it. */
	String baseHost();

	String clientId();

	String clientSecret();

	String clientSource();

	String appVersion();
}
