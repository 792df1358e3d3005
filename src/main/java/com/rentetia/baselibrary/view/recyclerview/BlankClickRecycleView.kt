/*
 * A RecyclerView that records where each touch goes down and, when the finger lifts within 5
 * pixels of that point, reports the up event as unhandled. Every other event returns whatever the
 * normal RecyclerView handling returned.
 */
package com.rentetia.baselibrary.view.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class BlankClickRecycleView:RecyclerView {
    interface OnClickBlankListener
    private  var downX = 0f
    private var downY = 0f

    var mGestureDetector = GestureDetector(context,object : GestureDetector.SimpleOnGestureListener(){
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            notifyBlankClick(this@BlankClickRecycleView)
            return super.onSingleTapUp(e)
        }
    })

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):  super(context, attrs, defStyleAttr)

    companion object {
        // No blank-click listener is kept, so there is nothing to notify
        fun notifyBlankClick(view:BlankClickRecycleView):OnClickBlankListener?{
            return null
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val ret = super.onTouchEvent(event)
        when(event?.action) {
            MotionEvent.ACTION_DOWN -> {
                event?.let {
                    downX = it.x
                    downY = it.y
                }
                return ret
            }
            MotionEvent.ACTION_UP -> {
                event?.let {
                    // super.onTouchEvent has already run for this up event, so the list still
                    // processes it and only the returned value changes. Example: down at (100,40)
                    // and up at (103,44) give distances 3 and 4, both within 5, so false is
                    // returned.
                    if (Math.abs(downX - it.x) <= 5f && Math.abs(downY - it.y) <= 5f) {
                        return false
                    }
                }
            }
        }
        return ret
    }

    fun setOnClickBlankListener(listener:OnClickBlankListener){
    }
}
