/*
 * Runs an Alipay payment with payV2 and turns the SDK's resultStatus into a map for JavaScript
 * with three string keys. payResultCode is "1" for status "9000", "2" for the other listed
 * statuses, and "3" for anything else. resultDesc is a matching message, and originPayResultCode
 * keeps the raw status. A null activity skips the SDK and returns "-1" with origin "unknown".
 */
package org.torsario.com.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.HashMap;
import java.util.Map;

public class AliPayUtil
{

    public static WritableMap aliPayWithParameter(Activity activity, String payInfo)
    {
        if (activity != null)
        {
            PayTask alipay = new PayTask(activity);
            // payV2 blocks the calling thread until the payment flow returns; true asks the SDK to
            // show its loading view.
            Map<String, String> result = alipay.payV2(payInfo, true);
            // The values are gathered here first and then copied into the WritableMap below.
            Map<String, String> resultMap = new HashMap<>();
            switch (result.get("resultStatus"))
            {
                case "9000": {
                    resultMap.put("payResultCode", "1");
                    resultMap.put("resultDesc", "支付成功");
                    break;
                }
                // Pending and unknown statuses ("8000", "6004") share "2" with real failures, so
                // JavaScript must read originPayResultCode to tell them apart.
                case "8000": {
                    resultMap.put("payResultCode", "2");
                    resultMap.put("resultDesc", "支付宝正在处理中");
                    break;
                }
                case "4000": {
                    resultMap.put("payResultCode", "2");
                    resultMap.put("resultDesc", "订单支付失败");
                    break;
                }
                case "6001": {
                    resultMap.put("payResultCode", "2");
                    resultMap.put("resultDesc", "支付取消");
                    break;
                }
                case "6002": {
                    resultMap.put("payResultCode", "2");
                    resultMap.put("resultDesc", "网络连接出错");
                    break;
                }
                case "6004": {
                    resultMap.put("payResultCode", "2");
                    resultMap.put("resultDesc", "支付结果未知（有可能已经支付成功）");
                    break;
                }
                // Any unlisted status, for example "5000", becomes "3".
                default: {
                    resultMap.put("payResultCode", "3");
                    resultMap.put("resultDesc", "其它支付错误");
                    break;
                }
            }
            WritableMap map = new WritableNativeMap();
            map.putString("payResultCode", resultMap.get("payResultCode"));
            map.putString("resultDesc", resultMap.get("resultDesc"));
            // The raw SDK status is passed through unchanged next to the mapped code.
            map.putString("originPayResultCode", result.get("resultStatus"));
            return map;
        } else {
            WritableMap map = new WritableNativeMap();
            map.putString("payResultCode", "-1");
            map.putString("resultDesc", "activity为空");
            map.putString("originPayResultCode", "unknown");
            return map;
        }

    }
}
