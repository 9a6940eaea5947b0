/*
 * Declares the Retrofit endpoints the product list module calls. Each is a POST whose JSON body is
 * a request object and whose target comes from a @Url parameter. Every @Url defaults to
 * Servers.getTBBApi() joined with a path from ApiConstants. Kotlin computes such defaults at the
 * call site on each call, so the base address is read anew every time rather than fixed when the
 * service is built. Each call yields an RxJava Observable of ResponseBase, and the list endpoints
 * wrap their items in ResponsePagedBase for paging.
 */
package com.xg.xgrnproductlist.service

import com.xg.xgrnproductlist.constants.ApiConstants
import com.xg.xgrnproductlist.constants.Constants
import com.xg.xgrnproductlist.net.request.RequestAddCart
import com.xg.xgrnproductlist.net.request.RequestBase
import com.xg.xgrnproductlist.net.request.RequestGlobalSearch
import com.xg.xgrnproductlist.net.request.RequestSkuInfo
import com.xg.xgrnproductlist.net.request.RequestSpusInShop
import com.xg.xgrnproductlist.net.request.RequestSubjectInfo
import com.xg.xgrnproductlist.net.request.RequestSubjectList
import com.xg.xgrnproductlist.net.response.ResponseAreaList
import com.xg.xgrnproductlist.net.response.ResponseBase
import com.xg.xgrnproductlist.net.response.ResponsePagedBase
import com.xg.xgrnproductlist.net.response.entity.EntityAreaShop
import com.xg.xgrnproductlist.net.response.entity.EntityCountInCart
import com.xg.xgrnproductlist.net.response.entity.EntityProduct
import com.xg.xgrnproductlist.net.response.entity.EntitySkuInfo
import com.xg.xgrnproductlist.net.response.entity.EntitySubjectInfo
import com.xg.xgrnproductlist.net.response.entity.EntityWholeSales
import com.torsario.net.envirenment.Servers
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {

    /**
     * 获取商品详情
     */
    @POST
    fun getSkuInfo(
        @Body requestSkuInfo: RequestSkuInfo,
        @Url url: String = Servers.getTBBApi() + ApiConstants.SKU_INFO
    ): Observable<ResponseBase<EntitySkuInfo>>

    /**
     * 获取商圈中开通的区域
     */
    @POST
    fun getOpenAreaList(
        @Body requestBase: RequestBase,
        @Url url: String = Servers.getTBBApi() + ApiConstants.OPEN_AREA_LIST
    ): Observable<ResponseBase<ResponseAreaList>>

    /**
     * 获取区域内开通的商铺
     */
    @POST
    fun getShopListInArea(
        @Body requestBase: RequestBase,
        @Header(Constants.AREA_CODE_HEAD_KEY) areaCode: String,
        @Url url: String = Servers.getTBBApi() + ApiConstants.SHOP_LIST_IN_AREA
    ): Observable<ResponseBase<EntityAreaShop>>

    /**
     * 获取店铺内商品
     */
    @POST
    fun getSpusInShop(
        @Body spusInShop: RequestSpusInShop,
        @Url url: String = Servers.getTBBApi() + ApiConstants.SPUS_IN_SHOP
    ): Observable<ResponseBase<ResponsePagedBase<EntityProduct>>>

    /**
     * 集团采购专题列表
     */
    @POST
    fun getSubjectInfoList(
        @Body requestSubjectList: RequestSubjectList,
        @Url url: String = Servers.getTBBApi() + ApiConstants.GROUP_LIST
    ): Observable<ResponseBase<ResponsePagedBase<EntityWholeSales>>>

    /**
     * 获取单个集团详情
     */
    @POST
    fun getSpecialSubjectInfo(
        @Body requestSubject: RequestSubjectInfo,
        @Url url: String = Servers.getTBBApi() + ApiConstants.GET_SPECIAL_SUBJECT_INFO
    ): Observable<ResponseBase<EntitySubjectInfo>>

    /**
     * 获取购物车数量
     */
    @POST
    fun countInCart(
        @Body requestBase: RequestBase = RequestBase(),
        @Url url: String = Servers.getTBBApi() + ApiConstants.CART_SKU_TOTAL
    ): Observable<ResponseBase<EntityCountInCart>>

    /**
     * 添加到购物车
     */
    @POST
    fun addCart(
        @Body requestAddCart: RequestAddCart,
        @Url url: String = Servers.getTBBApi() + ApiConstants.ADD_CART
    ): Observable<ResponseBase<Any>>


    /**
     * 商品全局搜索
     */
    @POST
    fun search(
        @Body globalSearch: RequestGlobalSearch,
        @Header(Constants.AREA_CODE_HEAD_KEY) areaCode: String = Constants.DEFAULT_AREA_CODE,
        @Url url: String = Servers.getTBBApi() + ApiConstants.SEARCH
    ): Observable<ResponseBase<ResponsePagedBase<EntityProduct>>>
}
