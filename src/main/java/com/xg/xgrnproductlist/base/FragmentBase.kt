/*
 * Wraps a subclass's content layout in a shared outer layout that holds a toolbar, and implements
 * the MvpView callbacks for it. onBindView runs a fixed order: the setComponent hook, storing the
 * outer root, inflating the subclass content into content_container, building a simple title bar
 * in the toolbar, then initPresenter, initView and initInstanceState. The title bar helpers work
 * on views found while the bar is built, toasts go through UiUtil, and waiting indicators use a
 * lazily created DialogLoadingHelper and LoadingDialog. Many view-state callbacks have empty
 * bodies, so subclasses override them to show anything.
 */
package com.xg.xgrnproductlist.base

import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xg.core.base.DialogLoadingHelper
import com.xg.core.base.mvp.MvpView
import com.xg.core.dialog.LoadingDialog
import com.xg.core.utils.UiUtil
import com.xg.navigation.delegates.bottom.BottomItemDelegate
import com.xg.utils.util.ScreenUtil
import com.xg.xgrnproductlist.R
import com.selnotor.common.network.exception.ExceptionHandle
import kotlin.properties.Delegates

abstract class FragmentBase : BottomItemDelegate(), MvpView {

    private var mTitleBarBack: ImageView? = null

    private var mTitleBarTitle: TextView? = null

    private var mTitleBarRightText: TextView? = null

    /**
     * Lazy, so the helper is built with the fragment's context on first use rather than at
     * construction, when no context exists yet.
     */
    private val mLoadingHelper by lazy { DialogLoadingHelper(this.context) }

    private val mLoadingDialog: LoadingDialog by lazy  { LoadingDialog(activity) }

    /**
     * Delegates.notNull throws if this is read before initBaseView assigns it during onBindView.
     */
    var rootView: View by Delegates.notNull()

    /**
     * Holds the outer layout from setLayout; the title bar methods look up the toolbar in it, so
     * calling them before onBindView throws.
     */
    private lateinit var basicView: View

    abstract fun getContentLayout(): Int

    abstract fun initView(rootView: View)

    override fun setLayout(): Any = R.layout.pl_layout_main

    override fun onBindView(savedInstanceState: Bundle?, rootView: View) {
        setComponent()
        // Must be set before initBaseView and initBaseToolbar, because both look up children of
        // this view.
        basicView = rootView
        initBaseView()
        initBaseToolbar()
        initPresenter()
        // Passes the inflated content reference rather than the outer root received as the
        // parameter.
        initView(this.rootView)
        initInstanceState(savedInstanceState)
    }

    private fun initBaseToolbar() {
        setNormalTitlebar()
    }

    private fun setNormalTitlebar() {
        // Inflated with no parent, so the root's XML layout params are dropped; setCustomTitleBar
        // supplies MATCH_PARENT params instead.
        val titleBar = layoutInflater.inflate(R.layout.view_simple_title_bar, null)
        mTitleBarBack = titleBar.findViewById(R.id.titlebar_back)
        mTitleBarTitle = titleBar.findViewById(R.id.titlebar_title)
        mTitleBarRightText = titleBar.findViewById(R.id.titlebar_right_text)
        // Default back behaviour; setLeftImageClick replaces this listener.
        mTitleBarBack?.setOnClickListener {
            activity!!.onBackPressed()
        }
        setCustomTitleBar(titleBar)
    }

    open fun setCustomTitleBar(titleBar: View?){
        val toolbar = basicView.findViewById<Toolbar>(R.id.toolbar)
        // Clears the toolbar first, so repeated calls replace the title bar instead of stacking
        // views.
        toolbar.removeAllViews()
        val lp = Toolbar.LayoutParams(
            Toolbar.LayoutParams.MATCH_PARENT,
            Toolbar.LayoutParams.MATCH_PARENT
        )
        toolbar.addView(titleBar, lp)
        // Zero content insets let the title bar span the toolbar's full width.
        toolbar.setContentInsetsAbsolute(0, 0)
    }

    open fun hideTitleBar(){
        basicView.findViewById<Toolbar>(R.id.toolbar).visibility = View.GONE
    }

    open fun setTitle(title: CharSequence) {
        // An empty title hides the whole toolbar, including the back button and the right-side
        // items.
        if (!TextUtils.isEmpty(title)) {
            mTitleBarTitle?.text = title
            basicView.findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        } else {
            val titlebar = basicView.findViewById<Toolbar>(R.id.toolbar)
            titlebar.visibility = View.GONE
        }
    }

    open fun setLeftImage(@DrawableRes res: Int){
        // Requires the title bar to be built and the back view to sit in a RelativeLayout,
        // otherwise this cast throws.
        val lp = mTitleBarBack?.layoutParams as RelativeLayout.LayoutParams
        lp.leftMargin = ScreenUtil.dip2px(this.context, 15f)
        mTitleBarBack?.layoutParams = lp
        mTitleBarBack?.setImageResource(res)
    }

    open fun setLeftImageClick(onClickListener: View.OnClickListener){
        mTitleBarBack?.setOnClickListener ( onClickListener);
    }

