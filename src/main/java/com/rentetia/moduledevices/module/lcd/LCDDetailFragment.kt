/*
 * There are two ways in: with a box in the arguments the page starts at once; with only "dn", the
 * box is fetched in a coroutine and the page starts if the view still exists by then. startPage
 * builds the PrintParamsViewModel, the presenter with deviceView as its view, and the
 * PrintParamEditor, then wires the two print buttons and starts the presenter. Every page change
 * the presenter asks for goes through onPage, which runs it on lifecycleScope and only while the
 * view exists. The host's user-interaction hook is registered in onAttach and removed in onDetach,
 * and it keeps lastUserInteraction current.
 */
package com.rentetia.moduledevices.module.lcd

import android.app.Dialog
import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.didi.drouter.annotation.Router
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DLPDevicePageType
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.PrintRecordBean
import kotlinx.coroutines.launch
import unnamed.DeviceBoxRepository
import unnamed.LcdIotUpdateMatcher
import unnamed.DeviceView
import unnamed.LcdPrintPresenter
import unnamed.LoadingDialog
import unnamed.PrintParamsViewModel
import unnamed.clickWithTrigger

/**
 * The page of an LCD (resin) printer box, opened with its DeviceBoxInfoBean under "box_model" (or its name under
 * "dn"), with "fromPage", and "gCode" and "designatedTask" when a print is to start. It is the view of
 * LcdPrintPresenter, which follows the printer and sends its commands.
 */
@Router(path = "/devices/lcdprint")
class LCDDetailFragment : BaseFragment() {

    /** When the user last touched the host screen (elapsed realtime, ms); 0 before the first touch. */
    var lastUserInteraction = 0L
        /**
         * Only checkUserInteraction writes it.
         */
        private set

    /**
     * Set only in startPage; reading it before then, for example while the "dn" lookup is still
     * pending, throws.
     */
    lateinit var mDataControl: PrintParamsViewModel
    /**
     * Set only in startPage; onDestroyView checks isInitialized before using it.
     */
    lateinit var presenter: LcdPrintPresenter
    private var loadingDialog: Dialog? = null
    /**
     * The type of the last showLoading call. After showLoading(1) then showLoading(2),
     * dismissLoading(1) leaves the dialog open.
     */
    private var loadingType = 0
    /**
     * Kept in one field so the same lambda instance is passed to addOnUserInteraction and
     * removeOnUserInteraction.
     */
    private val interaction: () -> Unit = { checkUserInteraction() }

    /** The print parameters checked before a print starts: the changes go to the printer, then the print. */
    private var paramEditor: PrintParamEditor? = null

    /** Called by the host page on every user touch. */
    fun checkUserInteraction() {
        // elapsedRealtime is not affected by changes to the wall clock.
        lastUserInteraction = SystemClock.elapsedRealtime()
    }

