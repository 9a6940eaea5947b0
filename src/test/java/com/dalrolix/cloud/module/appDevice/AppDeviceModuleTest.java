/*
 * Exercises the device-info native module through promise calls. It fixes the manufacturer, model
 * and an HTTP proxy, then checks the combined info JSON against a pattern and the single-value
 * getters. It also checks the callback-based device model, and that the settings call resolves
 * true and starts the app-details settings screen for this package.
 */
package com.dalrolix.cloud.module.appDevice;

import android.content.Intent;
import android.os.Build;

import com.facebook.react.bridge.JsonText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static com.dalrolix.cloud.module.ModuleCalls.call;
import static com.dalrolix.cloud.module.ModuleCalls.module;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppDeviceModuleTest {

    /** E3: every AppInfo method (but exitApp, which ends the process). */
    @Test
    public void appInfoMethods() {
        AppDeviceModule module = module(AppDeviceModule.class);
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setModel("M1");
        // The proxy system properties show up in proxyIPAddress as host:port. They are cleared
        // right after the call so later code sees no proxy.
        System.setProperty("http.proxyHost", "proxy.local");
        System.setProperty("http.proxyPort", "8080");
        String all = call(module::getAppAllDeviceInfo);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // A regex stands in for equality because the UUID, app name, carrier, JS version and
        // network type vary. The pattern also pins the key order.
        assertTrue(all, all.matches("\\{\"deviceId\":\"暂无\",\"UUID\":\".*\",\"appName\":\".+\",\"packageName\":\"com.dalrolix.cloud\",\"appVersion\":"
                + "\"1.1.0\",\"jsVersion\":\"\\d+\",\"proxyIPAddress\":\"proxy.local:8080\",\"carrierName\":\".*\",\"netType\":\"NETWORK_\\w+\","
                + "\"deviceType\":\"Maker M1\",\"phoneVersion\":\"" + Build.VERSION.RELEASE + "\"}"));
        assertTrue((call(module::getAppName) + call(module::getDeviceID)).matches("\\{\"appName\":\".+\"}\\{\"deviceID\":\".*\"}"));
        assertEquals("{\"appVersionName\":\"1.1.0\"}", call(module::getAppVersionName));
        assertEquals("{\"OSVersion\":\"" + Build.VERSION.RELEASE + "\"}", call(module::getOSVersion));
        Object[] model = {null};
        // getDeviceModel answers through a callback, not a promise, so its first argument is
        // caught in an array and written to JSON.
        module.getDeviceModel(args -> model[0] = args[0]);
        assertEquals("{\"deviceModel\":\"Maker M1\"}", JsonText.write(model[0]));

        // The started intent is read from the shadow application, so the app-details action and
        // this package's URI can be checked without a real settings screen.
        assertEquals("true", call(module::gotoSettingPage));
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.dalrolix.cloud", settings.getAction() + " " + settings.getData());
    }
}
