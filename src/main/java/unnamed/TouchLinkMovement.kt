/*
 * A singleton LinkMovementMethod that offers each touch first to a shared SpanTouchHandler. When
 * the handler does not consume the event, it falls back to the platform Touch handling rather than
 * to the superclass's link handling.
 */
package unnamed

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.method.Touch
import android.view.MotionEvent
import android.widget.TextView

class TouchLinkMovement private constructor() : LinkMovementMethod() {

    companion object {
        /**
         * This handler is shared by the single instance, and reset clears its pressed span.
         */
        private val touchHandler = SpanTouchHandler()

        @get:JvmName("instanceValue") private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TouchLinkMovement() }

        fun getInstance(): TouchLinkMovement {
            return instance
        }
    }

    fun reset() {
        touchHandler.clearPressedSpan()
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (touchHandler.onTouchEvent(widget, buffer, event)) {
            return true
        }

        return Touch.onTouchEvent(widget, buffer, event)
    }
}
