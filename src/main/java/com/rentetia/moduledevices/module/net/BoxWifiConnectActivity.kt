/*
 * Guides a device box through joining a Wi-Fi network. It picks one of two view models from the
 * "isWifi" intent extra, observes their LiveData streams, and reacts by showing a loading dialog
 * or by stacking overlay views inside the binding's root view. Every overlay goes through
 * viewStack, whose push helpers first pop down to an existing copy, so no overlay is attached
 * twice, and back presses pop only some overlays. The "type" extra decides whether a failed ping
 * leads to the Wi-Fi list and a scan, or to the retry form. A final success opens the naming page
 * or posts a BoxWifiEvent, and errors open the failure screen.
 */
package com.rentetia.moduledevices.module.net

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.viewModels
import com.rentetia.baselibrary.BaseCameraPermissionActivity
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.baselibrary.util.IntentRequest
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.module.bluetooth.AddDeviceNameFragment
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.net.NetLoadingViewNewHelper.NetStatusIndex
import com.tencent.mars.xlog.Log
import java.util.Stack
import unnamed.ActivityDevicesBinding
import unnamed.BaseCustomDialog
import unnamed.LoadingDialog
import unnamed.LogReporter
import unnamed.MessageDialog2
import com.didi.drouter.api.DRouter
import unnamed.ToastUtils
import unnamed.WifiCardViewModel
import org.greenrobot.eventbus.EventBus

class BoxWifiConnectActivity : BaseCameraPermissionActivity() {

    private lateinit var dataBinding: ActivityDevicesBinding
    /**
     * Holds whichever of BoxWifiConnectViewModel or BoxNetViewModel initView picks. Every observer
     * and listener action goes through this field, so it must be set before any listener fires.
     */
    private lateinit var viewModel: WifiCardViewModel

    /**
     * Read once from the "extra" bundle and only handed to the connect view, so it may be null
     * there.
     */
    private val devices: Devices? by lazy { readDevices() }
    /**
     * SSID passed in by the caller and forwarded to both list views on every list update.
     */
    private val telSsid: String? by lazy { readTelSsid() }
    /**
     * Defaults to true when the extra is absent, which selects the BoxWifiConnectViewModel path.
     */
    private val isWifiMode: Boolean by lazy { readIsWifi() }

    private var loadingDialog: LoadingDialog? = null
    /**
     * Set in initView from the intent bundle. The connect view and the settings view read the SSID
     * from it only when they are first built, so neither may be touched before initView assigns
     * it.
     */
    private var boxInfo: DeviceBoxInfoBean? = null
    /**
     * Comes from the "type" extra and is 0 when absent. With 0, a failed ping leads to the Wi-Fi
     * list and a scan; any other value leads to the retry form. It also tells the failure screen
     * which path ran.
     */
    private var type = 0
    /**
     * Becomes true on the first Success from the count or status stream, which stops onResume from
     * cancelling the view model from then on.
     */
    private var hasResult = false

    /**
     * Each overlay is built on first use and reused, so it is the same instance every time. That
     * is what lets popTo and Stack.search find it again on viewStack.
     */
    private val connectView by lazy { newConnectView() }
    private val wifiSettingsView by lazy { newWifiSettingsView() }
    private val emptyView by lazy { newEmptyView() }
    private val listViewHelper by lazy { newListHelper() }
    private val loadingViewHelper by lazy { newLoadingViewHelper() }
    private val wifiListView by lazy { newWifiListView() }
    private val retryView by lazy { newRetryView() }

    /**
     * Overlays currently attached to mDevicesRootView, with the newest on top. popView removes the
     * top overlay's content view from the layout as it pops it.
     */
    private val viewStack = Stack<BaseCustomDialog>()


    /**
     * Returns 0 because the content comes from the binding inflated in setupContentView.
     */
    override fun getLayoutId(): Int = 0

    override fun setupContentView() {
        dataBinding = ActivityDevicesBinding.inflate(layoutInflater)
        setContentView(dataBinding.root)
    }

