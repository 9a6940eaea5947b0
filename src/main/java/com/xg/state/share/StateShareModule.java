/*
 * React Native bridge module that lets JavaScript push shared state into the process-wide
 * StateStore, and raise named events that native code receives through the default EventBus.
 */
package com.xg.state.share;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class StateShareModule extends ReactContextBaseJavaModule {

    public StateShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name, and StateStore emits its updates under the
        // same string.
        return "StateShareEmitter";
    }

    @ReactMethod
    public void synchronousStateToNative(ReadableMap map) {
        if (map != null) {
            HashMap<String, Object> datas = map.toHashMap();
            // This merges into the existing state, so keys absent from the map are kept, not
            // cleared.
            StateStore.getInstance().setAll(datas);
        }
    }

    @ReactMethod
    public void emitterMessageToNative(ReadableMap message) {
        String eventName = message.getString("eventName");
        EventBus.getDefault().post(new EventStateShare(eventName));
    }

}
