/*
 * A RecyclerView that supports drag-to-reorder through ItemTouchHelper and a DragCallback.
 * attachDragHelper installs the helper, and its listener keeps the dragging flag and the lifted
 * look of the dragged row. Moves are forwarded to the adapter when it implements PositionListener.
 * While no drag is active, onTouchEvent drops touches outside the padded area, and during a drag
 * every touch passes through.
 */
package com.rentetia.baselibrary.weight.sort

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.weight.dray.DragCallback
import unnamed.PositionListener
import unnamed.ScreenUtils

class DragRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * True from onDragStarted until onDragCleared, and it can also be set from outside through
     * setDray; while it is true, touch filtering is off.
     */
    private var dragging = false

    private fun isTouchInBounds(event: MotionEvent?): Boolean {
        return if (dragging) {
            true
        } else {
            (event?.y ?: 0f) >= paddingTop && (event?.y ?: 0f) <= ScreenUtils.screenHeight() - paddingBottom && (event?.x ?: 0f) >= paddingLeft && (event?.x ?: 0f) <= ScreenUtils.screenWidth() - paddingRight
        }
    }


    fun attachDragHelper() {
        val callback = DragCallback()
        callback.setListener(object : DragCallback.DragListener {
            override fun onDragStarted(viewHolder: ViewHolder) {
                dragging = true
                viewHolder.itemView.apply {
                    // The dragged row is lifted visually with 70% alpha and 110% scale;
                    // onDragCleared restores 1 for all three values.
                    this.alpha = 0.7f
                    this.scaleX = 1.1f
                    this.scaleY = 1.1f
                }
            }

            override fun onDragCleared(viewHolder: ViewHolder) {
                dragging = false
                viewHolder.itemView.apply {
                    this.alpha = 1f
                    this.scaleX = 1f
                    this.scaleY = 1f
                }
            }

            override fun onMove(fromPosition: Int, toPosition: Int): Boolean {
                if (adapter is PositionListener) {
                    val posListener = adapter as PositionListener
                    posListener.onPositionMoved(fromPosition, toPosition)
                }
                // Returns true even when the adapter is not a PositionListener, so ItemTouchHelper
                // treats the move as done whether or not the data changed.
                return true
            }
        })
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper?.attachToRecyclerView(this)
    }

    /**
     * This does nothing until attachDragHelper has created the helper.
     */
    fun startDrag(viewHolder: ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (isTouchInBounds(event)) {
            // Returning false for touches that fail the bounds check keeps RecyclerView from
            // scrolling or handling them.
            super.onTouchEvent(event)
        } else false
    }

    fun setDray(dray: Boolean) {
        dragging = dray
    }
}
