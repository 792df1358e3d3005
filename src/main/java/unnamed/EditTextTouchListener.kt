package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

/**
 * Lets a multi-line input scroll its own text inside a scrolling page: while the text can scroll,
 * the parent is kept from taking the gesture until the finger lifts.
 */
class EditTextTouchListener(private val editText: EditText) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (v === editText && (editText.canScrollVertically(1) || editText.canScrollVertically(-1))) {
            v.parent?.requestDisallowInterceptTouchEvent(true)
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                v.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return false
    }
}
