package com.zalvidex.www.hotupdate;

import android.content.Intent;
import android.os.Looper;

import com.dalrolix.cloud.MainApplication;
import com.dalrolix.stub.server.StubServers;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.zalvidex.www.hotupdate.app.Update;
import com.zalvidex.www.hotupdate.util.update.UpdateUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TbbUpdateTool as JS calls it, against the update-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateModuleTest {

    private MainApplication app;
    private UpdateModule module;
    private String host;

    @Before
    public void setUp() throws Exception {
        host = StubServers.startAll().baseUrl();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        manager.createReactContextInBackground();
        module = manager.getCurrentReactContext().getNativeModule(UpdateModule.class);
    }

    /** A1 + E7: a newer JS bundle is taken and the next start loads it; a second check finds nothing new. */
    @Test
    public void checkUpdateTakesNewerBundleForNextStart() throws Exception {
        assertTrue(app.getReactNativeHost().getReactInstanceManager().getJSBundleFile().startsWith("assets://"));
        assertEquals("设置成功", call(p -> module.configurationUpdateSDK(map("appID", "dalrolix", "hostUrl", host), p)));
        assertEquals("success", call(p -> module.bindAccountInfo(map("account", "u1", "phone", "13800000000"), p)));

        ReadableMap answer = callForMap(module::checkUpdate);
        assertEquals(0, answer.getInt("resultCode"));
        assertFalse(answer.getBoolean("hasNewVersion"));
        // a new start of the app loads the downloaded bundle
        String bundle = new MainApplication().getReactNativeHost().getReactInstanceManager().getJSBundleFile();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/update/index.android.bundle")),
                Files.readAllBytes(Paths.get(bundle)));
        assertTrue(String.valueOf(call(module::queryUpdateProcess)).contains("js包已更新到11001"));

        assertFalse(callForMap(module::checkUpdate).getBoolean("hasNewVersion"));
        assertTrue(String.valueOf(call(module::queryUpdateProcess)).contains("js包已是最新：11001"));
        assertEquals("success", call(module::unBindAccount));
    }

    /** E7: an app older than the server's learns of the native update; the apk is installed only with the right md5. */
    @Test
    public void updateNativeInstallsApkWithRightMd5Only() throws Exception {
        call(p -> module.configurationUpdateSDK(map("appID", "dalrolix", "hostUrl", host), p));
        Update.getConfigurator().withInitApkVersion("1.0.0");
        ReadableMap answer = callForMap(module::checkUpdate);
        assertTrue(answer.getBoolean("hasNewVersion"));
        assertEquals("1.1.0", answer.getString("appVersion"));
        String appUrl = answer.getString("appUrl");
        String apkMd5 = answer.getString("apkMd5");

        ReadableMap installed = callForMap(p -> module.updateNative(apk(appUrl, apkMd5), p));
        assertEquals(0, installed.getInt("resultCode"));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(app.getFilesDir(), "hotupdate/apk/update.apk").isFile());

        ReadableMap wrong = callForMap(p -> module.updateNative(apk(appUrl, "0123456789abcdef0123456789abcdef"), p));
        assertEquals(-1, wrong.getInt("resultCode"));
        assertEquals("apk md5校验失败", wrong.getString("resultDesc"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Failed-query answers: no configuration, bad parameters, unknown app, unreachable host. */
    @Test
    public void failuresResolveFailedQueryAnswer() throws Exception {
        assertEquals(-1, callForMap(module::checkUpdate).getInt("resultCode"));
        assertEquals(-1, callForMap(p -> module.updateNative(apk("x", "y"), p)).getInt("resultCode"));
        assertEquals("获取appID或hostUrl为空", call(p -> module.configurationUpdateSDK(map("appID", "", "hostUrl", host), p)));

        call(p -> module.configurationUpdateSDK(map("appID", "dalrolix", "hostUrl", host), p));
        assertTrue(callForMap(p -> module.updateNative(map("appUrl", "x"), p)).getString("resultDesc").startsWith("apk参数获取失败"));
        call(p -> module.configurationUpdateSDK(map("appID", "other", "hostUrl", host), p));
        assertTrue(callForMap(module::checkUpdate).getString("resultDesc").contains("4001"));
        call(p -> module.configurationUpdateSDK(map("appID", "dalrolix", "hostUrl", "http://localhost:1/"), p));
        assertEquals("网络请求错误", callForMap(module::checkUpdate).getString("resultDesc"));
        assertNull(UpdateUtil.getBundleUrl());
    }

    private static WritableMap map(String... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static WritableMap apk(String appUrl, String apkMd5) {
        WritableMap map = map("appUrl", appUrl, "apkMd5", apkMd5);
        map.putBoolean("needForceUpdate", false);
        return map;
    }

    private static ReadableMap callForMap(Consumer<Promise> method) throws InterruptedException {
        return (ReadableMap) call(method);
    }

    /** Calls a module method and waits for its promise, letting the main looper run meanwhile. */
    private static Object call(Consumer<Promise> method) throws InterruptedException {
        final Object[] value = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        method.accept(new Promise() {
            @Override
            public void resolve(Object v) {
                value[0] = v;
                done.countDown();
            }

            @Override
            public void reject(String code, String message) {
                resolve("reject " + code + " " + message);
            }

            @Override
            public void reject(String code, Throwable throwable) {
                resolve("reject " + code + " " + throwable);
            }

            @Override
            public void reject(String code, String message, Throwable throwable) {
                resolve("reject " + code + " " + message);
            }

            @Override
            public void reject(Throwable throwable) {
                resolve("reject " + throwable);
            }
        });
        for (int i = 0; i < 200 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", value[0]);
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }
}
