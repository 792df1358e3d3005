/*
 * Tracks device boxes waiting for an SD (TF) card format result and turns polled status into
 * dialogs on the current top activity. Callers register boxes with addPendingBox, then pass each
 * poll's device list to onPollData. onPollData reads formatTf from the box's DevicesIotInfoBean
 * and routes 1 to the success dialog, 2 to the failure dialog and 3 to a one-time TF alarm.
 * Success and failure results accumulate in lists, so an open dialog gets a plural message instead
 * of a second dialog stacking on top; tapping OK clears the list. Each dialog is tied to its
 * activity's lifecycle and dropped on destroy, and one shared instance comes from the companion.
 */
package unnamed

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.rentetia.libutils.LogUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean

/**
 * 等待SD卡格式化的盒子
 */
class BoxFormatTfStateHelper : DefaultLifecycleObserver {

    /** 等待格式化结果的 */
    private val pollingBoxes = ArrayList<DeviceBoxInfoBean>()

    /** 格式化SD卡成功的 */
    private val successBoxes = ArrayList<DeviceBoxInfoBean>()

    /** 格式化SD卡失败的 */
    private val failBoxes = ArrayList<DeviceBoxInfoBean>()

    /**
     * Only one TF alarm reference is kept; showFormatSuccess closes it if showing, and the owning
     * activity's destroy nulls it.
     */
    private var tfAlarmDialog: MessageDialog2? = null

    /**
     * Kept across calls so later successes update the visible dialog's message; nulled when its
     * activity is destroyed.
     */
    private var formatSuccessDialog: CopyrightDialog? = null

    /**
     * Failure counterpart of formatSuccessDialog, with the same reuse and reset rules.
     */
    private var formatFailDialog: CopyrightDialog? = null

    fun onPollData(deviceDataList: List<DeviceBoxInfoBean>) {
        // With no pending boxes no poll can change anything, so the loop is skipped.
        if (pollingBoxes.isEmpty()) return
        for (deviceBoxInfoBean in deviceDataList) {
            // Matching uses indexOf, so it depends on DeviceBoxInfoBean.equals, not on the polled
            // object being the same instance.
            val index = pollingBoxes.indexOf(deviceBoxInfoBean)
            if (index <= -1) continue
            val commonProperty = deviceBoxInfoBean.extra.getCommonProperty()
            if (commonProperty !is DevicesIotInfoBean) continue
            LogUtils.e("BoxFormatTfStateHelper_pollData_name:${deviceBoxInfoBean.name}_id:${deviceBoxInfoBean.deviceName}_formatTf:${commonProperty.formatTf}_tfAlarm:${commonProperty.tfAlarm}")
            // formatTf 1 and 2 are final results that end polling for the box; 3 raises the alarm
            // but leaves the box pending; any other value keeps waiting.
            when (commonProperty.formatTf) {
                1 -> {
                    pollingBoxes.remove(deviceBoxInfoBean)
                    // The box is already removed, so if there is no top AppCompatActivity this
                    // result is never shown.
                    val topActivity = getTopActivity() ?: continue
                    showFormatSuccess(topActivity, deviceBoxInfoBean)
                }
                2 -> {
                    pollingBoxes.remove(deviceBoxInfoBean)
                    val topActivity = getTopActivity() ?: continue
                    showFormatFail(topActivity, deviceBoxInfoBean)
                }
                3 -> {
                    // Once showTfAlarm sets this flag, formatTf 3 from any box no longer opens an
                    // alarm.
                    if (AppConfig.isTfAlarmShown) continue
                    val topActivity = getTopActivity() ?: continue
                    showTfAlarm(topActivity)
                }
                else -> Unit/* nop */
            }
        }
    }

