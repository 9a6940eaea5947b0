package com.xg.xgrnproductlist.net.request

/**
 * 店铺内商品，可按关键字和分类筛选
 */
class RequestSpusInShop(
    pageNo: Int,
    pageSize: Int,
    var shopId: String?,
    var keyword: String?,
    var categoryId: String?,
    var sortType: String?,
    var sortOrder: String?,
) : RequestPagedBase(pageNo, pageSize)
