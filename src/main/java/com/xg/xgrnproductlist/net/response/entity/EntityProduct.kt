package com.xg.xgrnproductlist.net.response.entity

/**
 * 商品（SPU），价格单位为分
 */
data class EntityProduct(
    var spuId: String? = null,
    var shopId: String? = null,
    var name: String? = null,
    var price: Long = 0,
    var headImage: String = "",
)
