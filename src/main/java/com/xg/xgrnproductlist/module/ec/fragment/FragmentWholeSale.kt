/*
 * Shows one group-sale subject screen: a header with image, description and countdown, above a
 * two-column grid of products, inside a scroll view with pull-to-refresh and load-more. initView
 * reads the subject id, builds the toolbar, refresh layout and grid, then asks the presenter for
 * the subject's basic info. The presenter answers through the IUIWholeSale callbacks.
 * updateBasicInfo fills the header and, unless the subject is still in pre-sale, asks for the
 * first page of the list. That page arrives in showDataList, and later pages arrive in
 * showMoreData. Scrolling past the grid's top swaps the toolbar title for a countdown that uses
 * the end time stored by updateBasicInfo.
 */
package com.xg.xgrnproductlist.module.ec.fragment

import android.graphics.Rect
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.xg.navigation.JSCallBack
import com.xg.utils.util.LogUtil
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.adapter.AdapterWholeSales
import com.xg.xgrnproductlist.base.FragmentBaseForMvp
import com.xg.xgrnproductlist.constants.ConstantsPath
import com.xg.xgrnproductlist.module.ec.interfaces.IUIWholeSale
import com.xg.xgrnproductlist.module.ec.presenter.PresenterWholeSale
import com.xg.xgrnproductlist.net.response.entity.EntityShareInfo
import com.xg.xgrnproductlist.net.response.entity.EntitySubjectBasicInfo
import com.xg.xgrnproductlist.net.response.entity.EntityWholeSales
import com.xg.xgrnproductlist.utils.UtilsBase
import com.xg.xgrnproductlist.utils.UtilsBusiness
import com.xg.xgrnproductlist.view.CountDownView
import com.xg.xgrnproductlist.view.ExceptionView
import com.selnotor.common.images.loader.ImageLoader
import com.selnotor.common.network.exception.ExceptionHandle

import kotlin.properties.Delegates

/**
 * Description:<p>团购专题</p>
 */
class FragmentWholeSale : FragmentBaseForMvp<PresenterWholeSale>(), IUIWholeSale {
    /**
     * Creates the presenter behind the notNull delegate. Reading mPresenter before this assignment
     * throws IllegalStateException.
     */
    override fun inject() {
        mPresenter = PresenterWholeSale()
    }

    override fun getPresenter(): PresenterWholeSale {
        return mPresenter
    }

    /**
     * refresh, loadMore and updateBasicInfo all call through this field, so inject must have run
     * before any of them.
     */
    private var mPresenter: PresenterWholeSale by Delegates.notNull()
    //记录上个页面传递过来的专题ID
    private var subjectId: String by Delegates.notNull()
    //适配器
    private val mAdapter: AdapterWholeSales by lazy {
        // Built on first access, which is in initRecycle. context!! throws if the fragment has no
        // context at that moment.
        AdapterWholeSales(context!!)
    }
    //ToolBar
    private var toolbarView: View by Delegates.notNull()
    //顶部倒计时计时
    private var mCountTime: Long = -1L
    private var basicInfo: EntitySubjectBasicInfo? = null
    //自定义转发分享数据
    private var shareInfo: EntityShareInfo? = null

    override fun getContentLayout(): Int {
        return R.layout.pl_fragment_whole_sales
    }

    override fun initView(rootView: View) {
        //获取专题ID，如果获取不到，弹出提示toast
        val paramSubjectId = UtilsBase.getDelegateStringParam(arguments, "subjectId")
        val subjectName = UtilsBase.getDelegateStringParam(arguments, "subjectName")
        // With a null or empty id the method returns before the toolbar, refresh layout and grid
        // are built, so subjectId and toolbarView stay unset.
        if (paramSubjectId.isNullOrEmpty()) {
            showToast("获取不到专题信息")
            activity!!.onBackPressed()
            return
        } else {
            subjectId = paramSubjectId!!
        }
        //初始化ToolBar
        initToolbar(subjectName)
        //初始化刷新控件，绑定上拉下拉刷新操作
        initRefresh()
        //初始化列表
        initRecycle()
        //开始初始化请求
        refresh()
    }

