/*
 * Exposes Alipay and WeChat Pay to React Native as the "PayTool" module. The Alipay call runs in
 * one step and resolves its promise straight away with the map that AliPayUtil builds. The WeChat
 * call stores its promise in mPromise and sends the request through IWXAPI. The outcome arrives
 * later as an Integer on WXRxBus, which the constructor subscribes to; that handler resolves and
 * clears the stored promise. Only one WeChat promise is kept, so a second call made before a
 * result arrives replaces the first.
 */
package org.torsario.com.pay;

import android.app.Activity;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import org.torsario.com.pay.alipay.AliPayUtil;
import org.torsario.com.pay.wxpay.WXRxBus;
import org.torsario.com.pay.wxpay.utils.WXPayUtil;

public class PayModule extends ReactContextBaseJavaModule
{
    private final String NAME = "PayTool";
    private IWXAPI mWXAPI;
    public static final String APPID = "YOUR_WECHAT_APP_ID";
    /**
     * Pending WeChat promise, or null when none is waiting; each path resolves it at most once and
     * then clears it.
     */
    private Promise mPromise;

    public PayModule(ReactApplicationContext reactContext)
    {
        super(reactContext);
        // The API object is created and registered with APPID once for each module instance.
        mWXAPI = WXAPIFactory.createWXAPI(reactContext, APPID);
        mWXAPI.registerApp(APPID);
        // The subscription stays for the module's lifetime and turns each integer code into a
        // result map through getWrapResult.
        WXRxBus.getInstance()
                .register(Integer.class)
                .subscribe(new Consumer<Integer>()
                {
                    @Override
                    public void accept(Integer integer) throws Exception
                    {
                        if (mPromise != null)
                        {
                            WritableMap map = WXPayUtil.getWrapResult(integer);
                            mPromise.resolve(map);
                            mPromise = null;
                        }
                    }
                }, new Consumer<Throwable>()
                {
                    @Override
                    public void accept(Throwable throwable) throws Exception
                    {
                        // Stream errors also resolve the promise, not reject it, using the generic
                        // error result.
                        if (mPromise != null)
                        {
                            mPromise.resolve(WXPayUtil.getErrorResult());
                            mPromise = null;
                        }
                    }
                });
    }

    @Override
    public String getName()
    {
        return NAME;
    }

    @ReactMethod
    public void aliPayWithParameter(String payInfo, Promise promise)
    {
        // getCurrentActivity can be null; AliPayUtil then returns a map with code "-1".
        Activity activity = this.getCurrentActivity();
        WritableMap map = AliPayUtil.aliPayWithParameter(activity, payInfo);
        if (promise != null)
        {
            promise.resolve(map);
        }
    }

    @ReactMethod
    public void wxPayWithParameter(ReadableMap parameter, Promise promise)
    {
        PayReq req = new PayReq();
        // Stored before validation so that the error paths below can resolve it.
        mPromise = promise;
        try
        {
            WXPayUtil.setUpPayReq(req, parameter);
        } catch (Exception e)
        {
            e.printStackTrace();
            // Bad parameters resolve with code -998 rather than rejecting the promise.
            mPromise.resolve(WXPayUtil.getWrapResult(-998, "参数异常"));
            mPromise = null;
            return;
        }
        // When sendReq returns false, the promise resolves with -999; otherwise it waits for the
        // bus event.
        boolean isExist = mWXAPI.sendReq(req);
        if (!isExist)
        {
            mPromise.resolve(WXPayUtil.getWrapResult(-999, "未安装微信"));
            mPromise = null;
        }
    }

}
