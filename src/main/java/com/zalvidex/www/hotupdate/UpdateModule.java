/*
 * Bridges hot-update features to JavaScript under the module name TbbUpdateTool. JS calls
 * configurationUpdateSDK to store the app id and API host; checkUpdate and updateNative first ask
 * UpdateHelper.checkUrlAndId and report a failure when it says no. checkUpdate posts version,
 * device and account details to the "rnversion" endpoint and hands the parsed reply to
 * UpdateHelper for the JS and native steps. bindAccountInfo and unBindAccount set the account and
 * phone that later checks send. The module also listens to APK downloads and shows a horizontal
 * progress dialog on the current activity from start to end.
 */
package com.zalvidex.www.hotupdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.zalvidex.www.hotupdate.app.ConfigKeys;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.download.OnDownloadListener;
import com.zalvidex.www.hotupdate.model.CurrentVersionOriginBundleParam;
import com.zalvidex.www.hotupdate.model.LatestVersionInfoParam;
import com.zalvidex.www.hotupdate.model.ParamsModel;
import com.zalvidex.www.hotupdate.model.PatchDetailParam;
import com.zalvidex.www.hotupdate.net.RestClient;
import com.zalvidex.www.hotupdate.net.callback.OnNetWorkListener;
import com.zalvidex.www.hotupdate.util.device.DeviceUtil;
import com.zalvidex.www.hotupdate.util.file.StringEmptyUtil;
import com.zalvidex.www.hotupdate.util.log.BusinessLog;
import com.zalvidex.www.hotupdate.util.log.LogUtil;
import com.zalvidex.www.hotupdate.util.storage.UpdatePreference;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;

import java.util.ArrayList;

/**
 * 检查更新类
 */

public class UpdateModule extends ReactContextBaseJavaModule implements OnDownloadListener {

    /**
     * Name JS uses to find these methods, as NativeModules.TbbUpdateTool.
     */
    private final String NAME = "TbbUpdateTool";
    /**
     * Created in onStartDownload and shared with onDownloading and dismissDialog. It stays null if
     * no activity existed when the first download started, and progress updates are then dropped.
     */
    private ProgressDialog progressDialog = null;

