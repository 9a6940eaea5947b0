/*
 * Fills one group-sale cell of a two-column grid from an EntityWholeSales item whose fields are
 * mostly nullable and fall back to defaults. renderView sets the column padding and picks a
 * sold-out or not-started badge from groupStatus and quantity. It then loads a rounded square
 * thumbnail, shows the name and price, and drives the progress bar from currentAmount against
 * groupAmount. Finally it writes a status line. Each view it touches is set on every call, so a
 * recycled holder shows only the current item.
 */
package com.xg.xgrnproductlist.viewholder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.net.response.entity.EntityWholeSales
import com.xg.xgrnproductlist.utils.UtilsBase
import com.xg.xgrnproductlist.utils.UtilsBusiness
import com.xg.xgrnproductlist.view.SmoothProgressView
import com.xg.xgrnproductlist.view.SquareImageView
import com.selnotor.common.images.loader.ImageLoader

class ViewHolderWholeSales(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun renderView(
            context: Context,
            item: EntityWholeSales,
            position: Int) {
        // Same mirrored column padding as the product cell, with narrower 4.5 and 9 dp gaps.
        if (position % 2 == 0) {
            itemView.setPadding(UtilsBase.dp2px(4.5f), 0, UtilsBase.dp2px(9f), 0)
        } else {
            itemView.setPadding(UtilsBase.dp2px(9f), 0, UtilsBase.dp2px(4.5f), 0)
        }

        val groupStatus = item.groupStatus

        // Status 2 or no stock left: sold out; status 0: not started yet
        val tvStatusView = itemView.findViewById<ImageView>(R.id.tv_status)
        // The elvis binds before the comparison, so a missing quantity counts as 0 and shows sold
        // out. Sold out also wins over status 0: status 0 with quantity 0 shows the sold-out
        // badge.
        if (groupStatus == 2 || 0L >= item.quantity ?: 0L) {
            tvStatusView.visibility = View.VISIBLE
            tvStatusView.setImageResource(R.drawable.pl_img_sold_out)
        } else if (groupStatus == 0) {
            tvStatusView.visibility = View.VISIBLE
            tvStatusView.setImageResource(R.drawable.pl_whole_sale_not_start)
        } else {
            tvStatusView.visibility = View.GONE
        }

        ImageLoader.with(context)
                .url(UtilsBusiness.getSmallImagePath(item.groupImage ?: ""))
                .placeHolder(R.drawable.pl_placeholder)
                .error(R.drawable.pl_placeholder)
                .thumbnail(0.1f)
                .asSquare()
                .rectRoundCorner(5)
                .into(itemView.findViewById<SquareImageView>(R.id.img_product))

        itemView.findViewById<TextView>(R.id.tv_product_name).apply {
            text = item.groupName
        }

        // A missing groupPrice is shown as ¥0.00 before trimming, and 2550 gives "¥25.50".
        val price: String = UtilsBusiness.subZeroAndDot(String.format("¥%.2f", (item.groupPrice?.toFloat() ?: 0f) / 100))
        itemView.findViewById<TextView>(R.id.tv_product_price).apply {
            text = price
        }
        // The check skips a zero or missing target, so the division never has a zero divisor. For
        // example, 30 of 120 gives 0.25; a missing amount, or a missing target, shows 0.
        if (item.groupAmount != null && 0L != item.groupAmount) {
            // Float division keeps partial progress, and a null currentAmount leaves perc null,
            // which becomes 0.
            val perc = item.currentAmount?.toFloat()?.div(item.groupAmount!!)
            itemView.findViewById<SmoothProgressView>(R.id.sp_hor).apply {
                setPercent(perc ?: 0f)
            }
        } else {
            itemView.findViewById<SmoothProgressView>(R.id.sp_hor).setPercent(0f)
        }

        itemView.findViewById<TextView>(R.id.tv_status_description).apply {
            text = getSalesStatusInfo(isSaleByHand(item.groupCondition), item.currentAmount)
        }
    }
    private fun getSalesStatusInfo(isSaleByHand: Boolean, currentAmount: Long?): CharSequence? {
        // A null currentAmount is shown as 0.
        val handText = if (isSaleByHand) "手" else "件"
        return "已拼${currentAmount ?: 0}${handText}，我也要拼！"
    }

    private fun setStatusVisibility(statusCode: Int?, quantity: Long): Boolean {
        // && binds tighter than ||, so this is true when a status is given and is not 1, or when
        // quantity is 0 or less.
        return statusCode != null && 1 != statusCode || 0L >= quantity
    }

    private fun isSaleByHand(condition: String?): Boolean {
        // Only the exact string "0" counts; null or any other value yields false.
        return "0" == condition
    }
}
