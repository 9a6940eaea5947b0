package com.xg.xgrnproductlist.net.response.entity

/**
 * 区域内的店铺；没有开通店铺的区域 shopId 为空
 */
data class EntityAreaShop(
    var shopId: String? = null,
    var shopName: String? = null,
)
