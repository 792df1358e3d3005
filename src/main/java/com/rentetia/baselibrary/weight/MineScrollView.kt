/*
 * Nested scroll view whose touch and scroll overrides pass every call straight to
 * NestedScrollView. Its scrolling and interception therefore behave exactly like the base class.
 */
package com.rentetia.baselibrary.weight

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.core.widget.NestedScrollView

class MineScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : NestedScrollView(context, attrs, defStyle) {

    /**
     * Every branch, including else, returns the superclass result, so interception is the same for
     * all actions.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                return super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_OUTSIDE -> {
                return super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                return super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_UP -> {
                return super.onInterceptTouchEvent(ev)
            }
            else -> return super.onInterceptTouchEvent(ev)
        }
    }

    /**
     * Forwards unchanged; the superclass handles scroll bookkeeping.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }

    /**
     * As with interception, each action is handed to NestedScrollView unchanged and its result
     * returned.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_OUTSIDE -> {
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_CANCEL -> {
                return super.onTouchEvent(ev)
            }
            MotionEvent.ACTION_UP -> {
                return super.onTouchEvent(ev)
            }
            else -> return super.onTouchEvent(ev)
        }
    }


    /**
     * 主页滚动监听接口
     */
    interface OnScrollChangedListener {

    }

    /**
     * 滑动变化监听接口设置
     * @param onScrollChanged
     */
    fun setOnScrollChanged(onScrollChanged: OnScrollChangedListener){

    }
}
