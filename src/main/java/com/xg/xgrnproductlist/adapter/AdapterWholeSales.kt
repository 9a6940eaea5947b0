/*
 * Lists wholesale entries in a RecyclerView: each view holder renders one entry, and tapping a row
 * opens the React Native product detail page with that entry's groupId.
 */
package com.xg.xgrnproductlist.adapter

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.constants.ConstantsPath
import com.xg.xgrnproductlist.net.response.entity.EntityWholeSales
import com.xg.xgrnproductlist.utils.UtilsBusiness
import com.xg.xgrnproductlist.viewholder.ViewHolderWholeSales

class AdapterWholeSales(private val mContext: Context) : RecyclerView.Adapter<ViewHolderWholeSales>() {
    /**
     * Callers fill or replace this list and must notify the adapter themselves, since nothing here
     * does.
     */
    var mList: MutableList<EntityWholeSales> = mutableListOf<EntityWholeSales>()
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolderWholeSales {
        // Passing false for attachToRoot lets RecyclerView attach the row itself while still
        // applying the parent's layout params.
        val v = LayoutInflater.from(parent?.context).inflate(R.layout.pl_item_whole_sales, parent, false)
        return ViewHolderWholeSales(v)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolderWholeSales?, position: Int) {
        holder?.renderView(mContext, mList[position], position)
        holder?.itemView?.setOnClickListener {
          var paramsBundle = Bundle()
          paramsBundle.putString("groupId", mList[position].groupId)
          UtilsBusiness.gotoRnPage(ConstantsPath.PRODUCT_DETAIL_PATH, paramsBundle)
        }
    }
}
