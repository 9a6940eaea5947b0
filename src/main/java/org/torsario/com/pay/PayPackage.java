/*
 * Plugs the pay module into React Native: the bridge asks this package for native modules, getting
 * one PayModule built on the app's React context, and for view managers, of which it gets none.
 */
package org.torsario.com.pay;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers the pay module (PayTool).
 */
public class PayPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // A new PayModule is made on each call, bound to the context that was passed in.
        modules.add(new PayModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
