/*
 * Shows one shop's full product list under a collapsing header that displays the shop name.
 * Refresh and load-more send only the shop id and the current sort to the presenter, and leave
 * keyword, category and shop type null. Between onResume and onPause the fragment listens to the
 * app bar's scroll offset and swaps the back icon's colour. A search started here is paired with
 * FragmentEcProductSearchResult as its result page.
 */
package com.xg.xgrnproductlist.module.ec.fragment

import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.xg.navigation.delegates.NavigationDelegate
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.interfaces.IUIListBase
import com.xg.xgrnproductlist.module.ec.presenter.PresenterEcProductListBase
import com.xg.xgrnproductlist.net.response.entity.EntityProduct
import com.xg.xgrnproductlist.view.ProductListLayout

class FragmentEcStoreProductList : FragmentEcProductListBase<PresenterEcProductListBase<IUIListBase<in EntityProduct>>, IUIListBase<in EntityProduct>>(), AppBarLayout.OnOffsetChangedListener {
    /**
     * Bound in initView. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var mProductListLayout: ProductListLayout

    override fun inject() {
        mPresenter = PresenterEcProductListBase<IUIListBase<in EntityProduct>>()
    }

    override fun getContentLayout() = R.layout.pl_fragment_ec_store_product_list

    override fun initView(rootView: View) {
        super.initView(rootView)
        mProductListLayout = rootView.findViewById(R.id.v_product)
        val tvStoreName: TextView = rootView.findViewById(R.id.tv_store_name)
        tvStoreName.text = this.mShopName
        val collapsingToolbarLayout: CollapsingToolbarLayout = rootView.findViewById(R.id.collapsing_toolbar_layout)
        // Sets the background drawn when the toolbar collapses. context!! throws if the fragment
        // has no context when initView runs.
        collapsingToolbarLayout.contentScrim = ContextCompat.getDrawable(context!!, R.drawable.pl_white_background_with_bottom_divider)
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Looked up on every offset callback, so the threshold always uses the header's current
        // height.
        val storeInfoLayout: RelativeLayout = rootView.findViewById(R.id.rl_store_info)
        // Switch the back icon once the store header is scrolled more than halfway out
        if (verticalOffset <= -storeInfoLayout.height / 2) {
            // Example: a 400px header gives a threshold of -200, so an offset of -250 picks the
            // black icon and -150 keeps the white one. Integer division makes a 401px header also
            // give -200.
            rootView.findViewById<ImageView>(R.id.img_back).setImageResource(R.drawable.icon_back_black)
        } else {
            rootView.findViewById<ImageView>(R.id.img_back).setImageResource(R.drawable.pl_btn_return_white)
        }
    }

    override fun onResume() {
        super.onResume()
        // Added here and removed in onPause, so the app bar never keeps this listener while the
        // fragment is paused. Keep the two calls paired, or repeated resumes will register it more
        // than once.
        rootView.findViewById<AppBarLayout>(R.id.app_bar_layout).addOnOffsetChangedListener(this)
    }

    override fun onPause() {
        super.onPause()
        rootView.findViewById<AppBarLayout>(R.id.app_bar_layout).removeOnOffsetChangedListener(this)
    }


    override fun checkParamsValid(): Boolean {
        return if (mShopId.isNullOrEmpty()) {
            showToast(getString(R.string.pl_store_id_invalid))
            false
        } else {
            true
        }
    }

    override fun refresh() {
        mPresenter.refresh(null, null, null, mShopId, targetSortType, targetSortOrder, false, null)
    }

    override fun loadMore() {
        // Repeats refresh's arguments, so later pages extend the same shop listing and sort.
        mPresenter.loadMore(null, null, null, mShopId, targetSortType, targetSortOrder, false, null)
    }

    override fun getTargetResultFragment(): NavigationDelegate? {
        // Returns a new result fragment on each call. It goes with shouldSearchJumpToResult
        // returning true below.
        return FragmentEcProductSearchResult()
    }

    override fun shouldSearchJumpToResult(): Boolean {
        return true
    }
}
