package com.xg.storage.base

/**
 * A result that also carries the value read from the store (any JS type, or null).
 */
class BaseDataResult<T> : BaseResult() {
    var resultData: T? = null
}
