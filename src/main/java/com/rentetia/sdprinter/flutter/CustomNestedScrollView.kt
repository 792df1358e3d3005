/*
 * Scroll view that, on a drag, refuses to take the touch stream when appbarHeight is at either
 * limit for that direction: 0 when moving down, or -maxRange when moving up. The caller keeps
 * appbarHeight and maxRange up to date.
 */
package com.rentetia.sdprinter.flutter

import android.content.Context
import android.util.AttributeSet
import android.view.DragEvent
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class CustomNestedScrollView: NestedScrollView {
    constructor(context: Context):super(context)

    constructor(context: Context, attr: AttributeSet?):super(context, attr)

    constructor(context: Context, attr: AttributeSet?, defStyle: Int):super(context, attr, defStyle)

    /**
     * Y of the last ACTION_DOWN, used to tell the direction of later moves.
     */
    var startY = 0f

    var appbarHeight = 0

    var maxRange = 0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val diffY = ev.y - startY
                // For example, with maxRange 300, an upward move while appbarHeight is -300
                // returns false, so the child keeps the touch. A move with no vertical change
                // falls through to the default check.
                if(diffY > 0) { //向下滑动
                    if (appbarHeight == 0) return false
                } else if(diffY < 0) { //向上滑动
                    if(appbarHeight == -maxRange) return false
                }
            }
        }

        return super.onInterceptTouchEvent(ev)
    }

    override fun onDragEvent(event: DragEvent?): Boolean {
        return super.onDragEvent(event)
    }
}
