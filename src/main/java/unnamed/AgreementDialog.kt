package unnamed

import android.app.Activity

/**
 * Asks the user to agree again to a changed user agreement. No agreement change is known to this
 * build (nothing keeps the accepted version), so nothing shows and the task finishes.
 */
class AgreementDialog(private val activity: Activity, private val callback: TaskQueue.Callback?) {
    fun show() {
        callback?.onFinish(false)
    }
}
