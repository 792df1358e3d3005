/*
 * Wraps a ViewPager2 and stops it from paging while a touch moves more vertically than
 * horizontally, so a vertical scroll inside the pager is not taken over by a page swipe.
 * dispatchTouchEvent sees every event before the children do, and onLayout finds the pager child
 * it acts on. Touch handling therefore has no effect until a layout has run.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

class CustomViewPager@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {
    private var downX = 0
    private var downY = 0
    private var viewPager: ViewPager2? = null
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x.toInt()
                val moveY = ev.y.toInt()
                // Measured from the down point: a down at (100,100) and a move to (110,140) gives
                // 10 < 40, so paging is switched off for the rest of the gesture.
                if (Math.abs(moveX - downX) < Math.abs(moveY - downY)){
                    viewPager?.isUserInputEnabled = false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downX = 0
                downY = 0
                // This is the only place paging is turned back on, once the gesture ends.
                viewPager?.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val childCount = childCount
        for (i in 0..childCount){
            if (getChildAt(i) is ViewPager2){
                viewPager = getChildAt(i) as ViewPager2
                break
            }
        }

    }
}
