package com.xg.navigation;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.ReactContext;

/**
 * Base application of a navigation app: the one instance the navigation code reaches statically,
 * holding the React Native host whose context pages and events use.
 */
public abstract class NavigationApplication extends Application implements ReactApplication {

    public static NavigationApplication instance;

    public abstract boolean isDebug();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * The running React context, or null while none has been created yet.
     */
    public ReactContext getReactContext() {
        return getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
    }
}
