/*
 * Draws the same pill-and-circles row as the circle indicator, but with fixed colors from
 * resources and an 8dp pill. setData sets the count and the selection together, then re-measures
 * and redraws. setSelectIndex only redraws. onMeasure computes the exact size that onDraw uses.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.ui.R.color
import unnamed.DensityUtils2

/**
 * PagerIndicator
 *
 */
public class PagerLineIndicator : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Zero gives a 0 width in onMeasure and an empty draw.
     */
    private var pageCount: Int = 0
    private var contentWidth = 0
    private var contentHeight = 0

    //点的非选中半径
    private var radius = DensityUtils2.dp2px(2f)

    //选中和未选中的颜色
    private var normalColor = ContextCompat.getColor(context, color.c_E0E0E0)
    private var selectColor = ContextCompat.getColor(context, color.c00C651)

    //选中圆点的宽度
    private var dotSize = DensityUtils2.dp2px(8f)

    //两点间的间隔
    private var dotGap = DensityUtils2.dp2px(7f)
    private var selectedIndex = 0
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var indicatorRect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount == 0) return
        for (i in 0 until pageCount) {
            // A selectedIndex outside 0 until pageCount matches no i, so every page is then drawn
            // as a circle.
            if (selectedIndex == i) {
                // With a 2dp radius and a 7dp gap the pitch is 11dp, so the pill for index 1 spans
                // 11dp to 19dp.
                val left = (selectedIndex * (radius * 2 + dotGap)).toFloat()
                indicatorRect.set(
                    left,
                    0f,
                    left + dotSize,
                    contentHeight.toFloat()
                )
                //画选中点
                paint.color = selectColor
                canvas.drawRoundRect(
                    indicatorRect,
                    radius.toFloat(),
                    radius.toFloat(),
                    paint
                )
            } else {
                // This reduces to dotSize / 2 plus the pitch times i, which gives 4dp, 15dp and
                // 26dp for indices 0 to 2.
                val cx = dotSize / 2f - radius + (radius * 2 + dotGap) * i + radius
                val cy = contentHeight / 2f
                //画非选中点
                paint.color = normalColor
                canvas.drawCircle(cx, cy, radius.toFloat(), paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        contentWidth = if (pageCount == 0) {
            0
        } else {
            // For 3 pages this is 14 + 12 + 8 - 4 = 30dp, the right edge of a pill at index 2.
            dotGap * (pageCount - 1) + radius * 2 * pageCount + dotSize - radius * 2
        }
        // contentHeight is set only here, so onDraw relies on a prior measure pass for the pill
        // height and the circle centers.
        contentHeight = radius * 2
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * The size does not depend on the selection, so a redraw is enough.
     */
    fun setSelectIndex(selectIndex: Int) {
        this@PagerLineIndicator.selectedIndex = selectIndex
        invalidate()
    }

    /**
     * Also lays out again, because the width depends on the page count.
     */
    fun setData(pageCount: Int, selectIndex: Int) {
        this@PagerLineIndicator.pageCount = pageCount
        this@PagerLineIndicator.selectedIndex = selectIndex
        requestLayout()
        // invalidate makes sure the new selection is drawn even when the measured size stays the
        // same.
        invalidate()
    }
}
