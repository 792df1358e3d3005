/*
 * Handles the detector's tap callbacks for a ClickImageView. It fetches the listener on every
 * call, so a listener set later is still used. A callback reports the event consumed only when a
 * listener exists and its handler returns true.
 */
package com.rentetia.modulemodel.weight

import android.view.GestureDetector
import android.view.MotionEvent

class DoubleTapHandler(private val view: ClickImageView) : GestureDetector.OnDoubleTapListener {

    /**
     * 点击回调
     *
     * @param e 事件对象
     * @return 是否消费掉
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val listener: ClickImageView.TouchClickListener? =
            ClickImageView.getTouchClickListener(view)
        // This runs only when no second tap follows within the double-tap window.
        return listener != null && listener.handleSingleTapConfirmed()
    }

    /**
     * 双击回调
     *
     * @param e 事件对象
     * @return 是否消费掉
     */
    override fun onDoubleTap(e: MotionEvent): Boolean {
        val listener: ClickImageView.TouchClickListener? =
            ClickImageView.getTouchClickListener(view)
        return listener != null && listener.handleDoubleTap()
    }

    /**
     * 双击后期回调
     *
     * @param e 事件对象
     * @return 是否消费掉，默认返回false
     */
    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        // Events inside a double tap are never consumed here, so only onDoubleTap reaches the
        // listener.
        return false
    }
}
