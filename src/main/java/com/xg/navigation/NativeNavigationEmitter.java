package com.xg.navigation;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/**
 * Sends navigation events (e.g. XGNavigationTabClick) to JS.
 */
public class NativeNavigationEmitter {

    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Dropped while no React context exists yet.
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