    override fun initView() {

        // The local viewModels delegate still yields the activity-scoped instance, so the chosen
        // view model outlives configuration changes.
        viewModel = if (isWifiMode) {
            val viewModel by viewModels<BoxWifiConnectViewModel>()
            // In Wi-Fi mode the bundle's "boxInfo" must be a DeviceBoxInfoBean. If it is missing
            // or of another type, both deviceBox and boxInfo stay null.
            viewModel.deviceBox = intent.getBundleExtra("extra")
                ?.getSerializable("boxInfo") as? DeviceBoxInfoBean
            boxInfo = viewModel.deviceBox
            viewModel.fallbackName = getString(R.string.m_devices_blue_add_hint)
            viewModel
        }
        else {
            val viewModel by viewModels<BoxNetViewModel>()
            // In the other mode "boxInfo" holds a BlueDeviceInfo. Its mRealInfo becomes boxInfo,
            // and the device, possibly null, is handed to connectDevice at once.
            val blueDevice = intent.getBundleExtra("extra")?.getSerializable("boxInfo") as? BlueDeviceInfo
            boxInfo = blueDevice?.mRealInfo
            viewModel.connectDevice(this, blueDevice)
            viewModel
        }
        // Read after the view model is chosen and before any callback can read it.
        type = intent.getIntExtra("type", 0)

        // This first access builds connectView after boxInfo is set above, so the view gets the
        // box SSID. The empty callback means the settings result is ignored.
        connectView.setListener(object: WifiReadyPresenter.OnWifiReadyListener {
            override fun onConfirm() {
                openWifiSettings {
                }
            }
        })

        emptyView.setListener(object : WifiNotFoundPresenter.OnWifiNotFoundListener {
            override fun onRetry() {
                viewModel.startScan()
            }

            override fun onFeedback() {
                retryPermission()
            }
        })

        // Retrying from the error dialog waits until the settings screen comes back cancelled.
        // Only then does it show the loading overlay and ask the view model to disconnect.
        wifiSettingsView.setListener(object : WifiConnectErrorDialog.WifiConnectErrorListener {
            override fun onRetry() {
                openWifiSettings {
                    pushLoadingView()
                    viewModel.disconnect()
                }
            }
        })

        listViewHelper.setListener(object : BoxWifiListViewHelper.Listener {
            override fun onRefresh() {
                viewModel.startScan()
            }

            // Picking a network closes the list helper on top. The choice is copied into the
            // selection view only if that view is on top after the pop.
            override fun onWifiSelected(item: WifiCardInfoBean) {
                popView()
                if (viewStack.isNotEmpty() && viewStack.peek() is WifiSelectPresenter) {
                    wifiListView.setSelectedWifi(item)
                }
            }

            // Opening the empty view through the hint leaves it enabled, so back can dismiss it.
            // The copy shown for an empty scan is disabled and stays on screen.
            override fun onHintClicked() {
                pushEmptyView()
                emptyView.setEnabled(true)
            }

        })

        loadingViewHelper.setListener(object : NetLoadingViewNewHelper.NetLoadingCallback {
            override fun onRetry() {
                openWifiSettings {
                }
            }

            override fun onDismiss() {
                viewModel.refresh()
            }

            override fun pause() {
                viewModel.stopScan()
            }
        })

        wifiListView.setListener(object : WifiSelectPresenter.OnWifiSelectListener {
            // Reads the typed password and the chosen network and starts connectWifiCard with
            // them. It returns without connecting when no network is selected.
            override fun onCancel() {
                val password = wifiListView.getPassword()
                val selectWifi = wifiListView.getSelectedWifi() ?: return
                viewModel.connectWifiCard(this@BoxWifiConnectActivity, password, selectWifi)
            }

            // Opens the full list helper with the given networks, marking the current selection
            // and the caller's SSID.
            override fun onConfirm(list: ArrayList<WifiCardInfoBean>) {
                pushListHelperView()
                listViewHelper.setWifiList(list, wifiListView.getSelectedWifi(), telSsid)
            }

        })

        retryView.setListener(object : WifiHaveNetDialog.WifiHaveNetListener {

            override fun onSubmit(map: HashMap<String, String>?) {
                viewModel.connectWifi(this@BoxWifiConnectActivity, map)
            }

            override fun onCancel() {
                // restart this screen without the "type" extra
                val intentClone = intent.clone() as Intent
                // With "type" removed, the new instance reads type 0, so its next failed ping
                // leads to the Wi-Fi list and a scan.
                intentClone.removeExtra("type")
                startActivity(intentClone)
                finish()
            }
        })

        // Each stream drives its own handler. countLiveData and statusLiveData share handleResult,
        // durationLiveData carries progress indexes as well as the final state, and errorLiveData
        // carries ping codes.
        viewModel.wifiCardsLiveData.observe(this) {
            onWifiListChanged(it)
        }
        viewModel.countLiveData.observe(this) {
            onInfoResult(it)
        }
        viewModel.statusLiveData.observe(this) {
            onAddResult(it)
        }
        viewModel.events.observe(this) {
            onRawEvent(it)
        }
        viewModel.durationLiveData.observe(this) {
            onConnectSuccess(it)
        }
        viewModel.errorLiveData.observe(this) {
            onPingResult(it)
        }

        // Flushes buffered xlog output, with the sync flag set.
        Log.appenderFlush(true)

    }