    /**
     * Lets changeToolbar pass the end time to the toolbar's CountDownView only on the first switch
     * to countdown mode. A later change to mCountTime doesn't reach that timer.
     */
    private var isFirst = true

    private fun initToolbar(subjectName: String?) {
        // The toolbar is inflated without a parent and handed to setCustomTitleBar. The same view
        // is looked up again later by changeToolbar, updateBasicInfo and resetShareConfigue.
        toolbarView = LayoutInflater.from(context).inflate(R.layout.pl_layout_whole_sale_toolbar, null, false)
        setCustomTitleBar(toolbarView)
        toolbarView.apply {
            findViewById<ImageView>(R.id.img_share).setOnClickListener { share() }
            findViewById<ImageView>(R.id.img_back).setOnClickListener { activity!!.onBackPressed() }
            val title = findViewById<TextView>(R.id.tv_title)
            // This is a placeholder title from the arguments; updateBasicInfo overwrites it with
            // the subjectName from the server.
            title.text = subjectName
        }
    }

    /**
     * Does nothing until resetShareConfigue has stored a non-null shareInfo. Each null field
     * leaves its key out of the map. With link L and subjectId 12, both WEBURL_KEY and TEXT_KEY
     * get L + "/p=subjectDetail&subjectId=12".
     */
    private fun share() {
        shareInfo?.let {
            val params = Arguments.createMap()
            it.imgUrl?.let {
                params.putString("IMG_KEY", it)
            }
            it.link?.let {
                params.putString("WEBURL_KEY", it + "/p=subjectDetail&subjectId=${subjectId}")
                params.putString("TEXT_KEY", it + "/p=subjectDetail&subjectId=${subjectId}")
            }
            it.title?.let {
                params.putString("TITLE_KEY", it)
            }
            val paramsBundle = Arguments.createMap()
            paramsBundle.putMap("shareInfo", params)
            // Opens the share alert with the map wrapped under "shareInfo". When the callback
            // fires, it shows the returned resultDesc as a toast.
            UtilsBusiness.showAlter(ConstantsPath.SHARE_ALERT, paramsBundle, object : JSCallBack {
                override fun apply(readableMap: ReadableMap) {
                    LogUtil.e("share", "callback")
                    readableMap.getString("resultDesc").run {
                        showToast(this)
                    }
                }

            }, "shareResult", true)
        }
    }

    /**
     * change == false means the scroll view has moved past the grid's top. If an end time is
     * known, the toolbar then shows the countdown instead of the title; any other case restores
     * the title. When basic info had no end time, mCountTime is 0, which is not -1, so the
     * countdown still shows.
     */
    internal fun changeToolbar(change: Boolean) {
        if (!change && -1L != mCountTime) {
            toolbarView.findViewById<TextView>(R.id.tv_title).visibility = View.GONE
            toolbarView.findViewById<CountDownView>(R.id.view_time).visibility = View.VISIBLE
            if (isFirst) {
                isFirst = false
                toolbarView.findViewById<CountDownView>(R.id.view_time)?.setEndTime(mCountTime)
            }
        } else {
            toolbarView.findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            toolbarView.findViewById<CountDownView>(R.id.view_time).visibility = View.GONE
        }
    }

