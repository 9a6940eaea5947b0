/*
 * Declares the account service's Retrofit endpoints: login, registration, password change and
 * recovery, SMS codes, user-name checks, token refresh, third-party account binding, and reset
 * credentials for the payment password. Each method is a bare @POST, so the caller passes the full
 * address through @Url and the Authorization value as an explicit header on every call. The
 * request object is sent as the body through whatever converter the Retrofit instance uses.
 * Results come back as RxJava Observables: endpoints whose replies are read are typed BaseModel,
 * and the others are left as Object.
 */
package com.selnotor.common.account.net;

import com.selnotor.common.account.net.request.RequestBindThird;
import com.selnotor.common.account.net.request.RequestCheckBind;
import com.selnotor.common.account.net.request.RequestFindPwd;
import com.selnotor.common.account.net.request.RequestLogin;
import com.selnotor.common.account.net.request.RequestModifyPwd;
import com.selnotor.common.account.net.request.RequestRefreshToken;
import com.selnotor.common.account.net.request.RequestRegister;
import com.selnotor.common.account.net.request.RequestResetCredential;
import com.selnotor.common.account.net.request.RequestSendSms;
import com.selnotor.common.account.net.request.RequestUnBind;
import com.selnotor.common.account.net.request.RequestVerifyUserName;
import com.selnotor.common.network.model.BaseModel;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Because no path sits on the annotations, one interface can serve any host the caller builds into
 * the URL.
 */
public interface INetWorkService
{
	/**
	 * 登录
	 */
	@POST
	Observable<BaseModel> accountLogin(@Url String url, @Header("Authorization") String authorization, @Body RequestLogin loginRequest);

	/**
	 * 注册
	 */
	@POST
	Observable<Object> accountRegister(@Url String url, @Header("Authorization") String authorization, @Body RequestRegister request);

	/**
	 * 修改登录密码
	 */
	@POST
	Observable<Object> modifyLoginPwd(@Url String url, @Header("Authorization") String authorization, @Body RequestModifyPwd request);

	/**
	 * 发送验证码
	 */
	@POST
	Observable<Object> sendVerifyCode(@Url String url, @Header("Authorization") String authorization, @Body RequestSendSms request);

	/**
	 * 校验用户名
	 */
	@POST
	Observable<BaseModel> checkUserName(@Url String url, @Header("Authorization") String authorization, @Body RequestVerifyUserName request);

	/**
	 * 忘记密码
	 */
	@POST
	Observable<Object> findPwd(@Url String url, @Header("Authorization") String authorization, @Body RequestFindPwd request);

	/**
	 * 刷新token
	 */
	@POST
	Observable<BaseModel> refreshToken(@Url String url, @Header("Authorization") String authorization, @Body RequestRefreshToken requestRefreshToken);

	/**
	 * 判断第三方账号是否绑定
	 */
	@POST
	Observable<BaseModel> checkIsBind(@Url String url, @Header("Authorization") String authorization, @Body RequestCheckBind request);

	/**
	 * 第三方账号绑定
	 */
	@POST
	Observable<Object> thirdPartBind(@Url String url, @Header("Authorization") String authorization, @Body RequestBindThird request);

	/**
	 * 第三方账号解绑
	 */
	@POST
	Observable<Object> unBindThirdAccount(@Url String url, @Header("Authorization") String authorization, @Body RequestUnBind request);

	/**
	 * 获取重置支付密码凭证
	 */
	@POST
	Observable<BaseModel> getResetPayPwdCredential(@Url String url, @Header("Authorization") String authorization, @Body RequestResetCredential request);
}
