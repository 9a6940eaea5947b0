/*
 * Stand-in for React Native's ReactInstanceManager: owns the one React instance of the app. The
 * first createReactContextInBackground (or the first root view started) makes one
 * ReactApplicationContext and fills it with the native modules of every package (each
 * package's createNativeModules is called once). getJSBundleFile tells which JS bundle the
 * instance would run.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ReactInstanceManager {

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final String mJSBundleFile;
    private final String mJSMainModuleName;
    private volatile ReactApplicationContext mCurrentReactContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile, String jsMainModuleName) {
        mApplication = application;
        mPackages = new ArrayList<>(packages);
        mJSBundleFile = jsBundleFile;
        mJSMainModuleName = jsMainModuleName;
    }

    /** Stand-in: the JS bundle this instance loads (a file path, or assets://... for the packed one). */
    public String getJSBundleFile() {
        return mJSBundleFile;
    }

    public String getJSMainModuleName() {
        return mJSMainModuleName;
    }

    public synchronized void createReactContextInBackground() {
        if (mCurrentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : mPackages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.setNativeModules(modules);
        mCurrentReactContext = context;
    }

    @Nullable
    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }
}