    /**
     * Pull-down re-runs the whole chain starting from basic info, while pull-up only asks the
     * presenter for the next page.
     */
    private fun initRefresh() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            this.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refresh()
                }
            })
            this.setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    loadMore()
                }

            })
        }
    }

    /**
     * Only basic info is requested here. The list is reloaded afterwards from updateBasicInfo, and
     * only when the subject is not in pre-sale.
     */
    private fun refresh() {
        mPresenter.getGroupBasicInfo(subjectId)
    }

    private fun loadMore() {
        mPresenter.loadMoreGroupList(subjectId)
    }

    private fun initRecycle() {
        val glm = GridLayoutManager(context, 2)
        rootView.findViewById<RecyclerView>(R.id.rv_list).apply {
            // Nested scrolling is turned off so that the enclosing NestedScrollView, whose
            // listener is set below, does the scrolling.
            this.isNestedScrollingEnabled = false
            this.setHasFixedSize(true)
            this.layoutManager = glm
            this.adapter = mAdapter
        }
        val nestedScrollView = rootView.findViewById<NestedScrollView>(R.id.nestedScrollView).apply {
            this.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                // The "back to top" button stays hidden while the first grid cell is at least
                // partly on screen, or while the grid has no cells.
                override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {


                    //判断"回到顶部"按钮是否显示
                    this@apply.rootView.findViewById<ImageView>(R.id.img_top).visibility =
                            if (glm.getChildAt(0)?.getGlobalVisibleRect(Rect()) ?: true)
                                View.GONE
                            else
                                View.VISIBLE

                    //判断是否显示顶部“倒计时”
                    val listView = this@apply.rootView.findViewById<RecyclerView>(R.id.rv_list)
                    // top is the grid's offset inside its parent. For example, with top = 600, a
                    // scrollY of 601 switches the toolbar to the countdown and a scrollY of 600
                    // switches back to the title.
                    val top = listView.top
                    // findViewById here runs on the scroll view itself, which matches its own id,
                    // so this reads the same value as the scrollY parameter.
                    if (findViewById<NestedScrollView>(R.id.nestedScrollView).scrollY > top) {
                        changeToolbar(false)
                    } else {
                        changeToolbar(true)
                    }
                }

            })
        }
        // View.rootView is the top of the window's view tree, so img_top is searched for in the
        // whole window. scrollTo jumps straight to the top without animating.
        nestedScrollView.rootView.findViewById<ImageView>(R.id.img_top).setOnClickListener {
            nestedScrollView.scrollTo(0, 0)
        }
    }

    /**
     * Replaces the whole list with the first page. It clears any error state and hides the
     * pre-sale text that showEmptyView may have shown. An empty dataList leaves an empty grid that
     * is still visible.
     */
    override fun showDataList(dataList: MutableList<out EntityWholeSales>) {
        rootView.findViewById<ExceptionView>(R.id.cl_empty_view).hideExceptionView()
        rootView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        rootView.findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.tv_presell).visibility = View.GONE
        mAdapter.run {
            this.mList.clear()
            notifyDataSetChanged()
            this.mList.addAll(dataList)
            notifyDataSetChanged()
        }
    }

    /**
     * Appends a page after the existing items. A null list only hides the error view.
     */
    override fun showMoreData(dataList: MutableList<out EntityWholeSales>?) {
        rootView.findViewById<ExceptionView>(R.id.cl_empty_view).hideExceptionView()
        rootView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
        mAdapter.run {
            dataList?.run {
                mList.addAll(this)
                notifyDataSetChanged()
            }
        }
    }

    /**
     * tv_presell is reused as the empty-state text. Load-more is turned off so an empty subject
     * can't request more pages.
     */
    override fun showEmptyView() {
        super.showEmptyView()
        closeLoadMore()
        rootView.findViewById<TextView>(R.id.tv_presell).also {
            it.visibility = View.VISIBLE
        }
        rootView.findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
    }

    /**
     * After the base handling, load-more is disabled. Error code 1701 shows a toast and leaves the
     * screen. Any other error hides the content and shows an exception view, whose click restarts
     * the chain from basic info.
     */
    override fun onExceptionHandle(responseThrowable: ExceptionHandle.ResponseThrowable?) {
        super.onExceptionHandle(responseThrowable)
        closeLoadMore()
        if (responseThrowable != null && 1701 == responseThrowable.code) {
            showToast(getString(R.string.pl_subject_has_deleted))
            activity!!.onBackPressed()
        } else {
            showToast(responseThrowable?.errorMessage ?: getString(R.string.pl_request_error))
            rootView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.GONE
            val view = rootView.findViewById<ExceptionView>(R.id.cl_empty_view)
            view.showExceptionView(responseThrowable?.code, responseThrowable?.errorMessage, View.OnClickListener { refresh() })
        }
    }

    /**
     * The presenter drives these six wrappers. open and close toggle whether the gesture is
     * allowed at all, while stop ends the running animation after a request finishes.
     */
    override fun openLoadMore() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            this.setEnableLoadMore(true)
        }
    }

    override fun closeLoadMore() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            this.setEnableLoadMore(false)
        }
    }

    override fun stopLoadMore() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            finishLoadMore()
        }
    }

    override fun openRefresh() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            this.setEnableRefresh(true)
        }
    }

    override fun closeRefresh() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            this.setEnableRefresh(false)
        }
    }

    override fun stopRefresh() {
        rootView.findViewById<SmartRefreshLayout>(R.id.refresh_layout).apply {
            finishRefresh()
        }
    }

    /**
     * A null basicInfo hides the image, description and countdown and clears the title. It does
     * not touch the content or error views and requests no list.
     */
    override fun updateBasicInfo(basicInfo: EntitySubjectBasicInfo?) {
        //专题名称
        toolbarView.findViewById<TextView>(R.id.tv_title).run {
            text = basicInfo?.subjectName
        }
        //装载图片
        val imgSubject = rootView.findViewById<ImageView>(R.id.img_subject).apply {
            this.visibility = if (basicInfo == null) View.GONE else View.VISIBLE
        }
        ImageLoader.with(context)
                .url(basicInfo?.subjectListUrl)
                .placeHolder(R.drawable.pl_sale_placeholder)
                .error(R.drawable.pl_sale_placeholder)
                .thumbnail(0.1f)
                .into(imgSubject)
        //专题简介
        rootView.findViewById<TextView>(R.id.tv_subject_description).run {
            this.visibility = if (basicInfo == null) View.GONE else View.VISIBLE
            text = basicInfo?.subjectDescription
        }
        //专题结束时间
        rootView.findViewById<CountDownView>(R.id.v_count_down).run {
            if (basicInfo == null) {
                this.visibility = View.GONE
            } else {
                this.visibility = View.VISIBLE
                // For example, a null subjectTimeEnd stores 0 here, and the toolbar then shows a
                // countdown to 0.
                mCountTime = basicInfo?.subjectTimeEnd ?: 0
                this.setEndTime(mCountTime)
            }
        }
        basicInfo?.let {
            rootView.findViewById<ExceptionView>(R.id.cl_empty_view).hideExceptionView()
            rootView.findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
            //判断是否为预售专题
            val inPreSell = System.currentTimeMillis() < (it.subjectTimeStart ?: 0L)
            // This overrides the VISIBLE set just above, so a pre-sale subject shows only the
            // pre-sale text and no countdown or grid.
            rootView.findViewById<CountDownView>(R.id.v_count_down).visibility =
                    if (inPreSell)
                        View.GONE
                    else
                        View.VISIBLE
            rootView.findViewById<RecyclerView>(R.id.rv_list).visibility =
                    if (inPreSell)
                        View.GONE
                    else
                        View.VISIBLE
            rootView.findViewById<TextView>(R.id.tv_presell).visibility =
                    if (inPreSell)
                        View.VISIBLE
                    else
                        View.GONE

            //如果还没有到专题开始时间，不能展示List
            if (inPreSell) {
                // While in pre-sale, no list request is made and load-more stays off.
                closeLoadMore()
            } else {
                openLoadMore()
                mPresenter.refreshGroupList(subjectId)
            }
        }

    }

    /**
     * Stores the data that share() reads. A null shareInfo hides the share icon, and share() then
     * does nothing.
     */
    override fun resetShareConfigue(shareInfo: EntityShareInfo?) {
        this.shareInfo = shareInfo
        toolbarView.findViewById<ImageView>(R.id.img_share).visibility = if (shareInfo == null) View.GONE else View.VISIBLE
    }
}
