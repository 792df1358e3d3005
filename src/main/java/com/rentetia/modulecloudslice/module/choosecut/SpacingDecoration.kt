/*
 * Adds a 10dp bottom gap, converted to pixels once per decoration, below every list row except the
 * adapter's header and empty views.
 */
package com.rentetia.modulecloudslice.module.choosecut

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import unnamed.DensityUtils

class SpacingDecoration : RecyclerView.ItemDecoration() {
    private val spacingPx = DensityUtils.dpToPx(10f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val type = parent.getChildViewHolder(view).itemViewType
        // header (273) and empty (1365) views of the adapter get no spacing
        if (type == 273 ||
            type == 1365 ) {
            outRect.set(0, 0, 0, 0)
        } else {
            outRect.set(0, 0, 0, spacingPx)
        }
    }
}
