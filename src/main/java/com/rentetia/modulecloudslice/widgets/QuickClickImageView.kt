/*
 * An image view that delivers clicks only for confirmed single taps. Touches go only to its
 * GestureDetector. The detector's double-tap listener calls the listener stored by
 * setOnClickListener once no second tap follows within the double-tap timeout, so a quick second
 * tap produces no click. Each tap-up also updates clickCount, and a handler clears the count 600ms
 * after the latest tap.
 */
package com.rentetia.modulecloudslice.widgets

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class QuickClickImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private var clickListener: View.OnClickListener? = null
    private var handler: Handler? = null
    private var gestureDetector: GestureDetector? = null
    /**
     * Holds the time after which the pending reset may clear clickCount; each tap pushes it 600ms
     * ahead.
     */
    private var clickDeadline: Long = System.currentTimeMillis()
    private val doubleClickInterval: Long = 600
    private var clickCount = 0

    init {
        gestureDetector =
            GestureDetector(
                getContext(),
                object : GestureDetector.OnGestureListener {
                    override fun onDown(e: MotionEvent): Boolean {
                        return false
                    }

                    override fun onShowPress(e: MotionEvent) {
                    }

                    override fun onSingleTapUp(e: MotionEvent): Boolean {
                        recordClick()
                        return true
                    }

                    override fun onScroll(
                        e1: MotionEvent?,
                        e2: MotionEvent,
                        distanceX: Float,
                        distanceY: Float
                    ): Boolean {
                        return true
                    }

                    override fun onLongPress(e: MotionEvent) {
                    }

                    override fun onFling(
                        e1: MotionEvent?,
                        e2: MotionEvent,
                        velocityX: Float,
                        velocityY: Float
                    ): Boolean {
                        return true
                    }
                })
        // onSingleTapConfirmed fires after the double-tap timeout. A tap followed quickly by
        // another goes to onDoubleTap instead.
        gestureDetector?.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (clickListener != null) {
                    clickListener?.onClick(this@QuickClickImageView)
                }
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }
        })
    }

    private fun recordClick() {
        // The handler is created on first tap using the current thread's looper, and it is
        // recreated after detach.
        if (handler == null) {
            handler = Handler()
        }
        if (handler != null) {
            // Each tap cancels the pending reset, so only the reset scheduled after the last tap
            // runs.
            handler?.removeCallbacksAndMessages(null)
        }
        clickDeadline = System.currentTimeMillis() + doubleClickInterval
        clickCount++

        handler?.postDelayed(Runnable { this.resetClickCount(); },doubleClickInterval);

    }

    private fun resetClickCount() {
        if (clickCount > 0) {
            // The deadline check keeps a reset that ran early from clearing a newer count.
            if (clickDeadline <= System.currentTimeMillis()) {
                clickCount = 0
            }
        }
    }

    /**
     * Pending resets are removed on detach, so none runs on a detached view.
     */
    override fun onDetachedFromWindow() {
        if (handler != null) {
            handler?.removeCallbacksAndMessages(null)
        }
        handler = null
        super.onDetachedFromWindow()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // super is never called, so the platform's own click handling does not run and clicks come
        // only from the detector.
        gestureDetector?.onTouchEvent(event)
        return true
    }

    /**
     * The listener is kept here rather than passed to View.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        this.clickListener = l
    }

    interface ClickCallback
}
