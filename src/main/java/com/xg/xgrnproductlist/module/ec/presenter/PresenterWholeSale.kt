package com.xg.xgrnproductlist.module.ec.presenter

import com.xg.core.base.mvp.BasePresenter
import com.xg.core.rxjava.XgSchedulerApplier
import com.xg.xgrnproductlist.module.ec.interfaces.IUIWholeSale
import com.xg.xgrnproductlist.net.request.RequestSubjectInfo
import com.xg.xgrnproductlist.net.request.RequestSubjectList
import com.xg.xgrnproductlist.net.response.ResponsePagedBase
import com.xg.xgrnproductlist.net.response.entity.EntitySubjectInfo
import com.xg.xgrnproductlist.net.response.entity.EntityWholeSales
import com.xg.xgrnproductlist.service.ApiService
import com.xg.xgrnproductlist.utils.ObserverBaseForMvp
import com.torsario.net.FetchService
import com.selnotor.common.network.exception.ExceptionHandle

/**
 * 采销商品列表中间件
 */

class PresenterWholeSale : BasePresenter<IUIWholeSale>() {

    /**
     * 已经加載的 list 集合
     */
    private var list = mutableListOf<EntityWholeSales>()

    /**
     * 当前所在的页数
     */
    private var currentPageNo = 1

    companion object {
        /**
         * 分页个数
         */
        const val PAGESIZE = 20
    }

    /**
     * 拉取采销基础信息
     * @param subjectId 采销主会场号
     */
    fun getGroupBasicInfo(subjectId: String) {
        val requestSubjectInfo = RequestSubjectInfo(subjectId)
        val observable = FetchService.getXgRest().create(ApiService::class.java)
                .getSpecialSubjectInfo(requestSubjectInfo)
                .compose(XgSchedulerApplier.DefaultSchedulers())

        observable.subscribe(object : ObserverBaseForMvp<EntitySubjectInfo>(this, true) {
            override fun onSuccess(t: EntitySubjectInfo?) {
                // A null response still reaches the view, so both setters must accept null.
                mvpView?.apply {
                    stopRefresh()
                    resetShareConfigue(t?.shareInfo)
                    updateBasicInfo(t?.subjectInfo)
                }
            }

            override fun onFailed(e: ExceptionHandle.ResponseThrowable?): Boolean {
                mvpView?.apply {
                    stopRefresh()
                    // On failure, the share config and basic info are reset with null rather than
                    // left from an earlier load.
                    resetShareConfigue(null)
                    updateBasicInfo(null)
                }
                return true
            }
        })
    }

    /**
     * 刷新采销专区列表
     * @param subjectId 采销主会场号
     */
    fun refreshGroupList(subjectId: String) {
        // Refresh restarts at page 1 and reopens load-more, so a list that had reached its end can
        // page again.
        currentPageNo = 1
        mvpView?.apply { openLoadMore() }
        getListData(subjectId, true)
    }

    /**
     * 加載更多组
     * @param subjectId 采销主会场号
     */
    fun loadMoreGroupList(subjectId: String) {
        // The page number advances before the request because getListData reads it. A failed
        // request moves it back, so the next load more asks for the same page.
        currentPageNo++
        getListData(subjectId, false)
    }

    /**
     * 加载采销专区列表数据
     * @param subjectId 采销主会场号
     * @param clearList 是否需要清除当前已经加载的list
     */
    private fun getListData(subjectId: String, clearList: Boolean) {
        // For example, page 3 with PAGESIZE 20.
        val requestSubjectList = RequestSubjectList(currentPageNo, PAGESIZE, subjectId)

        val observable = FetchService.getXgRest().create(ApiService::class.java)
                .getSubjectInfoList(requestSubjectList)
                .compose(XgSchedulerApplier.DefaultSchedulers())

        observable.subscribe(object : ObserverBaseForMvp<ResponsePagedBase<EntityWholeSales>>(this, clearList) {
            override fun onSuccess(t: ResponsePagedBase<EntityWholeSales>?) {
                // Stops the matching indicator: pull-to-refresh for a refresh, the load-more
                // footer otherwise.
                stopRefresh(clearList)
                val isEmptyList = t?.list.isNullOrEmpty()
                if (clearList) {
                    // refresh
                    list.clear()
                    if (isEmptyList) {
                        // 空数据
                        mvpView?.apply { showEmptyView() }
                        // This returns early, so modifyLoadMoreEnable is skipped and load-more
                        // stays open as refreshGroupList left it.
                        return
                    }
                    t?.list?.apply {
                        list.addAll(this)
                        mvpView?.showDataList(this)
                    }
                } else {
                    // loadMore
                    t?.list?.let { list.addAll(it) }
                    // showMoreData receives null when the response has no list.
                    mvpView?.showMoreData(t?.list)
                }
                // modify the loadMore button is enabel or not
                modifyLoadMoreEnable(list.size, t?.totalSize ?: 0)
            }

            // The indicator stops and loaded items stay. A failed load more gives its page back.
            override fun onFailed(e: ExceptionHandle.ResponseThrowable?): Boolean {
                stopRefresh(clearList)
                if (!clearList) {
                    currentPageNo--
                }
                return true
            }
        })
    }

    /**
     * 停止 刷新 或者 加载更多
     * @param refresh 'true' 代表的是 stopRefresh(), false 代表的是 stopLoadMore()
     */
    private fun stopRefresh(refresh: Boolean) {
        if (refresh) {
            mvpView?.apply { stopRefresh() }
        } else {
            mvpView?.apply { stopLoadMore() }
        }
    }

    /**
     * judge the loadMore button can be use or not
     * @param currentSize now the list size
     * @param totalSize total the list size
     */
    private fun modifyLoadMoreEnable(currentSize: Int, totalSize: Int) {
        // For example, 40 loaded of 45 keeps load-more open, while 45 of 45 closes it. A missing
        // totalSize counts as 0, so it closes.
        if (currentSize < totalSize) {
            mvpView?.apply { openLoadMore() }
        } else {
            mvpView?.apply { closeLoadMore() }
        }
    }

}
