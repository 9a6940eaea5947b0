// Stand-in for Alipay's PayTask (a billing service: this stand-in never takes a payment). payV2
// answers in Alipay's result format {resultStatus, result, memo}, always unpaid: 4000 (order
// failed) for an empty order, otherwise 6001 (the user left the cashier without paying).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Another answer for payV2; set only by tests, from their own package code. */
    interface Answer {
        Map<String, String> payV2(String orderInfo);
    }

    static volatile Answer sAnswer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Answer answer = sAnswer;
        if (answer != null) {
            return answer.payV2(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        boolean empty = TextUtils.isEmpty(orderInfo);
        result.put("resultStatus", empty ? "4000" : "6001");
        result.put("result", "");
        result.put("memo", empty ? "订单信息为空" : "用户中途取消");
        return result;
    }
}
