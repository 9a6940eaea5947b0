package com.xg.xgrnproductlist.net.request

/**
 * 全局商品搜索
 */
class RequestGlobalSearch(
    pageNo: Int,
    pageSize: Int,
    var keyword: String?,
    var categoryId: String?,
    var shopType: String?,
    var sortType: String?,
    var sortOrder: String?,
) : RequestPagedBase(pageNo, pageSize)
