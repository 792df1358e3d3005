package unnamed

import android.content.Context
import android.content.DialogInterface

/** A message with one confirm button; confirming closes it and then calls [onConfirm]. */
class TipsDialog(context: Context, message: CharSequence, private val onConfirm: (DialogInterface) -> Unit) {

    private var dialog: MessageDialog2? = MessageDialog2(context, message, leftText = null,
        rightClickListener = DialogInterface.OnClickListener { d, _ ->
            d.dismiss()
            onConfirm(d)
        })

    fun show() {
        dialog?.show()
    }

    /** Closes the dialog if it is showing and lets it go (the host is being destroyed). */
    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
