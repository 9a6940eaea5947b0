/*
 * Sends each account call through a Retrofit service built on FetchService's client, to the base
 * API plus an "account/..." path. Calls made before a login (login, SMS, register, find password)
 * carry AccountService.BASE_TOKEN, while modifyPwd carries the stored bearer token. Each
 * observable runs on XgSchedulerApplier's default schedulers and is subscribed with an Answer. The
 * Answer forwards the result to the IRNCallBack, or a failure after ExceptionHandle has mapped it.
 */
package com.selnotor.common.account.view;

import com.google.gson.JsonElement;
import com.selnotor.common.account.net.AccountService;
import com.selnotor.common.account.net.INetWorkService;
import com.selnotor.common.account.net.request.RequestFindPwd;
import com.selnotor.common.account.net.request.RequestLogin;
import com.selnotor.common.account.net.request.RequestModifyPwd;
import com.selnotor.common.account.net.request.RequestRegister;
import com.selnotor.common.account.net.request.RequestSendSms;
import com.selnotor.common.account.utils.HelperSP;
import com.selnotor.common.account.utils.TokenUtils;
import com.selnotor.common.network.exception.ExceptionHandle;
import com.selnotor.common.network.model.BaseModel;
import com.torsario.net.FetchService;
import com.torsario.net.envirenment.Servers;
import com.xg.core.interfrace.IRNCallBack;
import com.xg.core.rxjava.XgSchedulerApplier;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The account calls (at baseHost + "account/..."). Each answers through its IRNCallBack on the
 * main thread; a successful login keeps account, password, type and token.
 */
public class AccountHelper
{
	public static void login(final String account, final String pwd, final String type, final IRNCallBack callBack)
	{
		run(service().accountLogin(url("account/login"), AccountService.BASE_TOKEN, new RequestLogin(pwd, type, account)),
				new Answer<BaseModel>(callBack)
				{
					@Override
					public void onNext(BaseModel baseModel)
					{
						// The token is read from the "access_token" member of resultData. It is
						// stored before the callback runs, so a caller acting on success already
						// finds it in TokenUtils.
						JsonElement token = baseModel.resultData.getAsJsonObject().get("access_token");
						TokenUtils.putLogin(account, pwd, type, token.getAsString());
						callBack.onSuccess(baseModel);
					}
				});
	}

	public static void sendSMS(String phone, String type, IRNCallBack callBack)
	{
		run(service().sendVerifyCode(url("account/smsAuthCode/send"), AccountService.BASE_TOKEN, new RequestSendSms(phone, type)),
				new Answer<Object>(callBack));
	}

	public static void register(String phone, String pwd, String type, String verifyCode, IRNCallBack callBack)
	{
		run(service().accountRegister(url("account/register"), AccountService.BASE_TOKEN, new RequestRegister(phone, pwd, type, verifyCode)),
				new Answer<Object>(callBack));
	}

	/** For the logged-in account; the caller keeps the new password once it succeeds. */
	public static void modifyPwd(String newPwd, String oldPwd, IRNCallBack callBack)
	{
		// It always needs the token, whatever the option of the last fetch was.
		HelperSP.getInstance().putBoolean("needToken", true);
		// getBearerToken yields "" when no access token is kept, and the call then goes out
		// without a bearer value.
		run(service().modifyLoginPwd(url("account/modifyPassword"), TokenUtils.getBearerToken(), new RequestModifyPwd(oldPwd, newPwd)),
				new Answer<Object>(callBack));
	}

	public static void findPwd(String phone, String pwd, String verifyCode, IRNCallBack callBack)
	{
		run(service().findPwd(url("account/findPassword"), AccountService.BASE_TOKEN, new RequestFindPwd(phone, pwd, verifyCode)),
				new Answer<Object>(callBack));
	}

	/**
	 * A new service proxy is created for every call rather than kept.
	 */
	private static INetWorkService service()
	{
		return FetchService.getXgRest().create(INetWorkService.class);
	}

	private static String url(String path)
	{
		return Servers.getBaseApi() + path;
	}

	private static <T> void run(Observable<T> call, Answer<T> answer)
	{
		call.compose(XgSchedulerApplier.<T>DefaultSchedulers()).subscribe(answer);
	}

	/** Passes the result or the failure on to the callback. */
	private static class Answer<T> implements Observer<T>
	{
		private final IRNCallBack mCallBack;

		Answer(IRNCallBack callBack)
		{
			mCallBack = callBack;
		}

		@Override
		public void onSubscribe(Disposable d)
		{
		}

		@Override
		public void onNext(T t)
		{
			// The default success path, used by every call except login, which overrides onNext to
			// store the login first.
			mCallBack.onSuccess(t);
		}

		@Override
		public void onError(Throwable e)
		{
			// Each failure reaches onFailed as a ResponseThrowable. Its code is the server's
			// resultCode for an ApiException, or one of the 100x codes otherwise.
			mCallBack.onFailed(ExceptionHandle.handleException(e));
		}

		@Override
		public void onComplete()
		{
		}
	}
}
