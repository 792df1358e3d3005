/*
 * Routes every touch into a GestureDetector and forwards long presses, double taps and confirmed
 * single taps to one optional listener. GestureCallback and DoubleTapHandler read that listener
 * through the companion accessor, so gestures do nothing until it is set.
 */
package com.rentetia.modulemodel.weight

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

//通过 GestureDetector 分发长按、双击和单击确认事件
class ClickImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : QMUIRadiusImageView(context, attrs, defStyle) {
    private val gestureDetector: GestureDetector
    private var touchClickListener: TouchClickListener? = null

    init {
        gestureDetector = GestureDetector(context, GestureCallback(this))
        // Adding a double-tap listener makes the detector hold single taps until the double-tap
        // window passes.
        gestureDetector.setOnDoubleTapListener(DoubleTapHandler(this))
    }


    interface TouchClickListener {
        fun handleLongPress(): Boolean
        fun handleDoubleTap(): Boolean
        fun handleSingleTapConfirmed(): Boolean
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        // Always returning true keeps the following move and up events coming to the detector, and
        // super's handling never runs.
        return true
    }

    /**
     * 设置 touch 点击事件监听
     *
     * @param touchClickListener 监听器
     */
    fun setOnTouchClickListener(touchClickListener: TouchClickListener) {
        this.touchClickListener = touchClickListener
    }

    companion object {
        /**
         * Lets the handler classes read the private listener and returns null before one is set.
         */
        fun getTouchClickListener(view: ClickImageView): TouchClickListener? {
            return view.touchClickListener
        }
    }



}
