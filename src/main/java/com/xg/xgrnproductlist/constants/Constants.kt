/*
 * Gathers request parameter keys, a header key, location storage keys and a default area code as
 * compile-time constants shared across the module.
 */
package com.xg.xgrnproductlist.constants

/**
 * 接口常用参数字符串常量
 */
object Constants {

    const val RN_PARAM = "params"
    const val USER_PHONE_KEY = "phone"

    const val AREA_CODE_HEAD_KEY = "areaCode"
    const val SUCCESS = 0
    const val LOCATION_CODE_KEY = "LOCATION_CODE_KEY"
    const val LOCATION_NAME_KEY = "LOCATION_NAME_KEY"

    const val DEFAULT_AREA_CODE = "310020"

    /**
     * The two keyword keys are spelled differently ("keyWord" and "searchText"), so they are
     * separate names and cannot be swapped for each other.
     */
    const val PARAMS_SEARCH_KEYWORD_KEY = "keyWord"

    const val PARAMS_KEY_KEYWORD = "searchText"
    const val PARAMS_KEY_SHOP_ID = "shopId"

    const val USER_CART_COUNT = "count"

}
