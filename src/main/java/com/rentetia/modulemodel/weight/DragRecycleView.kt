/*
 * Extends RecyclerView with drag reordering through ItemTouchHelper and DragCallback, and ignores
 * touches outside a padded region. enableDrag must be called before startDrag, or startDrag does
 * nothing because itemTouchHelper is still null. While a drag runs the dragging flag is set, so
 * every touch is passed on and the dragged item can follow the finger anywhere.
 */
package com.rentetia.modulemodel.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import unnamed.PositionListener
import com.rentetia.baselibrary.weight.dray.DragCallback
import unnamed.ScreenMetrics

class DragRecycleView:RecyclerView{

     private var itemTouchHelper : ItemTouchHelper?=null
    private var dragging = false

    constructor(context: Context?) : this(context,null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs,0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)


    fun setDray( dray:Boolean){
        this.dragging = dray
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // UP and CANCEL are always passed to the superclass so a gesture that began inside the
        // region still ends properly.
        return if(isTouchWithinBounds(e) || e?.actionMasked == MotionEvent.ACTION_UP || e?.actionMasked == MotionEvent.ACTION_CANCEL){
            super.onTouchEvent(e)
        }else{
            false
        }
    }

    private fun isTouchWithinBounds(event: MotionEvent?): Boolean {
        val y = event?.y ?: 0f
        val x = event?.x ?: 0f
        // Limits are screen size minus padding, not the view's size. Example: screen height 2000
        // and paddingBottom 100 accept y up to 1900. A null event is checked as point 0,0.
        return dragging || ( (y>= paddingTop) && (y <= ScreenMetrics.getScreenHeight() -paddingBottom) && ( x >= paddingLeft) && (x <= ScreenMetrics.getScreenWidth() - paddingRight ))
    }
    fun enableDrag(){
        val dragCallback = DragCallback()
        dragCallback.setListener(object : DragCallback.DragListener {
            override fun onMove(
                fromPosition: Int,
                toPosition: Int
            ): Boolean{
                // A move to position 0 is not sent to the adapter but still returns true.
                if (toPosition != 0) {
                    // An adapter that does not implement PositionListener gets no move callback.
                    if(adapter is PositionListener) {
                        (adapter as PositionListener).onPositionMoved(
                            fromPosition,
                            toPosition
                        )
                    }
                }
                return true
            }

            override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {

                setDray(true)
                // Lifted look during a drag. onDragCleared sets these back to 1.0.
                viewHolder.itemView.alpha = 0.70f
                viewHolder.itemView.scaleX = 1.1f
                viewHolder.itemView.scaleY = 1.1f
            }

            override fun onDragCleared(viewHolder: RecyclerView.ViewHolder) {
                setDray(false)
                viewHolder.itemView.alpha = 1.0f
                viewHolder.itemView.scaleX = 1.0f
                viewHolder.itemView.scaleY = 1.0f
            }
        })
        itemTouchHelper = ItemTouchHelper(dragCallback)
        itemTouchHelper?.attachToRecyclerView(this)
    }


    fun startDrag(viewHolder: RecyclerView.ViewHolder){
        itemTouchHelper?.startDrag(viewHolder)
    }


}
