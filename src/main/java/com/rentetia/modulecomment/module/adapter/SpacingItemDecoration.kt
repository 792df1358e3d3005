package com.rentetia.modulecomment.module.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing between the cells of a comment's picture grid: every cell but the last of its row gets
 * [spacing] on its right, and every row but the first gets [spacing] above it.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position < 0) return
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        outRect.right = if (position % spanCount == spanCount - 1) 0 else spacing
        outRect.top = if (position < spanCount) 0 else spacing
    }
}
