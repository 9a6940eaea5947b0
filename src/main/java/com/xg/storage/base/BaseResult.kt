package com.xg.storage.base

/**
 * The result every XGAsyncStorage method resolves with: resultCode 0 for success, -1 for failure,
 * and resultDesc with the reason when there is one.
 */
open class BaseResult {
    var resultCode: Int = 0
    var resultDesc: String? = null
}
