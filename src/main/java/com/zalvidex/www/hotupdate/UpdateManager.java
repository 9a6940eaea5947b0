package com.zalvidex.www.hotupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.download.OnDownloadListener;
import com.zalvidex.www.hotupdate.net.RestClient;
import com.zalvidex.www.hotupdate.net.callback.OnNetWorkListener;
import com.zalvidex.www.hotupdate.util.file.StringEmptyUtil;
import com.zalvidex.www.hotupdate.util.log.LogUtil;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;

import java.io.File;

/**
 * 原生更新：下载apk（显示进度），校验md5，交给系统安装
 */
final class UpdateManager {

    private UpdateManager() {
    }

    static void downloadApk(final String appUrl, final String apkMd5, final boolean needForceUpdate,
                            final OnDownloadListener listener, final Promise promise) {
        if (StringEmptyUtil.isEmpty(appUrl) || StringEmptyUtil.isEmpty(apkMd5)) {
            UpdateHelper.responseToJsForFailedQuery(promise, "apk参数错误：appUrl和apkMd5不能为空");
            return;
        }
        final Context context = Update.getApplicationContext();
        final File apk = new File(new File(context.getFilesDir(), "hotupdate/apk"), "update.apk");
        LogUtil.writeLog("下载apk：" + appUrl + (needForceUpdate ? "（强制更新）" : ""));
        listener.onStartDownload();
        new Thread(new Runnable() {
            @Override
            public void run() {
                RestClient.builder()
                        .url(appUrl)
                        .file(apk)
                        .networkListener(new OnNetWorkListener() {
                            @Override
                            public void onRequestSuccess(String path) {
                                listener.onEndDownload();
                                if (!UpdateUtil.checkMd5(apk, apkMd5)) {
                                    apk.delete();
                                    UpdateHelper.responseToJsForFailedQuery(promise, "apk md5校验失败");
                                    return;
                                }
                                try {
                                    install(context, apk);
                                } catch (RuntimeException e) {
                                    UpdateHelper.responseToJsForFailedQuery(promise, "无法安装apk：" + e.getMessage());
                                    return;
                                }
                                LogUtil.writeLog("apk已下载，开始安装");
                                WritableMap map = Arguments.createMap();
                                map.putInt("resultCode", 0);
                                map.putString("resultDesc", "开始安装");
                                map.putBoolean("needForceUpdate", needForceUpdate);
                                promise.resolve(map);
                            }

                            @Override
                            public void onDownloading(int progress) {
                                listener.onDownloading(progress);
                            }

                            @Override
                            public void onRequestFailed(Exception exception) {
                                listener.onEndDownload();
                                apk.delete();
                                UpdateHelper.responseToJsForFailedQuery(promise, "apk下载失败：" + exception.getMessage());
                            }
                        })
                        .build()
                        .download();
            }
        }, "hotupdate-apk").start();
    }

    /** 系统安装：Android 7起经FileProvider给出apk */
    private static void install(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".hotupdate.fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
