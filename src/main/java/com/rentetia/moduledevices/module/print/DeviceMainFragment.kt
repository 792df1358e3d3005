/*
 * Runs the printer control page by joining three parts around one shared DataControl: the status
 * panel, the parameter panel and a PrintPresenter. onViewReady fills DataControl from the
 * arguments, then builds the parameter panel, the status panel and finally the presenter, and
 * starts the presenter. Whatever a panel asks for reaches this fragment through its listener and
 * goes on to the presenter. The presenter answers through mainView, whose work runs on the main
 * thread and is dropped once the view is gone. One loading dialog is reused, and each time it is
 * shown it is tagged with a LoadingState, so only the matching hide closes it. Results from the
 * G-code and file pickers come back under one request code and go to the presenter.
 */
package com.rentetia.moduledevices.module.print

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.api.DRouter
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import com.rentetia.moduledevices.module.FileManagerActivity
import com.rentetia.moduledevices.module.print.pagecontrol.ConnectionUiControl
import com.rentetia.moduledevices.module.print.pagecontrol.DevicesParameterControl
import com.rentetia.moduledevices.module.switchbox.SwitchDeviceAction
import kotlinx.coroutines.launch
import unnamed.DataControl
import unnamed.DeviceMainView
import unnamed.DeviceUpdateStateChecker
import unnamed.DeviceViewBinding
import unnamed.GcodeSelectNavigator
import unnamed.IotDevicesRepository2
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.PrintPresenter
import unnamed.WorkbenchViewModel

/**
 * The control page of a printer box, opened with its DeviceBoxInfoBean under "box_model" (with "fromPage", and
 * "gCode" and "designatedTask" when a print is to start). It lays out the control layout with its status panel
 * (ConnectionUiControl) and parameter panel (DevicesParameterControl), and is the view of the app's PrintPresenter,
 * which follows the printer and sends what the panels change.
 */
class DeviceMainFragment : BaseFragment(), ConnectionUiControl.ControlListener, DevicesParameterControl.ControlListener {

    /** When the user last touched the host screen (elapsed realtime, ms); 0 before the first touch. */
    var lastUserInteraction = 0L
        /**
         * Only checkUserInteraction writes it, so readers see the time of the host's last touch
         * report.
         */
        private set

    /**
     * Holds the box, the chosen print task, the page type and the print record. The same instance
     * is passed to both panels and to the presenter.
     */
    lateinit var mDataControl: DataControl
    lateinit var presenter: PrintPresenter
    private lateinit var viewBinding: DeviceViewBinding
    private lateinit var connectionControl: ConnectionUiControl
    private lateinit var parameterControl: DevicesParameterControl
    /**
     * Created on the first showLoadingDialog and then reused, so at most one loading dialog exists
     * for this page.
     */
    private var loadingDialog: Dialog? = null
    private var loadingState = LoadingState.NORMAL
    /**
     * Kept in a field so that onDetach removes the same lambda instance that onAttach registered.
     */
    private val interaction: () -> Unit = { checkUserInteraction() }

    /** Called by the host page on every user touch. */
    fun checkUserInteraction() {
        // Elapsed realtime counts from boot and is not changed by wall-clock adjustments, so gaps
        // between touches stay correct.
        lastUserInteraction = SystemClock.elapsedRealtime()
    }

    /** The operation a loading dialog waits for; hiding names the one that ended. */
    enum class LoadingState { NORMAL, CHECK, OUT_OR_IN, SPEED_MODE, LOADING_POWER_OFF }

