package unnamed

import android.app.Activity
import android.app.Dialog
import androidx.appcompat.app.AlertDialog
import com.rentetia.imagemodel.R

/**
 * The home screen's campaign pop-up. No campaign is known to this build, so it shows nothing and
 * the task finishes; [release] frees a dialog left open. On the photo-modelling screen it asks for
 * the shooting mode instead: free (true) or by angles (false); closing it without a choice calls
 * the close listener.
 */
class GuideDialog(private val activity: Activity, private val callback: TaskQueue.Callback?) {
    private var dialog: Dialog? = null
    private var modeSelectListener: ((Boolean) -> Unit)? = null
    private var closeListener: (() -> Unit)? = null

    constructor(activity: Activity) : this(activity, null)

    fun setOnModeSelectListener(listener: (Boolean) -> Unit) {
        modeSelectListener = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        closeListener = listener
    }

    fun show() {
        val onMode = modeSelectListener
        if (onMode == null) {
            callback?.onFinish(false)
            return
        }
        val items = arrayOf(activity.getString(R.string.m_imagemodel_tip_title_3), activity.getString(R.string.m_imagemodel_tip_title_1))
        dialog = AlertDialog.Builder(activity)
            .setItems(items) { d, which ->
                d.dismiss()
                onMode(which == 0)
            }
            .setOnCancelListener { closeListener?.invoke() }
            .show()
    }

    fun release() {
        dialog?.dismiss()
        dialog = null
    }
}
