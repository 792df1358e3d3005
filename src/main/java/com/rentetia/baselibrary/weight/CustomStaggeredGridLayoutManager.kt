/*
 * Lets a staggered grid lay out its children while catching any Throwable from the standard layout
 * pass, logging it instead of crashing.
 */
package com.rentetia.baselibrary.weight

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.rentetia.libutils.LogUtils

/**
 *
 * 捕获交错网格布局在布局子项时抛出的异常，只记录日志
 *
 *
 * */
class CustomStaggeredGridLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {
    init {
        // Turns off gap handling, so items are not moved between spans to fill gaps.
        gapStrategy = GAP_HANDLING_NONE
    }


    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Throwable) {
            LogUtils.d("Staggered", e)
        }
    }

}
