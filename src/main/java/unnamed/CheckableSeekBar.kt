package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * Seek bar of the sticker adjust rows: while the attached page reports that it is not ready (no
 * sticker to adjust), touches are ignored.
 */
class CheckableSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatSeekBar(context, attrs) {

    private var checkable: Checkable? = null

    fun attach(checkable: Checkable) {
        this.checkable = checkable
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (checkable?.isReady() == false) {
            return false
        }
        return super.onTouchEvent(event)
    }
}
