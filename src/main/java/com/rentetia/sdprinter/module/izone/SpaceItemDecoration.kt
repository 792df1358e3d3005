/*
 * Sets gaps around cells in a staggered grid. Full-span rows get only vertical gaps, chosen by
 * view type. Other cells get a horizontal gap split by their column, plus a top gap.
 */
package com.rentetia.sdprinter.module.izone

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 占满整行的 item 单独设置边距
 */
class SpaceItemDecoration(
    private val vSpace: Int,
    private val hSpace: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Both casts require a StaggeredGridLayoutManager and its LayoutParams; any other type
        // makes them throw.
        val layoutManager = parent.layoutManager as StaggeredGridLayoutManager
        val params = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        //获取总共有几列
        val totalSpanCount = layoutManager.spanCount
        //获取当前 view 所在的列
        val currentSpanIndex = params.spanIndex
        val itemPosition = parent.getChildAdapterPosition(view)
        if (params.isFullSpan) {
            val holder = parent.getChildViewHolder(view)
            // View type 2 gets only a top gap; other full-span rows also get a bottom gap. Adapter
            // position 0 never gets a top gap.
            if (holder.itemViewType == 2) {
                outRect.set(
                    0,
                    // 若是第一个，则不设置边距
                    if (itemPosition == 0) 0 else vSpace,
                    0,
                    0
                )
            } else {
                outRect.set(
                    0,
                    // 若是第一个，则不设置边距
                    if (itemPosition == 0) 0 else vSpace,
                    0,
                    vSpace
                )
            }
        } else {
            // Example with hSpace 14 and 2 spans: column 0 gets left 14, right 7, and column 1
            // gets left 7, right 14, so the middle gap equals each edge gap. Odd values lose a
            // pixel to integer division.
            if (currentSpanIndex == 0) {
                //最左边的左侧为整个间距，右侧为一半
                outRect.left = hSpace
                outRect.right = hSpace / 2
            } else if (currentSpanIndex == totalSpanCount - 1) {
                //最右边的左侧为一半，右侧为整个间距
                outRect.left = hSpace / 2
                outRect.right = hSpace
            } else {
                //中间的左右各占一半的空间
                outRect.left = hSpace / 2
                outRect.right = hSpace / 2
            }
            // Every non-full-span cell gets the top gap, including those in the first row.
            outRect.top = vSpace
        }
    }
}
