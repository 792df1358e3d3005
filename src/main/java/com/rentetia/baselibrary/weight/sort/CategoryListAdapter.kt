/*
 * A BaseQuickAdapter for a list of CategoryItem rows that marks one selected item and lets the
 * user reorder draggable items. A long press on a draggable row asks the OnDragListener to start a
 * drag. The RecyclerView then reports moves through onPositionMoved, which reorders the backing
 * data and animates the change. Selection is matched by id and only affects colours the next time
 * rows are bound.
 */
package com.rentetia.baselibrary.weight.sort

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R
import com.rentetia.ui.R.color
import java.util.ArrayList
import java.util.Collections
import unnamed.CategoryItem
import unnamed.PositionListener

class CategoryListAdapter(
    list: ArrayList<CategoryItem>,
    private val layoutId: Int
) : BaseQuickAdapter<CategoryItem, BaseViewHolder>(layoutId, list), PositionListener {

    private var selectedItem: CategoryItem? = null
    private var dragListener: OnDragListener? = null


    /**
     * Text colour priority: the selected item is drawn in c00C651 even if it cannot be dragged,
     * other non-draggable items use textEmptyColor, and everything else uses textNormalColor.
     */
    override fun convert(helper: BaseViewHolder, item: CategoryItem) {
        helper.setText(R.id.categoryNameTv, item.name())
        helper.getView<AppCompatTextView>(R.id.categoryNameTv).apply {
            this.setTextColor(
                ContextCompat.getColor(
                    context,
                    when {
                        item.id() == selectedItem?.id() -> color.c00C651
                        !item.isCanDrag() -> color.textEmptyColor
                        else -> color.textNormalColor
                    }
                )
            )
            this.setOnLongClickListener(View.OnLongClickListener {
                // Returning false for a non-draggable item leaves the long press unconsumed, so no
                // drag starts.
                if (item.isCanDrag()) {
                    dragListener?.onDragStarted(helper)
                    return@OnLongClickListener true
                }
                return@OnLongClickListener false
            })
        }
    }

    override fun onPositionMoved(origin: Int, target: Int) {
        val item = getItem(target)
        // Only the target row is checked, so a move onto a non-draggable item (or an item that
        // getItem returns null for) is dropped before any data changes.
        if (item == null || !item.isCanDrag()) {
            return
        }
        dragListener?.onMoveStarted()
        when {
            origin < target -> {
                // Stepwise adjacent swaps move the item from origin to target and shift the items
                // between them by one. For example, [A,B,C,D] with origin 1 and target 3 becomes
                // [A,C,D,B].
                for (i in origin until target) {
                    Collections.swap(data, i, i + 1)
                }
            }
            origin > target -> {
                for (i in origin downTo target + 1) {
                    Collections.swap(data, i, i - 1)
                }
            }
        }
        notifyItemMoved(origin, target)
    }

    /**
     * This does not refresh the list; the caller must notify the adapter for the new highlight to
     * show.
     */
    fun setSelectedItem(selectedItem: CategoryItem?) {
        this.selectedItem = selectedItem
    }

    fun setDragListener(listener: CategoryListAdapter.OnDragListener) {
        this.dragListener = listener
    }

    interface OnDragListener {
        fun onDragStarted(dragViewHolder: BaseViewHolder?)
        fun onMoveStarted()
    }

}
