/*
 * An abstract product-list fragment that reads launch parameters from a nested bundle and wires a
 * sort bar, a fake search box and a refreshable product list, leaving all fetching to subclasses
 * through refresh and loadMore. initView sets things up in a fixed order: register on the event
 * bus, read parameters, validate, build sort, list and search, then optionally load the first
 * page. Sort clicks, pull-to-refresh, the RefreshSPUList event, retry buttons on error views and
 * search results all end in refresh, with the chosen sort held in targetSortType and
 * targetSortOrder. The presenter pushes data, empty states, errors and load-more state back
 * through the IUIListBase callbacks, which all act on one ProductListLayout.
 */
package com.xg.xgrnproductlist.module.ec.fragment

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.facebook.react.bridge.ReadableMap
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xg.navigation.JSCallBack
import com.xg.navigation.delegates.NavigationDelegate
import com.xg.state.share.EventStateShare
import com.xg.utils.util.CoreUtils
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.adapter.AdapterProductList
import com.xg.xgrnproductlist.base.FragmentBaseForMvp
import com.xg.xgrnproductlist.constants.Constants
import com.xg.xgrnproductlist.constants.ConstantsPath
import com.xg.xgrnproductlist.interfaces.IUIListBase
import com.xg.xgrnproductlist.module.ec.presenter.PresenterEcProductListBase
import com.xg.xgrnproductlist.net.response.entity.EntityProduct
import com.xg.xgrnproductlist.utils.UtilsBusiness
import com.xg.xgrnproductlist.view.FakeSearchView
import com.xg.xgrnproductlist.view.ProductListLayout
import com.xg.xgrnproductlist.view.SortBarView
import com.selnotor.common.network.exception.ExceptionHandle

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * T is the presenter bound to view type V, and the fragment itself implements IUIListBase for
 * EntityProduct so it can act as that view.
 */
@Suppress("MemberVisibilityCanBePrivate", "PropertyName")
abstract class FragmentEcProductListBase<T : PresenterEcProductListBase<V>, V : IUIListBase<EntityProduct>>: FragmentBaseForMvp<T>(), IUIListBase<EntityProduct> {

    /**
     * Subclasses must assign this before getPresenter is called, because reading an unset lateinit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: T

    override fun getPresenter(): T {
        return mPresenter
    }

    /**
     * Each of these parameter fields is filled by fillParams and stays null when the arguments,
     * the RN_PARAM bundle or its key is missing.
     */
    var mKeyword: String? = null

    var mShopType: String? = null

    /**
     * When null or empty, initSort replaces this and mSortOrder with the sort bar's defaults.
     */
    var mSortType: String? = null

    var mSortOrder: String? = null

    var mShopId: String? = null

    var mShopName: String? = null

    var mCategoryId: String? = null

    var mCategoryName: String? = null

    /**
     * Delegates.notNull throws IllegalStateException if this is read before initSort assigns it; a
     * sort click overwrites both targets just before calling refresh.
     */
    var targetSortType: String by Delegates.notNull()

    var targetSortOrder: String by Delegates.notNull()

    /**
     * The first four are keys inside the RN_PARAM bundle; PARAMS_CALLBACK_SHOW_HISTORY is instead
     * written into the bundle sent to the search page.
     */
    companion object {
        const val PARAMS_KEY_SHOP_TYPE = "shopType"
        const val PARAMS_KEY_SHOP_NAME = "shopName"
        const val PARAMS_KEY_SORT_TYPE = "sortType"
        const val PARAMS_KEY_SORT_ORDER = "sortOrder"
        const val PARAMS_CALLBACK_SHOW_HISTORY = "showHistory"
    }

    @Suppress("WeakerAccess")
    open fun fillParams() {
        mKeyword = arguments?.getBundle(Constants.RN_PARAM)?.getString(Constants.PARAMS_KEY_KEYWORD)
        mShopType = arguments?.getBundle(Constants.RN_PARAM)?.getString(PARAMS_KEY_SHOP_TYPE)
        mSortType = arguments?.getBundle(Constants.RN_PARAM)?.getString(PARAMS_KEY_SORT_TYPE)
        mSortOrder = arguments?.getBundle(Constants.RN_PARAM)?.getString(PARAMS_KEY_SORT_ORDER)
        mShopId = arguments?.getBundle(Constants.RN_PARAM)?.getString(Constants.PARAMS_KEY_SHOP_ID)
        mShopName = arguments?.getBundle(Constants.RN_PARAM)?.getString(PARAMS_KEY_SHOP_NAME)
        // The category keys are literal strings, unlike the keys held as constants.
        mCategoryId = arguments?.getBundle(Constants.RN_PARAM)?.getString("categoryId")
        mCategoryName = arguments?.getBundle(Constants.RN_PARAM)?.getString("categoryName")
    }

