/*
 * Exposes two JavaScript-callable methods to React Native that switch the process-wide image URL
 * resize flag in TorreVioUrlResize on or off.
 */
package com.torrevio.urlsize;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class TorreVioUrlModule extends ReactContextBaseJavaModule {

    public TorreVioUrlModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript finds this module by this exact string, so renaming it breaks existing
        // callers.
        return "TorreVioURLResizeConfig";
    }

    @ReactMethod
    public void enableImageURLResize() {
        TorreVioUrlResize.enableImageURLResize(true);
    }

    @ReactMethod
    public void disableImageURLResize() {
        TorreVioUrlResize.enableImageURLResize(false);
    }
}
