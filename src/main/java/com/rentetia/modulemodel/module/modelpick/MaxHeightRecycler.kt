/*
 * A RecyclerView that caps its height at the screen height minus 220dp and the status bar height;
 * the cap is computed once, when the view is constructed.
 */
package com.rentetia.modulemodel.module.modelpick

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils
import unnamed.ScreenUtils
import unnamed.StatusBarUtils

class MaxHeightRecycler(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var maxHeight = ScreenUtils.getScreenHeight() - DensityUtils.dp2px(220F) - StatusBarUtils.getStatusBarHeight(context)

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        //高度设置为最大高度
        val maxHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, maxHeightSpec)
    }
}
