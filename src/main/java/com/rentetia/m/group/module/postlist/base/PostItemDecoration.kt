package com.rentetia.m.group.module.postlist.base

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils

/**
 * 帖子列表的间隔: every post row but the last is followed by an 8dp gap.
 */
class PostItemDecoration : RecyclerView.ItemDecoration() {

    private val itemSpacing = DensityUtils.dp2px(8f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        outRect.set(0, 0, 0, if (position in 0 until itemCount - 1) itemSpacing else 0)
    }
}