    /**
     * Back pops only the list helper or an enabled empty view. With any other overlay on top, or
     * with none, the default back handling runs.
     */
    override fun onBackPressed() {
        if(viewStack.size == 0) {//堆栈队列为0时候，直接退出
            super.onBackPressed()
            return
        }
        if(viewStack.peek() is BoxWifiListViewHelper) {
            popView()
        }
        else if(viewStack.peek() is WifiNotFoundPresenter && (viewStack.peek() as WifiNotFoundPresenter).getEnabled()) {
            popView()
        }
        else {
            super.onBackPressed()
        }
    }


    override fun onResume() {
        super.onResume()
        // Until a result has arrived, every resume calls cancel on the view model, including the
        // return from the Wi-Fi settings screen.
        if(hasResult) {
            return
        }
        viewModel.cancel()
    }

    /**
     * Uses the Wi-Fi settings panel on API 29 and above and the full Wi-Fi settings screen
     * otherwise. If starting the activity throws, it retries with the full settings screen. The
     * callback runs, always with true, only when the result code is RESULT_CANCELED; any other
     * code is dropped.
     */
    private fun openWifiSettings(result: (Boolean) -> Unit) {
        val action: String = if (Build.VERSION.SDK_INT >= 29) {
            Settings.Panel.ACTION_WIFI
        } else {
            Settings.ACTION_WIFI_SETTINGS
        }
        try {
            IntentRequest.newBuilder(this).setAction(action).startForResult { resultCode, data ->
                if(resultCode == RESULT_CANCELED) {
                    result(true)
                }
            }
        }
        catch (ignore: Throwable) {
            IntentRequest.newBuilder(this).setAction(Settings.ACTION_WIFI_SETTINGS).startForResult { resultCode, data ->
                if(resultCode == RESULT_CANCELED) {
                    result(true)
                }
            }
        }
    }

    /**
     * A Success whose data is not an ArrayList only dismisses the loading dialog. An empty list
     * shows the empty view disabled. A non-empty list pops the empty view if it is on top, then
     * feeds both the selection view and the list helper, keeping the current selection.
     */
    private fun onWifiListChanged(data: NetLiveData<*>) {
        if(data is NetLiveData.Success) {
            dismissLoading()
            val wifiList = (data.data as? ArrayList<WifiCardInfoBean>) ?: return
            LogUtils.e("123", "wifiList ${data.data}")
            if(wifiList.isEmpty()) {
                pushEmptyView()
                emptyView.setEnabled(false)
            }
            else {
                if(viewStack.isNotEmpty() && viewStack.peek() == emptyView) {
                    popView()
                }
                wifiListView.updateWifiList(wifiList, telSsid)
                listViewHelper.setWifiList(wifiList, wifiListView.getSelectedWifi(), telSsid)
            }
        }
        else if(data is NetLiveData.Loading){
            showLoading()
        }
        else {
            dismissLoading()
        }
    }

    private fun onInfoResult(data: NetLiveData<*>) {
        handleResult(data)
    }

    private fun onAddResult(data: NetLiveData<*>) {
        handleResult(data)
    }

    private fun onRawEvent(o: Any?) {
        ToastUtils.show(o)
    }

