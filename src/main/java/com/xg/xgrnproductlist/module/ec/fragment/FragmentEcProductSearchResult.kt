/*
 * Search results inside one shop. Each refresh and load-more is driven by the keyword, shop type
 * and shop id, with category left null and the seventh argument false. checkParamsValid rejects a
 * missing shop id with a toast.
 */
package com.xg.xgrnproductlist.module.ec.fragment

import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.interfaces.IUIListBase
import com.xg.xgrnproductlist.module.ec.presenter.PresenterEcProductListBase
import com.xg.xgrnproductlist.net.response.entity.EntityProduct

class FragmentEcProductSearchResult : FragmentEcProductListBase<PresenterEcProductListBase<IUIListBase<in EntityProduct>>, IUIListBase<in EntityProduct>>() {

    override fun inject() {
        mPresenter = PresenterEcProductListBase<IUIListBase<in EntityProduct>>()
    }

    override fun checkParamsValid(): Boolean {
        // Both null and "" fail, which shows the toast and returns false. Any non-empty id passes,
        // even one made only of spaces.
        return if (mShopId.isNullOrEmpty()) {
            showToast(getString(R.string.pl_store_id_invalid))
            false
        } else {
            true
        }
    }

    override fun refresh() {
        // Passes seven arguments, one fewer than the other pages, so the presenter's default or
        // overload decides the last parameter.
        mPresenter.refresh(mKeyword, null, mShopType, mShopId, targetSortType, targetSortOrder, false)
    }

    override fun loadMore() {
        mPresenter.loadMore(mKeyword, null, mShopType, mShopId, targetSortType, targetSortOrder, false)
    }

    override fun getContentLayout() = R.layout.pl_activity_ec_product_by_search


}
