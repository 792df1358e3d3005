package unnamed

import android.app.Activity
import android.app.Dialog
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The cloud-print hint: a dialog with a message (the G-code list's slicing hint), whose title,
 * close and action buttons the storage page fills for its new cloud-slicing guide. The close button
 * dismisses it unless the page gives it another click.
 */
class CloudPrintHelper {
    private var dialog: Dialog? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var closeButton: TextView? = null
    private var actionButton: TextView? = null

    fun show(message: String, activity: Activity) {
        if (activity.isFinishing) return
        dialog?.dismiss()
        val layout = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        titleView = TextView(activity).also { layout.addView(it) }
        contentView = TextView(activity).apply { text = message }.also { layout.addView(it) }
        closeButton = TextView(activity).apply { setOnClickListener { dialog?.dismiss() } }.also { layout.addView(it) }
        actionButton = TextView(activity).also { layout.addView(it) }
        dialog = Dialog(activity).apply {
            setContentView(layout)
            show()
        }
    }

    fun dialog(): Dialog? = dialog

    fun titleView(): TextView? = titleView

    fun contentView(): TextView? = contentView

    fun closeButton(): TextView? = closeButton

    fun actionButton(): TextView? = actionButton

    fun clear() {
        dialog?.dismiss()
        dialog = null
    }
}