    /**
     * Success always sets hasResult and dismisses the loading dialog. Only data equal to 0 or 1
     * then shows the loading overlay; any other value leaves the screen unchanged. Loading shows
     * the dialog, and Error opens the failure screen with code 0 and finishes.
     */
    private fun handleResult(netLiveData: NetLiveData<*>) {
        if (netLiveData is NetLiveData.Success) {
            hasResult = true
            dismissLoading()
            if (netLiveData.data == 0) {
                pushLoadingView()
                return
            }
            if (netLiveData.data == 1) {
                pushLoadingView()
                return
            }
        }
        else if (netLiveData is NetLiveData.Loading) {
            showLoading()
        }
        else if (netLiveData is NetLiveData.Error) {
            dismissLoading()
            finishWithError()
        }
    }

    /**
     * Data equal to neither tip index updates the loading title. A non-Long value, such as null,
     * becomes updateTitle(0). STATUS_TIP1 only sets the status, and the last branch handles
     * STATUS_TIP2, which ends the flow.
     */
    private fun onConnectSuccess(data: NetLiveData<*>) {
        if (data is NetLiveData.Success) {
            if ((data.data as? Long) != NetStatusIndex.STATUS_TIP1.index &&
                (data.data as? Long) != NetStatusIndex.STATUS_TIP2.index) {
                loadingViewHelper.updateTitle((data.data as? Long) ?: 0L)
            }
            else if(data.data == NetStatusIndex.STATUS_TIP1.index){
                loadingViewHelper.setNetStatus(NetStatusIndex.STATUS_TIP1)
            }
            else {
                loadingViewHelper.setNetStatus(NetStatusIndex.STATUS_TIP2)
                // A box with typeFrom 0 goes to the naming fragment with the view model's box
                // info. Any other box, including a null boxInfo, is marked ONLINE and announced
                // with a BoxWifiEvent before the activity finishes.
                if(boxInfo?.typeFrom == 0) {
                    CommonActivity.startFromActivity(
                        this,
                        resources.getString(R.string.m_devices_blue_add_title),
                        AddDeviceNameFragment::class.java,
                        Bundle().apply {
                            putSerializable("boxInfo", viewModel.getDeviceBoxInfo())
                        },
                        0,
                        true)
                    finish()
                }
                else {
                    boxInfo?.extra?.state = DeviceBoxState.ONLINE
                    EventBus.getDefault().post(BoxWifiEvent(true, boxInfo))
                    println("BOXWIFI event post wifi online")
                    finish()
                }
            }
        }
        else if(data is NetLiveData.Error) {
            finishWithError()
        }
    }

    /**
     * Error, or a ping code of 0, shows the connect view. Code -8 opens the failure screen with
     * code -8.0. Any other code, including a non-Int value, depends on type. With type 0 it adds
     * the list view if it is absent and starts a scan. Otherwise code 3 also shows a toast, and
     * the retry form is added if it is absent.
     */
    private fun onPingResult(data: NetLiveData<*>) {

        if(data is NetLiveData.Loading) {
            showLoading()
        }
        else if(data is NetLiveData.Error) {
            dismissLoading()
            pushConnectView()
        }
        else if(data is NetLiveData.Success) {
            dismissLoading()
            LogUtils.e("123", "ping code ${data.data}")
            if((data.data as? Int) == -8) {
                finishWithError(data.data.toFloat())
            }
            else if((data.data as? Int) == 0) {
                pushConnectView()
            }
            else {
                if(type == 0) {
                    if(viewStack.search(wifiListView) == -1) {
                        pushWifiListView()
                    }
                    viewModel.startScan()
                }
                else {
                    if((data.data as? Int) == 3) {
                        showToast(com.rentetia.moduledevices.R.string.m_devices_no_net_line)
                    }
                    if(viewStack.search(retryView) == -1) {
                        pushRetryView()
                    }
                }

            }
        }
    }

    /**
     * Every push helper follows the same rule. If the overlay is already on the stack, popTo only
     * removes the overlays above it. The overlay is pushed and attached only when it is absent, so
     * it is never attached twice.
     */
    private fun pushLoadingView() {
        val index = popTo(loadingViewHelper)
        if(index == null) {
            viewStack.push(loadingViewHelper)
            loadingViewHelper.attachTo(dataBinding.mDevicesRootView, true)
        }
    }

    private fun pushConnectView() {
        val index = popTo(connectView)
        if(index == null) {
            viewStack.push(connectView)
            connectView.attachTo(dataBinding.mDevicesRootView)
        }
    }

