/*
 * Holds a nullable, mutable share title, image URL and link.
 */
package com.xg.xgrnproductlist.net.response.entity

data class EntityShareInfo (
     var title: String?,
     var imgUrl: String?,
     var link: String?,
     )
