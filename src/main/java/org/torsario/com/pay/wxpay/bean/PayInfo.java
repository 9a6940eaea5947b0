package org.torsario.com.pay.wxpay.bean;

import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.google.gson.annotations.SerializedName;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * A WeChat pay order as the business server hands it out (WeChat's own names: appid, partnerid,
 * prepayid, noncestr, timestamp, package, sign; the camel-case forms are accepted too), read from
 * a JS map or from JSON, and copied onto WeChat's PayReq.
 */
public class PayInfo {

    @SerializedName(value = "appid", alternate = {"appId"})
    private String appId;
    @SerializedName(value = "partnerid", alternate = {"partnerId"})
    private String partnerId;
    @SerializedName(value = "prepayid", alternate = {"prepayId"})
    private String prepayId;
    @SerializedName(value = "noncestr", alternate = {"nonceStr"})
    private String nonceStr;
    @SerializedName(value = "timestamp", alternate = {"timeStamp"})
    private String timeStamp;
    @SerializedName(value = "package", alternate = {"packageValue"})
    private String packageValue;
    @SerializedName("sign")
    private String sign;

    public static PayInfo created(ReadableMap map) {
        PayInfo info = new PayInfo();
        info.appId = read(map, "appid", "appId");
        info.partnerId = read(map, "partnerid", "partnerId");
        info.prepayId = read(map, "prepayid", "prepayId");
        info.nonceStr = read(map, "noncestr", "nonceStr");
        info.timeStamp = read(map, "timestamp", "timeStamp");
        info.packageValue = read(map, "package", "packageValue");
        info.sign = read(map, "sign", "sign");
        return info;
    }

    /**
     * Copies the order onto the request; an order missing any of its values throws.
     */
    public void setUp(PayReq req) {
        String[] values = {appId, partnerId, prepayId, nonceStr, timeStamp, packageValue, sign};
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                throw new IllegalArgumentException("incomplete WeChat pay order");
            }
        }
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.packageValue = packageValue;
        req.sign = sign;
    }

    private static String read(ReadableMap map, String name, String alternate) {
        String key = map.hasKey(name) ? name : alternate;
        if (!map.hasKey(key) || map.getType(key) == ReadableType.Null) {
            return null;
        }
        if (map.getType(key) == ReadableType.Number) {
            // A timestamp sent as a JS number: written without a decimal point.
            double number = map.getDouble(key);
            return number == Math.rint(number) ? String.valueOf((long) number) : String.valueOf(number);
        }
        return map.getString(key);
    }
}
