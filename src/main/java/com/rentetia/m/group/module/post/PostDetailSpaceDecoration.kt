/*
 * Adds horizontal spacing around items in a RecyclerView. The first item gets a leading margin,
 * inner items get a small gap after them, and the last item gets a wider trailing margin. Example:
 * with a margin of 36 px and a spacing of 15 px, the last item's right offset is 66 px.
 */
package com.rentetia.m.group.module.post

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils

/**
 * 查看详情的留白控制
 */
class PostDetailSpaceDecoration: RecyclerView.ItemDecoration() {

    private val firstItemMargin = DensityUtils.dp2px(12f)
    private val itemSpacing = DensityUtils.dp2px(5f)
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val left = if (position == 0) firstItemMargin else 0
        val itemCount = parent.adapter?.itemCount ?: 0
        // When there is a single item, it gets both the leading margin and the wider trailing
        // margin.
        val right = if (position == itemCount - 1) firstItemMargin + itemSpacing * 2 else itemSpacing
        outRect.set(left, 0, right, 0)
    }
}
