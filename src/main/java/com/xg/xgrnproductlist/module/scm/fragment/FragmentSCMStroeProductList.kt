/*
 * A store home page on the shop list base, with a collapsing header that shows store info.
 * Scrolling past half the store-info height switches the search bar and back icon between two
 * styles. updateShopName is called by the presenter after the area lookup and stores the shop id
 * and name, which later refreshes and checkParamsValid rely on. Searches navigate to a new
 * FragmentSCMProductSearchResult.
 */
package com.xg.xgrnproductlist.module.scm.fragment

import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.xg.navigation.delegates.NavigationDelegate
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.view.FakeSearchView

class FragmentSCMStroeProductList:FragmentSCMProductListBase(){

    override fun shouldRequestCartLayout(): Boolean {
        return true
    }

    override fun showQuickCart(): Boolean {
        return true
    }

    override fun getContentLayout(): Int {
        return R.layout.pl_fragment_acm_homepage
    }

    override fun checkParamsValid(): Boolean {
        // An empty shop id stops validation here with a toast, and the inherited checks only run
        // once a shop id is set.
        if (TextUtils.isEmpty(mShopId)) {
            showToast(R.string.pl_store_id_invalid)
            return false
        }
        return super.checkParamsValid()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        val collapsingToolbarLayout = rootView.findViewById<CollapsingToolbarLayout>(R.id.collapsing_toolbar_layout)
        // The white scrim covers the toolbar once it collapses, and context!! requires the
        // fragment to be attached.
        collapsingToolbarLayout.setContentScrim(ContextCompat.getDrawable(context!!, R.color.white))

        val appBarLayout = rootView.findViewById<AppBarLayout>(R.id.app_bar_layout)
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                val relativeLayout = rootView.findViewById<RelativeLayout>(R.id.rl_store_info)
                // verticalOffset is 0 when the header is fully expanded and grows more negative as
                // it collapses. With rl_store_info 200 px high, the threshold is -100, so -120
                // gives the normal search view with a black back icon and -80 keeps the SCM style
                // with a white one. Integer division means a 201 px height also gives -100.
                if (verticalOffset <= -relativeLayout.height / 2) {
                    view!!.findViewById<FakeSearchView>(R.id.v_fake_search).changeNormalFakeSearchView()
                    view!!.findViewById<ImageView>(R.id.img_back).setImageResource(R.drawable.icon_back_black)
                } else {
                    view!!.findViewById<FakeSearchView>(R.id.v_fake_search).changeSCMFakeSearchView()
                    view!!.findViewById<ImageView>(R.id.img_back).setImageResource(R.drawable.pl_btn_return_white)
                }
            }
        })
    }

    override fun updateShopName(shopName: String?, shopId: String?) {
        // Storing the id here is what lets refresh, loadMore and checkParamsValid proceed after
        // the presenter resolves the shop.
        this.mShopId = shopId
        this.mShopName = shopName
        val text = rootView.findViewById<TextView>(R.id.tv_store_name)
        text.text = shopName
    }

    override fun shouldSearchJumpToResult(): Boolean {
        return true
    }

    override fun getTargetResultFragment(): NavigationDelegate? {
        // Each call returns a fresh result fragment.
        return FragmentSCMProductSearchResult()
    }
}
