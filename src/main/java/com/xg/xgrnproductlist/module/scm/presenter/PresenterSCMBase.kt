/*
 * A presenter for shop product lists that builds an ApiService from FetchService for each call and
 * runs it on the default schedulers, with ObserverBaseForMvp as the observer. getShopListInArea
 * resolves a shop for an area, then refreshes that shop's list. Adding to cart starts with
 * getProductSkuInfo: an empty SKU list fails, a single in-stock SKU goes straight to addCart, and
 * otherwise the React Native SKU dialog opens. After a direct add succeeds or the dialog is
 * confirmed, updateCountInCart fetches the count and pushes it to the view. Each view callback
 * first checks that mvpView is not null.
 */
package com.xg.xgrnproductlist.module.scm.presenter

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.xg.core.rxjava.XgSchedulerApplier
import com.xg.core.utils.UiUtil
import com.xg.navigation.JSCallBack
import com.xg.utils.util.CoreUtils
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.constants.ConstantsPath
import com.xg.xgrnproductlist.constants.HelperEnum
import com.xg.xgrnproductlist.module.ec.presenter.PresenterEcProductListBase
import com.xg.xgrnproductlist.module.scm.interfaces.IUISCMHomePage
import com.xg.xgrnproductlist.net.request.RequestAddCart
import com.xg.xgrnproductlist.net.request.RequestBase
import com.xg.xgrnproductlist.net.request.RequestSkuInfo
import com.xg.xgrnproductlist.net.response.entity.EntityAreaShop
import com.xg.xgrnproductlist.net.response.entity.EntityCountInCart
import com.xg.xgrnproductlist.net.response.entity.EntitySkuInfo
import com.xg.xgrnproductlist.service.ApiService
import com.xg.xgrnproductlist.utils.ObserverBaseForMvp
import com.xg.xgrnproductlist.utils.UtilsBusiness
import com.torsario.net.FetchService
import com.selnotor.common.network.exception.ApiException
import com.selnotor.common.network.exception.ExceptionHandle

class PresenterSCMBase:PresenterEcProductListBase<IUISCMHomePage>(){

    /**
     * The sort defaults are enum names and are only forwarded to refresh; the shop lookup request
     * does not use them.
     */
    fun getShopListInArea(areaCode: String, sortType: String = HelperEnum.SortType.SALES.name, sortOrder: String = HelperEnum.SortOrder.DESC.name) {
        val fetchService = FetchService.getXgRest().create(ApiService::class.java)
        fetchService.getShopListInArea(RequestBase(), areaCode)
                .compose(XgSchedulerApplier.DefaultSchedulers())
                .subscribe(object : ObserverBaseForMvp<EntityAreaShop>(this@PresenterSCMBase, true) {
                    override fun onSuccess(t: EntityAreaShop?) {
                        val shopId = t?.shopId
                        // A null response or a null or empty shop id shows the non-support view
                        // and skips updateShopName and refresh.
                        if (shopId.isNullOrEmpty()) {
                            mvpView?.showNonSupportView()
                            return
                        }
                        mvpView?.updateShopName(t?.shopName, shopId)
                        // Passing no keyword or category loads the resolved shop's list with the
                        // requested sort.
                        refresh(null, null, null, shopId, sortType, sortOrder, false, null)
                    }

                    override fun onFailed(responseError: ExceptionHandle.ResponseThrowable?): Boolean {
                        return false
                    }
                })
    }

