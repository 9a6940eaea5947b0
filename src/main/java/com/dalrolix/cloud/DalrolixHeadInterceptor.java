package com.dalrolix.cloud;

import com.dalrolix.cloud.common.Constant;
import com.xg.storage.utils.AsyncStorageUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's own request headers: the area code MainApplication stores from the first location
 * (Constant.AREA_KEY) goes out as "areaCode", unless the call sets its own. Without a stored area
 * the header is left out.
 */
public class DalrolixHeadInterceptor implements Interceptor {

    private static final String AREA_CODE = "areaCode";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Object areaCode = AsyncStorageUtils.INSTANCE.getItemValue(Constant.AREA_KEY);
        if (areaCode != null && request.header(AREA_CODE) == null) {
            request = request.newBuilder().header(AREA_CODE, areaCode.toString()).build();
        }
        return chain.proceed(request);
    }
}
