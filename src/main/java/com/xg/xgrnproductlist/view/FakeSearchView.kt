package com.xg.xgrnproductlist.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.xg.xgrnproductlist.R

/**
 * A search bar that is not typed into: it shows the current search text, and a tap on it is handed
 * to the page, which opens the real search page. An optional back button sits on its left. It has
 * a normal look (on a white bar) and an SCM look (on the shop header image).
 */
class FakeSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : LinearLayout(context, attrs) {

    private val backView: ImageView
    private val inputView: View
    private val textView: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        LayoutInflater.from(context).inflate(R.layout.core_view_fake_search, this, true)
        backView = findViewById<ImageView>(R.id.img_back)!!
        inputView = findViewById<View>(R.id.ll_fake_search_input)!!
        textView = findViewById<TextView>(R.id.et_search)!!
        setInputColor(R.color.core_search_input_normal)
    }

    /**
     * The text shown in the bar; empty shows the hint.
     */
    var text: String
        get() = textView.text?.toString() ?: ""
        set(value) {
            textView.text = value
        }

    /**
     * Shows the given text (null shows the hint) and the back button only when backEnable.
     */
    fun initComponent(text: String?, backEnable: Boolean) {
        this.text = text ?: ""
        backView.visibility = if (backEnable) View.VISIBLE else View.GONE
    }

    fun setOnSearchInputClickListener(listener: View.OnClickListener?) {
        inputView.setOnClickListener(listener)
        textView.setOnClickListener(listener)
    }

    fun setOnBackClickListener(listener: View.OnClickListener?) {
        backView.setOnClickListener(listener)
    }

    /**
     * White bar with a grey field, for a collapsed header.
     */
    fun changeNormalFakeSearchView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.core_search_bar_normal))
        setInputColor(R.color.core_search_input_normal)
    }

    /**
     * See-through bar with a light field, for the shop header image.
     */
    fun changeSCMFakeSearchView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.core_transparent))
        setInputColor(R.color.core_search_input_scm)
    }

    private fun setInputColor(colorRes: Int) {
        (inputView.background?.mutate() as? GradientDrawable)?.setColor(ContextCompat.getColor(context, colorRes))
    }
}
