/*
 * MVP view contract for paged lists. The presenter pushes the first page or extra pages and
 * switches the refresh and load-more controls on and off. Because it is declared with in T, a view
 * built for a supertype can also take lists of a subtype.
 */
package com.xg.xgrnproductlist.interfaces

import com.xg.core.base.mvp.MvpView

interface IUIListBase<in T> : MvpView {

    /**
     * 展示列表
     */
    fun showDataList(dataList: MutableList<out T>)

    /**
     * 显示加载更多的内容
     */
    fun showMoreData(dataList: MutableList<out T>?)

    /**
     * 停止加载更多
     */
    fun stopLoadMore()

    /**
     * 停止刷新
     */
    fun stopRefresh()

    /**
     * 开启刷新
     */
    fun openRefresh()

    fun closeRefresh()

    fun openLoadMore()

    fun closeLoadMore()


}
