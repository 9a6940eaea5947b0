/*
 * Wraps the Umeng social SDK for sharing. The app calls initApplication and initPlatformAppConfig
 * before sharing. share then picks one kind of content from its arguments and hands it to a
 * ShareAction. Each share path wraps the caller's ShareCallback in a ShareListenerProxy before
 * giving it to the SDK. getImage turns a single string into a UMImage, and the URL and image
 * branches both depend on it.
 */
package com.xg.plateformshare.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.umeng.commonsdk.UMConfigure
import com.umeng.socialize.PlatformConfig
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.common.ResContainer
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

object ShareUtils {

    fun initApplication(context: Context, umengAppKey: String){
        // UMengAppKey 注意不能是 [app key] 应该是友盟注册的app key
        UMConfigure.init(context, umengAppKey, null, UMConfigure.DEVICE_TYPE_PHONE, "")
    }

    /**
     * The two enum values in a pair use one key set, so configuring WEICHAT also covers
     * WEICHAT_CIRCLE, and QQ also covers QZONE. redirectUrl is passed only for SINA. Any other
     * platform is ignored.
     */
    fun initPlatformAppConfig(platformCode: EnumPlatForm, appId: String, appKey: String, redirectUrl: String? = null){
        when(platformCode){
            EnumPlatForm.WEICHAT, EnumPlatForm.WEICHAT_CIRCLE -> {
                PlatformConfig.setWeixin(appId, appKey)
            }
            EnumPlatForm.QQ, EnumPlatForm.QZONE -> {
                PlatformConfig.setQQZone(appId, appKey)
            }
            EnumPlatForm.SINA -> {
                PlatformConfig.setSinaWeibo(appId, appKey, redirectUrl)
            }
            else -> {}
        }
    }

    fun share(context: Activity?, platformCode: EnumPlatForm, text: String?, img: String?, webUrl: String?, title: String?, callback: ShareCallback) {
        // A null activity is thrown to the caller rather than reported through callback, since
        // every ShareAction below is built from an Activity.
        if(context == null){
            throw NullPointerException("no activity instance")
        }
        val sharePlatForm = ShareBasicUtils.getPlatForm(platformCode)
        // The first matching branch wins. For example, a non-empty webUrl with img "logo" shares a
        // link, even if text is also set. An empty webUrl with an unresolvable img and text "hi"
        // shares plain text.
        when {
            SHARE_MEDIA.MORE == sharePlatForm -> {
                //more
            }
            (!webUrl.isNullOrEmpty()) -> {
                //url
                shareUrl(context, platformCode, text, img, webUrl.toString(), title, callback)
            }
            (getImage(context, img) != null) -> {
                //image
                shareImage(context, platformCode, text, img, callback)
            }
            (!text.isNullOrEmpty()) -> {
                //text
                shareText(context, platformCode, text, callback)
            }
            else -> {//异常
                // This branch is reached when there is no URL, no image that getImage can resolve,
                // and no text. An example is an img that names a missing drawable together with an
                // empty text.
                callback.onError(platformCode, NullPointerException("no text value"))
            }
        }
    }

    fun shareText(context: Activity, platformCode: EnumPlatForm, text: String?, callback: ShareCallback){
        val proxy: UMShareListener = ShareListenerProxy(callback)
        ShareAction(context).setPlatform(ShareBasicUtils.getPlatForm(platformCode)).withText(text).setCallback(proxy).share()
    }
    /**
     * The text goes along with the image, so a caption and a picture go out in one share.
     */
    fun shareImage(context: Activity, platformCode: EnumPlatForm, text: String?, img: String?, callback: ShareCallback){
        val proxy: UMShareListener = ShareListenerProxy(callback)
        ShareAction(context).setPlatform(ShareBasicUtils.getPlatForm(platformCode)).withText(text).withMedia(getImage(context, img)).setCallback(proxy).share()
    }
    /**
     * description and title are carried on the UMWeb itself. The thumbnail is added only when img
     * resolves, so an img that cannot be resolved still shares the bare link.
     */
    fun shareUrl(context: Activity, platformCode: EnumPlatForm, description: String?, img: String?, webUrl: String, title: String?, callback: ShareCallback){
        val umWeb = UMWeb(webUrl)
        umWeb.setDescription(description)
        umWeb.setTitle(title)
        val umImg = getImage(context, img)
        if(umImg != null){
            umWeb.setThumb(umImg)
        }
        ShareAction(context).setPlatform(ShareBasicUtils.getPlatForm(platformCode)).withMedia(umWeb).setCallback(ShareListenerProxy(callback)).share()
    }


    /**
     * ------------------------------------------------------------
     * 图片加载
     */
    private fun getImage(context: Activity, url: String?): UMImage? {
        // Resolution order: null or empty gives null, then an http/file prefix, then a file-scheme
        // Uri, and finally a drawable name.
        return if(url.isNullOrEmpty()){
            null
        } else{
            //加载http或file开头的图片
            if(url!!.startsWith("http") || url.startsWith("file")) {
                UMImage(context, url)
            }else{
                val uri = Uri.parse(url)
                if(isLocalFile(uri)){
                    UMImage(context, loadFile(uri))
                }else{
                    // Anything else is taken as a drawable resource name, e.g. "logo" for a
                    // drawable named logo; an unknown name gives no image.
                    val resId = ResContainer.getResourceId(context, "drawable", url)
                    if (resId == 0) null else UMImage(context, resId)
                }
            }
        }
    }
    /**
     * A string such as "logo" parses to a Uri with a null scheme, so this returns false and
     * getImage falls through to the drawable lookup.
     */
    private fun isLocalFile(uri: Uri): Boolean {
        val scheme = uri.scheme
        return ContentResolver.SCHEME_FILE == scheme
    }
    private fun loadFile(uri: Uri): Bitmap {
        return BitmapFactory.decodeFile(uri.path)
    }
}
