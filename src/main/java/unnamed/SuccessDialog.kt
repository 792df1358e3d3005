package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper

/** A success message that closes itself after [autoDismissMillis], then runs [onDismiss]. */
class SuccessDialog(
    private val activity: Activity,
    private val message: String,
    private val onDismiss: DialogInterface.OnDismissListener?,
    private val autoDismissMillis: Long
) {
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: AlertDialog? = null
    private val autoDismiss = Runnable { dialog?.dismiss() }

    fun show() {
        if (activity.isFinishing) return
        dialog = AlertDialog.Builder(activity)
            .setMessage(message)
            .setOnDismissListener(onDismiss)
            .create()
            .also { it.show() }
        handler.postDelayed(autoDismiss, autoDismissMillis)
    }

    /** Closes it without running the dismiss action (the page is going away). */
    fun release() {
        handler.removeCallbacks(autoDismiss)
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }
}
