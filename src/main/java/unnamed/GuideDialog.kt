package unnamed

import android.app.Activity
import android.app.Dialog

/**
 * The home screen's campaign pop-up. No campaign is known to this build, so it shows nothing and
 * the task finishes; [release] frees a dialog left open.
 */
class GuideDialog(private val activity: Activity, private val callback: TaskQueue.Callback?) {
    private var dialog: Dialog? = null

    fun show() {
        callback?.onFinish(false)
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
