/*
 * Sort fields and sort directions for product list requests, which send the enum name.
 */
package com.xg.xgrnproductlist.constants

/**
 * 商品列表排序用到的枚举；请求里传的是枚举的 name
 */
object HelperEnum {

    /**
     * 排序字段：综合、销量、价格
     */
    enum class SortType {
        DEFAULT, SALES, PRICE
    }

    /**
     * 排序方向
     */
    enum class SortOrder {
        DESC, ASC
    }
}
