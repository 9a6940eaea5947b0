/*
 * Turns WeChat pay SDK result codes into React Native result maps and fills a PayReq from either a
 * JSON string or a ReadableMap via PayInfo. Every result map holds the string keys payResultCode,
 * resultDesc and originPayResultCode, and getErrorResult builds its map through the code-mapping
 * overload.
 */
package org.torsario.com.pay.wxpay.utils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;
import java.util.Map;

import org.torsario.com.pay.wxpay.bean.PayInfo;

public class WXPayUtil {
    /**
     * Folds SDK codes into two outcomes: ERR_OK gives "1", while user cancel and every other code
     * give "2", each with its own description; the raw code stays in originPayResultCode, so a
     * code of 5 yields "2" and "5".
     */
    public static WritableMap getWrapResult(int retCode) {
        Map<String, String> realResult = new HashMap<>();
        switch (retCode) {
            case BaseResp.ErrCode.ERR_OK:
                realResult.put("payResultCode", "1");
                realResult.put("resultDesc", "支付成功");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                realResult.put("payResultCode", "2");
                realResult.put("resultDesc", "支付取消");
                break;
            default:
                realResult.put("payResultCode", "2");
                realResult.put("resultDesc", "订单支付失败");
                break;
        }
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("payResultCode",realResult.get("payResultCode"));
        writableMap.putString("resultDesc",realResult.get("resultDesc"));
        writableMap.putString("originPayResultCode",Integer.toString(retCode));
        return writableMap;
    }

    /**
     * Passes retCode through unmapped, so payResultCode and originPayResultCode always match and
     * msg is used as given.
     */
    public static WritableMap getWrapResult(int retCode, String msg) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("payResultCode",Integer.toString(retCode));
        writableMap.putString("resultDesc",msg);
        writableMap.putString("originPayResultCode",Integer.toString(retCode));
        return writableMap;
    }

    /**
     * Gson parse errors and any exception from setUp propagate to the caller.
     */
    public static void setUpPayReq(PayReq payReq, String payInfoStr) throws Exception{
        PayInfo payInfo = new Gson().fromJson(payInfoStr, PayInfo.class);
        payInfo.setUp(payReq);
    }

    public static void setUpPayReq(PayReq payReq, ReadableMap payInfoMap) throws Exception{
        PayInfo payInfo = PayInfo.created(payInfoMap);
        payInfo.setUp(payReq);
    }

    public static WritableMap getErrorResult() {
        // -400 falls through to the generic payment failure result
        int retCode = -400;
        return getWrapResult(retCode);
    }
}
