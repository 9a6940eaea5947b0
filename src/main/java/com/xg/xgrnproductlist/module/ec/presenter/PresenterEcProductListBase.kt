/*
 * Loads pages of products for a list view and drives the view's refresh and load-more states.
 * refresh starts again at page one and loadMore moves to the next page; both go through load. load
 * sends either a global search with an area header or a shop product request for PAGESIZE items,
 * and handles the reply through ObserverBaseForMvp. On success the loaded count is compared with
 * the server's total to open or close load more. On failure, a load more takes its page number
 * back. loadedSize and currentPageNo are kept between calls.
 */
package com.xg.xgrnproductlist.module.ec.presenter

import com.xg.core.base.mvp.BasePresenter
import com.xg.core.rxjava.XgSchedulerApplier
import com.xg.storage.utils.AsyncStorageUtils
import com.xg.xgrnproductlist.constants.Constants
import com.xg.xgrnproductlist.interfaces.IUIListBase
import com.xg.xgrnproductlist.net.request.RequestGlobalSearch
import com.xg.xgrnproductlist.net.request.RequestSpusInShop
import com.xg.xgrnproductlist.net.response.ResponseBase
import com.xg.xgrnproductlist.net.response.ResponsePagedBase
import com.xg.xgrnproductlist.net.response.entity.EntityProduct
import com.xg.xgrnproductlist.service.ApiService
import com.xg.xgrnproductlist.utils.ObserverBaseForMvp
import com.torsario.net.FetchService
import com.selnotor.common.network.exception.ExceptionHandle
import io.reactivex.Observable

/**
 * 商品列表中间件：全局搜索（带区域头）或店铺内商品，分页与排序原样透传
 */
open class PresenterEcProductListBase<V : IUIListBase<EntityProduct>> : BasePresenter<V>() {

    /**
     * 已加载的条数
     */
    private var loadedSize = 0

    /**
     * 当前所在的页数
     */
    private var currentPageNo = 1

    /**
     * Items asked for per request. With a totalSize of 45, pages of 20, 20 and 5 bring loadedSize
     * to 45, which closes load more.
     */
    companion object {
        const val PAGESIZE = 20
    }

    /**
     * 刷新：从第一页开始
     * @param isGlobalSearch true 走全局搜索，否则查询 shopId 店铺内的商品
     * @param areaCode 全局搜索的区域头，为空时用存储的区域，再没有用默认区域
     */
    fun refresh(keyword: String?, categoryId: String?, shopType: String?, shopId: String?,
                sortType: String?, sortOrder: String?, isGlobalSearch: Boolean, areaCode: String? = null) {
        currentPageNo = 1
        // Reopens load more if an earlier, fully loaded list closed it; if the refresh then fails,
        // it stays open.
        mvpView?.openLoadMore()
        load(keyword, categoryId, shopType, shopId, sortType, sortOrder, isGlobalSearch, areaCode, true)
    }

    fun loadMore(keyword: String?, categoryId: String?, shopType: String?, shopId: String?,
                 sortType: String?, sortOrder: String?, isGlobalSearch: Boolean, areaCode: String? = null) {
        // The page number goes up before the request. load reads it into pageNo, and onFailed
        // takes it back down if that page fails.
        currentPageNo++
        load(keyword, categoryId, shopType, shopId, sortType, sortOrder, isGlobalSearch, areaCode, false)
    }

    private fun load(keyword: String?, categoryId: String?, shopType: String?, shopId: String?,
                     sortType: String?, sortOrder: String?, isGlobalSearch: Boolean, areaCode: String?,
                     clearList: Boolean) {
        val pageNo = currentPageNo
        val service = FetchService.getXgRest().create(ApiService::class.java)
        val observable: Observable<ResponseBase<ResponsePagedBase<EntityProduct>>> = if (isGlobalSearch) {
            // The area header is the given areaCode, else the value stored under
            // AREA_CODE_HEAD_KEY, else DEFAULT_AREA_CODE. The cast throws if the stored value is
            // not a String.
            val area = areaCode
                    ?: AsyncStorageUtils.getItemValue(Constants.AREA_CODE_HEAD_KEY) as String?
                    ?: Constants.DEFAULT_AREA_CODE
            service.search(RequestGlobalSearch(pageNo, PAGESIZE, keyword, categoryId, shopType, sortType, sortOrder), area)
        } else {
            service.getSpusInShop(RequestSpusInShop(pageNo, PAGESIZE, shopId, keyword, categoryId, sortType, sortOrder))
        }
        observable.compose(XgSchedulerApplier.DefaultSchedulers())
                .subscribe(object : ObserverBaseForMvp<ResponsePagedBase<EntityProduct>>(this, clearList) {
                    override fun onSuccess(t: ResponsePagedBase<EntityProduct>?) {
                        val page = t?.list
                        if (clearList) {
                            mvpView?.stopRefresh()
                            loadedSize = 0
                            // A refresh whose page is null or empty shows the empty view and
                            // returns without opening or closing load more.
                            if (page.isNullOrEmpty()) {
                                mvpView?.showEmptyView()
                                return
                            }
                            loadedSize = page.size
                            mvpView?.showDataList(page)
                        } else {
                            mvpView?.stopLoadMore()
                            // A null page adds nothing. With loadedSize at 20, a page of 20 gives
                            // 40.
                            loadedSize += page?.size ?: 0
                            mvpView?.showMoreData(page)
                        }
                        // A missing totalSize counts as 0, so load more closes.
                        if (loadedSize < (t?.totalSize ?: 0)) {
                            mvpView?.openLoadMore()
                        } else {
                            mvpView?.closeLoadMore()
                        }
                    }

                    override fun onFailed(e: ExceptionHandle.ResponseThrowable?): Boolean {
                        if (clearList) {
                            mvpView?.stopRefresh()
                        } else {
                            // the failed page is asked again by the next load more
                            currentPageNo--
                            mvpView?.stopLoadMore()
                        }
                        // Returning true also hands the error to the view's onExceptionHandle.
                        return true
                    }
                })
    }
}
