package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import com.rentetia.libdialog.R

/**
 * Tells that no more medals can be worn and offers the wear manager. [onManage] gets the dialog
 * and the tapped button; [onReport] gets the [source] page and the tapped button (1 manager,
 * 2 cancel) for tracking.
 */
class WearPopup(
    private val context: Context,
    private val source: Int,
    private val onManage: (Dialog, Int) -> Unit,
    private val onReport: (Int, Int) -> Unit
) {
    fun show() {
        AlertDialog.Builder(context)
            .setTitle(R.string.libdialog_text_medal_wear_title)
            .setMessage(R.string.libdialog_text_medal_wear_limit_max)
            .setPositiveButton(R.string.libdialog_text_medal_wear_manager) { dialog, _ ->
                onReport(source, 1)
                onManage(dialog as Dialog, 1)
            }
            .setNegativeButton(com.rentetia.ui.R.string.cancel_text) { dialog, _ ->
                onReport(source, 2)
                dialog.dismiss()
            }
            .show()
    }
}
