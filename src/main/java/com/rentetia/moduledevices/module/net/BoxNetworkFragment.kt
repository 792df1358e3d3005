/*
 * Lets the user connect the phone to a box device's Wi-Fi, then hands off to
 * BoxWifiConnectActivity. onViewReady reads the arguments, asks the presenter for a device by type
 * key when none was passed, picks a Wi-Fi manager by SDK level, wires the two options, registers
 * on EventBus and requests permissions. Each option sends a tracking click with its own code and
 * calls startConnect. The manager's callback then starts the activity with the arguments, the
 * option type and any recorded SSID. A BoxWifiEvent either finishes the activity or replays one of
 * the two options.
 */
package com.rentetia.moduledevices.module.net

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean

import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsParams
import unnamed.BoxNetworkPermissions
import unnamed.BoxNetworkPresenter
import unnamed.DeviceActionView
import unnamed.FragmentBoxNetworkBinding
import unnamed.LegacyWifiConnectManager
import unnamed.LoadingDialog
import unnamed.WifiNetUtils
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionUtils
import unnamed.Tracker
import unnamed.WifiConnectManager
import unnamed.WifiSettingsLauncher
import unnamed.WifiSetupPresenter
import unnamed.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BoxNetworkFragment : BaseFragment(), DeviceActionView {

    /**
     * Assigned in createContentView; onMessageEvent reads it, so EventBus registration has to
     * happen after inflation.
     */
    private lateinit var viewBinding: FragmentBoxNetworkBinding
    /**
     * Created on the first showLoadingMessage and then reused; while it is null, showLoading does
     * nothing.
     */
    private var loadingDialog: LoadingDialog? = null
    private var boxInfo: DeviceBoxInfoBean? = null
    /**
     * Every tracking call passes this to AnalyticsParams.build.
     */
    private var pageFrom: Int = 0
    private val pageFromKey = "pageFrom"
    private val devicePageFromKey = "devicePageFrom"
    private var devicePageFrom: Int = 5
    /**
     * Lazy, so the controller is built only when a permission dialog is shown or a permission
     * result arrives.
     */
    private val permissionController by lazy { PermissionDialogController() }

    /**
     * Assigned in onViewReady; reading it before then throws.
     */
    lateinit var presenter: BoxNetworkPresenter
    /**
     * Chosen in onViewReady by SDK level; startConnect needs it set.
     */
    private lateinit var wifiConnectManager: WifiConnectManager

    // 当前连接的wifi名称
    private var telSsid: String? = null

    /**
     * Returns null while the fragment is not attached.
     */
    fun getHostContext(): Context? {
        return context
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToRoot is false, so the caller attaches the returned root.
        viewBinding = FragmentBoxNetworkBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

        LogUtils.e("Router_net_after_${BoxNetworkFragment::class.java.simpleName}")
        presenter = WifiSetupPresenter(this).also { addLifecycleObserver(it) }
        host?.findTitleBar()?.titleText?.setText(requireContext().getString(R.string.m_devices_text_box_network_connect_title))
        // 获取传入参数
        boxInfo = (arguments ?: Bundle()).getSerializable("boxInfo") as DeviceBoxInfoBean
        pageFrom = arguments?.getInt(pageFromKey) ?: 0

        if (arguments?.getInt(devicePageFromKey, 5) != null) {
            devicePageFrom = arguments?.getInt(devicePageFromKey, 5) ?: 5
        }
        // 未传入Device时按设备类型获取
        val savedsSerialisable = arguments?.getSerializable("device")
        // A device is looked up only when the arguments lack one. For example, type 1 gives "box1"
        // and type 3 uses the deviceType name; other types give a blank key, and no lookup runs.
        if (savedsSerialisable !is Devices) {
            val deviceTypeKey = if (boxInfo?.type == 3) {
                boxInfo?.deviceType?.name ?: ""
            } else if (boxInfo?.type == 1) {
                "box1"
            } else if (boxInfo?.type == 2) {
                "box2"
            } else {
                ""
            }
            if (deviceTypeKey.isNotBlank()) {
                // showDevice stores the resulting Devices back into the arguments, and
                // onConnectResult forwards them.
                presenter.fetchDeviceByName(deviceTypeKey)
            }
        }

        // Q and above use WifiSettingsLauncher; older versions use LegacyWifiConnectManager.
        wifiConnectManager = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiSettingsLauncher()
        } else {
            LegacyWifiConnectManager()
        }

        // The connect-device option uses type 1 and the jump-to-Wi-Fi option uses type 0.
        viewBinding.connectDeviceLayout.clickWithTrigger {
            option3Click()
        }

        viewBinding.jumpWifiLayout.clickWithTrigger {
            option2Click()
        }

        // Registered after the binding and manager are set, because the event handler replays
        // clicks that need both.
        EventBus.getDefault().register(this)

        // On Android 13 and above the nearby-Wi-Fi explainer and request always run; below that
        // they run only while location permission is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissionController.showPermissionDialog(arrayListOf("android.permission.NEARBY_WIFI_DEVICES"))
            BoxNetworkPermissions.requestNearbyWifiPermission(this)
        } else if (!WifiNetUtils.hasLocationPermission(requireContext())) {
            permissionController.showPermissionDialog(arrayListOf(
                "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION"))
            BoxNetworkPermissions.requestLocationPermission(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_fragment_box_network
    }

    /**
     * Only the "onBackPressed" action is handled: it tracks code "1", returns RESULT_CANCELED and
     * finishes the activity.
     */
    override fun receiveMessage(bundle: Bundle) {
        val action = bundle.getString("Action") ?: ""
        if (action == "onBackPressed") {
            Tracker.instance.trackFunPrintingClick5(
                "fun_printing_click_4",
                AnalyticsParams.build(pageFrom),
                "1"
            )
            getActivity()?.setResult(Activity.RESULT_CANCELED)
            getActivity()?.finish()
        }
    }

    /**
     * Closes the loading dialog if one exists.
     */
    override fun showLoading() {
        loadingDialog?.dismiss()
    }

    override fun showText(msg: String) {
        LogUtils.d("showLoadingView --- ")
        // Dialog work goes to the UI thread; when the fragment is detached, activity is null and
        // nothing runs.
        activity?.runOnUiThread {
            showLoadingMessage(msg)
        }
    }

    override fun showDevice(devices: Devices) {
        // Putting it in the arguments makes the "extra" bundle sent by onConnectResult carry the
        // device.
        arguments?.putSerializable("device", devices)
        DistributionMsgActivity.lastDevice = devices
    }

    override fun hideLoading() {
    }

    @SuppressLint("MissingPermission")
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewReady.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent){
        // On failure, isJumpWifi true replays the jump option (type 0), false replays the connect
        // option (type 1), and null does nothing.
        if (event.isSuccess) {
            activity?.finish()
        } else {
            if (event.isJumpWifi == true) {
                viewBinding.jumpWifiLayout.performClick()
            } else if (event.isJumpWifi == false) {
                viewBinding.connectDeviceLayout.performClick()
            }
        }
    }

    private fun option3Click() {
        Tracker.instance.trackFunPrintingClick5(
            "fun_printing_click_4",
            AnalyticsParams.build(pageFrom),
            "3"
        )
        startConnect(1)
    }

    private fun option2Click() {
        Tracker.instance.trackFunPrintingClick5(
            "fun_printing_click_4",
            AnalyticsParams.build(pageFrom),
            "2"
        )
        startConnect(0)
    }

    /**
     * type 1 is the connect-device option and 0 the jump-to-Wi-Fi option. Exceptions close the
     * loading dialog, and no activity starts then.
     */
    private fun startConnect(type: Int) {
        // 连接设备wifi，失败时忽略异常
        runCatching {
            // Shows the dialog with an empty message while the connection is attempted.
            showText("")
            wifiConnectManager.connectOpenNetwork(
                activity = requireActivity(),
                ssid = boxInfo?.wifiSsid ?: "",
                macPrefix = WifiNetUtils.formatMacAddress(boxInfo?.macAddress ?: ""),
                password = "12345678"
            ) {
                // The callback keeps the option type of the click that started it.
                onConnectResult(type)
            }
        }.onFailure {
            LogUtils.e("startConnect failed: ${it.message}")
            showLoading()
        }
    }

    private fun onConnectResult(type: Int) {
        // The callback can arrive after detachment, when requireContext would throw.
        if (!isAdded) {
            return
        }
        showLoading()
        Intent().apply {
            // The whole arguments bundle travels under "extra"; telConnectSsid is added only once
            // one of the SSID methods has recorded it.
            putExtra("extra", arguments)
            putExtra("type", type)
            telSsid?.let {
                putExtra("telConnectSsid", it)
            }
            setClass(requireContext(), BoxWifiConnectActivity::class.java)
        }.let {
            startActivity(it)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The explainer dialogs close before the result is routed by request code.
        permissionController.dismissDialogs()
        BoxNetworkPermissions.onRequestPermissionsResult(this, requestCode, grantResults)
        PermissionUtils.verifyPermissions(*grantResults)
    }

    fun logCurrentWifiSsid() {
        // Records the current SSID so later intents include it as telConnectSsid.
        telSsid = WifiNetUtils.currentWifiSsid(requireContext()).also {
            LogUtils.e("当前连接的wifi", it)
        }
    }

    fun updateCurrentWifiSsid() {
        telSsid = WifiNetUtils.currentWifiSsid(requireContext()).also {
            LogUtils.e("当前连接的wifi", it)
        }
    }

    private fun showLoadingMessage(msg: String) {
        // A single dialog is reused; its text updates on every call, but show runs only when it is
        // not already visible. Back cancels it, touching outside does not.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), delayMillis = 0L).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.setText(msg)
        if (loadingDialog?.isShowing == true) return
        loadingDialog?.show()
    }
}
