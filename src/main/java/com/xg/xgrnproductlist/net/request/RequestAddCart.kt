package com.xg.xgrnproductlist.net.request

/**
 * 加入购物车
 */
data class RequestAddCart(
    var skuId: String,
    var skuNumber: Int,
    var shopId: String,
)
