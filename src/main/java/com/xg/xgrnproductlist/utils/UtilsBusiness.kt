/*
 * Helpers that open React Native pages and alerts through the navigation library, check login
 * state, and format numbers and image URLs. Page pushes build a route Bundle with pageType,
 * pagePath and transitionsConfig, nest the caller's parameters under Constants.RN_PARAM, and push
 * a ReactFragment on the current activity's transaction, tagged with the path. When a native
 * callback is needed, it is registered under a fresh id. The JS side receives a descriptor holding
 * that id with valueType function, stored in the parameters under a caller-chosen key.
 */
package com.xg.xgrnproductlist.utils

import android.os.Bundle
import android.text.TextUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.xg.navigation.JSCallBack
import com.xg.navigation.NavigationActivity
import com.xg.navigation.NavigationApplication
import com.xg.navigation.util.NavigationUtil
import com.xg.navigation.view.ReactFragment
import com.xg.state.share.StateStore
import com.xg.utils.util.DeviceUtil
import com.xg.xgrnproductlist.constants.Constants
import com.xg.xgrnproductlist.constants.ConstantsPath
import com.xg.xgrnproductlist.interfaces.LoginCallback
import java.util.UUID

object UtilsBusiness {


    /**
     * Strips trailing zeros after a decimal point, then a dangling point: "12.500" becomes "12.5",
     * "3.00" becomes "3", and "100" stays as is because it has no point. A point at index 0, as in
     * ".50", is left alone, since the check needs an index above 0.
     */
    fun subZeroAndDot(s: String) : String {
        var mS = s
        if (mS.indexOf(".") > 0) {
            mS = mS.replace(Regex("0+?$"), "") //去掉多余的0
            mS = mS.replace(Regex("[.]$"), "") //如最后一位是.则去掉
        }
        return mS
    }

    /**
     * 判断用户是否登录
     */
    fun isUserLogin(loginCallback: LoginCallback?) {
        // When the user is not logged in, the login page is opened and login state is checked
        // again in its callback. success fires only if the user is now logged in, and nothing is
        // signalled otherwise.
        if (isUserLogined()) {
            loginCallback?.success()
        } else {
            gotoRnPageWithCallback(
                ConstantsPath.LOGIN_PATH,
                callback = JSCallBack {
                    if (isUserLogined()) {
                        loginCallback?.success()
                    }
                },
                callbackKey = "callBack"
            )
        }
    }

    fun isUserLogined(): Boolean {
        // Login is judged solely by a non-empty phone number in the shared StateStore.
        val userPhone = StateStore.getInstance().getItem(Constants.USER_PHONE_KEY) as String?
        return !userPhone.isNullOrEmpty()
    }

    fun gotoRnPageWithCallback(path: String, params: Bundle = Bundle(), callback: JSCallBack) {
        NavigationUtil.push(
            "JSPage", path, "FromRight", callback,
            params, true, false
        )
    }

    fun gotoRnPageWithCallback(
        path: String,
        params: Bundle = Bundle(),
        callback: JSCallBack,
        callbackKey: String
    ) {
        // Unlike the overload above, this goes through the local push so the caller can choose the
        // parameter key for the callback.
        push(
            "JSPage", path, "FromRight", callback, callbackKey,
            params, true, false
        )
    }

    fun push(
        pageType: String, pagePath: String, transitionConfig: String,
        callBack: JSCallBack, callBackName: String, params: Bundle, isAnimated: Boolean, isPop: Boolean
    ) {
        val paramsBundle = Bundle()
        paramsBundle.putString("pageType", pageType)
        paramsBundle.putString("pagePath", pagePath)
        paramsBundle.putString("transitionsConfig", transitionConfig)
        // JS回调
        val callBackID = NavigationUtil.generateJsCallBackId()
        val bundle = Bundle()
        bundle.putString("callBackID", callBackID)
        bundle.putString("valueType", "function")
        // The caller's params Bundle is changed in place to carry the callback descriptor.
        params.putBundle(callBackName, bundle)
        NavigationUtil.registerJsCallBack(callBackID, callBack)
        paramsBundle.putBundle(Constants.RN_PARAM, params)
        val transaction = NavigationActivity.currentActivity.extraTransaction().setTag(pagePath)
        val rnFragment = ReactFragment.newInstance(paramsBundle)
        NavigationUtil.pushWithTransition(transaction, transitionConfig, rnFragment, isAnimated, isPop)
    }

    /**
     * 跳转 RN 页面
     */
    fun gotoRnPage(path: String, params: Bundle? = null, isPop: Boolean = false) {
        if (!TextUtils.isEmpty(path)) {
            val paramsBundle = Bundle()

            if (params != null) {
                paramsBundle.putBundle(Constants.RN_PARAM, params)
            }

            // Each push gets a new random uniqueId; an empty path pushes nothing.
            paramsBundle.putString("uniqueId", UUID.randomUUID().toString())
            paramsBundle.putString("transitionsConfig", "FromRight")
            paramsBundle.putString("pageType", "JSPage")
            paramsBundle.putString("pagePath", path)

            val transaction = NavigationActivity.currentActivity.extraTransaction().setTag(path)
            NavigationUtil.pushWithTransition(
                transaction,
                "FromRight",
                ReactFragment.newInstance(paramsBundle),
                true,
                isPop
            )
        }
    }


    /**
     * 启动JS页面
     */
    fun showAlter(
        alertPath: String,
        paramBundle: WritableMap,
        callback: JSCallBack,
        callbackKey: String,
        shouldRemoveOnCallback: Boolean) {

        val bundle = Arguments.createMap()

        //alertId
        val alertId = NavigationUtil.generateAlertId()
        bundle.putString("alertId", alertId)

        //alertPath
        bundle.putString("alertPath", alertPath)

        //callBack
        val callbackId = NavigationUtil.generateJsCallBackId()
        val bundleCallback = Arguments.createMap()
        bundleCallback.putString("callBackID", callbackId)
        bundleCallback.putString("valueType", "function")
        paramBundle.putMap(callbackKey, bundleCallback)
        // Wrapping the callback in AlertCallback removes the alert by alertId after the callback
        // runs, when shouldRemoveOnCallback is set. paramBundle is changed in place.
        NavigationUtil.registerJsCallBack(
            callbackId,
            AlertCallback(
                callback,
                shouldRemoveOnCallback,
                alertId
            )
        )

        //params
        bundle.putMap(Constants.RN_PARAM, paramBundle)

        //level
        bundle.putString("level", "PageLevel")

        NavigationUtil.alert(bundle)
    }

    fun getSmallImagePath(imagePath: String): String {
        val screenWidth = NavigationApplication.instance.baseContext.let { DeviceUtil.getScreenWidth(it) }
        // Half the screen width minus 30 is used as both height and width of a fill resize; a
        // width of 1080 gives 510.
        val wh = screenWidth / 2 - 30
        return "$imagePath?x-oss-process=image/resize,m_fill,h_$wh,w_$wh"
    }
}
