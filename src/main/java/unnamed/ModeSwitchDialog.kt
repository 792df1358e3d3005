package unnamed

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.rentetia.moduledevices.R

/**
 * Lets the user turn the new workbench mode on or off. Confirm stores the choice (1 on, -1 off,
 * as the first-run mode dialog does) and hands it to [onConfirm]; cancel changes nothing.
 */
class ModeSwitchDialog(
    activity: Activity,
    private val onConfirm: (Dialog, Boolean) -> Unit
) : Dialog(activity, com.rentetia.libdialog.R.style.libdialog_AppBaseDialog) {

    init {
        setContentView(R.layout.m_devices_dialog_workbench_mode_setting)
        window?.attributes?.width = ScreenUtils.getScreenWidth() - DensityUtils2.dp2px(100f)
        val modeSwitch = findViewById<SwitchCompat>(R.id.modeSwitch)
        modeSwitch.isChecked = AppConfig.getWorkbenchModeLiveData().value != -1
        // On, the Print tab opens this printer's page; off, the printer list: the tip says which.
        val modeTip = findViewById<TextView>(R.id.modeTipTv)
        val tell = { on: Boolean -> modeTip.setText(if (on) R.string.m_devices_workbench_page_switch_detail_tip else R.string.m_devices_workbench_page_switch_list_tip) }
        tell(modeSwitch.isChecked)
        modeSwitch.setOnCheckedChangeListener { _, on -> tell(on) }
        findViewById<TextView>(R.id.cancelTv).clickWithTrigger { dismiss() }
        findViewById<TextView>(R.id.confirmTv).clickWithTrigger {
            val checked = modeSwitch.isChecked
            AppConfig.getWorkbenchModeLiveData().value = if (checked) 1 else -1
            dismiss()
            onConfirm(this, checked)
        }
    }
}
