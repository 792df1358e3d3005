/*
 * Drives the firmware upgrade flow for a device box from a fragment: a permission check, then
 * either a version refresh or a confirmation dialog that sends the upgrade request.
 * startUpgradeCheck stores the action view, which is disabled during requests, and the finish
 * callback, which is invoked when an upgrade is accepted; methods reached without that call skip
 * both through null checks. Server replies arrive through ResultCallback2 objects and are turned
 * into toasts, dialogs or a three-second countdown, while the loading lambda is toggled around
 * each request. The controller registers itself on the fragment lifecycle and clears both
 * repositories' disposables in onDestroy.
 */
package unnamed

import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libdialog.R.string.libdialog_no_text
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.FirmwareItem
import com.rentetia.moduledevices.model.bean.LCDMachineStatus
import com.rentetia.moduledevices.model.bean.LcdIotInfoBean
import com.rentetia.moduledevices.module.upgrade.DeviceUpgradeInfoBean
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libnet.R as NetR
import com.zhihu.matisse.R as MatisseR

/**
 * toast receives either a string resource id or a message string, since the calls below pass both.
 */
class UpgradeDialogController(
    val fragment: BaseFragment,
    private val loading: (Boolean) -> Unit,
    val toast: (Any) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Disabled while a request runs so it can't trigger a second one; each request outcome calls
     * finishLoading, which enables it again.
     */
    private var actionView: View? = null
    /**
     * Called with true once the device accepts an upgrade, either immediately or when the
     * countdown ends. The code here never passes false.
     */
    private var finish: ((Boolean) -> Unit)? = null

    private val boxRepository = DeviceBoxRepository()
    private val upgradeRepository = IotDevicesRepository2()

    /**
     * Registering here ties onDestroy to the fragment lifecycle, so the repositories are cleared
     * along with it.
     */
    init {
        fragment.lifecycle.addObserver(this)
    }

    private fun startLoading() {
        loading(true)
        actionView?.isEnabled = false
    }

    private fun finishLoading() {
        loading(false)
        actionView?.isEnabled = true
    }

    fun startUpgradeCheck(
        boxInfo: DeviceBoxInfoBean,
        firmwareItem: FirmwareItem?,
        actionView: View,
        updateBox: ((DeviceBoxInfoBean?) -> Unit)?,
        finish: ((Boolean) -> Unit)?
    ) {
        this.actionView = actionView
        this.finish = finish
        // Laser boxes fall through with no dialog, no request and no finish call.
        if (!boxInfo.isLaser()) {
            // Only a box with permission whose owner id equals the logged-in user's id may be
            // upgraded; in every other case an explanatory dialog is shown.
            if (!boxInfo.hasPermission() || boxInfo.ownerUserId != LoginConstant.getLoginTokenInfo()?.userId) {
                showMessageDialog(R.string.m_devices_text_no_permission_upgrade)
                return
            }
            checkAndUpgrade(boxInfo, firmwareItem, updateBox)
        }
    }

    fun startUpgrade(boxInfo: DeviceBoxInfoBean, firmwareItem: FirmwareItem) {
        startLoading()
        val boxVersion = firmwareItem.info.versionNumber
        // A null result is routed to onFailure, so it also ends in finishLoading and the failure
        // toast.
        upgradeRepository.droneUpdate(boxInfo,
            boxVersion,
            firmwareItem.info.downloadUrl,
            object :
                ResultCallback2<DeviceBoxExtraBean> {
                override fun onFailure(code: Int, msg: String?, t: Throwable?) {
                    finishLoading()
                    toast(R.string.m_devices_tips_start_upgrade_fail)
                }

                override fun onSuccess(result: DeviceBoxExtraBean?) {
                    val value = result
                    if (value != null) {
                        finishLoading()
                        // The reply is stored on the box so that later steps, such as the state
                        // overwrite below, act on the latest extra.
                        boxInfo.extra = value
                        //判断设备状态，是什么状态就提示什么， 是空闲的就提示过去，
                        if (value.state == DeviceBoxState.UPGRADE) {
                            // The device already reports UPGRADE, so the pending upgrade is
                            // recorded with the current time before the user is told.
                            DeviceUpgradeManager.instance.addPendingUpgrade(
                                DeviceUpgradeInfoBean(
                                    boxInfo.deviceName,
                                    boxInfo.name,
                                    firmwareItem,
                                    System.currentTimeMillis()
                                )
                            )

                            // Only this one version string, compared case-insensitively, gets the
                            // countdown dialog, which calls finish itself. Every other version
                            // toasts and finishes at once.
                            if (firmwareItem.info.versionNumber.equals(
                                    "V2.00b28", ignoreCase = true
                                )
                            ) {
                                showUpgradeCountdown()
                            } else {
                                toast(R.string.m_devices_tips_start_upgrade_success)
                                finish?.invoke(true)
                            }
                        } else if (value.state == DeviceBoxState.UNCONNECT && !boxInfo.hasTFCard()) {
                            // Reached only for UNCONNECT without a TF card. Because this test
                            // comes first, the later ONLINE-or-UNCONNECT branch handles only
                            // UNCONNECT boxes that have one.
                            toast(R.string.m_devices_tips_devices_tfcard)
                        } else if (value.state == DeviceBoxState.WORKING) {
                            toast(R.string.m_devices_tasks_progress)
                        } else if (value.state == DeviceBoxState.OFFLINE) {
                            toast(R.string.m_devices_text_upgrade_offline)
                        } else if (value.state == DeviceBoxState.ONLINE || value.state == DeviceBoxState.UNCONNECT) {
                            //状态是空闲， 上次打印是否异常
                            if (value.getCommonProperty() is LcdIotInfoBean && !value.getLcdIotInfo().isIdle()) {//打印中
                                // For a busy LCD device, a PRINTING status gets the
                                // task-in-progress toast and any other status gets a message
                                // looked up by name.
                                if (value.getCommonProperty().machineStatus2 == LCDMachineStatus.PRINTING.v) {
                                    toast(R.string.m_devices_tasks_progress)
                                } else {
                                    val context = fragment.requireContext().applicationContext
                                    var packageName = context.packageName
                                    // The resource name is built from the raw status, so status 5
                                    // gives m_devices_lcd_machine_status_5. getIdentifier returns
                                    // 0 when no such string exists, and then no toast appears.
                                    val resId = fragment.resources.getIdentifier(
                                        "m_devices_lcd_machine_status_${value.getCommonProperty().machineStatus2}",
                                        "string", packageName
                                    )
                                    if (resId != 0) {
                                        toast(resId)
                                    }
                                }
                            } else {
                                when (value.upgradeErr) {
                                    // Errors 11 to 14 map to m_devices_tips_print_error_<code>
                                    // strings the same way; any other value lets the upgrade
                                    // proceed.
                                    11, 12, 13, 14 -> {
                                        val context = fragment.requireContext()
                                        var packText = context.packageName
                                        val resId = fragment.resources.getIdentifier(
                                            "m_devices_tips_print_error_${value.upgradeErr}", "string", packText
                                        )
                                        if (resId != 0) toast(resId)
                                    }

                                    else -> {
                                        // The state is set to UPGRADE locally before the pending
                                        // upgrade is recorded. The same version check as above
                                        // then chooses between the countdown and an immediate
                                        // finish.
                                        boxInfo.extra.state = DeviceBoxState.UPGRADE
                                        DeviceUpgradeManager.instance.addPendingUpgrade(
                                            DeviceUpgradeInfoBean(
                                                boxInfo.deviceName,
                                                boxInfo.name,
                                                firmwareItem,
                                                System.currentTimeMillis()
                                            )
                                        )
                                        if (firmwareItem.info.versionNumber.equals(
                                                "V2.00b28", ignoreCase = true
                                            )
                                        ) {
                                            showUpgradeCountdown()
                                        } else {
                                            toast(R.string.m_devices_tips_start_upgrade_success)
                                            finish?.invoke(true)
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        onFailure(0, "", null)
                    }
                }

            })
    }

    /**
     * Shows a single-button information dialog whose button only dismisses it and reports the
     * click to analytics.
     */
    fun showMessageDialog(resid: Int) {
        val context = fragment.requireContext()
        val dialog = MessageDialog2(
            fragment.requireActivity(),
            context.getString(resid),
            null,
            context.getString(BaseR.string.got_it),
            { dialog, which ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            },
            null
        )
        dialog.show()
    }

    /**
     * Shows a non-cancelable dialog whose text counts down 3, 2, 1 once per second, then calls
     * finish and dismisses it.
     */
    fun showUpgradeCountdown() {
        val context = fragment.requireActivity()
        val view =
            fragment.layoutInflater.inflate(R.layout.m_devices_dialog_up_hint, null)
        val textView = view.findViewById<AppCompatTextView>(R.id.m_devices_tv_ture)
        val timeDialog = CustomDialog(
            context, null, view, null, null, null, null
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
        textView.text =
            String.format("%s(3)", fragment.getString(MatisseR.string.button_ok))
        // Launched in the lifecycle coroutine scope, so the countdown stops if the fragment
        // lifecycle is destroyed first.
        val job = fragment.lifecycle.coroutineScope.launch {
            delay(1000)
            textView.text =
                String.format("%s(2)", fragment.getString(MatisseR.string.button_ok))
            delay(1000)
            textView.text =
                String.format("%s(1)", fragment.getString(MatisseR.string.button_ok))
            delay(1000)
            finish?.invoke(true)
            timeDialog.dismiss()
        }
        // An early tap finishes at once and cancels the job, so finish is not called a second time
        // when the delays end.
        textView.clickWithTrigger {
            finish?.invoke(true)
            job.cancel()
            timeDialog.dismiss()
        }
    }

    fun showUpgradeHint(
        boxInfo: DeviceBoxInfoBean, firmwareItem: FirmwareItem
    ) {
        // Returns without showing a dialog when the fragment has no context.
        val context = fragment.context ?: return
        val hint = context.resources.getString(
            R.string.m_devices_text_box_upgrade_hint, firmwareItem.info.versionNumber
        )
        val okText = context.resources.getString(libdialog_no_text)
        // Confirming dismisses the hint and sends the upgrade request through startUpgrade.
        val okListener = DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            dialog.dismiss()
            startUpgrade(boxInfo, firmwareItem)
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        // Not cancelable, so back presses and outside touches don't close it.
        val messageDialog: Dialog = MessageDialog2(
            context, hint, null, null, null, okText, okListener
        ).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    /**
     * Fetches the box extra again and copies this box type's version into the local info when it
     * is non-empty. updateBox receives the box on success, even when the reply was null, and null
     * on failure.
     */
    fun refreshBoxVersion(boxInfo: DeviceBoxInfoBean, updateBox: ((DeviceBoxInfoBean?) -> Unit)?) {
        startLoading()
        boxRepository.fetchDeviceBoxExtra(upgradeRepository,
            boxInfo,
            true,
            object : ResultCallback2<DeviceBoxExtraBean> {
                override fun onFailure(code: Int, msg: String?, t: Throwable?) {
                    finishLoading()
                    // Falls back to the generic connection error string when the server message is
                    // null or empty.
                    toast(if (msg.isNullOrEmpty()) NetR.string.error_text_connect else msg)
                    updateBox?.invoke(null)
                }

                override fun onSuccess(result: DeviceBoxExtraBean?) {
                    val value = result
                    if (value != null) {
                        if (value.getBoxVersion(boxInfo.type).isNotEmpty()) boxInfo.updateLocalBoxVersion(
                            value.getBoxVersion(boxInfo.type)
                        )
                    }
                    finishLoading()
                    updateBox?.invoke(boxInfo)
                }

            })
    }

    fun checkAndUpgrade(
        boxInfo: DeviceBoxInfoBean,
        firmwareItem: FirmwareItem?,
        updateBox: ((DeviceBoxInfoBean?) -> Unit)?
    ) {
        // With no firmware item or upgrading disabled, only the version is refreshed; otherwise
        // the user is asked to confirm the upgrade.
        if (firmwareItem == null || !firmwareItem.isEnableUpgrade) {
            refreshBoxVersion(boxInfo, updateBox)
        } else {
            showUpgradeHint(boxInfo, firmwareItem)
        }
    }

    /**
     * Releases both repositories' disposables when the observed fragment is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        boxRepository.clearDisposables()
        upgradeRepository.clearDisposables()
    }
}