    open fun setRightText(title: CharSequence) {
        // Text and icon share the right slot: showing text hides the icon, and setRightIcon does
        // the reverse. INVISIBLE keeps their space in the layout.
        if (!TextUtils.isEmpty(title)) {
            mTitleBarRightText?.text = title
            basicView.findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
            mTitleBarRightText?.visibility= View.VISIBLE
            basicView.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.titlebar_right_icon)?.visibility = View.INVISIBLE
        } else {
            mTitleBarRightText?.visibility=View.INVISIBLE
        }
    }

    open fun setRightIcon(@DrawableRes res: Int){
        basicView.findViewById<Toolbar>(R.id.toolbar).visibility = View.VISIBLE
        val rightIcon = basicView.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.titlebar_right_icon)
        rightIcon?.visibility = View.VISIBLE
        rightIcon?.setImageResource(res)
        mTitleBarRightText?.visibility=View.INVISIBLE
    }

    open fun showRightIcon(isShow:Boolean){
        // No field holds the right icon, so it is looked up each time; this call dereferences it
        // directly, so the icon must exist in the current title bar.
        val rightIcon = basicView.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.titlebar_right_icon)
        rightIcon.visibility  = if (isShow) View.VISIBLE else View.INVISIBLE
    }

    open fun showRightTitleClick(onClickListener: View.OnClickListener){
        mTitleBarRightText?.setOnClickListener(onClickListener);
    }

    open fun showRightIconClick(onClickListener: View.OnClickListener){
        basicView.findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.titlebar_right_icon)?.setOnClickListener(onClickListener);
    }

    // Inflates the subclass content layout into the content container and keeps it as rootView.
    private fun initBaseView(){
        // With attachToRoot set to true, inflate returns the content_container FrameLayout, so
        // rootView is that container with the content added inside it.
        rootView = this.layoutInflater.inflate(getContentLayout(),basicView.findViewById<FrameLayout>(R.id.content_container),true)
    }

    open fun setComponent() {}

    open fun initInstanceState(savedInstanceState: Bundle?) {}

    open fun initPresenter() {}

    override fun showToast(message: CharSequence?) {
        // Only this overload passes the activity to UiUtil; the others pass no context.
        UiUtil.showToast(this.activity, message?.toString())
    }

    override fun showToast(resId: Int) {
        UiUtil.showToast(resId)
    }

    override fun showToast(titleRes: Int, messageRes: Int) {
        UiUtil.showToast(getString(titleRes), getString(messageRes))
    }

    override fun showToast(message: CharSequence?, resId: Int) {
        UiUtil.showToast(message?.toString(), getString(resId))
    }

    /**
     * No-op here, like the other empty callbacks below; subclasses override them.
     */
    override fun showDialog(
        titleRes: Int,
        messageRes: Int,
        positiveRes: Int,
        negativeRes: Int,
        iconRes: Int,
        positiveListener: View.OnClickListener?,
        negativeListener: View.OnClickListener?
    ) {
    }

    override fun showMsg(titleRes: Int, messageRes: Int) {
    }

    override fun showErrorView(text: String?, iconRes: Int) {
    }

    override fun showErrorView(exception: ExceptionHandle.ResponseThrowable?) {
    }

    override fun showErrorView() {
    }

    override fun showErrorView(view: View?) {
    }

    override fun showEmptyView(iconRes: Int, text: String?) {
    }

    override fun showEmptyView(iconRes: Int, textRes: Int) {
    }

    override fun showEmptyView() {
    }

    override fun showPageInprossView() {
    }

    override fun showWaiting() {
        // activity!! throws if the fragment is not attached when waiting is requested.
        mLoadingHelper.showWaiting(getString(R.string.pl_loading), activity!!)
    }

    override fun showWaiting(isShow: Boolean) {
        mLoadingHelper.showWaiting(isShow, activity!!)
    }

    override fun showWaiting(resId: Int) {
        mLoadingHelper.showWaiting(getString(resId), activity!!)
    }

    /**
     * This overload shows both the helper's indicator and the separate LoadingDialog.
     */
    override fun showWaiting(messageRes: Int, cancelable: Boolean) {
        mLoadingHelper.showWaiting(getString(messageRes), cancelable, activity!!)
        mLoadingDialog.setMessage(messageRes)
        mLoadingDialog.setCancelable(cancelable)
        mLoadingDialog.show()
    }

    override fun showWaiting(message: String?) {
        mLoadingHelper.showWaiting(message, activity!!)
    }

    override fun showWaiting(message: String?, cancelable: Boolean) {
        mLoadingHelper.showWaiting(message, cancelable, activity!!)
    }

    /**
     * Dismisses both indicators whichever one was shown; the first call also creates the lazy
     * LoadingDialog if it was never used.
     */
    override fun stopWaiting() {
        mLoadingHelper.stopWaiting()
        mLoadingDialog.dismiss()
    }

    override fun onExceptionHandle(exception: ExceptionHandle.ResponseThrowable?) {
    }
}
