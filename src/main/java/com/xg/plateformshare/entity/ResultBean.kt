/*
 * Holds a share outcome as a result code and a description.
 */
package com.xg.plateformshare.entity

data class ResultBean(
    var resultCode: Int,
    var resultDesc: String
)
