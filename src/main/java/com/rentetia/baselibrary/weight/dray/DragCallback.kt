/*
 * ItemTouchHelper callback that allows dragging in all four directions with swiping off, and
 * reports drag start, each move and drag end to the single DragListener set through setListener.
 * Long-press dragging is disabled, so a drag begins only when code calls startDrag on the helper.
 */
package com.rentetia.baselibrary.weight.dray

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 拖动回调
 */
class DragCallback : ItemTouchHelper.Callback() {

    private var listener: DragListener? = null

    fun setListener(listener: DragListener) {
        this.listener = listener
    }

    override fun isLongPressDragEnabled(): Boolean {
        return false
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val dragFlags =
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        // Swipe flags are 0, which is why onSwiped is left empty.
        return ItemTouchHelper.Callback.makeMovementFlags(dragFlags, 0)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // The move is accepted only when a listener exists and returns true; with no listener it
        // counts as rejected.
        return listener?.onMove(source.bindingAdapterPosition, target.bindingAdapterPosition) == true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // Any non-idle state with a holder counts as a drag start; the end of the drag arrives
        // through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            viewHolder?.let {
                listener?.onDragStarted(it)
            }
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener?.onDragCleared(viewHolder)
    }

    interface DragListener {
        fun onMove(fromPosition: Int, toPosition: Int): Boolean
        fun onDragStarted(viewHolder: RecyclerView.ViewHolder)
        fun onDragCleared(viewHolder: RecyclerView.ViewHolder)
    }
}
