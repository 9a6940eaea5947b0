package com.xg.xgrnproductlist.net.response.entity

    /**
 * 团购详情
 * */
data class EntityWholeSales(
    var groupId: String?,
    var groupName: String?,
    var groupPrice: Long?,
    var groupStatus: Int?,
    var groupCondition: String,
    var groupAmount: Long?,
    var currentAmount: Long?,
    var groupImage: String?,

    //选择拼团规格需要的数量
    var quantity: Long?,

)
