/*
 * Hosts a pull-to-refresh container around a two-column product grid, with a back-to-top button, a
 * cart button with a count badge and a swappable empty-state view. Every view is looked up by id
 * on each call, so initComponent must run once the child views are inflated and before the
 * adapter-dependent members are used. refreshData replaces the list and re-enables load-more,
 * loadMoreData appends, and showCustomEmptyView swaps the grid for the empty view until either
 * data method swaps it back. Scrolling toggles the top button, recomputes the cart bar margin and
 * pauses image loading until the list is idle.
 */
package com.xg.xgrnproductlist.view

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.adapter.AdapterProductList
import com.xg.xgrnproductlist.constants.ConstantsPath
import com.xg.xgrnproductlist.interfaces.IProductListRecycler
import com.xg.xgrnproductlist.utils.UtilsBase
import com.xg.xgrnproductlist.utils.UtilsBusiness
import com.selnotor.common.images.loader.ImageLoader

class ProductListLayout(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet), IProductListRecycler<Any?> {

    private var mAdapter: AdapterProductList? = null

    /**
     * Order matters: initRecyclerView creates mAdapter before initCart hands it the cart flag, and
     * requestCartLayout reads the top button state that the earlier steps set up.
     */
    fun initComponent(showAddCart: Boolean = false, isACMHome: Boolean = false) {
        initRefresh()
        initRecyclerView(showAddCart, isACMHome)
        requestCartLayout()
    }

    /**
     * A non-null value replaces the default listener from initRefresh; assigning null leaves the
     * current listener on the refresh layout.
     */
    var loadMoreListener: OnLoadMoreListener? = null
        set(value) {
            value?.let {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnLoadMoreListener(value)
            }
        }

    var refreshListener: OnRefreshListener? = null
        set(value) {
            value?.let {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.setOnRefreshListener(value)
            }
        }

    /**
     * Replaces the click handler set in initRecyclerView: the given listener runs first, then the
     * list scrolls to the top; with null it only scrolls.
     */
    var onTopQuickListener: View.OnClickListener? = null
        set(value) {
            findViewById<ImageView>(R.id.btn_top).setOnClickListener { v: View? ->
                value?.onClick(v)
                scrollToTop()
            }
        }

    /**
     * Goes straight to the adapter, so it has an effect only after initComponent has created
     * mAdapter.
     */
    var onAddCartListener: AdapterProductList.OnAddCartListener? = null
        set(value) {
            mAdapter?.setOnAddCartListener(value)
        }

    /**
     * Read by requestCartLayout on the next scroll or initComponent: when true the quick-operate
     * bar sits 60dp up while the top button is hidden and 20dp while it shows; when false it
     * always sits at 20dp.
     */
    var shouldRequestCartLayout: Boolean = false

    fun setCartSkuCount(skuCount: Int) {
        // For example 150 gives "99+", 0 or -3 give "", and 7 gives "7".
        val countTotal = when {
            skuCount > 99 -> "99+"
            skuCount <= 0 -> ""
            else -> skuCount.toString()
        }
        findViewById<CircleNumView>(R.id.tv_sku_count).text = countTotal
    }

    /**
     * Hides the empty view, re-enables load-more and ends the refresh spinner, then swaps the
     * adapter's list for the new page.
     */
    override fun refreshData(list: MutableList<out Any?>) {
        setEmptyViewVisible(false)
        openLoadMore()
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
        mAdapter?.let {
            it.mList.clear()
            it.notifyDataSetChanged()
            it.mList.addAll(list)
            it.notifyDataSetChanged()
        }
    }

    /**
     * A null list only ends the load-more spinner and hides the empty view; load-more stays
     * enabled as it was.
     */
    override fun loadMoreData(list: MutableList<out Any?>?) {
        setEmptyViewVisible(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
        mAdapter?.let {
            if (list != null) {
                it.mList.addAll(list)
                it.notifyDataSetChanged()
            }
        }
    }

    override fun showError() {
    }

    override fun showEmpty() {
        showCustomEmptyView(R.drawable.pl_img_box ,R.string.pl_has_no_product)
    }

    /**
     * 打开加载更多
     */
    fun openLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(true)
    }

