/*
 * Fills one product cell of a two-column grid each time the adapter binds it. renderView sets the
 * padding for the cell's column, the name, and a price string built from the integer price divided
 * by 100. It also loads the product image through ImageLoader and sets up the add-to-cart button.
 * Because holders are recycled, every call rewrites the padding, the button's visibility and its
 * tap handler, so no state from an earlier item carries over. A tap forwards the item's spuId to
 * the listener the adapter supplies.
 */
package com.xg.xgrnproductlist.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.adapter.AdapterProductList
import com.xg.xgrnproductlist.net.response.entity.EntityProduct
import com.xg.xgrnproductlist.utils.UtilsBase
import com.xg.xgrnproductlist.utils.UtilsBusiness
import com.xg.xgrnproductlist.view.SquareImageView
import com.selnotor.common.images.loader.ImageLoader

class ViewHolderProduct(view: View) : RecyclerView.ViewHolder(view) {
    fun renderView(
            context: Context,
            item: EntityProduct,
            position: Int,
            showAddCart: Boolean,
            onAddCartListener: AdapterProductList.OnAddCartListener?) {

        // Even and odd positions sit in different grid columns and get mirrored padding
        if (position % 2 == 0) {
            itemView.setPadding(
                    UtilsBase.dp2px(12.5f), 0, UtilsBase.dp2px(15f), 0)
        } else {
            itemView.setPadding(
                    UtilsBase.dp2px(15f), 0, UtilsBase.dp2px(12.5f), 0)
        }

        val tvProductNameView = itemView.findViewById<TextView>(R.id.tv_product_name)
        tvProductNameView.text = item.name

        val tvProductPriceView = itemView.findViewById<TextView>(R.id.tv_product_price)
        // The integer price is divided by 100 and shown with two decimals, so 1999 becomes
        // "¥19.99" and 1500 becomes "¥15.00" before UtilsBusiness.subZeroAndDot receives it.
        val price: String = String.format("¥%.2f", item.price.toFloat() / 100)
        tvProductPriceView.text = UtilsBusiness.subZeroAndDot(price)

        ImageLoader.with(context)
                .url(UtilsBusiness.getSmallImagePath(item.headImage))
                .placeHolder(R.drawable.pl_placeholder)
                .error(R.drawable.pl_placeholder)
                .into(itemView.findViewById<SquareImageView>(R.id.img_product))

        itemView.findViewById<ImageView>(R.id.img_add_cart).let {
            it.visibility = if (showAddCart) {
                View.VISIBLE
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no layout space in the
                // cell.
                View.GONE
            }
        }

        // The tap handler is attached only when the button is shown and both spuId and shopId are
        // non-empty; otherwise a recycled holder's earlier handler is dropped.
        if (showAddCart
                && !item.spuId.isNullOrEmpty()
                && !item.shopId.isNullOrEmpty()) {
            itemView.findViewById<ImageView>(R.id.img_add_cart)
                    .setOnClickListener {
                        // Only spuId is passed on; shopId is checked but not sent, and with no
                        // listener the tap does nothing.
                        onAddCartListener?.onAddCart(item.spuId)
                    }
        } else {
            itemView.findViewById<ImageView>(R.id.img_add_cart).setOnClickListener(null)
        }
    }

}
