package com.torsario.net;

import com.google.gson.Gson;
import com.selnotor.common.account.net.AccountService;
import com.selnotor.common.account.net.CommonTokenInterceptor;
import com.selnotor.common.network.exception.ApiException;
import com.selnotor.common.network.model.BaseResponse;
import com.torsario.net.fetch.IFetchExternalParams;
import com.torsario.net.service.ReactService;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The network layer: one OkHttp client (the params' interceptors, then CommonTokenInterceptor)
 * and one Retrofit over it with Gson and RxJava 2. Every call names its full url. An answer whose
 * resultCode is not "0" reaches the caller as an ApiException error.
 */
public class FetchService {

    private static IFetchExternalParams sParams;
    private static FetchService sInstance;

    private final Retrofit mRetrofit;
    private final ReactService mReactService;

    /**
     * Takes the app's params; the client is built on first use from them.
     */
    public static synchronized void init(IFetchExternalParams params) {
        sParams = params;
        // The token interceptor's headers and the client credential are set before any request.
        CommonTokenInterceptor.setIAccountExternalParams(params);
        AccountService.init(params);
        sInstance = null;
    }

    public static synchronized FetchService getInstance() {
        if (sInstance == null) {
            sInstance = new FetchService(sParams);
        }
        return sInstance;
    }

    public static Retrofit getXgRest() {
        return getInstance().mRetrofit;
    }

    public static IFetchExternalParams getIFetchExternalParams() {
        return sParams;
    }

    public ReactService getReactService() {
        return mReactService;
    }

    private FetchService(IFetchExternalParams params) {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        List<Interceptor> interceptors = params.interceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
        }
        // Last, so its login and retry see the request as the app's interceptors left it.
        client.addInterceptor(new CommonTokenInterceptor());

        mRetrofit = new Retrofit.Builder()
                .baseUrl(params.baseHost())
                .client(client.build())
                .addConverterFactory(new ResultConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mReactService = mRetrofit.create(ReactService.class);
    }

    /**
     * Gson conversion behind a look at the envelope: a resultCode other than "0" is thrown as an
     * ApiException with the answer's resultDesc.
     */
    private static final class ResultConverterFactory extends Converter.Factory {

        private final Gson mGson = new Gson();
        private final GsonConverterFactory mDelegate = GsonConverterFactory.create(mGson);

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            final Converter<ResponseBody, ?> delegate = mDelegate.responseBodyConverter(type, annotations, retrofit);
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody body) throws IOException {
                    String json = body.string();
                    BaseResponse envelope = mGson.fromJson(json, BaseResponse.class);
                    if (envelope != null && envelope.resultCode != null && envelope.isCodeInvalid()) {
                        throw new ApiException(envelope.resultCode, envelope.resultDesc);
                    }
                    return delegate.convert(ResponseBody.create(body.contentType(), json));
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            return mDelegate.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