    fun showFormatSuccess(activity: AppCompatActivity, infoBean: DeviceBoxInfoBean) {
        successBoxes.add(infoBean)
        // A success takes over from the TF alarm, so an open alarm is closed first.
        tfAlarmDialog?.takeIf { it.isShowing }?.let(DialogInterface::dismiss)
        //显示设备列表dialog
        val msgRes = if (successBoxes.size > 1) {
            R.string.m_devices_fromat_success_des_plural
        } else {
            R.string.m_devices_fromat_success_des
        }
        val message = String.format(
            activity.resources.getString(msgRes),
            successBoxes[0].name, successBoxes[0].deviceName
        )
        // Replaces the message of an existing dialog; the dialog is built only when
        // formatSuccessDialog is null, with cancel disabled so OK is the only way to close it.
        formatSuccessDialog?.setMessage(message) ?: let {
            formatSuccessDialog = CopyrightDialog(
                activity,
                message,
                activity.resources.getString(R.string.m_devices_fromat_success),
                com.rentetia.ui.R.mipmap.ic_success_dialog,
                null,
                null,
                activity.resources.getString(com.rentetia.baselibrary.R.string.text_next_ok),
                { dialog, _ ->
                    dialog.dismiss()
                    // Clearing on OK means the next success starts again with the singular
                    // message.
                    successBoxes.clear()
                },
                com.rentetia.libdialog.R.layout.libdialog_dialog_icon_tip_message
            ).apply {
                setButtonBackground(com.rentetia.baselibrary.R.drawable.bg_selector_btn_gradient_radius_19)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        // Already visible: the updated message is enough, so showing again and adding another
        // observer are skipped.
        formatSuccessDialog?.takeIf { it.isShowing }?.let { return }
        // If not resumed, the dialog is built but not shown and the box stays in successBoxes, so
        // a later success shows it with the plural message.
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            formatSuccessDialog?.show()
            // On destroy the list and dialog are reset, so the next result builds a dialog for a
            // live activity.
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    successBoxes.clear()
                    formatSuccessDialog?.dismiss()
                    formatSuccessDialog = null
                    super.onDestroy(owner)
                }
            })
        }
    }

    fun showFormatFail(activity: AppCompatActivity, infoBean: DeviceBoxInfoBean) {
        failBoxes.add(infoBean)
        //显示设备列表dialog
        val msgRes = when {
            // More than one failure uses the plural text; a single failure picks its text by
            // whether the box uses a built-in network.
            failBoxes.size != 1 -> {
                R.string.m_devices_fromat_fail_des_plural
            }
            infoBean.isBuiltInNetwork -> {
                R.string.m_devices_fromat_fail_des2
            }
            else -> {
                R.string.m_devices_fromat_fail_des1
            }
        }
        val message = String.format(
            activity.resources.getString(msgRes),
            failBoxes[0].name, failBoxes[0].deviceName
        )
        formatFailDialog?.setMessage(message) ?: let {
            formatFailDialog = CopyrightDialog(
                activity,
                message,
                activity.resources.getString(R.string.m_devices_fromat_fail),
                R.mipmap.m_devices_update_fail,
                null,
                null,
                activity.resources.getString(com.rentetia.baselibrary.R.string.text_next_ok),
                { dialog, _ ->
                    dialog.dismiss()
                    failBoxes.clear()
                },
                com.rentetia.libdialog.R.layout.libdialog_dialog_icon_tip_message
            ).apply {
                setButtonBackground(com.rentetia.baselibrary.R.drawable.bg_selector_btn_gradient_radius_19)
                setCancelable(false)
                setCanceledOnTouchOutside(false)
            }
        }
        // Same reuse rules as the success dialog: an open dialog only gets its message updated.
        formatFailDialog?.takeIf { it.isShowing }?.let { return }
        if (activity.lifecycle.currentState == Lifecycle.State.RESUMED) {
            formatFailDialog?.show()
            activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    failBoxes.clear()
                    formatFailDialog?.dismiss()
                    formatFailDialog = null
                    super.onDestroy(owner)
                }
            })
        }
    }

    fun showTfAlarm(topActivity: AppCompatActivity) {
        // Setting the flag before showing stops onPollData from opening another alarm on later
        // polls that report formatTf 3.
        AppConfig.isTfAlarmShown = true
        tfAlarmDialog = MessageDialog2(
            topActivity,
            topActivity.getString(R.string.m_devices_tf_format_tip),
            rightText = topActivity.getString(com.zhihu.matisse.R.string.button_ok),
            rightClickListener = { dialog, _ -> dialog.dismiss() })
        // Shown without a lifecycle check, unlike the result dialogs.
        tfAlarmDialog?.show()
        topActivity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                tfAlarmDialog?.dismiss()
                tfAlarmDialog = null
                super.onDestroy(owner)
            }
        })
    }

    fun addPendingBox(item: DeviceBoxInfoBean) {
        item.run {
            val commonProperty = extra.getCommonProperty()
            val bean = commonProperty.takeIf { it is DevicesIotInfoBean } as? DevicesIotInfoBean
            LogUtils.e("BoxFormatTfStateHelper_pollData_name:${name}_id:${deviceName}_formatTf:${bean?.formatTf}_tfAlarm:${bean?.tfAlarm}")
        }
        // Duplicates are not checked; onPollData removes one equal entry per result, so a box
        // added twice stays pending.
        pollingBoxes.add(item)
    }

    /**
     * Null when the top context isn't an AppCompatActivity; callers then skip the dialog.
     */
    fun getTopActivity(): AppCompatActivity? = Utils.getTopContext() as? AppCompatActivity

    companion object {
        /**
         * The SYNCHRONIZED lazy creates one instance on first access, so all callers share the
         * pending and result lists and the dialogs.
         */
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            BoxFormatTfStateHelper()
        }
        val instance: BoxFormatTfStateHelper by lazyInstance
    }

}
