/*
 * Holds a nullable subject name, description, list URL, and start and end times as Long.
 */
package com.xg.xgrnproductlist.net.response.entity

data class EntitySubjectBasicInfo(
     var subjectDescription: String?,
     var subjectListUrl: String?,
     var subjectName: String?,
     var subjectTimeEnd: Long?,
     var subjectTimeStart: Long?,
     )
