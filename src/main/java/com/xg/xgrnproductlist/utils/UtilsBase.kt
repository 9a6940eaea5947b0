/*
 * Converts dp to pixels at the application's density, and reads a string parameter nested in a
 * page's arguments.
 */
package com.xg.xgrnproductlist.utils

import android.os.Bundle
import com.xg.utils.util.CoreUtils
import com.xg.xgrnproductlist.constants.Constants

object UtilsBase {

    /**
     * dp 转 px，按应用的屏幕密度四舍五入
     */
    fun dp2px(dp: Float): Int {
        val density = CoreUtils.getAppContext().resources.displayMetrics.density
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 读取页面参数：NativePage 的参数放在 arguments 的 "params" 里
     */
    fun getDelegateStringParam(arguments: Bundle?, key: String): String? {
        // A value of any type is returned as its toString. A missing bundle or key gives null.
        return arguments?.getBundle(Constants.RN_PARAM)?.get(key)?.toString()
    }
}
