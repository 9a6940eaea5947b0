package com.zalvidex.www.hotupdate.net;

import com.zalvidex.www.hotupdate.net.callback.OnNetWorkListener;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RestClientBuilder {

    private String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private OnNetWorkListener listener;
    private File file;

    RestClientBuilder() {
    }

    /** 相对于更新服务地址（ConfigKeys.API_HOST）的路径，或完整地址 */
    public final RestClientBuilder url(String url) {
        this.url = url;
        return this;
    }

    public final RestClientBuilder params(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public final RestClientBuilder networkListener(OnNetWorkListener listener) {
        this.listener = listener;
        return this;
    }

    /** 下载时保存到的文件 */
    public final RestClientBuilder file(File file) {
        this.file = file;
        return this;
    }

    public final RestClient build() {
        return new RestClient(url, params, listener, file);
    }
}