    private fun pushRetryView() {
        val index = popTo(retryView)
        if(index == null) {
            viewStack.push(retryView)
            retryView.showIn(dataBinding.mDevicesRootView)
        }
    }

    private fun pushEmptyView() {
        val index = popTo(emptyView)
        if(index == null) {
            viewStack.push(emptyView)
            emptyView.attachTo(dataBinding.mDevicesRootView)
        }
    }

    private fun pushWifiListView() {
        val index = popTo(wifiListView)
        if(index == null) {
            viewStack.push(wifiListView)
            wifiListView.attachTo(dataBinding.mDevicesRootView)
        }
    }

    private fun pushListHelperView() {
        val index = popTo(listViewHelper)
        if(index == null) {
            viewStack.push(listViewHelper)
            listViewHelper.show(dataBinding.mDevicesRootView)
        }
    }

    /**
     * Calling this on an empty stack does nothing.
     */
    private fun popView() {
        if (viewStack.isNotEmpty()) {
            val view = viewStack.pop()
            dataBinding.mDevicesRootView.removeView(view.getContentView())
        }
    }

    // Pops every view above the given one. Returns null when the view is not on the stack,
    // false when it is already on top, true when views above it were removed.
    private fun popTo(view: Any): Boolean? {
        // Stack.search counts from the top starting at 1 and returns -1 when the view is absent.
        // With three overlays and the target at the bottom, index is 3, so the loop calls popView
        // twice and leaves the target on top.
        val index = viewStack.search(view)
        if(index > 1) {
            for(i in 0 until index - 1) {
                popView()
            }
            return true
        }
        else if(index == 1) {
            return false
        }
        return null
    }

    /**
     * Tells the failure screen whether the list path (type 0) ran and passes the code, which is 0
     * unless a ping returned -8.
     */
    private fun finishWithError(code: Float = 0f) {
        BoxWiFiFailActivity.start(this, type == 0, code)
        finish()
    }

    /**
     * onPermissionSkipped looks for request code 1 before it sends the report.
     */
    private fun retryPermission() {
        requestCameraPermission(1, null)
    }

    /**
     * When the request with code 1 is skipped, a log report is sent through the LogReporter
     * service if DRouter finds one. The feedback dialog is shown whether or not the report was
     * sent.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        if(requestCode == 1) {
            val logReporter = DRouter.build(LogReporter::class.java).getService()
            if(logReporter != null) {
                logReporter.reportLog(
                    1,
                    "-",
                    getString(com.rentetia.moduledevices.R.string.m_devices_net_setting_failed),
                    ArrayList(),
                    null
                )
            }
            showFeedbackDialog()
        }
    }

    /**
     * Neither back nor a touch outside closes this dialog; only its confirm button dismisses it.
     */
    private fun showFeedbackDialog() {
        val dialog = MessageDialog2(
            this,
            getString(com.rentetia.moduledevices.R.string.m_devices_feedback_has_been),
            null,
            null,
            null,
            resources.getString(R.string.text_next_ok),
            { dialog, which ->
                dialog.dismiss()
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     * One LoadingDialog is created on first use and reused for every later show and dismiss.
     */
    private fun showLoading() {
        if(loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.show()
    }

    private fun readDevices() = intent.getBundleExtra("extra")?.getSerializable("device") as? Devices

    private fun readTelSsid() = intent.getStringExtra("telConnectSsid")

    private fun readIsWifi() = intent.getBooleanExtra("isWifi", true)

    private fun newLoadingViewHelper() = NetLoadingViewNewHelper(this)

    private fun newRetryView() = WifiHaveNetDialog(this)

    private fun newWifiSettingsView(): WifiConnectErrorDialog {
        return WifiConnectErrorDialog(this, boxInfo?.wifiSsid ?: "")
    }

    private fun newWifiListView(): WifiSelectPresenter {
        return WifiSelectPresenter(this)
    }

    private fun newConnectView(): WifiReadyPresenter {
        return WifiReadyPresenter(this, boxInfo?.wifiSsid ?: "", devices)
    }

    private fun newEmptyView(): WifiNotFoundPresenter {
        return WifiNotFoundPresenter(this)
    }

    private fun newListHelper(): BoxWifiListViewHelper {
        return BoxWifiListViewHelper(this)
    }

}
