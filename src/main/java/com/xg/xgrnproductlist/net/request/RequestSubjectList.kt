package com.xg.xgrnproductlist.net.request

/**
 *
 * subjectId : 多商品下，商品所属活动id
 **/

class RequestSubjectList(
pageNo : Int,
pageSize: Int,
 var subjectId: String,
) : RequestPagedBase(pageNo,pageSize)
