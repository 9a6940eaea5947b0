package com.xg.xgrnproductlist.net.request

/**
 * 分页请求：pageNo 从 1 开始
 */
open class RequestPagedBase(
    var pageNo: Int,
    var pageSize: Int,
) : RequestBase()