    override fun initView(rootView: View) {
        // Paired with unregister in onDestroyView, so the fragment receives RefreshSPUList events
        // only while its view exists.
        EventBus.getDefault().register(this)
        hideTitleBar()
        fillParams()
        // When validation fails the screen is left with back, and returning here skips all view
        // wiring and the first refresh, although the event bus registration has already happened.
        if(!checkParamsValid()) {
            activity!!.onBackPressed()
            return
        }
        rootView.findViewById<TextView>(R.id.et_search).text = mKeyword
        initSort()
        initProductList()
        initSearchView()
        showStoreNamePop()
        // Subclasses return false from refreshFirst to defer the first load.
        if(refreshFirst()) {
            refresh()
        }
    }

    /**
     * On each tap of the store name, a dropdown popup shows mShopName under the label and is
     * dismissed two seconds later; nothing happens when the name is null or empty. pop is local to
     * the click, so each tap builds a new popup.
     */
    private fun showStoreNamePop() {
        rootView.findViewById<TextView>(R.id.tv_store_name)?.apply {
            this.setOnClickListener {
                val storeName = mShopName
                var pop: PopupWindow? = null
                if(!storeName.isNullOrEmpty()) {
                    if(pop == null) {
                        val contentView = LayoutInflater.from(this@FragmentEcProductListBase.context!!).inflate(R.layout.pl_popup_location, null, false)
                        val popupWindow = PopupWindow(this@FragmentEcProductListBase.context!!)
                        pop = popupWindow
                        popupWindow.contentView = contentView
                        // Tapping the popup's own content dismisses it early.
                        popupWindow.contentView?.setOnClickListener { popupWindow.dismiss() }
                        // A transparent background together with isOutsideTouchable and
                        // isFocusable lets a touch outside the popup close it.
                        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(CoreUtils.getAppContext(), R.color.core_transparent))
                        popupWindow.isOutsideTouchable = true
                        popupWindow.isFocusable = true
                        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        popupWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                    pop!!.contentView?.findViewById<TextView>(R.id.tv_shop_name)?.text = storeName
                    pop!!.showAsDropDown(this)
                    // Fires once, 2 seconds later, to dismiss the popup and clear pop.
                    Observable.timer(2, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Consumer<Long> {
                                override fun accept(t: Long?) {
                                    pop?.dismiss()
                                    pop = null
                                }
                            })
                }
            }
        }
    }

