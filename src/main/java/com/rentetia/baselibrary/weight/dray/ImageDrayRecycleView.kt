/*
 * RecyclerView with drag-to-reorder and an optional maximum height. initDragHelper must run before
 * startDragging, because it creates the ItemTouchHelper. The drag callbacks toggle dray, enlarge
 * and fade the lifted item, and forward moves to the adapter when it implements PositionListener;
 * while dray is set, every touch counts as in bounds.
 */
package com.rentetia.baselibrary.weight.dray

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import unnamed.PositionListener
import unnamed.ScreenUtils
import kotlin.ranges.coerceAtLeast

class ImageDrayRecycleView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var dray = false
    private var itemTouchHelper: ItemTouchHelper? = null

    var mMaxHeight = -1

    fun initDragHelper() {
        // 回调状态
        var moved = false
        // moved is shared by the callbacks: each move sets it, and the drag end sends one
        // onPositionMoved(-1, -1) only when a move happened, then resets it.
        val dragCallback = DragCallback().apply {
            setListener(object : DragCallback.DragListener {
                override fun onDragCleared(viewHolder: RecyclerView.ViewHolder) {
                    dray = false
                    viewHolder.itemView.apply {
                        alpha = 1.0f
                        scaleX = 1.0f
                        scaleY = 1.0f
                    }
                    // 当拖拽操作结束时，如果之前进行了移动操作，则通知适配器位置已更改
                    if (moved) {
                        moved = false
                        (adapter as? PositionListener)?.onPositionMoved(-1, -1)
                    }
                }

                override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
                    dray = true
                    viewHolder.itemView.apply {
                        alpha = 0.7f
                        scaleX = 1.1f
                        scaleY = 1.1f
                    }
                }

                override fun onMove(fromPosition: Int, toPosition: Int): Boolean {
                    moved = true
                    // 当拖拽操作执行时，通知适配器位置已更改
                    (adapter as? PositionListener)?.onPositionMoved(fromPosition, toPosition)
                    return true
                }
            })
        }
        itemTouchHelper = ItemTouchHelper(dragCallback).apply {
            attachToRecyclerView(this@ImageDrayRecycleView)
        }
    }

    /**
     * 判断是否为拖动事件以及触摸点是否在可触摸范围内
     */
    fun isTouchWithinBounds(ev: MotionEvent?): Boolean {
        //正在拖动中
        if (dray) return true
        // Accepts y from paddingTop up to the larger of the screen height and the parent's height,
        // minus paddingBottom, and x from paddingLeft up to the screen width minus paddingRight; a
        // null event is tested as the point (0, 0).
        return ((ev?.y ?: 0f) >= paddingTop
                && (ev?.y
            ?: 0f) <= ScreenUtils.getScreenHeight()
            .coerceAtLeast((parent as? ViewGroup)?.height ?: 0) - paddingBottom
                )
                && ((ev?.x ?: 0f) >= paddingLeft //触屏事件范围正常
                && (ev?.x ?: 0f) <= ScreenUtils.getScreenWidth() - paddingRight)
    }

    fun startDragging(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper?.startDrag(viewHolder)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val hSize = MeasureSpec.getSize(heightSpec)
        // Example: mMaxHeight 300 with an 800px spec measures with AT_MOST 300, while mMaxHeight
        // 900 or -1 keeps the original spec.
        val mSpec = if (mMaxHeight > hSize || mMaxHeight <= -1) {
            heightSpec
        } else {
            MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthSpec, mSpec)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // UP and CANCEL reach RecyclerView even out of bounds so an ongoing gesture can finish;
        // other out-of-bounds events return false.
        if (isTouchWithinBounds(e)
            || e.actionMasked == MotionEvent.ACTION_UP
            || e.actionMasked == MotionEvent.ACTION_CANCEL
        ) {
            return super.onTouchEvent(e)
        }
        return false
    }

}
