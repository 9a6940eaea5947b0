/*
 * Product list page filtered by keyword, category and shop type. Each refresh and load-more passes
 * those fields, plus the current sort type and sort order, to the presenter. The shop id and the
 * last argument stay null, and the seventh argument is true, unlike the shop-scoped pages.
 */
package com.xg.xgrnproductlist.module.ec.fragment

import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.interfaces.IUIListBase
import com.xg.xgrnproductlist.module.ec.presenter.PresenterEcProductListBase
import com.xg.xgrnproductlist.net.response.entity.EntityProduct

/**
 * 包含筛选功能的商品列表页
 */
class FragmentEcProductBySearch : FragmentEcProductListBase<PresenterEcProductListBase<IUIListBase<in EntityProduct>>, IUIListBase<in EntityProduct>>() {
    override fun inject() {
        mPresenter = PresenterEcProductListBase<IUIListBase<in EntityProduct>>()
    }


    override fun refresh() {
        mPresenter.refresh(mKeyword, mCategoryId, mShopType, null, targetSortType, targetSortOrder, true, null)
    }

    override fun loadMore() {
        // Uses the same arguments as refresh, so the next page continues the same query and sort.
        mPresenter.loadMore(mKeyword, mCategoryId, mShopType, null, targetSortType, targetSortOrder, true, null)
    }


    override fun getContentLayout() = R.layout.pl_activity_ec_product_by_search


}
