package com.xg.xgrnproductlist.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.xg.xgrnproductlist.R
import com.xg.xgrnproductlist.constants.HelperEnum

/**
 * The sort bar above a product list: one tab per [HelperEnum.SortType]. Tapping another tab
 * selects it in the default order (descending); tapping the selected tab again turns its order
 * round. Each tap reports the new type and order names to the [OnSortClickListener].
 *
 * The sort rule picks the default: rule 1 (SCM shops) sorts by sales, any other rule by the first
 * sort type.
 */
class SortBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    interface OnSortClickListener {
        fun onSortClick(sortType: String, sortOrder: String)
    }

    var defaultSortType: HelperEnum.SortType = HelperEnum.SortType.values().first()
        private set

    var defaultSortOrder: HelperEnum.SortOrder = HelperEnum.SortOrder.DESC
        private set

    /** The selected sort type, the one the next request should use. */
    var mTargetSortType: HelperEnum.SortType = defaultSortType

    /** The selected order of [mTargetSortType]. */
    var mTargetSortOrder: HelperEnum.SortOrder = defaultSortOrder

    private var mListener: OnSortClickListener? = null

    private val tabs = HelperEnum.SortType.values().map { type ->
        TextView(context).apply {
            gravity = Gravity.CENTER
            textSize = 14f
            setOnClickListener { onTabClick(type) }
        }
    }

    init {
        orientation = HORIZONTAL
        tabs.forEach { addView(it, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)) }
        render()
    }

    /**
     * Sets the rule's default type and order; the current selection stays as it is.
     */
    fun setSortRule(rule: Int) {
        defaultSortType = if (rule == 1) HelperEnum.SortType.SALES else HelperEnum.SortType.values().first()
        defaultSortOrder = HelperEnum.SortOrder.DESC
    }

    /**
     * Selects the type and order with these names; a missing or unknown name selects the default.
     */
    fun resetSelected(sortType: String?, sortOrder: String?) {
        mTargetSortType = HelperEnum.SortType.values().firstOrNull { it.name == sortType } ?: defaultSortType
        mTargetSortOrder = HelperEnum.SortOrder.values().firstOrNull { it.name == sortOrder } ?: defaultSortOrder
        render()
    }

    fun setOnSortClickListener(listener: OnSortClickListener?) {
        mListener = listener
    }

    private fun onTabClick(type: HelperEnum.SortType) {
        if (type == mTargetSortType) {
            mTargetSortOrder = HelperEnum.SortOrder.values().firstOrNull { it != mTargetSortOrder } ?: mTargetSortOrder
        } else {
            mTargetSortType = type
            mTargetSortOrder = HelperEnum.SortOrder.DESC
        }
        render()
        mListener?.onSortClick(mTargetSortType.name, mTargetSortOrder.name)
    }

    private fun render() {
        HelperEnum.SortType.values().forEachIndexed { index, type ->
            val tab = tabs[index]
            val label = when (type) {
                HelperEnum.SortType.DEFAULT -> context.getString(R.string.core_sort_type_default)
                HelperEnum.SortType.SALES -> context.getString(R.string.core_sort_type_sales)
                HelperEnum.SortType.PRICE -> context.getString(R.string.core_sort_type_price)
                else -> type.name
            }
            val selected = type == mTargetSortType
            tab.text = if (selected) {
                label + context.getString(if (mTargetSortOrder == HelperEnum.SortOrder.DESC) R.string.core_sort_desc else R.string.core_sort_asc)
            } else {
                label
            }
            tab.isSelected = selected
            tab.setTextColor(ContextCompat.getColor(context, if (selected) R.color.core_accent else R.color.core_text_main))
        }
    }
}
