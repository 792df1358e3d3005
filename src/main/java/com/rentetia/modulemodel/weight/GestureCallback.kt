package com.rentetia.modulemodel.weight

import android.view.GestureDetector
import android.view.MotionEvent

class GestureCallback(private val view: ClickImageView) : GestureDetector.OnGestureListener {
    override fun onDown(e: MotionEvent): Boolean {
        // Returning false does not end the gesture, since ClickImageView.onTouchEvent always
        // returns true.
        return false
    }

    /**
     * 按下一瞬间
     *
     * @param e 事件对象
     */
    override fun onShowPress(e: MotionEvent) {}

    /**
     * 单击
     *
     * @param e 事件对象
     * @return boolean
     */
    override fun onSingleTapUp(e: MotionEvent): Boolean {
        return true
    }

    /**
     * 长按
     *
     * @param e 事件对象
     */
    override fun onLongPress(e: MotionEvent) {
        // The listener's result is dropped, because this callback returns nothing.
        val listener: ClickImageView.TouchClickListener? = ClickImageView.getTouchClickListener(view)
        listener?.handleLongPress()
    }

    /**
     * 上下翻动
     *
     * @param e1        起点事件
     * @param e2        当前事件
     * @param distanceX X轴距离
     * @param distanceY Y轴距离
     * @return boolean
     */
    override fun onScroll(
        e1: MotionEvent?, e2: MotionEvent,
        distanceX: Float, distanceY: Float,
    ): Boolean {
        // ClickImageView ignores the detector's return value, so this true has no effect.
        return true
    }

    /**
     * 飞屏
     *
     * @param e1        起点事件
     * @param e2        当前事件
     * @param velocityX X轴速度
     * @param velocityY Y轴速度
     * @return 是否消费掉
     */
    override fun onFling(
        e1: MotionEvent?, e2: MotionEvent,
        velocityX: Float, velocityY: Float,
    ): Boolean {
        return true
    }
}
