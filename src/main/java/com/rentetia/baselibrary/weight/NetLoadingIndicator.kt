/*
 * View that draws a row of count dots, highlighting the one at selectIndex. onMeasure sizes the
 * view exactly to the dots using EXACTLY specs. setIndicator changes count and forces a relayout,
 * while setSelectIndex only redraws.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.ui.R
import unnamed.DensityUtils2

/**
 * @类 名: NetLoadingIndicator
 * @作 用: 网络加载指示器
 */
class NetLoadingIndicator: View {
    /**
     * 选中的索引
     */
    private var selectIndex: Int = 0

    /**
     * 总数
     */
    private var count: Int = 0
    private var contentWidth: Int = 0
    private var contentHeight: Int = 0
    private var circleRadius = DensityUtils2.dpToPx(2.5f)
    private var inactiveColor = ContextCompat.getColor(context, R.color.c_BACADE)
    private var activeColor = ContextCompat.getColor(context, R.color.dn_btn_primary_color)
    private var spacing = DensityUtils2.dpToPx(4f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // The initial colour is overwritten for each dot in onDraw.
        color = ContextCompat.getColor(context, R.color.title_support_dark)
    }
    private val rect = RectF()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    fun setIndicator(count: Int, position: Int = 0) {
        this.count = count
        this.selectIndex = position
        // A relayout is needed because the measured width depends on count.
        requestLayout()
        invalidate()
    }

    fun setSelectIndex(position: Int) {
        this.selectIndex = position
        // The size does not change, so a redraw is enough.
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // An empty indicator draws nothing. A selectIndex outside 0 until count leaves every dot
        // inactive.
        if (count == 0) return
        for (i in 0 until count) {
            if(selectIndex == i) {
                paint.color = activeColor
            }else paint.color = inactiveColor
            // With radius 5 and spacing 8, dot 2 starts at x 36 and is centred at 41.
            val x = i.toFloat() * (circleRadius * 2 + spacing)
            canvas.drawCircle(x + circleRadius, contentHeight / 2f, circleRadius.toFloat(), paint)
        }

    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With count 3, radius 5 and spacing 8, the width is 30 + 16 = 46 and the height is 10.
        contentWidth = if (count == 0) 0 else circleRadius * 2 * count + spacing * (count - 1)
        contentHeight = circleRadius * 2
        // EXACTLY specs replace the parent's constraints, and padding is not added.
        super.onMeasure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY))
    }

}
