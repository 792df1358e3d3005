/*
 * A RecyclerView that filters touch events and supports drag-to-reorder through an
 * ItemTouchHelper. Outside a drag, onTouchEvent passes a touch to RecyclerView only when it lies
 * within the screen bounds inset by the view's padding, and returns false for any other touch.
 * setupDragAndDrop must run before startDrag, which otherwise does nothing because the helper is
 * still null. The DragCallback listener sets dragEnabled at drag start and clears it when the drag
 * ends, so touches are not filtered mid-drag, and it forwards each move to an adapter that
 * implements PositionListener.
 */
package com.rentetia.baselibrary.weight.filter

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.weight.dray.DragCallback
import unnamed.PositionListener
import unnamed.ScreenUtil
import androidx.recyclerview.widget.ItemTouchHelper

class DragRecycleView : RecyclerView{

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int):super(context!!, attrs, defStyleAttr)

    // ItemTouchHelper 引用
    private var itemTouchHelper: ItemTouchHelper? = null

    private var dragEnabled = false
    fun setDray(enable:Boolean){
        dragEnabled = enable
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isTouchInside(event)) {
            return super.onTouchEvent(event)
        }
        return false
    }


    private fun isTouchInside(event: MotionEvent?): Boolean {
        if (dragEnabled) return true
        // A null event counts as coordinate 0; for example, with paddingTop 20, a touch at y 10
        // fails the check and is dropped.
        return  event?.y?:0F >= paddingTop && event?.y?:0F <= ScreenUtil.getScreenHeight() - paddingBottom
                && event?.x?:0F >= paddingLeft && event?.x?:0F <= ScreenUtil.getScreenWidth() - paddingRight
    }


    /**
     * 设置拖拽功能
     */
    fun setupDragAndDrop() {
        val callback = DragCallback().apply {
            setListener(object : DragCallback.DragListener {

                override fun onDragCleared(viewHolder: RecyclerView.ViewHolder) {
                    // Restores the item's normal look and turns touch filtering back on.
                    setDray(false)
                    viewHolder.itemView.apply {
                        alpha = 1.0f
                        scaleX = 1.0f
                        scaleY = 1.0f
                    }
                }

                override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
                    setDray(true)
                    viewHolder.itemView.apply {
                        alpha = 0.7f
                        scaleX = 1.1f
                        scaleY = 1.1f
                    }
                }

                // Returns true even when the adapter is not a PositionListener, so the helper
                // treats every move as accepted.
                override fun onMove(from: Int, to: Int): Boolean {
                    // 触发 Adapter 的交换数据
                    if (adapter is PositionListener) {
                        (adapter as PositionListener).onPositionMoved(from, to)
                    }
                    return true
                }
            })
        }

        itemTouchHelper = ItemTouchHelper(callback)
        // 将 ItemTouchHelper 附加到 RecyclerView
        itemTouchHelper?.attachToRecyclerView(this)

    }

    /**
     * 提供手动触发拖拽的方法
     */
    fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }
}
