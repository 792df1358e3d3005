/*
 * Draws a horizontal row of equal dots with one highlighted, and sizes the view to fit them
 * exactly. setCountAndIndex changes the count and so asks for a new layout. setSelectIndex changes
 * only the colours, so it just repaints.
 */
package com.rentetia.moduledevices.module.net

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.rentetia.baselibrary.R
import unnamed.DensityUtils
import androidx.core.content.ContextCompat

class NetLoadingIndicator : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    )

    //  几个circle
    private var dotCount = 0

    //  选中的dot
    private var selectIndex = 0

    /**
     * Set in onMeasure and read in onDraw to place the vertical centre of each dot.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0

    //  小圆点半径
    private var dotRadius = DensityUtils.dpToPx(2.5f)

    //    默认颜色
    private var inactiveColor = ContextCompat.getColor(context, R.color.c_BACADE)

    //    选中颜色
    private var activeColor = ContextCompat.getColor(context, R.color.c1987ea)

    //  间距
    private var dotSpacing = DensityUtils.dpToPx(4f)

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var bounds = RectF()

    fun setCountAndIndex(count: Int, selectIndex: Int = 0) {
        dotCount = count
        this.selectIndex = selectIndex
        // A new layout is needed because the measured width depends on the dot count.
        requestLayout()
        invalidate()
    }

    fun setSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is n diameters plus n−1 gaps. For example, with a 5 px radius, 8 px spacing
        // and 3 dots, the width is 2*8 + 3*10 = 46 px and the height is 10 px. Exact specs
        // override whatever size the parent offers.
        measuredWidth = if (dotCount == 0) 0 else (dotCount - 1) * dotSpacing + dotCount * (dotRadius * 2)
        measuredHeight = dotRadius * 2

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)


        if (dotCount == 0) return
        repeat(dotCount) {
            // The left edge of dot i moves by one diameter plus one gap. For i = 2 with the
            // numbers above, the left edge is 2*18 = 36, the centre is 41 and the right edge is
            // 46, which matches the measured width.
            val recentLeftCenter = it.toFloat() * ((dotRadius * 2) + dotSpacing)

            // An index outside 0 until dotCount highlights no dot.
            if (selectIndex == it) {
                paint.color = activeColor
            } else {
                paint.color = inactiveColor
            }
            canvas.drawCircle(recentLeftCenter + dotRadius.toFloat(), measuredHeight / 2F, dotRadius.toFloat(), paint)

        }
    }

}
