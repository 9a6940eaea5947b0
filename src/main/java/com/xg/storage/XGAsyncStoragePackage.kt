/*
 * React Native package that contributes one native module, an XGAsyncStorageModule built with the
 * given context, and no view managers.
 */
package com.xg.storage

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * Registers XGAsyncStorage. The store itself is opened by AsyncInitUtils at application start.
 */
class XGAsyncStoragePackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext?): List<NativeModule> {
        return listOf(XGAsyncStorageModule(reactContext))
    }

    /**
     * Empty, because the storage module has no UI.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext?): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
