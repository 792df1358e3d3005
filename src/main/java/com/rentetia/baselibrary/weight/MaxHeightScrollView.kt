/*
 * Scroll view whose height can be capped by the maxHeight XML attribute. When the cap is positive,
 * onMeasure swaps the parent's height spec for an AT_MOST spec of that size.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView
import com.rentetia.baselibrary.R

class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle : Int = 0) : NestedScrollView(context, attrs, defStyle) {
    var maxHeight = 0f
    init {
        // A missing attribute leaves maxHeight at 0, which onMeasure treats as no cap.
        context.obtainStyledAttributes(attrs,R.styleable.MaxHeightScrollView,defStyle,0).apply {
            maxHeight = getDimension(R.styleable.MaxHeightScrollView_maxHeight, 0f)
            recycle()
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (maxHeight > 0) {
            // 计算测量模式和高度
            val heightSize = maxHeight.toInt();
            // AT_MOST lets shorter content wrap. With maxHeight 300 px, content of 120 px measures
            // 120 and content of 900 px measures 300. The parent's own height spec is not
            // consulted in this branch.
            val heightSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST); // 至多模式
            // 计算实际的高度
            super.onMeasure(widthMeasureSpec, heightSpec);
        } else {
            // 执行默认的测量
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
