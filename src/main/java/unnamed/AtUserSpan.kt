/*
 * A touchable text span that carries a user's info and, when tapped, passes the tapped view and
 * that info to a click listener.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.qmuiteam.qmui.span.QMUITouchableSpan
import java.lang.ref.WeakReference

open class AtUserSpan: QMUITouchableSpan {

    private var atUserInfo: SimpleUserInfo?
    private var listener: OnAtUserClickListener?
    private val listenerRef: WeakReference<OnAtUserClickListener>

    constructor(
        normalTextColor: Int,
        pressedTextColor: Int,
        normalBackgroundColor: Int,
        pressedBackgroundColor: Int,
        atUserInfo: SimpleUserInfo?,
        listener: OnAtUserClickListener?
    ) : super(
        normalTextColor,
        pressedTextColor,
        normalBackgroundColor,
        pressedBackgroundColor) {

        this.atUserInfo = atUserInfo
        this.listener = listener
        // Clicks read the listener through this weak reference, not through the strong field
        // above.
        this.listenerRef = WeakReference<OnAtUserClickListener>(listener)
    }

    override fun onSpanClick(widget: android.view.View?) {
        // If the reference is empty, including when a null listener was given, the tap does
        // nothing.
        listenerRef.get()?.onAtClick(widget, atUserInfo)
    }

    interface OnAtUserClickListener {
        fun onAtClick(widget: android.view.View?, atUserInfo: SimpleUserInfo?)
    }
}
