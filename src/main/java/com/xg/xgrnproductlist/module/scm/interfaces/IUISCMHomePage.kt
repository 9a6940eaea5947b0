/*
 * Extends the product list view with updates for the delivery area, the area's shop and the cart
 * count. It also adds a state for areas without a shop and a way to close the page.
 */
package com.xg.xgrnproductlist.module.scm.interfaces

import com.xg.xgrnproductlist.interfaces.IUIListBase
import com.xg.xgrnproductlist.net.response.entity.EntityProduct

/**
 * 采销商城页面的 View 接口
 */
interface IUISCMHomePage : IUIListBase<EntityProduct> {

    /**
     * 更新配送城市
     */
    fun changeDeliveryCity(cityName: String?, areaCode: String?)

    /**
     * 更新区域内的店铺
     */
    fun updateShopName(shopName: String?, shopId: String?)

    /**
     * 区域内没有开通的店铺
     */
    fun showNonSupportView()

    fun closeCurrent()

    /**
     * 更新购物车内商品数量
     */
    fun updateCountInCart(count: Int)
}
