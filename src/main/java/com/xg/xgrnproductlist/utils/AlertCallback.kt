/*
 * Wraps a JS callback so the wrapped callback receives the result first, and only then, when the
 * flag is set, the alert with the given id is removed.
 */
package com.xg.xgrnproductlist.utils

import com.facebook.react.bridge.ReadableMap
import com.xg.navigation.JSCallBack
import com.xg.navigation.util.NavigationUtil

internal class AlertCallback(
    private val callback: JSCallBack,
    private val shouldRemoveOnCallback: Boolean,
    private val alertId: String
) :
    JSCallBack {
    override fun apply(it: ReadableMap?) {
        callback.apply(it)
        if (shouldRemoveOnCallback) {
            NavigationUtil.removeAlert(alertId)
        }
    }
}
