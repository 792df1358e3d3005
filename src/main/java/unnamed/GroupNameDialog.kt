package unnamed

import android.app.Dialog
import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.rentetia.moduledevices.R

/**
 * Asks the name of a new print group, or the new name of one (setCurrentName fills in the old). Confirm passes the trimmed name on and closes the dialog;
 * an empty name keeps it open.
 */
class GroupNameDialog(context: Context) : Dialog(context, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    private var onConfirm: ((String) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_group_name)
        val nameEt = findViewById<EditText>(R.id.groupNameEt)
        findViewById<TextView>(R.id.cancelTv).clickWithTrigger { dismiss() }
        findViewById<TextView>(R.id.confirmTv).clickWithTrigger {
            val name = nameEt.text.toString().trim()
            if (name.isNotEmpty()) {
                dismiss()
                nameEt.setText("")
                onConfirm?.invoke(name)
            }
        }
    }

    fun setCurrentName(name: String) {
        findViewById<EditText>(R.id.groupNameEt).setText(name)
    }

    fun setOnConfirm(listener: (String) -> Unit) {
        onConfirm = listener
    }
}
