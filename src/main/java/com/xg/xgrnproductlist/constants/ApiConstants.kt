/*
 * Holds the relative endpoint names, such as "group/list", that the module's network calls refer
 * to by constant rather than by literal string.
 */
package com.xg.xgrnproductlist.constants

/**
 * 接口字符串常量
 */
object ApiConstants {
    const val SKU_INFO = "skuInfo"
    const val ADD_CART = "addCart"
    const val CART_SKU_TOTAL = "countInCart"
    const val SPUS_IN_SHOP = "spusInShop"
    const val GROUP_LIST = "group/list"
    const val OPEN_AREA_LIST = "openedAreaList"
    const val SHOP_LIST_IN_AREA = "shopListInArea"
    const val SEARCH = "search"
    const val GET_SPECIAL_SUBJECT_INFO = "specialsubjectInfo"

}
