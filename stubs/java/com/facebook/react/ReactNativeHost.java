/*
 * Stand-in for React Native's ReactNativeHost: the app's React settings (packages, JS bundle).
 * It makes one ReactInstanceManager on first use; that manager reports the JS bundle it would
 * load: getJSBundleFile() when it gives a path, else the bundle packed in the app's assets.
 * (No JavaScript engine runs here; the console plays the JavaScript side.)
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

import javax.annotation.Nullable;

public abstract class ReactNativeHost {

    private final Application mApplication;
    private ReactInstanceManager mReactInstanceManager;

    protected ReactNativeHost(Application application) {
        mApplication = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (mReactInstanceManager == null) {
            mReactInstanceManager = createReactInstanceManager();
        }
        return mReactInstanceManager;
    }

    protected ReactInstanceManager createReactInstanceManager() {
        String bundleFile = getJSBundleFile();
        String source = bundleFile != null ? bundleFile : "assets://index.android.bundle";
        return new ReactInstanceManager(mApplication, getPackages(), source, getJSMainModuleName());
    }

    protected final Application getApplication() {
        return mApplication;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    @Nullable
    protected String getJSBundleFile() {
        return null;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
