package com.xg.xgrnproductlist.net.response

/**
 * 分页数据：本页的 list 与总条数
 */
class ResponsePagedBase<T>(
    var totalSize: Int? = null,
    var list: MutableList<T>? = null,
)