    /**
     * EventBus calls this on the posting thread by default, so refresh runs on whichever thread
     * posted the event.
     */
    @Subscribe
    fun emitter(event: EventStateShare) {
        if("RefreshSPUList" == event.eventName) {
            refresh()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    open fun checkParamsValid() = true

    open fun refreshFirst() = true

    /**
     * The rule must be set first, because the default sort type and order read right after it come
     * from the bar under that rule. For example, with no sortType argument, mSortType becomes
     * defaultSortType.name before resetSelected marks the selection and the targets are read back
     * from the bar.
     */
    private fun initSort() {
        rootView.findViewById<SortBarView>(R.id.v_sortbar).setSortRule(sortRule())
        if(mSortType.isNullOrEmpty()) {
            mSortType = rootView.findViewById<SortBarView>(R.id.v_sortbar).defaultSortType.name
        }
        if(mSortOrder.isNullOrEmpty()) {
            mSortOrder = rootView.findViewById<SortBarView>(R.id.v_sortbar).defaultSortOrder.name
        }
        rootView.findViewById<SortBarView>(R.id.v_sortbar).resetSelected(mSortType, mSortOrder)
        targetSortType = rootView.findViewById<SortBarView>(R.id.v_sortbar).mTargetSortType.name
        targetSortOrder = rootView.findViewById<SortBarView>(R.id.v_sortbar).mTargetSortOrder.name
        rootView.findViewById<SortBarView>(R.id.v_sortbar).setOnSortClickListener(object :SortBarView.OnSortClickListener {
            override fun onSortClick(sortType: String, sortOrder: String) {
                targetSortType = sortType
                targetSortOrder = sortOrder
                refresh()
            }
        })
    }

    /**
     * Passed straight to SortBarView.setSortRule, both at setup and after a search.
     */
    open fun sortRule(): Int = 0

    open fun showAddCart(): Boolean = false

    open fun showQuickCart(): Boolean = false

    /**
     * Attached to the list only when showAddCart returns true.
     */
    open fun addCartListener(): AdapterProductList.OnAddCartListener? = null

    open fun backEnable() = true

    /**
     * Seeds the given search view with mKeyword rather than firstSearchValue.
     */
    open fun initFakeSearch(fakeSearchView: FakeSearchView) {
        fakeSearchView.initComponent(mKeyword, backEnable())
    }

    /**
     * The category name takes priority over the keyword, and the result is null when both are
     * null.
     */
    open fun firstSearchValue(): String? {
        return mCategoryName ?: mKeyword
    }

    private fun initSearchView() {
        val searchView = rootView.findViewById<FakeSearchView>(R.id.v_fake_search)
        searchView.initComponent(firstSearchValue(), backEnable())
        searchView.setOnSearchInputClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bundle = Bundle()
                // An empty search box sends no keyword, so the search page opens blank.
                if(searchView.text.isNotEmpty()) {
                    bundle.putString(Constants.PARAMS_SEARCH_KEYWORD_KEY, searchView.text)
                }
                // A shop-scoped list asks the search page not to show history.
                if(!mShopId.isNullOrEmpty()) {
                    bundle.putBoolean(PARAMS_CALLBACK_SHOW_HISTORY, false)
                }
                // The search page reports back through msg and obj. If msg parses to 0, this
                // screen goes back. A missing msg falls back to "-1", and a non-numeric one such
                // as "abc" throws and also leaves -1. Otherwise obj, or "" when absent, becomes
                // the new keyword, either on a result page or in place.
                UtilsBusiness.gotoRnPageWithCallback(ConstantsPath.SEARCHING_PATH, bundle, object : JSCallBack{
                    override fun apply(data: ReadableMap?) {
                        var num = -1
                        try {
                            num = Integer.valueOf(data?.toHashMap()?.get("msg")?.toString() ?: "-1")
                        } catch (e: Exception) {
                            // a non-numeric result keeps -1
                        }
                        if(num == 0){
                            activity?.onBackPressed()
                        } else if (shouldSearchJumpToResult()) {
                            jumpToResult(data?.toHashMap()?.get("obj")?.toString() ?: "", getTargetResultFragment())
                        } else {
                            fakeSearchRefreshCallback(data?.toHashMap()?.get("obj")?.toString() ?: "")
                        }
                    }
                })
            }
        })
        searchView.setOnBackClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }
        })
    }

    /**
     * Reapplies the keyword in place, then resets the sort bar. The targets are taken from the
     * bar's defaults rather than the previous selection, so a new search starts from the default
     * sort before refreshing.
     */
    open fun fakeSearchRefreshCallback(keyWord: String) {
        mKeyword = keyWord
        rootView.findViewById<FakeSearchView>(R.id.v_fake_search).text = keyWord
        rootView.findViewById<SortBarView>(R.id.v_sortbar).resetSelected(mSortType, mSortOrder)
        rootView.findViewById<SortBarView>(R.id.v_sortbar).setSortRule(sortRule())
        targetSortType = rootView.findViewById<SortBarView>(R.id.v_sortbar).defaultSortType.name
        targetSortOrder = rootView.findViewById<SortBarView>(R.id.v_sortbar).defaultSortOrder.name
        refresh()
    }

    open fun shouldSearchJumpToResult() = false

    open fun getTargetResultFragment(): NavigationDelegate? = null

    /**
     * When target is null, this throws instead of navigating. With no shop id, it shows a toast
     * and stays on this screen. Otherwise it wraps keyword and shop id in the same nested RN_PARAM
     * layout that fillParams reads.
     */
    internal fun jumpToResult(keyWord: String, target: NavigationDelegate?) {
        if(target == null) {
            throw IllegalStateException("if you set shouldSearchJumpToResult true , you should set getTargetResultFragment() not null")
        }
        if(mShopId.isNullOrEmpty()) {
            showToast(R.string.pl_store_id_invalid)
            return
        }
        val params = Bundle()
        params.putString(Constants.PARAMS_KEY_KEYWORD, keyWord)
        params.putString(Constants.PARAMS_KEY_SHOP_ID, mShopId)
        target.arguments = Bundle().apply {
            putBundle(Constants.RN_PARAM, params)
        }
        this.start(target)
    }

    open fun shouldRequestCartLayout() = false

    private fun initProductList() {
        rootView.findViewById<ProductListLayout>(R.id.v_product).apply {
            // This flag is set before initComponent runs, so the layout has it during its own
            // setup.
            shouldRequestCartLayout = shouldRequestCartLayout()
            initComponent(showAddCart(), showQuickCart())
            refreshListener = (object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refresh()
                }
            })
            loadMoreListener = (object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadMore()
                }
            })
            // The quick-to-top button expands the collapsed app bar. Any scrolling back to the top
            // is left to the layout.
            onTopQuickListener = (object : View.OnClickListener {
                override fun onClick(v: View?) {
                    rootView.findViewById<AppBarLayout>(R.id.app_bar_layout)?.let {
                        it.setExpanded(true)
                    }
                }
            })
            if(showAddCart()) {
                onAddCartListener = addCartListener()
            }
        }
    }

    abstract fun loadMore()

    abstract fun refresh()

    /**
     * A full page expands the app bar with animation, scrolls to the top and replaces the list
     * contents.
     */
    override fun showDataList(dataList: MutableList<out EntityProduct>) {
        rootView.findViewById<AppBarLayout>(R.id.app_bar_layout)?.let {
            it.setExpanded(true, true)
        }
        rootView.findViewById<ProductListLayout>(R.id.v_product).scrollToTop()
        rootView.findViewById<ProductListLayout>(R.id.v_product).refreshData(dataList)
    }

    /**
     * Appends a page. A null list is passed through to the layout unchanged.
     */
    override fun showMoreData(dataList: MutableList<out EntityProduct>?) {
        rootView.findViewById<ProductListLayout>(R.id.v_product).loadMoreData(dataList)
    }

    /**
     * After the base handling, load more is closed and the server message is shown, or a generic
     * error when there is none. Connection-type codes show the no-network view, and every other
     * code, including a null exception, shows the server-error view. Both views retry by calling
     * refresh.
     */
    override fun onExceptionHandle(exception: ExceptionHandle.ResponseThrowable?) {
        super.onExceptionHandle(exception)
        closeLoadMore()
        showToast(exception?.errorMessage ?: getString(R.string.pl_request_error))
        when(exception?.code) {
            ExceptionHandle.HTTP_ERROR, ExceptionHandle.NETWORK_ERROR, ExceptionHandle.SSL_ERROR,
            ExceptionHandle.UNKNOWN_HOST, ExceptionHandle.TIMEOUT_ERROR, ExceptionHandle.IO_ERROR -> {
                rootView.findViewById<ProductListLayout>(R.id.v_product).apply {
                    showCustomEmptyView(R.drawable.pl_img_tower, R.string.pl_no_network, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            refresh()
                        }
                    })
                }
                return
            }
            else -> {
                rootView.findViewById<ProductListLayout>(R.id.v_product).apply {
                    showCustomEmptyView(R.drawable.pl_img_tower, R.string.pl_server_error, object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            refresh()
                        }
                    })
                }
            }
        }
    }

    override fun showEmptyView() {
        // Load more is closed before showing the empty state, so an empty result cannot trigger
        // another page request.
        closeLoadMore()
        rootView.findViewById<ProductListLayout>(R.id.v_product).showEmpty()
    }

    /**
     * This and the next four callbacks forward the presenter's refresh and load-more state to the
     * product list layout unchanged.
     */
    override fun openLoadMore() {
        rootView.findViewById<ProductListLayout>(R.id.v_product).openLoadMore()
    }

    override fun closeLoadMore() {
        rootView.findViewById<ProductListLayout>(R.id.v_product).closeLoadMore()
    }

    override fun stopLoadMore() {
        rootView.findViewById<ProductListLayout>(R.id.v_product).stopLoadMore()
    }

    override fun stopRefresh() {
        rootView.findViewById<ProductListLayout>(R.id.v_product).stopRefresh()
    }

    override fun openRefresh() {
        rootView.findViewById<ProductListLayout>(R.id.v_product).openRefresh()
    }
    override fun closeRefresh() {
        rootView.findViewById<ProductListLayout>(R.id.v_product).closeRefresh()
    }
}
