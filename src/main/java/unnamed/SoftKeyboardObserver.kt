/*
 * Detects the soft keyboard by listening for global layouts on a root view and comparing the root
 * height with the visible window frame. A gap over 500 px counts as open and under 500 as closed.
 * Listeners are told only when that state flips, and the last shown height is kept in
 * keyboardHeightPx.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.util.LinkedList

class SoftKeyboardObserver @JvmOverloads constructor(
    val activityRootView: View,
    private var isSoftKeyboardOpen: Boolean = false
) :
    ViewTreeObserver.OnGlobalLayoutListener {
    interface KeyboardListener {
        fun onKeyboardShown(keyboardHeightInPx: Int)
        fun onKeyboardHidden()
    }

    var keyboardHeightPx = 0

    private val listeners = LinkedList<KeyboardListener>()

    fun addListener(listener: KeyboardListener?) {
        listener?.let { listeners.add(it) }
    }

    fun notifyKeyboardHidden() {
        for (listener in listeners) {
            listener.onKeyboardHidden()
        }
    }

    fun notifyKeyboardShown(keyboardHeightInPx: Int) {
        keyboardHeightPx = keyboardHeightInPx
        for (listener in listeners) {
            listener.onKeyboardShown(keyboardHeightInPx)
        }
    }

    init {
        // Registers as soon as the observer is built, and no method here removes this layout
        // listener.
        activityRootView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun removeListener(listener: KeyboardListener?) {
        listeners.remove(listener)
    }

    override fun onGlobalLayout() {
        val r = Rect()

        activityRootView.getWindowVisibleDisplayFrame(r)

        val heightDiff = activityRootView.rootView.height - (r.bottom - r.top)

        // Example: root 2000 px and visible 1200 px give 800, which opens; a gap of exactly 500
        // changes nothing.
        if (!isSoftKeyboardOpen && heightDiff > 500) {
            isSoftKeyboardOpen = true
            notifyKeyboardShown(heightDiff)
        } else if (isSoftKeyboardOpen && heightDiff < 500) {
            isSoftKeyboardOpen = false
            notifyKeyboardHidden()
        }
    }
}
