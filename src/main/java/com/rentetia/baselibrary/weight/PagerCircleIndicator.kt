/*
 * Draws a row of page markers in which the selected page is a rounded pill and every other page is
 * a small circle. Colors come from XML attributes, and sizes are fixed in dp. setPageCount
 * triggers a new measure, and onMeasure derives the exact size that onDraw lays the markers into.
 * setSelectIndex only redraws, because the selection does not change the size.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.R
import com.rentetia.ui.R.color
import unnamed.DensityUtils2

/**
 * PagerIndicator
 *
 */
public class PagerCircleIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Zero gives a 0 width in onMeasure and an empty draw.
     */
    private var pageCount: Int = 0
    private var contentWidth = 0
    private var contentHeight = 0
    //选中和未选中的颜色
    private var normalColor: Int
    private var selectColor: Int
    //点的非选中半径
    private var radius: Int
    //选中圆点的宽度
    private var dotSize: Int
    //两点间的间隔
    private var dotGap: Int
    private var selectedIndex = 0
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var indicatorRect = RectF()

    /**
     * Both colors fall back to white when the attribute is missing, and the typed array is
     * recycled only after both reads.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagerIndicator)
        selectColor = typedArray.getColor(
            R.styleable.PagerIndicator_selectColor,
            ContextCompat.getColor(context, color.white)
        )
        normalColor = typedArray.getColor(
            R.styleable.PagerIndicator_normalColor,
            ContextCompat.getColor(context, color.white)
        )
        typedArray.recycle()
        radius = DensityUtils2.dp2px(2f)
        dotSize = DensityUtils2.dp2px(10f)
        dotGap = DensityUtils2.dp2px(7f)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (pageCount == 0) return
        for (i in 0 until pageCount) {
            // A selectedIndex outside 0 until pageCount matches no i, so every page is then drawn
            // as a circle.
            if (selectedIndex == i) {
                paint.color = selectColor
                // The pill's left edge is the index times the pitch of 2 * radius + dotGap. With
                // 2, 10 and 7 dp the pitch is 11dp, so index 2 spans 22dp to 32dp.
                val left = (selectedIndex * (radius * 2 + dotGap)).toFloat()
                indicatorRect.set(left, 0f, left + dotSize, contentHeight.toFloat())
                //画选中点
                canvas.drawRoundRect(
                    indicatorRect,
                    radius.toFloat(),
                    radius.toFloat(),
                    paint
                )
            } else {
                paint.color = normalColor
                // The two radius terms cancel, leaving dotSize / 2 plus the pitch times i, which
                // gives 5dp, 16dp and 27dp.
                val cx = dotSize / 2f - radius + (radius * 2 + dotGap) * i + radius
                val cy = contentHeight / 2f
                //画非选中点
                canvas.drawCircle(cx, cy, radius.toFloat(), paint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        contentWidth = if (pageCount == 0) {
            0
        } else {
            // For 3 pages this is 14 + 12 + 10 - 4 = 32dp, the right edge of a pill at index 2.
            // The height is one circle diameter.
            dotGap * (pageCount - 1) + radius * 2 * pageCount + dotSize - radius * 2
        }
        contentHeight = radius * 2
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
        )
    }

    /**
     * The width depends on the count, so this measures again.
     */
    fun setPageCount(count: Int) {
        this@PagerCircleIndicator.pageCount = count
        requestLayout()
    }

    fun setSelectIndex(selectIndex: Int) {
        this@PagerCircleIndicator.selectedIndex = selectIndex
        invalidate()
    }
}
