/*
 * Bridges JavaScript calls from React Native to native account operations and HTTP requests, and
 * returns each outcome as a JS-readable map. The account methods check their params, pass them to
 * AccountHelper, and turn the IRNCallBack result into an RnBaseBean with a per-operation result
 * code. fetch and uploadImage build OkHttp request bodies, post them through FetchService's react
 * service, and map success or error into an RnBaseBean the same way. parseJsonToReadMaps and the
 * two jsonToReact overloads turn that bean's JSON text back into nested WritableMap/WritableArray
 * values. Failures are resolved with an error code, never rejected, so JavaScript must inspect
 * resultCode.
 */
package com.torsario.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.xg.core.interfrace.IRNCallBack;
import com.xg.core.rxjava.XgSchedulerApplier;
import com.torsario.net.bean.RnBaseBean;
import com.torsario.net.envirenment.ConfigManager;
import com.torsario.net.envirenment.Servers;
import com.torsario.net.utils.HelperSP;
import com.torsario.net.utils.RnExceptionHandle;
import com.selnotor.common.account.utils.TokenUtils;
import com.selnotor.common.account.view.AccountHelper;
import com.selnotor.common.network.exception.ExceptionHandle;
import com.selnotor.common.network.model.BaseModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FetchModule extends ReactContextBaseJavaModule {

    public FetchModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, and each @ReactMethod below becomes a
        // method on it.
        return "XGFetch";
    }

    /**
     * 用户登录
     */
    @ReactMethod
    public void login(ReadableMap params, final Promise promise) {

        // The bean is created before the null check so the same instance can be filled either here
        // or later inside the callbacks that capture it.
        final RnBaseBean rnBaseBean = new RnBaseBean();
        // Missing params resolve at once with code 4000 and never reach AccountHelper; the other
        // account methods share this check and code.
        if (null == params) {

            rnBaseBean.resultCode = "4000";
            rnBaseBean.resultDesc = "params can not be null";
            promise.resolve(parseJsonToReadMaps(rnBaseBean));
            return;
        }

        String phoneNum = params.getString("phone");
        String pwd = params.getString("password");
        String type = params.getString("type");

        // The promise is settled from whichever callback AccountHelper invokes; onSuccess reports
        // code "0", onFailed reports 4300.
        AccountHelper.login(phoneNum, pwd, type, new IRNCallBack() {
            @Override
            public void onSuccess(Object o) {

                rnBaseBean.resultCode = "0";
                rnBaseBean.resultDesc = "login success";
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onFailed(ExceptionHandle.ResponseThrowable responseThrowable) {

                rnBaseBean.resultCode = "4300";
                // Concatenating with "" turns a null errorMessage into the text "null" instead of
                // a null description.
                rnBaseBean.resultDesc = "" + responseThrowable.errorMessage;
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onErrorString(int responeseCode) {

            }
        });
    }



    @ReactMethod
    public void sendSMS(ReadableMap params, final Promise promise) {

        final RnBaseBean rnBaseBean = new RnBaseBean();
        if (null == params) {

            rnBaseBean.resultCode = "4000";
            rnBaseBean.resultDesc = "params can not be null";
            promise.resolve(parseJsonToReadMaps(rnBaseBean));
            return;
        }

        String phoneNum = params.getString("phone");
        String type = params.getString("type");

        // Success resolves with "0" and failure with 4301, so JavaScript can tell an SMS failure
        // apart from a login failure (4300).
        AccountHelper.sendSMS(phoneNum, type, new IRNCallBack() {
            @Override
            public void onSuccess(Object o) {

                rnBaseBean.resultCode = "0";
                rnBaseBean.resultDesc = "sendSMS success";
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onFailed(ExceptionHandle.ResponseThrowable responseThrowable) {

                rnBaseBean.resultCode = "4301";
                rnBaseBean.resultDesc = "" + responseThrowable.errorMessage;
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onErrorString(int responeseCode) {

            }
        });
    }

    /**
     * 用户注册
     */
    @ReactMethod
    public void register(ReadableMap params, final Promise promise) {

        final RnBaseBean rnBaseBean = new RnBaseBean();
        if (null == params) {

            rnBaseBean.resultCode = "4000";
            rnBaseBean.resultDesc = "params can not be null";
            promise.resolve(parseJsonToReadMaps(rnBaseBean));
            return;
        }

        String phoneNum = params.getString("phone");
        String pwd = params.getString("password");
        String ideCode = params.getString("verifyCode");
        String type = params.getString("type");

        // AccountHelper.register takes type before the verification code, which is not the order
        // the keys are read above.
        AccountHelper.register(phoneNum, pwd, type, ideCode, new IRNCallBack() {
            @Override
            public void onSuccess(Object o) {
                rnBaseBean.resultCode = "0";
                rnBaseBean.resultDesc = "register success";
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onFailed(ExceptionHandle.ResponseThrowable responseThrowable) {
                // Registration failures use 4302; the description comes from the callback's
                // errorMessage.
                rnBaseBean.resultCode = "4302";
                rnBaseBean.resultDesc = "" + responseThrowable.errorMessage;
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onErrorString(int responeseCode) {

            }
        });
    }



    /**
     * 修改密码
     */
    @ReactMethod
    public void modifyPwd(ReadableMap params, final Promise promise) {

        final RnBaseBean rnBaseBean = new RnBaseBean();
        if (null == params) {

            rnBaseBean.resultCode = "4000";
            rnBaseBean.resultDesc = "params can not be null";
            promise.resolve(parseJsonToReadMaps(rnBaseBean));
            return;
        }

        // Declared final because the success callback captures it to store the new password.
        final String newPassword = params.getString("newPassword");
        String oldPassword = params.getString("oldPassword");

        AccountHelper.modifyPwd(newPassword, oldPassword, new IRNCallBack() {
            @Override
            public void onSuccess(Object o) {

                rnBaseBean.resultCode = "0";
                rnBaseBean.resultDesc = "modifyPwd success";

                // The new password is stored only after the server reports success, so a failed
                // change leaves the saved password as it was.
                TokenUtils.putPwd(newPassword);

                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onFailed(ExceptionHandle.ResponseThrowable responseThrowable) {

                // Password change failures report 4304.
                rnBaseBean.resultCode = "4304";
                rnBaseBean.resultDesc = "" + responseThrowable.errorMessage;
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onErrorString(int responeseCode) {

            }
        });
    }



    /**
     * 找回密码
     */
    @ReactMethod
    public void findPwd(ReadableMap params, final Promise promise) {

        final RnBaseBean rnBaseBean = new RnBaseBean();
        if (null == params) {

            rnBaseBean.resultCode = "4000";
            rnBaseBean.resultDesc = "params can not be null";
            promise.resolve(parseJsonToReadMaps(rnBaseBean));
            return;
        }
        String phoneNum = params.getString("phone");
        String pwd = params.getString("password");
        String ideCode = params.getString("verifyCode");


        // Success resolves with "0" and failure with 4303; the phone, new password and
        // verification code are passed in that order.
        AccountHelper.findPwd(phoneNum, pwd, ideCode, new IRNCallBack() {
            @Override
            public void onSuccess(Object o) {

                rnBaseBean.resultCode = "0";
                rnBaseBean.resultDesc = "findPwd success";
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onFailed(ExceptionHandle.ResponseThrowable responseThrowable) {

                rnBaseBean.resultCode = "4303";
                rnBaseBean.resultDesc = "" + responseThrowable.errorMessage;
                promise.resolve(parseJsonToReadMaps(rnBaseBean));
            }

            @Override
            public void onErrorString(int responeseCode) {

            }
        });
    }

    /**
     * 清除token
     */
    @ReactMethod
    public void clearToken() {
        // Nothing is returned to JavaScript, so callers get no confirmation that the token was
        // cleared.
        TokenUtils.exitLogin();
    }



    /**
     * 保存env
     */
    @ReactMethod
    public void saveEnv(Integer type) {

        // The login token is cleared before the new server environment is saved, so switching
        // environments also logs the user out.
        clearToken();
        ConfigManager.saveServerEnv(type);
    }

    /**
     * 获取env
     */
    @ReactMethod
    public void getEnv(final Promise promise) {

        WritableMap writableMap = Arguments.createMap();
        // The environment value is converted to a string for resultData, and both resultCode and
        // ok are set to "0".
        writableMap.putString("resultData", String.valueOf(ConfigManager.getServerEnv()));
        writableMap.putString("resultCode", "0");
        writableMap.putString("ok", "0");
        promise.resolve(writableMap);
    }

    /**
     * 获取env value
     */
    @ReactMethod
    public void getEnvValue(String env, final Promise promise) {

        WritableMap writableMap = Arguments.createMap();

        // Maps a host key from JavaScript to a server address from Servers; for example
        // "checkoutHost" returns Servers.getPayApi().
        if (TextUtils.equals("bussinessHost", env)) {

            writableMap.putString("resultData", Servers.getTBBApi());
            writableMap.putString("resultCode", "0");
        } else if (TextUtils.equals("checkoutHost", env)) {

            writableMap.putString("resultData", Servers.getPayApi());
            writableMap.putString("resultCode", "0");
        } else if (TextUtils.equals("userCenterHost", env)) {

            writableMap.putString("resultData", Servers.getUserApi());
            writableMap.putString("resultCode", "0");
        } else if (TextUtils.equals("baseHost", env)) {

            writableMap.putString("resultData", Servers.getBaseApi());
            writableMap.putString("resultCode", "0");
        } else {

            // Any other key, including null, falls back to the same address as "bussinessHost",
            // and resultCode is still "0", so an unknown key looks like success.
            writableMap.putString("resultData", Servers.getTBBApi());
            writableMap.putString("resultCode", "0");
        }

        promise.resolve(writableMap);
    }

    /**
     * 上传图片
     */
    @ReactMethod
    public void uploadImage(ReadableMap params, final Promise promise) {

        if (null == params) {
            return;
        }

        // Absent keys stay empty strings; an empty imagePath names no existing file and leads to
        // the 4000 branch below.
        String path = "";
        String host = "";
        String imagePath = "";
        if (params.hasKey("path")) {
            path = params.getString("path");
        }

        if (params.hasKey("host")) {
            host = params.getString("host");
        }

        if (params.hasKey("imagePath")) {
            imagePath = params.getString("imagePath");
        }

        MultipartBody.Part multiBody = null;
        // The file must exist on disk before a request is built; otherwise the call resolves with
        // 4000 and "image file does not exist" and sends nothing.
        File file = new File(imagePath);
        // 创建 RequestBody，用于封装上传的图片文件
        if (file.exists()) {
            // The media type is always image/jpeg, whatever the file's real format or extension.
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("image/jpeg"), file);

            // MultipartBody.Part 实例来构造请求体
            multiBody = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        } else {
            RnBaseBean rnBaseBean = new RnBaseBean();
            rnBaseBean.resultCode = "4000";
            rnBaseBean.resultDesc = "image file does not exist";
            promise.resolve(parseJsonToReadMaps(rnBaseBean));
            return;
        }

        // host and path are joined with no separator added, so one of them must supply the slash
        // between them.
        FetchService.getInstance()
                .getReactService()
                .uploadImage(host + path, multiBody)
                .compose(XgSchedulerApplier.DefaultSchedulers())
                .subscribe(new Observer<BaseModel>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseModel baseModel) {

                        // Each success wraps the response in code "0" with an empty description.
                        if (null != promise) {

                            RnBaseBean rnBaseBean = new RnBaseBean();
                            rnBaseBean.resultCode = "0";
                            rnBaseBean.resultDesc = "";

                            if (null != baseModel &&
                                    null != baseModel.resultData) {

                                // The response's resultData is turned into text here and parsed
                                // back into a map or array by parseJsonToReadMaps.
                                rnBaseBean.resultData = baseModel.resultData.toString();
                            }

                            promise.resolve(parseJsonToReadMaps(rnBaseBean));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // RnExceptionHandle maps the throwable to a code and a message, which are
                        // resolved to JavaScript as resultCode and resultDesc.
                        RnExceptionHandle.ResponseThrowable restError = RnExceptionHandle.handleException(e);
                        // For code 11111 the external params hook is told the token is invalid,
                        // and the message shown to JavaScript becomes a fixed retry prompt.
                        if (restError.code == 11111) {
                            FetchService.getIFetchExternalParams().tokenInValid();
                            restError.message = "请重试";
                        }

                        if (null != promise) {
                            RnBaseBean rnBaseBean = new RnBaseBean();
                            rnBaseBean.resultCode = "" + restError.code;
                            rnBaseBean.resultDesc = restError.message;

                            promise.resolve(parseJsonToReadMaps(rnBaseBean));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * react 网络请求
     */
    @ReactMethod
    public void fetch(ReadableMap params, final Promise promise) {

        // Every key is optional. Absent path or host gives an empty string, and absent body,
        // header or option gives null, which the helpers below treat as empty.
        if (null == params) {
            return;
        }

        String path = "";
        String host = "";
        ReadableMap body = null;
        ReadableMap header = null;
        ReadableMap option = null;

        if (params.hasKey("path")) {
            path = params.getString("path");
        }

        if (params.hasKey("host")) {
            host = params.getString("host");
        }

        if (params.hasKey("body")) {
            body = params.getMap("body");
        }

        // method is read but not used below; the request is always sent as a POST.
        String method = "";
        if (params.hasKey("method")) {
            method = params.getString("method");
        }

        if (params.hasKey("header")) {
            header = params.getMap("header");
        }

        if (params.hasKey("option")) {
            option = params.getMap("option");
        }

        // Writes the needToken flag before the request is created. It runs on every call, so a
        // false left by an earlier call is reset to true unless this call opts out again.
        initOption(option);

        // Header values are flattened to strings; a null header gives an empty map.
        Map<String, String> headerMap = parseParamsToMap(header);
        try {
            // Can throw JSONException when nested values cannot be converted; the catch below
            // turns that into a resolved error.
            String jsonString = parseParamsToJson(body);


            // The body is sent as UTF-8 JSON to host + path, with the converted headers passed
            // alongside.
            FetchService.getInstance()
                    .getReactService()
                    .post(host + path, RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonString), headerMap)
                    .compose(XgSchedulerApplier.DefaultSchedulers())
                    .subscribe(new Observer<BaseModel>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(BaseModel baseModel) {

                            if (null != promise) {

                                RnBaseBean rnBaseBean = new RnBaseBean();
                                rnBaseBean.resultCode = "0";
                                rnBaseBean.resultDesc = "";

                                if (null != baseModel &&
                                        null != baseModel.resultData) {

                                    rnBaseBean.resultData = baseModel.resultData.toString();
                                }

                                promise.resolve(parseJsonToReadMaps(rnBaseBean));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                            RnExceptionHandle.ResponseThrowable restError = RnExceptionHandle.handleException(e);
                            if (restError.code == 11111) {
                                FetchService.getIFetchExternalParams().tokenInValid();
                                restError.message = "请重试";
                            }

                            if (null != promise) {
                                RnBaseBean rnBaseBean = new RnBaseBean();
                                rnBaseBean.resultCode = "" + restError.code;
                                rnBaseBean.resultDesc = restError.message;

                                promise.resolve(parseJsonToReadMaps(rnBaseBean));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Catches failures raised while building or subscribing to the request and resolves
            // them through the same RnExceptionHandle mapping that onError uses.
            RnExceptionHandle.ResponseThrowable restError = RnExceptionHandle.handleException(e);
            RnBaseBean rnBaseBean = new RnBaseBean();
            rnBaseBean.resultCode = "" + restError.code;
            rnBaseBean.resultDesc = restError.message;
            promise.resolve(parseJsonToReadMaps(rnBaseBean));
        }

    }


    /**
     * needToken is stored as false only when option exists, has requireToken, and that value is
     * false. For example, {requireToken:false} stores false, while {requireToken:true}, {} or a
     * null option store true.
     */
    private void initOption(ReadableMap option) {

        if (option != null && option.hasKey("requireToken") && !option.getBoolean("requireToken")) {

            HelperSP.getInstance().putBoolean("needToken", false);
        } else {

            HelperSP.getInstance().putBoolean("needToken", true);
        }
    }

    /**
     * 构造 react 需要返回的数据格式
     */
    private WritableMap parseJsonToReadMaps(RnBaseBean rnBaseBean) {

        // Returns null only for a null bean; all callers here pass a new bean.
        if (null == rnBaseBean) {
            return null;
        }

        WritableNativeMap writableMap = new WritableNativeMap();
        writableMap.putString("resultCode", rnBaseBean.resultCode);
        writableMap.putString("resultDesc", rnBaseBean.resultDesc);

        // Any parse failure is swallowed, so the map then holds only resultCode and resultDesc.
        try {
            // JSONTokener picks the type from the text. Text starting with "{" becomes a
            // JSONObject and "[" a JSONArray; "42" becomes a number, which the last branch stores
            // as the string "42".
            Object resultData = new JSONTokener(rnBaseBean.resultData).nextValue();
            if (resultData instanceof JSONObject) {
                writableMap.putMap("resultData", jsonToReact((JSONObject) resultData));
            } else if (resultData instanceof JSONArray) {
                writableMap.putArray("resultData", jsonToReact((JSONArray) resultData));
            } else if (resultData != JSONObject.NULL) {
                writableMap.putString("resultData", String.valueOf(resultData));
            }
        } catch (Exception e) {

        }

        return writableMap;
    }


    /**
     * Builds the header map; a null input gives an empty map, not null.
     */
    private Map<String, String> parseParamsToMap(ReadableMap body) {

        Map<String, String> map = new HashMap<String, String>();
        if (null == body) {
            return map;
        }

        ReadableMapKeySetIterator iterator = body.keySetIterator();
        while (iterator.hasNextKey()) {

            String key = iterator.nextKey();
            ReadableType type = body.getType(key);

            if (type == ReadableType.Number) {
                // Numbers are read with getInt, so only their integer form reaches the header.
                map.put(key, "" + body.getInt(key));
            } else if (type == ReadableType.Boolean) {
                map.put(key, "" + body.getBoolean(key));
            } else if (type == ReadableType.String) {
                map.put(key, body.getString(key));
            } else if (type == ReadableType.Map) {
                // Nested maps and arrays are stored as their toString text, not as JSON built by
                // this class.
                map.put(key, body.getMap(key).toString());
            } else if (type == ReadableType.Array) {
                map.put(key, body.getArray(key).toString());
            } else if (type == ReadableType.Null) {
                // Null values become empty strings, so the key is still sent.
                map.put(key, "");
            }
        }

        return map;
    }


    /**
     * Builds the JSON request body; a null input gives "{}".
     */
    private String parseParamsToJson(ReadableMap body) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        if (null == body) {
            return jsonObject.toString();
        }

        ReadableMapKeySetIterator iterator = body.keySetIterator();
        while (iterator.hasNextKey()) {

            String key = iterator.nextKey();
            ReadableType type = body.getType(key);

            if (type == ReadableType.Number) {
                // Every number is read as a double, whether the JavaScript value was whole or
                // fractional.
                jsonObject.put(key, body.getDouble(key));
            } else if (type == ReadableType.Boolean) {
                jsonObject.put(key, body.getBoolean(key));
            } else if (type == ReadableType.String) {
                jsonObject.put(key, body.getString(key));
            } else if (type == ReadableType.Map) {
                // Nested maps and arrays are copied through toHashMap and toArrayList into
                // JSONObject and JSONArray.
                jsonObject.put(key, new JSONObject(body.getMap(key).toHashMap()));
            } else if (type == ReadableType.Array) {
                jsonObject.put(key, new JSONArray(body.getArray(key).toArrayList()));
            } else if (type == ReadableType.Null) {
                // A JavaScript null is sent as an empty string rather than a JSON null; for
                // example {"a":null} goes out with "a" set to "".
                jsonObject.put(key, "");
            }
        }

        return jsonObject.toString();
    }

    /**
     * Converts a JSONObject into a WritableMap key by key, recursing into nested objects and
     * arrays through the two jsonToReact overloads.
     */
    public WritableMap jsonToReact(JSONObject jsonObject) throws JSONException {
        WritableMap writableMap = Arguments.createMap();
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Object value = jsonObject.get(key);

            // Both this branch and the Number branch below store doubles, so an integer 3 reaches
            // JavaScript as the number 3 with no separate int type.
            if (value instanceof Float || value instanceof Double) {
                writableMap.putDouble(key, jsonObject.getDouble(key));
            } else if (value instanceof Number) {
                writableMap.putDouble(key, jsonObject.getDouble(key));
            } else if (value instanceof String) {
                writableMap.putString(key, jsonObject.getString(key));
            } else if (value instanceof Boolean) {
                writableMap.putBoolean(key, jsonObject.getBoolean(key));

            } else if (value instanceof JSONObject) {
                writableMap.putMap(key, jsonToReact(jsonObject.getJSONObject(key)));

            } else if (value instanceof JSONArray) {
                writableMap.putArray(key, jsonToReact(jsonObject.getJSONArray(key)));

            } else if (value == JSONObject.NULL) {

                writableMap.putNull(key);
            }
        }
        return writableMap;
    }

    /**
     * Returns false when there is no active network, and otherwise whether that network reports
     * itself connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnected();
        }
        return false;
    }


    /**
     * Mirrors the JSONObject overload for arrays: elements keep their order, numbers become
     * doubles, nested containers recurse, and JSON null is pushed as null.
     */
    public WritableArray jsonToReact(JSONArray jsonArray) throws JSONException {
        WritableArray writableArray = Arguments.createArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            Object value = jsonArray.get(i);

            if (value instanceof Float || value instanceof Double) {
                writableArray.pushDouble(jsonArray.getDouble(i));
            } else if (value instanceof Number) {
                writableArray.pushDouble(jsonArray.getDouble(i));
            } else if (value instanceof String) {
                writableArray.pushString(jsonArray.getString(i));
            } else if (value instanceof Boolean) {
                writableArray.pushBoolean(jsonArray.getBoolean(i));

            } else if (value instanceof JSONObject) {
                writableArray.pushMap(jsonToReact(jsonArray.getJSONObject(i)));

            } else if (value instanceof JSONArray) {
                writableArray.pushArray(jsonToReact(jsonArray.getJSONArray(i)));

            } else if (value == JSONObject.NULL) {
                writableArray.pushNull();
            }
        }
        return writableArray;
    }
}
