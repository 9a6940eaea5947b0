/*
 * An abstract base for shop product lists that will not load anything until a shop id is present.
 * Its presenter is a PresenterSCMBase. The presenter runs the network work and calls back into
 * showNonSupportView, updateShopName and updateCountInCart. Add-cart taps in the list go to the
 * presenter's SKU lookup, and the cart badge is filled on init when showQuickCart is true.
 * Subclasses choose the layout and quick-cart behaviour.
 */
package com.xg.xgrnproductlist.module.scm.fragment

import android.text.TextUtils
import android.view.View

import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.adapter.AdapterProductList
import com.xg.xgrnproductlist.module.ec.fragment.FragmentEcProductListBase
import com.xg.xgrnproductlist.module.scm.interfaces.IUISCMHomePage
import com.xg.xgrnproductlist.module.scm.presenter.PresenterSCMBase
import com.xg.xgrnproductlist.view.ProductListLayout

abstract class FragmentSCMProductListBase:FragmentEcProductListBase<PresenterSCMBase,IUISCMHomePage>(),IUISCMHomePage{

    var areaCode: String? = null

    override fun inject() {
        // mPresenter is the one presenter instance that refresh, loadMore, the add-cart listener
        // and initView all call.
        mPresenter = PresenterSCMBase()
    }

    override fun initView(rootView: View) {
        super.initView(rootView)

        // The count arrives later through updateCountInCart, which writes to the v_product view of
        // the inflated layout.
        if (showQuickCart()) {
            mPresenter.updateCountInCart()
        }
    }

    open fun locationVisible(): Boolean {
        return false
    }

    override fun refreshFirst(): Boolean {
        return true
    }

    override fun showAddCart(): Boolean {
        return true
    }

    override fun sortRule(): Int {
        return 1
    }

    override fun addCartListener(): AdapterProductList.OnAddCartListener? {
        // Adding from the list first resolves the SKU of the product
        return object : AdapterProductList.OnAddCartListener {
            override fun onAddCart(spuId: String?) {
                // A null spuId or shop id is sent as an empty string rather than skipping the
                // request.
                mPresenter.getProductSkuInfo(spuId ?: "", mShopId ?: "")
            }
        }
    }

    override fun refresh() {
        // refresh and loadMore share this guard, so a null or empty mShopId only shows a toast and
        // no request is made. Otherwise keyword, category, shop id and the target sort fields are
        // passed, with the remaining arguments fixed to null or false.
        if (TextUtils.isEmpty(mShopId)) {
            showToast(R.string.pl_store_id_invalid)
        } else {
            mPresenter.refresh(mKeyword, mCategoryId, null, mShopId, targetSortType, targetSortOrder, false, null)
        }
    }

    override fun loadMore() {
        if (TextUtils.isEmpty(mShopId)) {
            showToast(R.string.pl_store_id_invalid)
        } else {
            mPresenter.loadMore(mKeyword, mCategoryId, null, mShopId, targetSortType, targetSortOrder, false, null)
        }
    }

    override fun changeDeliveryCity(cityName: String?, areaCode: String?) {

    }

    override fun updateShopName(shopName: String?, shopId: String?) {

    }

    /**
     * Requires the layout to contain a ProductListLayout with id v_product. Otherwise the call
     * throws. updateCountInCart has the same requirement.
     */
    override fun showNonSupportView() {
        rootView.findViewById<ProductListLayout>(R.id.v_product).showCustomEmptyView(R.drawable.pl_img_map, R.string.pl_address_nonsupport, null)
    }

    override fun closeCurrent() {
        // This must run while the fragment is attached, because activity!! throws when there is no
        // activity.
        activity!!.onBackPressed()
    }

    override fun updateCountInCart( count: Int) {
        rootView.findViewById<ProductListLayout>(R.id.v_product).setCartSkuCount(count)
    }
}
