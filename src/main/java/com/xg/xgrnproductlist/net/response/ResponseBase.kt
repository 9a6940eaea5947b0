package com.xg.xgrnproductlist.net.response

/**
 * 接口返回的外层结构，resultCode 为 "0" 时 resultData 有效
 */
class ResponseBase<T>(
    var resultCode: String? = null,
    var resultDesc: String? = null,
    var resultData: T? = null,
)
