/*
 * Map keys read by XGShareModule and the resultCode values it returns to JavaScript. The key
 * strings must match what the caller sends.
 */
package com.xg.plateformshare.utils

public object ShareConstants {

    const val PLATFORM_KEY = "PLATFORM_KEY"
    const val RESULT_SUCCESS = 0//成功
    const val RESULT_ERROR = 1//错误
    const val RESULT_CANCEL = 2//取消
    const val TEXT_KEY = "TEXT_KEY"
    const val IMG_KEY = "IMG_KEY"
    const val WEBURL_KEY = "WEBURL_KEY"
    const val TITLE_KEY = "TITLE_KEY"

}