    /**
     * 关闭加载更多
     */
    fun closeLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
    }

    /**
     * 停止加载更多
     */
    fun stopLoadMore() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishLoadMore()
    }

    /**
     * 停止刷新
     */
    fun stopRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
    }

    /**
     * 打开刷新
     */
    fun openRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
    }

    /**
     * 关闭刷新
     */
    fun closeRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(false)
    }

    /**
     * The default listeners just end the spinner, so a pull never hangs before the caller assigns
     * its own listeners; load-more starts off until refreshData turns it on.
     */
    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            it.finishRefresh()
        }
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnLoadMoreListener {
            it.finishLoadMore()
        }
    }

    private fun initRecyclerView(showAddCart: Boolean = false, isACMHome: Boolean = false) {
        // Span count 2 lays products out two per row.
        val layoutManager = GridLayoutManager(context, 2)
        mAdapter = AdapterProductList(context)
        findViewById<RecyclerView>(R.id.rv_product_list).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.rv_product_list).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rv_product_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The top button is hidden while the first attached child sits at y 0, or while
                // none is attached. The cart margin is then recomputed to follow that visibility.
                findViewById<ImageView>(R.id.btn_top).visibility = if ((layoutManager.getChildAt(0)?.y ?: 0f) == 0f) GONE else VISIBLE
                requestCartLayout()
            }

            // Image requests stay paused while the list is dragged or settling and resume once it
            // is idle.
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ImageLoader.resumeRequests()
                } else {
                    ImageLoader.pauseRequests()
                }
            }
        })
        findViewById<ImageView>(R.id.btn_top).setOnClickListener {
            scrollToTop()
        }
        // Runs after mAdapter is assigned so setShowAddCart reaches the new adapter.
        initCart(showAddCart, isACMHome)
    }

    private fun requestCartLayout() {
        // The cast requires the quick-operate bar's parent to be a RelativeLayout, otherwise it
        // throws ClassCastException; assigning the params back triggers a new layout pass.
        val lp = findViewById<LinearLayout>(R.id.ll_quick_operate).layoutParams as RelativeLayout.LayoutParams
        if (shouldRequestCartLayout) {
            if (findViewById<ImageView>(R.id.btn_top).visibility == VISIBLE) {
                lp.bottomMargin = UtilsBase.dp2px(20f)
            } else {
                lp.bottomMargin = UtilsBase.dp2px(60f)
            }
        } else {
            lp.bottomMargin = UtilsBase.dp2px(20f)
        }
        findViewById<LinearLayout>(R.id.ll_quick_operate).layoutParams = lp
    }

    fun scrollToTop() {
        findViewById<RecyclerView>(R.id.rv_product_list)?.smoothScrollToPosition(0)
    }

    private fun setEmptyViewVisible(visible: Boolean) {
        // The empty view and the grid with its quick-operate bar are shown exclusively: one is
        // visible, the other gone.
        findViewById<ExceptionView>(R.id.cl_empty_view).visibility = if (visible) VISIBLE else GONE
        findViewById<RecyclerView>(R.id.rv_product_list).visibility = if (visible) GONE else VISIBLE
        findViewById<LinearLayout>(R.id.ll_quick_operate).visibility = if (visible) GONE else VISIBLE
    }

    /**
     * 自定义缺省布局
     */
    fun showCustomEmptyView(@DrawableRes imgResId: Int,
                                   @StringRes hintMessage: Int, onReloadListener: View.OnClickListener? = null) {
        findViewById<ImageView>(R.id.img_icon).setImageResource(imgResId)
        findViewById<TextView>(R.id.tv_message).text = context.getString(hintMessage)
        // The reload link shows only when a listener is given, and a click passes the reload text
        // view to it.
        findViewById<TextView>(R.id.tv_reload).visibility = if(onReloadListener == null) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_reload).setOnClickListener {
            onReloadListener?.onClick(findViewById<TextView>(R.id.tv_reload))
        }
        setEmptyViewVisible(true)
    }

    private fun initCart(showAddCart: Boolean = false, isACMHome: Boolean = false) {
        // The cart button shows only when showAddCart is true and isACMHome is false, while the
        // adapter receives showAddCart regardless of isACMHome.
        findViewById<ImageView>(R.id.btn_cart).visibility = if (showAddCart && !isACMHome) VISIBLE else GONE
        findViewById<ImageView>(R.id.btn_cart).setOnClickListener {
            UtilsBusiness.gotoRnPage(ConstantsPath.CART_PATH)
        }
        mAdapter?.setShowAddCart(showAddCart)
    }
}
