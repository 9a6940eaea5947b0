package com.xg.xgrnproductlist.net.request

/**
 *
 * subjectId : 多商品下，商品所属活动详情
 **/
 data class RequestSubjectInfo(
    var subjectId: String,
 )
