/*
 * A ScrollView whose height can be capped: with a positive cap, measuring swaps the parent's
 * height spec for an AT_MOST spec of that cap, so taller content scrolls.
 */
package com.rentetia.libdialog.weight

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * 带有限制最大高度属性的滚动视图
 */
class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ScrollView(context, attrs, defStyle) {
    private var maxHeight = 0

    fun setMaxHeight(h: Int) {
        maxHeight = h
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Zero or a negative cap leaves the parent's spec untouched, so no limit applies.
        val actualHeightMeasureSpec = if (maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, actualHeightMeasureSpec)
    }
}
