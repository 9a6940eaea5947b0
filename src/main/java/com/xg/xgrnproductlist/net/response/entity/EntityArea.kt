package com.xg.xgrnproductlist.net.response.entity

/**
 * 区域：名称与区域码
 */
data class EntityArea(
    var areaName: String? = null,
    var areaCode: String? = null,
)
