/*
 * Draws a horizontal pill-shaped progress bar: a rounded background across the padded content area
 * and a rounded fill whose width is percent of that area. Values come from XML attributes at
 * construction or from the setters, and each setter redraws only when the value actually changes.
 * A color of 0 means that shape is not drawn at all.
 */
package com.xg.xgrnproductlist.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View

import com.xg.xgrnproductlist.R

class SmoothProgressView : View {

    private var fillPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)

    private var backgroundPaint: Paint? = Paint(Paint.ANTI_ALIAS_FLAG)

    private var backgroundColor: Int = 0

    private var percent: Float = 0f

    private val rectF = RectF()

    private var fillColor: Int = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * Without attrs nothing is read. Both colors then stay 0 until a setter gives one, so onDraw
     * skips both shapes.
     */
    private fun init(context: Context?, attrs: AttributeSet?) {
        if (context == null || attrs == null) {
            return
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SmoothProgressView)
        try {
            percent = typedArray.getFloat(R.styleable.SmoothProgressView_sp_percent, 0f)
            fillColor = typedArray.getColor(R.styleable.SmoothProgressView_sp_fill_color, 0)
            backgroundColor = typedArray.getColor(R.styleable.SmoothProgressView_sp_background_color, 0)
        } finally {
            typedArray.recycle()
        }

        fillPaint!!.color = fillColor
        backgroundPaint!!.color = backgroundColor
    }

    fun setFillColor(@ColorInt fillColor: Int) {
        if (this.fillColor != fillColor) {
            this.fillColor = fillColor
            fillPaint!!.color = fillColor
            invalidate()
        }
    }

    /**
     * Overrides View.setBackgroundColor without calling super, so the view's own background is not
     * touched and the color only paints the pill behind the fill.
     */
    override fun setBackgroundColor(@ColorInt backgroundColor: Int) {
        if (this.backgroundColor != backgroundColor) {
            this.backgroundColor = backgroundColor
            backgroundPaint!!.color = backgroundColor
            invalidate()
        }
    }

    @ColorInt
    fun getFillColor(): Int = fillColor

    @ColorInt
    fun getBackgroundColor(): Int = backgroundColor

    fun getPercent(): Float = percent

    fun setPercent(per: Float) {
        // Clamped into 0..1: for example 1.5 becomes 1 and -0.2 becomes 0.
        var percent = per
        percent = Math.min(1f, percent)
        percent = Math.max(0f, percent)
        if (this.percent != percent) {
            this.percent = percent
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // save state
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())

        val vPadding = paddingTop + paddingBottom
        val hPadding = paddingLeft + paddingRight
        val viewHeight = measuredHeight - vPadding
        val viewWidth = measuredWidth - hPadding
        // With a measured size of 200x20, no padding and percent 0.5, viewWidth is 200, fillWidth
        // 100 and radius 10, so the ends are full semicircles.
        val fillWidth = percent * viewWidth

        val radius = viewHeight / 2f

        rectF.left = 0f
        rectF.top = 0f
        rectF.right = viewWidth.toFloat()
        rectF.bottom = viewHeight.toFloat()
        // Color 0 is treated as unset, so the background is skipped rather than drawn transparent.
        if (backgroundColor != 0) {
            canvas.drawRoundRect(rectF, radius, radius, backgroundPaint!!)
        }


        try {
            if (fillColor != 0 && fillWidth > 0) {
                if (fillWidth != viewWidth.toFloat()) {
                    // A rounded rect narrower than its diameter would lose its round cap, so a
                    // full 2r-wide pill is drawn and clipped to fillWidth; with radius 10 and
                    // fillWidth 6 the clip is 0..6 and the pill spans 0..20.
                    if (fillWidth <= 2 * radius) {
                        rectF.right = fillWidth
                        canvas.clipRect(rectF)
                        rectF.right = 2 * radius
                        canvas.drawRoundRect(rectF, radius, radius, fillPaint!!)

                    } else {
                        rectF.right = fillWidth
                        canvas.drawRoundRect(rectF, radius, radius, fillPaint!!)
                    }
                } else {
                    rectF.right = fillWidth
                    canvas.drawRoundRect(rectF, radius, radius, fillPaint!!)
                }
            }
        } finally {
            // restore state
            canvas.restore()
        }
    }
}
