/*
 * Pairs nullable share info with nullable basic subject info in one object.
 */
package com.xg.xgrnproductlist.net.response.entity

data class EntitySubjectInfo(
     var shareInfo: EntityShareInfo?,
     var subjectInfo: EntitySubjectBasicInfo?
     )
