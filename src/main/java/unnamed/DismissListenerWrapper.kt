/*
 * Forwards dialog dismiss events to a replaceable delegate; once it is cleared, later dismissals
 * do nothing.
 */
package unnamed

import android.content.DialogInterface

class DismissListenerWrapper(
    @JvmField var delegateOrNull: DialogInterface.OnDismissListener?
) : DialogInterface.OnDismissListener {
    fun clearDelegate() {
        delegateOrNull = null
    }

    override fun onDismiss(dialog: DialogInterface?) {
        delegateOrNull?.onDismiss(dialog)
    }
}
