/*
 * Adds device and client headers and an Authorization value to each OkHttp request, then reads the
 * JSON reply to look for an expired-token result code. Login, register, password-recovery and
 * SMS-code URLs get the fixed base token unless they already carry one; every other URL gets the
 * stored bearer token. When the reply's resultCode equals TOKEN_INVALID, a login request built
 * from the saved credentials goes through the same chain, the returned access token is stored, and
 * the original request is retried. If that login fails, the reply body is rewritten as an error
 * response. setIAccountExternalParams must run before the first request so the static header
 * values are filled.
 */
package com.selnotor.common.account.net;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.selnotor.common.account.interfaces.IAccountExternalParams;
import com.selnotor.common.account.net.request.RequestLogin;
import com.selnotor.common.account.utils.HelperSP;
import com.selnotor.common.account.utils.TokenUtils;
import com.selnotor.common.network.model.BaseResponse;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;

public class CommonTokenInterceptor implements Interceptor
{
	private Gson mGson = new Gson();
	/**
	 * Access token from the last successful automatic login, used to build the retry; volatile so
	 * a write on one network thread is seen by others.
	 */
	private volatile String mToken;
	public static final String ACCESS_TOKEN = "token";
	public static final String REFRESH_TOKEN = "refresh_token";
	private static String mBaseUrl;
	private static String mClientSource;
	private static String mVersion;
	private static final String PLATFORM =  "Android";

	private static final String TOKEN_INVALID = "-5";
	/**
	 * Set only when the login reply fails isCodeInvalid; mErrorMsg becomes resultDesc of the
	 * rewritten error response.
	 */
	private String mErrorCode;
	private String mErrorMsg;

	/**
	 * Fills static fields that every instance shares.
	 */
	public static void setIAccountExternalParams(IAccountExternalParams params)
	{
		mBaseUrl = params.baseHost();
		mClientSource = params.clientSource();
		mVersion = params.appVersion();
	}
	@Override
	public Response intercept(Chain chain) throws IOException
	{
		Request request = chain.request();
		Headers headers = request.headers();
		Request.Builder newRequest = request.newBuilder();
		newRequest
			.addHeader("client_sn", Build.SERIAL)
			.addHeader("device_type", PLATFORM)
			.addHeader("client_source", mClientSource)
			.addHeader("version", mVersion);

		HttpUrl url = chain.request().url();
		// Plain substring test on the whole URL, so any address containing "login" anywhere,
		// including the query, takes this branch.
		if(url.toString().contains("login") || url.toString().contains("register") ||
				url.toString().contains("findPassword") || url.toString().contains("smsAuthCode/send"))
		{
			if(headers.get("Authorization") == null)
				newRequest.addHeader("Authorization", AccountService.BASE_TOKEN);
		}
		else
		{
			// Removing first makes the bearer token replace a caller-supplied value instead of
			// adding a second header.
			if(!TextUtils.isEmpty(headers.get("Authorization")))
			{
				newRequest.removeHeader("Authorization");
			}
			newRequest.addHeader("Authorization", TokenUtils.getBearerToken());
		}

		Response response = chain.proceed(newRequest.build());
		// string() consumes the body, so each path below returns a rebuilt response rather than
		// the original one.
		String respBody = response.body().string();
		Log.e("intercept", "intercept response length " + respBody.length());
		// Gson returns null for an empty body, which falls through to the pass-through branch.
		BaseResponse resp = mGson.fromJson(respBody, BaseResponse.class);
		if(resp != null)
		{

			if (TOKEN_INVALID.equals(resp.resultCode))
			{
				// Sends the login through chain.proceed, so it goes to the later interceptors and
				// not back through this one.
				boolean success = handleReLogin(chain);
				if(success)
				{
					//Retry with new token
					request = request.newBuilder()
							.header("Authorization",
									HelperSP.getInstance().getBoolean("needToken", true) ? TokenUtils.getBearerToken(mToken) : "")
							.addHeader("client_sn", Build.SERIAL)
							.addHeader("client_source", mClientSource)
							.addHeader("device_type", PLATFORM)
							.addHeader("version", mVersion)
							.build();
					// The retried reply is returned as is; its body is not checked for a second
					// expired token.
					response = chain.proceed(request);
				}
				else
				{
					// Re-parses the original body and overwrites its code with "11111" and its
					// description with the login error message.
					BaseResponse respError = mGson.fromJson(respBody, BaseResponse.class);
					respError.resultCode = "11111";
					respError.resultDesc = mErrorMsg;
					String errorMsg = mGson.toJson(respError, BaseResponse.class);
					response = duplicate(response, errorMsg);
				}
			}
			else
			{
				response = duplicate(response, respBody);
			}
		}
		else
		{
			response = duplicate(response, respBody);
		}

		return response;
	}

	/**
	 * Rebuilds the response with the same headers and content type but the given text as body,
	 * since the original stream has been read.
	 */
	private Response duplicate(Response response, String s)
	{
		return response.newBuilder()
				.headers(response.headers())
				.body(ResponseBody.create(response.body().contentType(), s))
				.build();
	}
	// Do auto relogin and get a new token
	private boolean handleReLogin(Chain chain) throws IOException
	{
		// Returns true only when the login reply carries an access_token.
		Request refreshRequest = provideLoginRequest();
		Response response = chain.proceed(refreshRequest);
		return handleParsedToken(response);
	}

	private Request provideLoginRequest()
	{
		String mobile = TokenUtils.getLoginAccount();
		// Spaces are stripped from the stored password before it is sent.
		String pwd = TokenUtils.getLoginPwd().replace(" ", "");

		String type = TokenUtils.getLoginType();
		final RequestLogin login = new RequestLogin(pwd, type, mobile);
		RequestBody body = new RequestBody()
		{
			@Override
			public MediaType contentType()
			{
				return MediaType.parse("application/json;charset=utf-8");
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException
			{
				// The login object is serialized when OkHttp writes the body, not when the request
				// is built.
				String json = mGson.toJson(login);
				sink.write(json.getBytes());
			}
		};

		// Plain concatenation, so any separator must already end mBaseUrl.
		String newUrl = String.format("%s%s", mBaseUrl, "account/login");
		return new Request.Builder()
				.addHeader("Content-Type", "application/json;charset=utf-8")
				.addHeader("Authorization", AccountService.BASE_TOKEN)
				.addHeader("client_sn", Build.SERIAL)
				.addHeader("device_type", PLATFORM)
				.addHeader("client_source", mClientSource)
				.addHeader("version", mVersion)
				.url(newUrl)
				.post(body)
				.build();
	}

	private boolean handleParsedToken(Response response) throws IOException
	{
		String json = response.body().string();
		BaseResponse resp = mGson.fromJson(json, BaseResponse.class);
		// Gson maps an untyped JSON object to LinkedTreeMap, hence the cast of resultData.
		LinkedTreeMap map =(LinkedTreeMap) resp.resultData;
		boolean success;

		// Initial status
		success = false;

		if(resp.isCodeInvalid())
		{
			mErrorCode = resp.resultCode;
			mErrorMsg = resp.resultDesc;

		}
		else if(map != null && map.containsKey("access_token"))
		{
			// Grant status
			mToken = (String) map.get("access_token");
			// Saved through TokenUtils as well as in mToken, so later requests pick it up through
			// getBearerToken().
			TokenUtils.putAccessToken(mToken);
			success = true;

		}

		return success;
	}


}
