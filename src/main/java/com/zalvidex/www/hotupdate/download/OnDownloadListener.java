package com.zalvidex.www.hotupdate.download;

/**
 * 下载进度回调（apk下载）
 */
public interface OnDownloadListener {

    void onStartDownload();

    /** @param progress 0-100 */
    void onDownloading(int progress);

    void onEndDownload();
}
