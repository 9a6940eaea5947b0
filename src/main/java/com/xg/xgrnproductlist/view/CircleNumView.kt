package com.xg.xgrnproductlist.view

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import com.xg.xgrnproductlist.R

/**
 * The round count badge on the cart button. It shows the text it is given (the caller formats the
 * count, e.g. "99+") and hides itself while that text is empty.
 */
class CircleNumView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (background == null) {
            setBackgroundResource(R.drawable.core_bg_badge)
        }
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        if (attrs?.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        }
        val size = (resources.displayMetrics.density * 18 + 0.5f).toInt()
        minWidth = size
        minHeight = size
        val padding = (resources.displayMetrics.density * 4 + 0.5f).toInt()
        setPadding(padding, 0, padding, 0)
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
