/*
 * One callback with no arguments and no result, for a finished login.
 */
package com.xg.xgrnproductlist.interfaces

/**
 * 登录结果回调，只有登录成功时调用
 */
interface LoginCallback {
    fun success()
}
