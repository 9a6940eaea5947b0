package com.zalvidex.www.hotupdate.net.callback;

/**
 * 网络请求回调，在网络线程回调
 */
public interface OnNetWorkListener {

    /** 请求：返回的内容；下载：保存的文件路径 */
    void onRequestSuccess(String jsonObjectStr);

    /** 下载进度 0-100 */
    void onDownloading(int progress);

    void onRequestFailed(Exception exception);
}
