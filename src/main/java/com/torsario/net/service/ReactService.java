/*
 * Retrofit declarations for two POST calls whose full address is passed on each call through @Url,
 * each returning an RxJava Observable of BaseModel.
 */
package com.torsario.net.service;

import com.selnotor.common.network.model.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ReactService {

    @POST
    Observable<BaseModel> post(@Url String url, @Body RequestBody requestBody, @HeaderMap Map<String,String> headers);

    @Multipart
    @POST
    Observable<BaseModel> uploadImage(@Url String url, @Part MultipartBody.Part part);
}
