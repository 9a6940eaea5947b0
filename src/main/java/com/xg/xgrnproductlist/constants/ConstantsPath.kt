/*
 * Lists the route paths used to open other modules' pages, such as cart, login, product detail and
 * search, and the SKU and share dialogs.
 */
package com.xg.xgrnproductlist.constants

/**
 * 模块通信使用的路由path常量
 */
object ConstantsPath {

    const val CART_PATH = "shopping/ShopingCarPage"
    const val LOGIN_PATH = "auth/LoginPage"

    const val PRODUCT_DETAIL_PATH = "mine/products/ProductDetailPage"

    const val SKU_DIALOG_PATH = "SelectSKUAndroid"

    const val SHARE_ALERT = "XGShareAlert"

    const val SEARCHING_PATH = "classify/GoodsSearchPage"

}
