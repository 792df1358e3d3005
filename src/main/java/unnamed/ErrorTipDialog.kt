package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.rentetia.device.DeviceErrCodeBean
import com.rentetia.moduledevices.R

/**
 * The content of a printer error tip, shown by its host (in a dialog or over the page): the error
 * text, a link to its help page and, for a user who can control a paused print, the actions.
 * Actions: 1 resume, 2 stop, 3 retry the filament system, 4 continue without it.
 */
class ErrorTipDialog(
    private val context: Context,
    private val isPre: Boolean,
    private val hasSupportCfs: Boolean,
    private val error: DeviceErrCodeBean?,
    private val onDismissListener: (action: Int, checked: Boolean) -> Unit,
    private val onClickListener: (checked: Boolean) -> Unit,
    private val onContractClickListener: (url: String) -> Unit,
) {
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.m_devices_dialog_error_tip, null, false)

    init {
        val check = contentView.findViewById<CheckBox>(R.id.errorTipCheck)
        contentView.findViewById<TextView>(R.id.errorTipMessage).text =
            error?.let { DeviceErrorManager.instance.getErrorMessage(context, it) } ?: ""
        val contact = contentView.findViewById<View>(R.id.errorTipContact)
        contact.visibility = if (error?.wikiUrl.isNullOrBlank()) View.GONE else View.VISIBLE
        contact.setOnClickListener { onContractClickListener(error?.wikiUrl.orEmpty()) }
        contentView.findViewById<View>(R.id.errorTipClose).setOnClickListener { onClickListener(check.isChecked) }
        check.visibility = if (isPre) View.VISIBLE else View.GONE
        listOf(R.id.errorTipResume to 1, R.id.errorTipStop to 2, R.id.errorTipRetry to 3, R.id.errorTipIgnore to 4).forEach { (id, action) ->
            val button = contentView.findViewById<View>(id)
            button.visibility = if (isPre && (action <= 2 || hasSupportCfs)) View.VISIBLE else View.GONE
            button.setOnClickListener { onDismissListener(action, check.isChecked) }
        }
    }

    fun getContentView(): View = contentView
}
