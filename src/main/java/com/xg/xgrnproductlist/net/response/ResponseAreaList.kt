package com.xg.xgrnproductlist.net.response

import com.xg.xgrnproductlist.net.response.entity.EntityArea

/**
 * 已开通的区域
 */
class ResponseAreaList(
    var areaList: MutableList<EntityArea>? = null,
)
