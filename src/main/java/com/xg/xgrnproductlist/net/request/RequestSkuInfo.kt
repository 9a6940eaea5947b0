package com.xg.xgrnproductlist.net.request

/**
 * 查询商品的 SKU
 */
data class RequestSkuInfo(
    var spuId: String,
    var shopId: String,
)