    /**
     * Get product sku info
     *
     * @param spuId spu id of product
     * @param shopId shop id
     */
    fun getProductSkuInfo(spuId: String, shopId: String) {
        val requestSkuInfo = RequestSkuInfo(spuId, shopId)
        FetchService.getXgRest().create(ApiService::class.java)
                .getSkuInfo(requestSkuInfo)
                .compose(XgSchedulerApplier.DefaultSchedulers())
                .subscribe(object : ObserverBaseForMvp<EntitySkuInfo>(this@PresenterSCMBase, true) {
                    override fun onSuccess(t: EntitySkuInfo?) {
                        // An empty SKU list is turned into a failure with code "1008" and no
                        // message, then handled by this observer's own onFailed.
                        if (t != null && t.getSkuList() != null && t.getSkuList().size == 0) {
                            onFailed(ExceptionHandle.handleException(ApiException("1008", null)))
                            return
                        }
                        // With exactly one SKU it is added with quantity 1 only when its id is
                        // non-empty and its stock is at least 1. For example, stock 3 calls
                        // addCart, stock 0 fails with the pl_no_quantity text, and a null id with
                        // stock 5 fails without a message.
                        if (t != null && t.getSkuList() != null && 1 == t.getSkuList().size) {
                            val entitySku = t.getSkuList().first()
                            val skuId = entitySku?.getSkuId()
                            // A null SKU or null quantity counts as stock 0.
                            if (!skuId.isNullOrEmpty() && 1 <= (entitySku?.getQuantity() ?: 0)) {
                                addCart(skuId!!, shopId)
                                return
                            } else {
                                var errorMsg: String? = null
                                if ((entitySku?.getQuantity() ?: 0) == 0) {
                                    errorMsg = CoreUtils.getAppContext().getString(R.string.pl_no_quantity)
                                }
                                onFailed(ExceptionHandle.handleException(ApiException("1008", errorMsg)))
                                return
                            }
                        }
                        // This line is reached for a null response, a null SKU list or two or more
                        // SKUs. The ids come from the response, not from the arguments, and become
                        // empty strings when the response is null.
                        showSkuDialog(t?.getShopId() ?: "", t?.getSpuId() ?: "")
                    }

                    override fun onFailed(responseError: ExceptionHandle.ResponseThrowable?): Boolean {
                        if (mvpView != null) {
                            // The direct onFailed calls above end up here too, and a null
                            // errorMessage falls back to a fixed text.
                            mvpView!!.showToast(responseError?.errorMessage ?: "加入购物车失败")
                        }
                        return false
                    }
                })
    }

    /**
     * Show selected product sku dialog
     *
     * @param shopId shop id
     * @param spuId  spu id of product
     */
    internal fun showSkuDialog(shopId: String, spuId: String) {
        // Notify RN to open dialog
        val paramBundle = Arguments.createMap()
        // The React Native page at SKU_DIALOG_PATH receives these two keys, and its answer is
        // delivered through the callback registered as "confirmCallBack".
        paramBundle.putString("shopId", shopId)
        paramBundle.putString("spuId", spuId)
        UtilsBusiness.showAlter(ConstantsPath.SKU_DIALOG_PATH, paramBundle, object : JSCallBack {
            override fun apply( result: ReadableMap) {
                // Only a result whose confirm key is present and true shows the success toast and
                // refreshes the count. A missing key or false does nothing.
                if (result.hasKey("confirm") &&  result.getBoolean("confirm")) {
                    UiUtil.showToast(CoreUtils.getAppContext().getString(R.string.pl_add_cart_success)!!,R.drawable.pl_toast_right);
                    updateCountInCart()
                }
            }
        }, "confirmCallBack", true)

    }

    /**
     * Add shopping cart
     *
     * @param skuId    sku id of product sku
     * @param shopId   shop id
     * @param skuNumber sku quantity
     */
    fun addCart(skuId: String, shopId: String, skuNumber: Int = 1) {
        // skuNumber defaults to 1, which is how the single-SKU path in getProductSkuInfo adds one
        // unit.
        val requestAddCart = RequestAddCart(skuId, skuNumber, shopId)
        FetchService.getXgRest().create(ApiService::class.java)
                .addCart(requestAddCart)
                .compose(XgSchedulerApplier.DefaultSchedulers())
                .subscribe(object : ObserverBaseForMvp<Any>(this@PresenterSCMBase, true) {
                    override fun onSuccess(t: Any?) {
                        UiUtil.showToast(CoreUtils.getAppContext().getString(R.string.pl_add_cart_success)!!,R.drawable.pl_toast_right);
                        updateCountInCart()

                    }

                    override fun onFailed(responseError: ExceptionHandle.ResponseThrowable?):Boolean {
                        if (mvpView != null) {
                            // The string template prints a null message or code as "null", so a
                            // failure reads like "message(code)".
                            mvpView!!.showToast("${responseError?.errorMessage}(${responseError?.code})")
                        }
                        return false
                    }
                })
    }

    /**
     * Update cart count
     */
    fun updateCountInCart() {
        FetchService.getXgRest().create(ApiService::class.java)
                .countInCart()
                .compose(XgSchedulerApplier.DefaultSchedulers())
                .subscribe(object : ObserverBaseForMvp<EntityCountInCart>(this@PresenterSCMBase, false) {
                    override fun onSuccess(t: EntityCountInCart?) {
                        if (mvpView != null) {
                            // A null response or null count is shown as 0.
                            mvpView!!.updateCountInCart(t?.getCount()?:0)
                        }
                    }

                    override fun onFailed(responseError: ExceptionHandle.ResponseThrowable?):Boolean {
                        if (mvpView != null) {
                            mvpView!!.showToast("${responseError?.errorMessage}(${responseError?.code})")
                        }
                        return false
                    }
                })
    }
}
