/*
 * Guards leaving a group behind a login check and, for members, a confirmation dialog. If the user
 * has not joined, the listener is called at once with no dialog. The dialog is built lazily and
 * reused: its left button confirms and forwards to the latest listener, and its right button only
 * dismisses. `dismissDialog` drops the instance, so the next show builds a new one.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import com.rentetia.m.group.R

class GroupExitDialogHelper(private val context: Context) {

    interface ConfirmListener {
        fun onConfirm()
    }

    private var dialog: MessageDialog2? = null

    fun showLeaveConfirm(isJoined: Boolean, listener: ConfirmListener) {
        // When the login check fails, the method returns and the listener is never called.
        if (!LoginManager.ensureLoggedIn(context, 3)) {
            return
        }

        if (isJoined) {
            // The click's dialog and button arguments are ignored; only the confirm callback is
            // forwarded.
            showDialog(DialogInterface.OnClickListener { dialog, which ->
                listener.onConfirm()
            })
        } else {
            listener.onConfirm()
        }
    }

    private fun ensureDialog() {
        if (dialog == null) {
            dialog = MessageDialog2(
                context,
                context.getString(R.string.m_group_tip_leave_circle),
                context.getString(R.string.m_group_text_exit_circle),
                context.getString(com.rentetia.baselibrary.R.string.exit_text),
                rightText = context.getString(R.string.m_group_text_think_again),
                rightClickListener = DialogInterface.OnClickListener { dialog, which -> onCancelClick(dialog, which) }
            )
        }
    }

    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
    }

    fun showDialog(listener: DialogInterface.OnClickListener) {
        ensureDialog()
        // The left action is reset on every show, so a reused dialog always forwards to the
        // listener passed most recently.
        dialog?.setLeftClickAction(DialogInterface.OnClickListener { dialog, which ->
            onConfirmClick(listener, dialog, which)
        })
        dialog?.show()
    }

    private fun onCancelClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    private fun onConfirmClick(listener: DialogInterface.OnClickListener, dialog: DialogInterface, which: Int) {
        // The dialog is dismissed before the listener runs, so a listener that shows another
        // dialog does not stack on this one.
        dialog.dismiss()
        listener.onClick(dialog, which)
    }
}