    override fun getLayoutId(): Int = R.layout.device_view

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = DeviceViewBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // When there are no arguments this is null. No DevicePrintFrom then matches, and the
        // fallback below picks PAGE_FROM_BOX_LIST.
        val fromPage = arguments?.getInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v)
        // "box_model" is required: the cast is not nullable, so a missing or wrong-typed value
        // throws here. "gCode" and "designatedTask" are optional and may be null.
        mDataControl = DataControl(arguments?.getSerializable("box_model") as DeviceBoxInfoBean).apply {
            setPrintTask(
                arguments?.getSerializable("gCode") as? BaseSimpleGCodeBean,
                arguments?.getSerializable("designatedTask") as? PrintFileTaskBean
            )
            printFrom = DevicePrintFrom.values().firstOrNull { it.v == fromPage } ?: DevicePrintFrom.PAGE_FROM_BOX_LIST
        }
        viewBinding.deviceNameTv.text = mDataControl.boxInfo.name
        // The parameter panel is created first because the switch-state observer and the status
        // panel's card callbacks both call into it.
        parameterControl = DevicesParameterControl(this, viewBinding, requireContext(), mDataControl).apply {
            setListener(this@DeviceMainFragment)
        }
        // The Print tab's printer switch panel opens over the page; the panel (in the window's content) goes with the page under it.
        ViewModelProvider(requireActivity())[WorkbenchViewModel::class.java].switchState.observe(viewLifecycleOwner) {
            // The panel is hidden while the switch action is SHOW and shown again for any other
            // action.
            parameterControl.setRootShown(it.first != SwitchDeviceAction.SHOW)
        }
        connectionControl = ConnectionUiControl(this, viewBinding, mDataControl).apply {
            setListener(this@DeviceMainFragment)
            setChooseCard { parameterControl.showPage(it) }
            setChooseCardHide { parameterControl.hideOuterTab() }
        }
        // mainView is a property, so it already exists when the presenter is given it here.
        presenter = PrintPresenter(mainView, mDataControl, IotDevicesRepository2(), DeviceUpdateStateChecker(), 0)
        // The presenter is registered as a lifecycle observer before start, so it follows the
        // fragment's lifecycle from its first action.
        addLifecycleObserver(presenter)
        presenter.start()
    }

    /** The presenter's view: it reports from its network threads, the panels change on the main thread. */
    private val mainView = object : DeviceMainView {
        override fun getViewContext(): Context? = context

        // lifecycleScope launches on the main thread. It is tied to the fragment, not its view, so
        // the view check skips work after onDestroyView, when the panels' binding is no longer
        // shown.
        private fun onPage(action: () -> Unit) {
            lifecycleScope.launch { if (view != null) action() }
        }

        override fun setMainPageType(type: DeviceMainPageTypeEnum) = onPage {
            // The panel compares the new type with the one held, so the type is kept after it.
            connectionControl.updatePageByType(type, false)
            mDataControl.mainPageType = type
            parameterControl.onStatusChanged(type)
        }

        override fun onUpdateResult(isSuccess: Boolean, updateBean: DevicesUpdateBean) = onPage {
            parameterControl.onUpdateResult(isSuccess, updateBean)
        }

        override fun showDeviceInfo() = onPage { connectionControl.updateCumulativeTime() }

        override fun resetState() = onPage { parameterControl.refreshOuterTab() }

        override fun setSelectedAll(isCheck: Boolean) = onPage { connectionControl.updateVideoCheck(isCheck) }

        // On this page showEmptyView, showTaskDetail and showRetry do nothing.
        override fun showEmptyView() {}

        override fun refreshState() = onPage { connectionControl.refreshPrintInfo() }

        override fun showGCodeInfo(info: BaseSimpleGCodeBean) = onPage {
            parameterControl.showPage(DevicesParameterControl.PageType.FILAMENTS_SELECTION, info)
        }

        override fun showTaskDetail(taskId: String) {}

        override fun hideContent() = onPage { parameterControl.hideInnerTab() }

        override fun showRetry() {}

        // Errors and info messages are shown as the same toast as showToast.
        override fun showErrorMessage(msg: Any) = showToast(msg)

        // For example, a dialog shown for CHECK stays open when SPEED_MODE is reported done, and
        // closes only on CHECK.
        override fun hideLoadingDialog(state: LoadingState) = onPage {
            // Only the operation the dialog was shown for closes it.
            if (loadingState == state) loadingDialog?.dismiss()
        }

        override fun showToast(msg: Any) = this@DeviceMainFragment.showToast(msg)

        // The state is replaced on every show, so if two operations overlap, only the later one's
        // hide closes the dialog. Back cancels it, but a touch outside does not.
        override fun showLoadingDialog(state: LoadingState) = onPage {
            loadingState = state
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog(requireActivity(), delayMillis = 0L).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(false)
                }
            }
            loadingDialog?.show()
        }

        // The presenter reads the printing state from DataControl's locked flag.
        override fun getPrinting(): Boolean = mDataControl.locked

        override fun showPrintRecord(record: PrintRecordBean) = onPage {
            mDataControl.printRecord = record
            connectionControl.refreshPrintInfo()
        }

        override fun closePage() = onPage { parameterControl.hideInnerTab() }

        // This returns null without a view, because viewLifecycleOwner throws when it is read
        // while no view exists.
        override fun getLifecycle2(): Lifecycle? = if (view != null) viewLifecycleOwner.lifecycle else null

        override fun showInfoMessage(msg: Any) = showToast(msg)

        // The callback is answered at once, from DataControl's connection state.
        override fun checkConnection(callback: (connected: Boolean) -> Unit) = callback(mDataControl.isConnected())

        override fun dismissDialogs() = onPage { loadingDialog?.dismiss() }

        // Unlike hideLoadingDialog, this closes the dialog whatever state it was shown for.
        override fun hideLoading() = dismissDialogs()

        override fun refreshDeviceState() = onPage { connectionControl.updateBoxIcons(true, mDataControl.boxInfo) }

        // The left button answers false (print without calibration) and the right button answers
        // true. Each button closes the dialog before it answers.
        override fun showCalibrationDialog(onSelected: (withCalibration: Boolean) -> Unit) = onPage {
            MessageDialog2(
                requireContext(), getString(R.string.m_devices_automatic_leveling_hint),
                getString(R.string.m_devices_automatic_leveling), leftClickListener = DialogInterface.OnClickListener { d, _ ->
                    d.dismiss()
                    onSelected(false)
                }, rightClickListener = DialogInterface.OnClickListener { d, _ ->
                    d.dismiss()
                    onSelected(true)
                }).show()
        }

        override fun onPowerOff() = onPage { connectionControl.showUnpoweredDialog() }

        override fun showInsertCfsTip() = showToast(R.string.m_devices_not_insert_cfs_hint)
    }

    // Status panel

    override fun onVideoCheckChanged(isCheck: Boolean) = presenter.setCheckedState(isCheck)

    override fun onErrorHandled() = presenter.refreshPrintProgress()

    override fun onLayerClick() {}

    override fun onErrorAction(action: Int) {}

    /**
     * The device type falls back to an empty bean. The picker's result returns under REQUEST_GCODE
     * to onActivityResult.
     */
    override fun onSelectCloudGcode() {
        val type = mDataControl.boxInfo.deviceType ?: DeviceTypeInfoBean()
        val iot = mDataControl.boxInfo.extra.getNormalIotInfo()
        GcodeSelectNavigator.navigateToGcodeSelect(
            this, 0, mDataControl.boxInfo.deviceName, null, iot.maxNozzleTemp, iot.maxBedTemp, type,
            REQUEST_GCODE, mDataControl.hasPrintTimes()
        )
    }

    /**
     * The local and TF choices open the same file manager.
     */
    override fun onSelectLocalFile() = openFileManager()

    override fun onSelectTfFile() = openFileManager()

    /** The printer's own files; the manager hands the one picked back ("back") instead of opening another page. */
    private fun openFileManager() {
        startActivityForResult(
            Intent(requireContext(), FileManagerActivity::class.java)
                .putExtra("data", mDataControl.boxInfo).putExtra("type", "back"), REQUEST_GCODE
        )
    }

    /**
     * Power off, emergency stop and power-loss recovery are all sent as device updates.
     */
    override fun onPowerOff(devicesUpdateBean: DevicesUpdateBean) = presenter.updateDevices(devicesUpdateBean)

    override fun onEmergencyStop(devicesUpdateBean: DevicesUpdateBean) = presenter.updateDevices(devicesUpdateBean)

    override fun onPowerLossRecovery(devicesUpdateBean: DevicesUpdateBean) = presenter.updateDevices(devicesUpdateBean)

    override fun onStopPrint() = presenter.onPrintStop()

    override fun onPauseOrResume() = presenter.onError()

    // Parameter panel

    override fun onUpdate(vararg update: DevicesUpdateBean) = presenter.updateDevices(*update)

    override fun onFilamentsChanged() = presenter.onPrintStart()

    /**
     * A request without a G-code bean is ignored.
     */
    override fun onPrintRequest(bean: BaseSimpleGCodeBean?, printParams: HashMap<String, Any>) {
        bean?.let { presenter.tryToPrint(it, printParams) }
    }

    /**
     * Both refusals show a toast and then run backAction, which the panel supplies.
     */
    override fun onBlocked(backAction: () -> Unit) {
        showToast(R.string.m_devices_print_axis_tips)
        backAction()
    }

    override fun onRetryLater(backAction: () -> Unit) {
        showToast(R.string.m_devices_moving_axis)
        backAction()
    }

    /**
     * Goes through mainView, so the main-thread and matching-state rules of the loading dialog
     * apply here as well.
     */
    override fun onLoading(status: LoadingState) = mainView.showLoadingDialog(status)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The cloud picker and the file manager share REQUEST_GCODE, so both picks land here as a
        // "gCode" extra.
        if (requestCode != REQUEST_GCODE || resultCode != Activity.RESULT_OK) return
        (data?.getSerializableExtra("gCode") as? BaseSimpleGCodeBean)?.let { presenter.onGCodeSelected(it) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered while attached, so host touches update lastUserInteraction. onDetach
        // unregisters the same lambda.
        host?.addOnUserInteraction(interaction)
    }

    override fun onDetach() {
        host?.removeOnUserInteraction(interaction)
        super.onDetach()
    }

    /** The host pages hand on their hidden state (another home tab picked): the panel goes and comes back with the page. */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // The check is needed because this can arrive before onViewReady has created the panel.
        if (::parameterControl.isInitialized) parameterControl.setRootShown(!hidden)
    }

    override fun onDestroyView() {
        // The presenter is refreshed and the panels' dialogs are released first. The panel is then
        // taken out of its parent, which is not this fragment's view, so it does not stay behind
        // on screen.
        presenter.refreshDevices()
        connectionControl.releaseDialogs()
        parameterControl.release()
        parameterControl.removeRootFromParent()
        loadingDialog?.dismiss()
        super.onDestroyView()
    }

    companion object {
        /**
         * One code covers both the cloud G-code picker and the file manager.
         */
        private const val REQUEST_GCODE = 1099
    }
}
