/*
 * Shows centered text over a pill-shaped badge. onDraw fills a rounded rect with the red color,
 * outlines the same rect in white, then lets the text view draw the text on top. onMeasure widens
 * the view to its height when it came out taller than wide, so short text sits in a circle.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.rentetia.ui.R.color
import unnamed.DensityUtils

class RedCircleTextView: AppCompatTextView {
    companion object {
        private fun createStrokePaint(view: RedCircleTextView): Paint {
            val mPaintStroke = Paint()
            mPaintStroke.color = view.context.resources.getColor(color.white)
            mPaintStroke.style = Paint.Style.STROKE
            mPaintStroke.strokeWidth = DensityUtils.dp2px(0.5f).toFloat()
            mPaintStroke.isAntiAlias = true
            return mPaintStroke
        }

        private fun createFillPaint(view: RedCircleTextView): Paint {
            val mPaint = Paint()
            mPaint.color = view.context.resources.getColor(color.c_FF3764)
            mPaint.style = Paint.Style.FILL
            mPaint.isAntiAlias = true
            return mPaint
        }
    }

    constructor(context: Context): super(context) {
        gravity = Gravity.CENTER
    }
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        gravity = Gravity.CENTER
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER
    }

    /**
     * A half-dp stroke reaches a quarter dp past its path, so this inset keeps the outline inside
     * the view bounds.
     */
    private val inset = DensityUtils.dp2px(0.25f)
    private val offset = DensityUtils.dp2px(0.25f)
    /**
     * Lazy, so both paints are built on the first draw from the view's context.
     */
    private val mPaintStroke: Paint by lazy {
        createStrokePaint(this)
    }

    /**
     * Public, and a color set on it shows on the next draw.
     */
    val mPaint: Paint by lazy {
        createFillPaint(this)
    }

    override fun onDraw(canvas: Canvas) {
        // A corner radius just under half the height makes the short ends full semicircles.
        canvas.drawRoundRect(
            inset.toFloat(),
            inset.toFloat(),
            (measuredWidth - inset).toFloat(),
            (measuredHeight - inset).toFloat(),
            (measuredHeight - offset) / 2f,
            (measuredHeight - offset) / 2f,
            mPaint
        )

        canvas.drawRoundRect(
            inset.toFloat(),
            inset.toFloat(),
            (measuredWidth - inset).toFloat(),
            (measuredHeight - inset).toFloat(),
            (measuredHeight - offset) / 2f,
            (measuredHeight - offset) / 2f,
            mPaintStroke
        )
        // Called last so the text lands on top of the badge.
        super.onDraw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // These are the previous pass's results, 0 on the first pass, so the first measure is
        // normal. After a 30 by 40 result, for example, the width spec becomes exactly 40.
        if (measuredHeight > measuredWidth) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY), heightMeasureSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
