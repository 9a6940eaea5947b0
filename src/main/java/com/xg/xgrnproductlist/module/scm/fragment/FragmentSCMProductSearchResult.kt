/*
 * A search-result screen on the shop list base that shows the quick cart, uses the search-result
 * layout and rejects a missing shop id before inherited validation.
 */
package com.xg.xgrnproductlist.module.scm.fragment

import android.text.TextUtils

import com.xg.xgrnproductlist.R

class FragmentSCMProductSearchResult:FragmentSCMProductListBase(){

    override fun showQuickCart(): Boolean {
        return true
    }

    override fun getContentLayout(): Int {
        return R.layout.pl_activity_ec_product_by_search
    }

    override fun checkParamsValid(): Boolean {
        // When the shop id is empty, the method returns early, so super.checkParamsValid is not
        // reached.
        if (TextUtils.isEmpty(mShopId)) {
            showToast(R.string.pl_store_id_invalid)
            return false
        }
        return super.checkParamsValid()
    }
}
