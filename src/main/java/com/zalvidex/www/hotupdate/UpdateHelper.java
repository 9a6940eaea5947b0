package com.zalvidex.www.hotupdate;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.model.CurrentVersionOriginBundleParam;
import com.zalvidex.www.hotupdate.model.LatestVersionInfoParam;
import com.zalvidex.www.hotupdate.model.ParamsModel;
import com.zalvidex.www.hotupdate.model.PatchDetailParam;
import com.zalvidex.www.hotupdate.net.RestClient;
import com.zalvidex.www.hotupdate.net.callback.OnNetWorkListener;
import com.zalvidex.www.hotupdate.util.file.StringEmptyUtil;
import com.zalvidex.www.hotupdate.util.log.BusinessLog;
import com.zalvidex.www.hotupdate.util.log.LogUtil;
import com.zalvidex.www.hotupdate.util.storage.UpdatePreference;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;

import java.io.File;

/**
 * 检查更新的处理：配置检查、解析返回、js包更新、原生更新的结果
 */
final class UpdateHelper {

    private UpdateHelper() {
    }

    /** 更新服务地址和应用id是否已由configurationUpdateSDK配置 */
    static boolean checkUrlAndId() {
        return StringEmptyUtil.isNotEmpty(Update.<String>getConfiguration(ConfigKeys.API_HOST))
                && StringEmptyUtil.isNotEmpty(Update.<String>getConfiguration(ConfigKeys.APP_ID));
    }

    /** 失败的回答：{resultCode: -1, resultDesc} */
    static void responseToJsForFailedQuery(Promise promise, String msg) {
        LogUtil.writeLog("返回失败：" + msg);
        WritableMap map = Arguments.createMap();
        map.putInt("resultCode", -1);
        map.putString("resultDesc", msg);
        promise.resolve(map);
    }

    /** 解析rnversion的返回；无法解析或不成功时回答失败并返回null */
    static ParamsModel getParamsModel(String json, Promise promise) {
        ParamsModel model;
        try {
            model = new Gson().fromJson(json, ParamsModel.class);
        } catch (JsonParseException e) {
            model = null;
        }
        if (model == null || !"0".equals(model.getResultCode()) || model.getResultData() == null) {
            String desc = model == null ? "返回数据无法解析" : model.getResultCode() + " " + model.getResultDesc();
            BusinessLog.handlePatchFailed("checkUpdate返回失败：" + desc);
            responseToJsForFailedQuery(promise, "查询失败：" + desc);
            return null;
        }
        LogUtil.writeLog("checkUpdate返回：" + json);
        return model;
    }

    /**
     * 有比当前js包新的完整js包时下载（在调用线程），校验md5后保存到app的files目录，下次启动加载
     */
    static void handleJs(LatestVersionInfoParam latestVersionInfoParam,
                         final CurrentVersionOriginBundleParam bundleParam,
                         PatchDetailParam patchDetailParam) {
        final String localVersion = UpdateUtil.getIndexJsVersion();
        if (bundleParam == null || StringEmptyUtil.isEmpty(bundleParam.getBundleUrl())
                || UpdateUtil.compareVersion(bundleParam.getJsVersion(), localVersion) <= 0) {
            LogUtil.writeLog("js包已是最新：" + localVersion);
            return;
        }
        if (patchDetailParam != null && StringEmptyUtil.isNotEmpty(patchDetailParam.getPatchUrl())) {
            LogUtil.writeLog("不使用差分包，下载完整js包");
        }
        Context context = Update.getApplicationContext();
        final File bundle = UpdateUtil.getBundleFile(context);
        final File download = new File(bundle.getPath() + ".download");
        LogUtil.writeLog("下载js包 " + bundleParam.getJsVersion() + "：" + bundleParam.getBundleUrl());
        RestClient.builder()
                .url(bundleParam.getBundleUrl())
                .file(download)
                .networkListener(new OnNetWorkListener() {
                    @Override
                    public void onRequestSuccess(String path) {
                        if (!UpdateUtil.checkMd5(download, bundleParam.getBundleMd5())) {
                            download.delete();
                            BusinessLog.handlePatchFailed("js包md5校验失败");
                            return;
                        }
                        bundle.delete();
                        if (!download.renameTo(bundle)) {
                            BusinessLog.handlePatchFailed("js包保存失败");
                            return;
                        }
                        UpdatePreference.setBundleVersion(bundleParam.getJsVersion());
                        LogUtil.writeLog("js包已更新到" + bundleParam.getJsVersion() + "，下次启动加载");
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onRequestFailed(Exception exception) {
                        download.delete();
                        BusinessLog.handlePatchFailed("js包下载失败：" + exception.getMessage());
                    }
                })
                .build()
                .download();
    }

    /**
     * 回答JS是否有新的原生版本：{resultCode: 0, resultDesc, hasNewVersion, 有时再加 appVersion, appUrl, apkMd5, needForceUpdate}
     */
    static void handleNative(LatestVersionInfoParam latest, Promise promise) {
        WritableMap map = Arguments.createMap();
        boolean hasNewVersion = latest != null && StringEmptyUtil.isNotEmpty(latest.getAppUrl())
                && UpdateUtil.compareVersion(latest.getAppVersion(),
                Update.<String>getConfiguration(ConfigKeys.INIT_APK_VERSION)) > 0;
        map.putInt("resultCode", 0);
        map.putBoolean("hasNewVersion", hasNewVersion);
        if (hasNewVersion) {
            map.putString("resultDesc", "有新的原生版本");
            map.putString("appVersion", latest.getAppVersion());
            map.putString("appUrl", latest.getAppUrl());
            map.putString("apkMd5", latest.getApkMd5());
            map.putBoolean("needForceUpdate", latest.isNeedForceUpdate());
            LogUtil.writeLog("有新的原生版本：" + latest.getAppVersion());
        } else {
            map.putString("resultDesc", "原生已是最新版本");
            LogUtil.writeLog("原生已是最新版本");
        }
        promise.resolve(map);
    }
}
