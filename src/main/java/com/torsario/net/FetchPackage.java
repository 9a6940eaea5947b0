/*
 * Exposes the fetch native module to React Native and adds no view managers.
 */
package com.torsario.net;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers XGFetch (FetchModule) with React Native.
 */
public class FetchPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds a new FetchModule bound to the context React Native passes in.
        return Collections.<NativeModule>singletonList(new FetchModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Empty, since the package adds no native UI components.
        return Collections.emptyList();
    }
}
