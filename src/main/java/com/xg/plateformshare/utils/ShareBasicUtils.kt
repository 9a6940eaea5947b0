/*
 * Converts in both directions between EnumPlatForm and the SDK's SHARE_MEDIA values. MORE and
 * OTHERS act as the catch-all for anything unmatched.
 */
package com.xg.plateformshare.utils

import com.umeng.socialize.bean.SHARE_MEDIA

object ShareBasicUtils {


    /**
     * Matches the integer against enum ordinals, which equal each entry's code here. For example,
     * 3 gives QZONE, while 5 (OTHERS) or any unknown number gives SHARE_MEDIA.MORE.
     */
    fun getPlatForm(platformCode: Int): SHARE_MEDIA {
        return when (platformCode) {
            EnumPlatForm.WEICHAT.ordinal -> {
                SHARE_MEDIA.WEIXIN
            }
            EnumPlatForm.WEICHAT_CIRCLE.ordinal -> {
                SHARE_MEDIA.WEIXIN_CIRCLE
            }
            EnumPlatForm.QQ.ordinal -> {
                SHARE_MEDIA.QQ
            }
            EnumPlatForm.SINA.ordinal -> {
                SHARE_MEDIA.SINA
            }
            EnumPlatForm.QZONE.ordinal -> {
                SHARE_MEDIA.QZONE
            }
            else -> {
                SHARE_MEDIA.MORE
            }
        }
    }

    fun getPlatForm(platformCode: EnumPlatForm): SHARE_MEDIA {
        return getPlatForm(platformCode.ordinal)
    }


    /**
     * Null, or any media without a counterpart including MORE, maps to OTHERS. As a result, all
     * six enum entries survive a round trip through getPlatForm and back.
     */
    fun mediaToPlatForm(shareMedia: SHARE_MEDIA?): EnumPlatForm {
        return when (shareMedia) {
            SHARE_MEDIA.WEIXIN -> {
                EnumPlatForm.WEICHAT
            }
            SHARE_MEDIA.WEIXIN_CIRCLE -> {
                EnumPlatForm.WEICHAT_CIRCLE
            }
            SHARE_MEDIA.QQ -> {
                EnumPlatForm.QQ
            }
            SHARE_MEDIA.QZONE -> {
                EnumPlatForm.QZONE
            }
            SHARE_MEDIA.SINA -> {
                EnumPlatForm.SINA
            }
            else -> {
                EnumPlatForm.OTHERS
            }
        }
    }
}
