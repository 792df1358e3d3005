/*
 * Wraps a SoftKeyboardObserver on the activity's content view and forwards its events to the
 * simpler OnKeyboardListener. Shown events pass their height straight through. Hidden events carry
 * no height, so onKeyboardHide receives the observer's keyboardHeightPx instead.
 */
package unnamed

import android.app.Activity

/** Tells a listener when the soft keyboard opens or closes over an activity's content. */
object SoftKeyboardHelper {
    interface OnKeyboardListener {
        fun onKeyboardShow(height: Int)
        fun onKeyboardHide(height: Int)
    }

    fun observe(activity: Activity, listener: OnKeyboardListener) {
        val observer = SoftKeyboardObserver(activity.findViewById(android.R.id.content))
        observer.addListener(object : SoftKeyboardObserver.KeyboardListener {
            override fun onKeyboardShown(keyboardHeightInPx: Int) {
                listener.onKeyboardShow(keyboardHeightInPx)
            }

            override fun onKeyboardHidden() {
                listener.onKeyboardHide(observer.keyboardHeightPx)
            }
        })
    }
}