    /**
     * Package-private, so the module can only be created from inside this package.
     */
    UpdateModule(ReactApplicationContext reactApplicationContext) {
        super(reactApplicationContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * 更新原生
     */
    @ReactMethod
    public void updateNative(ReadableMap nativeParam, Promise promise) {
        // 检查url、id是否已配置
        if (!UpdateHelper.checkUrlAndId()) {
            UpdateHelper.responseToJsForFailedQuery(promise, "数据异常");
        } else {
            String appUrl;
            String apkMd5;
            boolean needForceUpdate;
            try {
                // A missing key or a wrong type can throw here; the catch logs it and reports a
                // failed query instead of letting the bridge call fail.
                appUrl = nativeParam.getString("appUrl");
                apkMd5 = nativeParam.getString("apkMd5");
                needForceUpdate = nativeParam.getBoolean("needForceUpdate");
            } catch (Exception e) {
                LogUtil.writeLog(e.getMessage());
                UpdateHelper.responseToJsForFailedQuery(promise, "apk参数获取失败: " + e.getMessage());
                return;
            }
            // Passes this module as the download listener, so the progress dialog follows the APK
            // download; the promise goes along for reporting the result.
            UpdateManager.downloadApk(appUrl, apkMd5, needForceUpdate, this, promise);
        }

    }

    /**
     * 检查更新（JS）
     */
    @ReactMethod
    public void checkUpdate(Promise promise) {
        // Begins LogUtil's record for this check. queryUpdateProcess later reads LogUtil's message
        // list back to JS.
        LogUtil.beginLog();
        // 检查url、id是否已配置
        if (UpdateHelper.checkUrlAndId()) {
            final String jsVersion = UpdateUtil.getIndexJsVersion(); //index.android.bundle内容的版本号
            // The account and phone sent here are whatever bindAccountInfo or unBindAccount last
            // stored in UpdatePreference.
            RestClient.builder()
                    .url("rnversion")
                    .params("appID", Update.getConfiguration(ConfigKeys.APP_ID)) // 应用id
                    .params("platform", "android") // 系统AOS
                    .params("appVersion", Update.getConfiguration(ConfigKeys.INIT_APK_VERSION)) // app版本
                    .params("jsVersion", jsVersion) // js版本,即index.android.bundle文件内容的版本号
                    .params("identifier", DeviceUtil.getDeviceID(Update.getApplicationContext())) // 设备id
                    .params("appUserID", UpdatePreference.getAccount()) // 账号
                    .params("phone", UpdatePreference.getPhone()) // 电话号码
                    .params("deviceName", DeviceUtil.getDeviceModel()) // 设备型号
                    .params("systemVersion", DeviceUtil.getOSVersionName()) // 系统版本
                    .params("crashTimes", 0) //固定传0
                    .params("inlineBundle", UpdateUtil.checkInlineBundle())
                    .networkListener(new OnNetWorkListener() {
                        @Override
                        public void onRequestSuccess(String jsonObjectStr) {
                            // getParamsModel also receives the promise; when it returns null, this
                            // callback does nothing more.
                            ParamsModel paramsModel = UpdateHelper.getParamsModel(jsonObjectStr, promise);

                            if (paramsModel != null) {
                                CurrentVersionOriginBundleParam currentVersionOriginBundleParam = paramsModel.getResultData().getCurrentVersionOriginBundleParam();
                                PatchDetailParam patchDetailParam = paramsModel.getResultData().getPatchDetailParam();
                                LatestVersionInfoParam latestVersionInfoParam = paramsModel.getResultData().getLatestVersionInfoParam();
                                //处理js更新
                                UpdateHelper.handleJs(latestVersionInfoParam, currentVersionOriginBundleParam, patchDetailParam);
                                //处理native更新
                                UpdateHelper.handleNative(latestVersionInfoParam, promise);
                            }
                        }

                        @Override
                        public void onDownloading(int progress) {
                        }

                        @Override
                        public void onRequestFailed(Exception exception) {
                            // Recorded through BusinessLog as a patch failure before JS is told
                            // the request failed.
                            BusinessLog.handlePatchFailed("checkUpdate网络请求失败：" + exception.getMessage());
                            UpdateHelper.responseToJsForFailedQuery(promise, "网络请求错误");
                        }
                    })
                    .build()
                    .post();
        } else {
            UpdateHelper.responseToJsForFailedQuery(promise, "数据异常");
        }

    }

    /**
     * 配置Update更新SDK（JS）
     */
    @ReactMethod
    public void configurationUpdateSDK(ReadableMap appIdAndUrl, Promise promise) {
        String appID;
        String hostUrl;
        try {
            appID = appIdAndUrl.getString("appID");
            hostUrl = appIdAndUrl.getString("hostUrl");
        } catch (Exception e) {
            if (promise != null) {
                // Failures also resolve rather than reject, so JS must read the returned text to
                // learn whether setup worked.
                promise.resolve("获取appID或hostUrl失败：" + e.getMessage());
            }
            e.printStackTrace();
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so a null value from the map also lands in
        // the else branch.
        if (!TextUtils.isEmpty(appID)
                && !TextUtils.isEmpty(hostUrl)) {
            // Stores the host and the app id that checkUrlAndId and later requests rely on.
            Update.getConfigurator().withApiHost(hostUrl);
            Update.getConfigurator().withAppId(appID);
            if (promise != null) {
                promise.resolve("设置成功");
            }
        } else {
            if (promise != null) {
                promise.resolve("获取appID或hostUrl为空");
            }
        }
    }

    /**
     * 绑定账号信息（JS）
     */
    @ReactMethod
    public void bindAccountInfo(ReadableMap account, Promise promise) {
        // Each key is optional and handled on its own, so passing only "phone" leaves the stored
        // account unchanged.
        if (account.hasKey("account")) {
            try {
                UpdatePreference.setAccount(account.getString("account"));
            } catch (Exception e) {
                // A read failure is logged and skipped; the call still resolves "success".
                LogUtil.writeLog(e.getMessage(), false);
            }
        }
        if (account.hasKey("phone")) {
            try {
                UpdatePreference.setPhone(account.getString("phone"));
            } catch (Exception e) {
                LogUtil.writeLog(e.getMessage(), false);
            }
        }

        if (promise != null) {
            promise.resolve("success");
        }
    }

    /**
     * 解除绑定账号信息（JS）
     */
    @ReactMethod
    public void unBindAccount(Promise promise) {
        // Empty strings clear both values for the next checkUpdate request.
        UpdatePreference.setAccount("");
        UpdatePreference.setPhone("");
        if (promise != null) {
            promise.resolve("success");
        }
    }

    /**
     * 查询检查更新的流程（JS）
     */
    @ReactMethod
    public void queryUpdateProcess(Promise promise) {
        ArrayList<String> msgList = LogUtil.getMsgList();
        // A null list resolves with a fixed message rather than an empty string.
        if (msgList == null) {
            if (promise != null) {
                promise.resolve("信息为空");
            }
            return;
        }
        StringBuilder sb = new StringBuilder();
        int size = msgList.size();
        for (int i = 0; i < size; i++) {
            String descMsg = msgList.get(i);
            // Empty entries are skipped and each kept entry is followed by two newlines. For
            // example, entries a, empty, b give a, blank line, b, blank line.
            if (StringEmptyUtil.isNotEmpty(descMsg)) {
                sb.append(descMsg).append("\n\n");
            }
        }
        if (promise != null) {
            promise.resolve(sb.toString());
        }

    }

    @Override
    public void onStartDownload() {
        // With no current activity, no dialog is made and progressDialog keeps its earlier value.
        final Activity activity = getCurrentActivity();
        if (activity != null) {
            progressDialog = new ProgressDialog(activity);
            // Records the owner activity so dismissDialog can check that it is still alive.
            progressDialog.setOwnerActivity(activity);
            // Setup and show run inside runOnUiThread because a dialog must be shown on the main
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setMessage("下载中...");
                    progressDialog.setIndeterminate(false);
                    // Not cancelable, so the user can't dismiss it while the download runs.
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                }
            });
        }
    }

    @Override
    public void onDownloading(int progress) {
        if (progressDialog != null) {
            // Uses the downloader's value as is against ProgressDialog's default maximum of 100.
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onEndDownload() {
        final Activity activity = getCurrentActivity();
        // With no current activity, dismissal runs on the calling thread; otherwise it is posted
        // to the UI thread.
        if (activity == null) {
            dismissDialog();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                }
            });
        }
    }

    private void dismissDialog() {
        // Only a showing dialog is dismissed, and only while its owner activity exists and isn't
        // finishing; otherwise a message is printed and the dialog is left alone.
        if (progressDialog != null && progressDialog.isShowing()) {
            Activity activity = progressDialog.getOwnerActivity();
            if (activity != null && !activity.isFinishing()) {
                progressDialog.dismiss();
            } else {
                System.out.println("spyprogressdialog依附的activity为null");
            }
        }
    }
}
