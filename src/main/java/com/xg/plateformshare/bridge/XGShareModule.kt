/*
 * Exposes a React Native method that reads share parameters from a JavaScript map, normalises
 * them, and hands them to ShareUtils.share together with a callback. The callback turns the
 * outcome into a map holding resultCode and resultDesc, and resolves the JavaScript promise with
 * it. Failures and cancellations therefore arrive as resolved values rather than as rejections.
 */
package com.xg.plateformshare.bridge

import android.text.TextUtils
import android.util.Log

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.xg.plateformshare.utils.BasicUtils
import com.xg.plateformshare.utils.EnumPlatForm
import com.xg.plateformshare.utils.ShareCallback
import com.xg.plateformshare.utils.ShareConstants
import com.xg.plateformshare.utils.ShareUtils

class XGShareModule(reactContext: ReactApplicationContext?) :
    ReactContextBaseJavaModule(reactContext) {

    /**
     * JavaScript finds this module by this name, so changing it breaks existing callers.
     */
    override fun getName(): String {
        return "XGShareModule"
    }

    /**
     * The promise is used only inside the callback, so the JavaScript side waits until the share
     * flow reports an outcome.
     */
    @ReactMethod
    fun share(readableMap: ReadableMap, promise: Promise) {
        val platforms = EnumPlatForm.values()
        val platformIndex = BasicUtils.getInt(ShareConstants.PLATFORM_KEY, readableMap)
        // A missing platform key falls back to index 0 (WEICHAT). The value is taken by position
        // in the enum, so 3 selects QZONE, and a value outside 0..5 throws
        // ArrayIndexOutOfBoundsException.
        val platform = platforms[platformIndex ?: 0]
        var shareMsg = BasicUtils.getString(ShareConstants.TEXT_KEY, readableMap)
        var imgUrl: String? = null
        val imgType = BasicUtils.getType(ShareConstants.IMG_KEY, readableMap)
        // The image may be passed either as a plain string or as a map holding a "uri" entry
        if (ReadableType.Map == imgType) {
            // The !! relies on the type check above, which confirmed that the key is present and
            // holds a map.
            imgUrl = BasicUtils.getString("uri", BasicUtils.getMap(ShareConstants.IMG_KEY, readableMap)!!)
        } else {
            imgUrl = BasicUtils.getString(ShareConstants.IMG_KEY, readableMap)
        }
        val webUrl = BasicUtils.getString(ShareConstants.WEBURL_KEY, readableMap)
        val title = BasicUtils.getString(ShareConstants.TITLE_KEY, readableMap)

        // An empty TEXT_KEY with a non-empty WEBURL_KEY sends the URL as the text.
        // TextUtils.isEmpty treats null and "" alike.
        if (TextUtils.isEmpty(shareMsg) && !TextUtils.isEmpty(webUrl)) {
            shareMsg = webUrl
        }

        ShareUtils.share(
            currentActivity,
            platform,
            shareMsg,
            imgUrl,
            webUrl,
            title,
            object : ShareCallback {
                // One map serves every callback of this share call, and each outcome writes both
                // keys before resolving.
                val resultInfo: WritableMap = Arguments.createMap()

                // Only logged; resolving the promise is left to the outcome callbacks.
                override fun onStart(platForm: EnumPlatForm) {
                    Log.e("share", "onStart" + platForm.code)
                }

                override fun onSuccess(platForm: EnumPlatForm) {
                    Log.e("share", "onSuccess" + platForm.code)
                    resultInfo.putInt("resultCode", ShareConstants.RESULT_SUCCESS)
                    resultInfo.putString("resultDesc", "分享成功")
                    promise.resolve(resultInfo)
                }

                override fun onCancel(platForm: EnumPlatForm) {
                    Log.e("share", "onCancel" + platForm.code)
                    resultInfo.putInt("resultCode", ShareConstants.RESULT_CANCEL)
                    resultInfo.putString("resultDesc", "分享取消")
                    promise.resolve(resultInfo)
                }

                // Errors resolve rather than reject, so JavaScript must check resultCode. The
                // throwable's message is appended to the description.
                override fun onError(platForm: EnumPlatForm, throwable: Throwable?) {
                    Log.e("share", "onError" + platForm.code)
                    resultInfo.putInt("resultCode", ShareConstants.RESULT_ERROR)
                    resultInfo.putString("resultDesc", "分享失败" + throwable?.message)
                    promise.resolve(resultInfo)
                }
            })

    }

}
