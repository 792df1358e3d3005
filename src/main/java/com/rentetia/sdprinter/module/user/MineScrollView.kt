/*
 * Extends NestedScrollView to forward scroll offsets and touch state to one optional listener.
 * DOWN and MOVE report touching true, and UP and CANCEL report false. The state is sent from both
 * onInterceptTouchEvent and onTouchEvent, so the listener can get the same value several times
 * during one gesture.
 */
package com.rentetia.sdprinter.module.user

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.core.widget.NestedScrollView

class MineScrollView : NestedScrollView {
    /**
     * 滑动监听器
     */
    private var scrollListener: OnScrollChangedListener? = null

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!, attrs, defStyle
    )

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (scrollListener != null) {
            scrollListener!!.onScrollChanged2(l, t, oldl, oldt)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // ev.action keeps the pointer index bits, so multi-touch pointer actions match no branch
        // and send no touch state.
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (scrollListener != null) {
                scrollListener!!.onTouchStateChanged(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrollListener != null) {
                scrollListener!!.onTouchStateChanged(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> if (scrollListener != null) {
                scrollListener!!.onTouchStateChanged(true)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (scrollListener != null) {
                scrollListener!!.onTouchStateChanged(false)
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Passing null removes the listener, and the callbacks above then send nothing.
     */
    fun setOnScrollChanged(listener: OnScrollChangedListener?) {
        scrollListener = listener
    }

    interface OnScrollChangedListener {
        fun onScrollChanged2(l: Int, t: Int, oldl: Int, oldt: Int)

        /**
         * 触摸状态监听
         */
        fun onTouchStateChanged(touching: Boolean)
    }
}
