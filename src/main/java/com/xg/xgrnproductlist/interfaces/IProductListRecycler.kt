/*
 * Contract for a list that takes refreshed or appended pages and can show empty and error states.
 */
package com.xg.xgrnproductlist.interfaces

interface IProductListRecycler<T> {
    fun loadMoreData(list: MutableList<out T>?)
    fun refreshData(list: MutableList<out T>)
    fun showEmpty()
    fun showError()
}
