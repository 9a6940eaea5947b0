/*
 * Share lifecycle listener reported in EnumPlatForm terms; the throwable passed to onError may be
 * null.
 */
package com.xg.plateformshare.utils

public interface ShareCallback {
    fun onStart(platForm: EnumPlatForm)
    fun onSuccess(platForm: EnumPlatForm)
    fun onCancel(platForm: EnumPlatForm)
    fun onError(platForm: EnumPlatForm, throwable: Throwable?)
}
