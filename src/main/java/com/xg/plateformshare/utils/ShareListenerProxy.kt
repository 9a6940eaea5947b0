/*
 * Adapts the SDK's UMShareListener to ShareCallback. Each event's SHARE_MEDIA is converted with
 * mediaToPlatForm and forwarded to the callback method of the same name.
 */
package com.xg.plateformshare.utils

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

public class ShareListenerProxy(callback: ShareCallback) : UMShareListener {

    private val mCallback: ShareCallback = callback

    /**
     * The SDK's onResult is its success event, so it forwards to onSuccess.
     */
    override fun onResult(shareMedia: SHARE_MEDIA?) {
        mCallback.onSuccess(ShareBasicUtils.mediaToPlatForm(shareMedia))
    }

    override fun onCancel(shareMedia: SHARE_MEDIA?) {
        mCallback.onCancel(ShareBasicUtils.mediaToPlatForm(shareMedia))
    }

    override fun onError(shareMedia: SHARE_MEDIA?, throwable: Throwable?) {
        mCallback.onError(ShareBasicUtils.mediaToPlatForm(shareMedia), throwable)
    }

    override fun onStart(shareMedia: SHARE_MEDIA?) {
        mCallback.onStart(ShareBasicUtils.mediaToPlatForm(shareMedia))
    }
}
