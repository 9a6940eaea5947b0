package org.torsario.com.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.sdk.app.PayTaskAnswers;
import com.dalrolix.cloud.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.JsonText;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.torsario.com.pay.alipay.AliPayUtil;
import org.torsario.com.pay.wxpay.WXRxBus;
import org.torsario.com.pay.wxpay.utils.WXPayUtil;

import java.util.ArrayList;
import java.util.List;

import static com.dalrolix.cloud.module.ModuleCalls.call;
import static com.dalrolix.cloud.module.ModuleCalls.context;
import static com.dalrolix.cloud.module.ModuleCalls.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayModuleTest {

    private static String result(String code, String desc, String origin) {
        return "{\"payResultCode\":\"" + code + "\",\"resultDesc\":\"" + desc + "\",\"originPayResultCode\":\"" + origin + "\"}";
    }

    /** E6: both pay calls answer unpaid, bad WeChat params, and WeChat's answer reaches the callback activity. */
    @Test
    public void payJob() {
        PayModule module = context().getNativeModule(PayModule.class);
        context().setCurrentActivity(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(result("2", "支付取消", "6001"), call(p -> module.aliPayWithParameter("app_id=1&biz_content=x", p)));
        assertEquals(result("-998", "参数异常", "-998"), call(p -> module.wxPayWithParameter(map("{\"appid\":\"wx1\"}"), p)));
        assertEquals(result("-999", "未安装微信", "-999"), call(p -> module.wxPayWithParameter(map("{\"appid\":\"wx1\",\"partnerid\":\"p\","
                + "\"prepayid\":\"pp\",\"noncestr\":\"n\",\"timestamp\":1700000000,\"package\":\"Sign=WXPay\",\"sign\":\"s\"}"), p)));

        // WeChat's answer, in an intent made by WeChat's SDK
        List<Integer> answers = new ArrayList<>();
        WXRxBus.getInstance().register(Integer.class).subscribe(answers::add);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.dalrolix.cloud";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + PayModule.APPID;
        args.bundle = new Bundle();
        PayResp resp = new PayResp();
        resp.errCode = -2;
        resp.toBundle(args.bundle);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get().isFinishing());
        assertEquals("[-2]", answers.toString());
    }

    /** Alipay's resultStatus and WeChat's errCode to payResultCode. */
    @Test
    public void payResultCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String[] c : new String[][]{{"9000", "1", "支付成功"}, {"8000", "2", "支付宝正在处理中"}, {"5000", "3", "其它支付错误"}}) {
            PayTaskAnswers.answer(c[0]);
            assertEquals(result(c[1], c[2], c[0]), JsonText.write(AliPayUtil.aliPayWithParameter(activity, "order")));
        }
        PayTaskAnswers.answer(null);
        assertEquals(result("1", "支付成功", "0"), JsonText.write(WXPayUtil.getWrapResult(0)));
        assertEquals(result("2", "支付取消", "-2"), JsonText.write(WXPayUtil.getWrapResult(-2)));
        assertEquals(result("2", "订单支付失败", "-400"), JsonText.write(WXPayUtil.getErrorResult()));
    }
}
