/*
 * Stand-in for React Native's DeviceEventManagerModule: holds RCTDeviceEventEmitter, the
 * JavaScript module native code sends events to (ReactContext.getJSModule(...).emit(name, data);
 * the console prints each event).
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

import javax.annotation.Nullable;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, @Nullable Object data);
    }
}
