/*
 * Binds a list of products to RecyclerView rows inflated from pl_item_product. Each bind hands the
 * product, its position, the showAddCart flag and the cart listener to
 * ViewHolderProduct.renderView. It also sets a row click that opens the product detail page with
 * spuId and shopId in a Bundle. setShowAddCart rebinds every row, while a listener set through
 * setOnAddCartListener reaches only rows bound after the call.
 */
package com.xg.xgrnproductlist.adapter

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.constants.ConstantsPath
import com.xg.xgrnproductlist.net.response.entity.EntityProduct
import com.xg.xgrnproductlist.utils.UtilsBusiness
import com.xg.xgrnproductlist.viewholder.ViewHolderProduct

/**
 * Product grid. Items are EntityProduct; a tap opens the product's detail page, the cart button
 * (when shown) reports the product's spu id to the listener.
 */
class AdapterProductList(private val mContext: Context) : RecyclerView.Adapter<ViewHolderProduct>() {

    /**
     * Changing the list does not notify the adapter; callers must refresh it.
     */
    val mList: MutableList<Any?> = mutableListOf()

    /**
     * Changed only through setShowAddCart, which redraws all rows.
     */
    private var showAddCart = false

    private var onAddCartListener: OnAddCartListener? = null

    interface OnAddCartListener {
        fun onAddCart(spuId: String?)
    }

    fun setShowAddCart(showAddCart: Boolean) {
        this.showAddCart = showAddCart
        notifyDataSetChanged()
    }

    fun setOnAddCartListener(listener: OnAddCartListener?) {
        this.onAddCartListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolderProduct {
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.pl_item_product, parent, false)
        return ViewHolderProduct(v)
    }

    override fun getItemCount(): Int = mList.size

    override fun onBindViewHolder(holder: ViewHolderProduct?, position: Int) {
        // Every element of mList must be an EntityProduct; any other element, including null,
        // makes this cast throw.
        val item = mList[position] as EntityProduct
        holder?.renderView(mContext, item, position, showAddCart, onAddCartListener)
        // The click listener is replaced on each bind, so a recycled row opens the product it
        // currently shows.
        holder?.itemView?.setOnClickListener {
            val params = Bundle()
            params.putString("spuId", item.spuId)
            params.putString("shopId", item.shopId)
            UtilsBusiness.gotoRnPage(ConstantsPath.PRODUCT_DETAIL_PATH, params)
        }
    }
}