    override fun getLayoutId(): Int = R.layout.m_devices_lcd_detail_layout2

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val box = arguments?.getSerializable("box_model") as? DeviceBoxInfoBean
        if (box != null) {
            startPage(box)
            // Returns so the "dn" lookup is skipped.
            return
        }
        // With neither argument, nothing is started and the page stays blank.
        val dn = arguments?.getString("dn") ?: return
        lifecycleScope.launch {
            // A null result does nothing; the view check covers the view being destroyed before
            // the request ends, since lifecycleScope outlives it.
            DeviceBoxRepository().getDeviceBoxInfo(dn).result?.let { if (this@LCDDetailFragment.view != null) startPage(it) }
        }
    }

    private fun startPage(box: DeviceBoxInfoBean) {
        // Null when there are no arguments, which then falls to the default below.
        val fromPage = arguments?.getInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v)
        mDataControl = PrintParamsViewModel(box).apply {
            setPrintTaskInfo(
                arguments?.getSerializable("gCode") as? BaseSimpleGCodeBean,
                arguments?.getSerializable("designatedTask") as? PrintFileTaskBean
            )
            // A fromPage value matching no DevicePrintFrom also falls back to PAGE_FROM_BOX_LIST.
            printFrom = DevicePrintFrom.values().firstOrNull { it.v == fromPage } ?: DevicePrintFrom.PAGE_FROM_BOX_LIST
        }
        requireView().findViewById<TextView>(R.id.deviceNameTv).text = box.name
        presenter = LcdPrintPresenter(deviceView, mDataControl, LcdIotUpdateMatcher())
        paramEditor = PrintParamEditor(this, object : PrintParamEditor.PrintParamCallback {
            // Parameter changes from the editor are sent through the presenter.
            override fun update(vararg data: DevicesUpdateBean) = presenter.updateDevices(*data)

            override fun onParamsDone() {
                // Once the parameters are done, the G-code is sent, if there is one.
                mDataControl.gcodeInfo?.let { presenter.onGCodeSent(it) }
            }

            override fun cancel() {
                // Cancelling clears the updating flag, so the editor's changes are not pending any
                // more.
                mDataControl.updating = false
            }
        }, mDataControl)
        requireView().findViewById<View>(R.id.printPauseTv).clickWithTrigger { presenter.onStart() }
        requireView().findViewById<View>(R.id.printStopTv).clickWithTrigger { presenter.onConnect() }
        // The observer is added before start, so the presenter follows this fragment's lifecycle
        // from the start.
        addLifecycleObserver(presenter)
        presenter.start()
    }

    /** The loading dialog of an operation (type); dismissing names the one that ended. */
    fun showLoading(type: Int) {
        loadingType = type
        if (loadingDialog == null) {
            // A delay of 0 makes the dialog appear immediately.
            loadingDialog = LoadingDialog(requireActivity(), delayMillis = 0L)
        }
        loadingDialog?.show()
    }

    fun dismissLoading(type: Int) {
        // A different type leaves the dialog open.
        if (loadingType == type) loadingDialog?.dismiss()
    }

    /** The presenter's view: it reports from its network threads, the page changes on the main thread. */
    private val deviceView = object : DeviceView {
        private fun onPage(action: () -> Unit) {
            // launch returns at once; if the view is gone when the block runs, the action is
            // dropped.
            lifecycleScope.launch { if (view != null) action() }
        }

        override fun getContext(): Context? = this@LCDDetailFragment.context

        override fun getViewLifecycle(): Lifecycle = viewLifecycleOwner.lifecycle

        override fun setPageType(type: DLPDevicePageType) = onPage {
            mDataControl.pageType = type
            // Offline and no permission get their own labels; prepare, print, pause and queue all
            // read as printing, and every other type reads as online.
            requireView().findViewById<TextView>(R.id.deviceStatusTv).setText(
                when (type) {
                    DLPDevicePageType.STATUS_DEVICE_OFFLINE -> R.string.m_devices_text_offline
                    DLPDevicePageType.STATUS_DEVICE_NO_PERMISSION -> R.string.m_devices_title_no_permission
                    DLPDevicePageType.STATUS_DEVICE_PREPARE, DLPDevicePageType.STATUS_DEVICE_PRINT,
                    DLPDevicePageType.STATUS_DEVICE_PAUSE, DLPDevicePageType.STATUS_DEVICE_QUEUE -> R.string.title_printing
                    else -> R.string.m_devices_text_online
                }
            )
            // The buttons show only in PRINT and PAUSE, so PREPARE and QUEUE read as printing but
            // have no buttons.
            val printing = type == DLPDevicePageType.STATUS_DEVICE_PRINT || type == DLPDevicePageType.STATUS_DEVICE_PAUSE
            val pause = requireView().findViewById<TextView>(R.id.printPauseTv)
            // In PAUSE the button offers to resume; in every other type it offers to pause.
            pause.setText(if (type == DLPDevicePageType.STATUS_DEVICE_PAUSE) R.string.m_devices_text_resume_printing else R.string.m_devices_text_pause_printing)
            pause.visibility = if (printing) View.VISIBLE else View.GONE
            // The stop button follows the pause button's visibility.
            requireView().findViewById<View>(R.id.printStopTv).visibility = pause.visibility
        }

        override fun onUpdateResult(isSuccess: Boolean, updateBean: DevicesUpdateBean) = onPage {
            paramEditor?.onUpdateResult(isSuccess, updateBean)
        }

        // Being online needs no page change, and the page never reports itself as connecting.
        override fun onDeviceOnline() {}

        override fun isConnecting(): Boolean = false

        // A disconnect is drawn as offline through the same path.
        override fun showDisconnected() = setPageType(DLPDevicePageType.STATUS_DEVICE_OFFLINE)

        // Presenter loading uses type 0, and hideLoading dismisses whatever the type, unlike
        // dismissLoading.
        override fun showLoading() = onPage { showLoading(0) }

        override fun hideLoading() = onPage { loadingDialog?.dismiss() }

        // The three toasts are shown straight away, without the onPage hop.
        override fun showTip(tip: Any) = showToast(tip)

        override fun showPrintFailTip(tip: Any?) = showToast(tip)

        override fun showPrintError(msg: String) = showToast(msg)

        // The panel is opened before printing; its callbacks end in onParamsDone, which sends the
        // G-code.
        override fun showPrintConfirm() = onPage { paramEditor?.showPanel() }

        override fun showPrintRecord(record: PrintRecordBean) = onPage {
            // A finished print only changes the status text.
            requireView().findViewById<TextView>(R.id.deviceStatusTv).setText(R.string.m_devices_lcd_status_over)
        }

        override fun showMaterialName(name: String) = onPage {
            requireView().findViewById<TextView>(R.id.materialNameTv).text = name
        }

        // Every failed task shows the same toast, whatever its id.
        override fun showTaskFailed(taskId: String?) = showToast(R.string.m_devices_tips_print_fail)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host calls the lambda on every user touch until onDetach removes it.
        host?.addOnUserInteraction(interaction)
    }

    override fun onDetach() {
        host?.removeOnUserInteraction(interaction)
        super.onDetach()
    }

    override fun onDestroyView() {
        // Only when startPage has run, since the presenter does not exist otherwise.
        if (::presenter.isInitialized) presenter.onRefresh()
        // The panel and the dialog are closed so that neither stays on screen after the view is
        // gone.
        paramEditor?.hidePanel()
        loadingDialog?.dismiss()
        super.onDestroyView()
    }
}
