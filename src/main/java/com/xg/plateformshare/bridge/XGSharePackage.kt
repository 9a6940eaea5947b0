/*
 * Registers XGShareModule with React Native so that JavaScript can call it.
 */
package com.xg.plateformshare.bridge

import android.view.View

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

/**
 * @Title: 注册Modules
 */
class XGSharePackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext?): List<NativeModule> {
        return listOf(XGShareModule(reactContext))
    }

    /**
     * Returns an empty list because the package adds only the bridge module and no native views.
     */
    override fun createViewManagers(reactContext: ReactApplicationContext?): List<ViewManager<View, ReactShadowNode<*>>> {
        return emptyList()
    }
}
