/*
 * Tracks which ITouchableSpan in a TextView's text is pressed during a touch gesture. It
 * highlights that span through its pressed state and the text selection, and fires its click when
 * the finger lifts within the timeout. onTouchEvent keeps the pressed span and the press time from
 * one event to the next, and findSpanAt turns touch coordinates into a text offset. When the
 * widget implements ISpanTouchFix, it is told after each event whether a span was hit.
 */
package unnamed

import android.text.Selection
import android.text.Spannable
import android.view.MotionEvent
import android.widget.TextView
import com.qmuiteam.qmui.link.ITouchableSpan
import com.qmuiteam.qmui.widget.textview.ISpanTouchFix

class SpanTouchHandler {
    /**
     * Milliseconds from down to up under which a release counts as a click. A longer press still
     * clears the span and returns true.
     */
    private val clickTimeout = 500L
    private var pressedSpan: ITouchableSpan? = null
    private var pressTime = 0L

    fun onTouchEvent(widget: TextView, spannable: Spannable, event: MotionEvent): Boolean {
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                pressedSpan = findSpanAt(widget, spannable, event)
                pressedSpan?.let {
                    it.setPressed(true)
                    val start = spannable.getSpanStart(it)
                    val end = spannable.getSpanEnd(it)
                    Selection.setSelection(spannable, start, end)
                }
                if (widget is ISpanTouchFix) {
                    widget.setTouchSpanHit(pressedSpan != null)
                }
                pressedSpan != null
            }
            MotionEvent.ACTION_MOVE -> {
                val span = findSpanAt(widget, spannable, event)
                val pressed = pressedSpan
                // Moving off the pressed span, or onto a different span, cancels the press for the
                // rest of the gesture. Moving back onto the span does not press it again, because
                // pressedSpan stays null.
                if (span != null && span === pressed) {
                    // do nothing
                } else {
                    if (pressed != null) {
                        pressed.setPressed(false)
                        pressedSpan = null
                        Selection.removeSelection(spannable)
                    }
                }
                if (widget is ISpanTouchFix) {
                    widget.setTouchSpanHit(pressedSpan != null)
                }
                pressedSpan != null
            }
            MotionEvent.ACTION_UP -> {
                var res = false
                pressedSpan?.let {
                    res = true
                    it.setPressed(false)
                    if (System.currentTimeMillis() - pressTime < clickTimeout) {
                        it.onClick(widget)
                    }
                }
                pressedSpan = null
                Selection.removeSelection(spannable)
                if (widget is ISpanTouchFix) {
                    widget.setTouchSpanHit(res)
                }
                res
            }
            else -> {
                // Cancel and any other action unpress the span and clear the selection, but
                // pressedSpan keeps its reference.
                pressedSpan?.setPressed(false)
                if (widget is ISpanTouchFix) {
                    widget.setTouchSpanHit(false)
                }
                Selection.removeSelection(spannable)
                false
            }
        }
    }

    fun findSpanAt(widget: TextView, spannable: Spannable, event: MotionEvent): ITouchableSpan? {
        var x = event.x.toInt()
        var y = event.y.toInt()

        // Removing padding and adding the scroll offset moves the touch point into the layout's
        // coordinate space.
        x -= widget.totalPaddingLeft
        y -= widget.totalPaddingTop

        x += widget.scrollX
        y += widget.scrollY

        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val spans = try {
            var off = layout.getOffsetForHorizontal(line, x.toFloat())

            val left = layout.getLineLeft(line)
            // A touch beyond the drawn left or right edge of the line uses offset -1 instead of
            // the nearest character.
            if (x.toFloat() < left || x.toFloat() > layout.getLineRight(line)) off = -1

            spannable.getSpans(off, off, ITouchableSpan::class.java)
        } catch (e: IndexOutOfBoundsException) {
            null
        }

        return if (spans != null && spans.isNotEmpty()) {
            // When several spans cover the offset, the first one returned is used.
            spans[0]
        } else {
            null
        }
    }

    /**
     * 清除当前按下的 span
     */
    fun clearPressedSpan() {
        pressedSpan = null;
    }
}
