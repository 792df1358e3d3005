/*
 * Lets the user choose Bluetooth or Wi-Fi network setup for a box device. On view ready it reads
 * the device info and page origin from the arguments. It wires both mode rows to open
 * BoxWifiConnectActivity, registers on EventBus and asks for Bluetooth or location permissions
 * depending on the Android version. A BoxWifiEvent either closes the activity on success or
 * replays a tap on one row. A back-press message logs an analytics event and cancels the activity.
 * The EventBus registration made in onViewReady is removed in onDestroyView.
 */
package com.rentetia.moduledevices.module.net

import android.Manifest
import android.app.Activity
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
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsParams
import unnamed.BoxBlueWorkBinding
import unnamed.WifiNetUtils
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionUtils
import unnamed.Tracker
import org.greenrobot.eventbus.EventBus
import unnamed.onPermissionsResult
import unnamed.requestBluetoothPermissions
import unnamed.requestLocationPermissions
import org.greenrobot.eventbus.Subscribe
import unnamed.triggerClick

class BoxBlueWorkFragment : BaseFragment() {

    lateinit var viewBinding: BoxBlueWorkBinding
    lateinit var deviceInfo: BlueDeviceInfo
    var pageFrom = 0
    /**
     * Filled only by logCurrentWifi or logCurrentSsid; when non-null, both row clicks forward it
     * to the connect screen.
     */
    var telConnectSsid:String?=null
    //权限弹框
    private val permissionHelper by lazy { createPermissionHelper() }

    private fun createPermissionHelper(): PermissionDialogController {
        return PermissionDialogController()
    }

    private val pageFromKey = "pageFrom"
    private val devicePageFromKey = "devicePageFrom"
    /**
     * Also the fallback when the argument lacks devicePageFrom.
     */
    var devicePageFrom = 5
    override fun getLayoutId(): Int {
        return R.layout.m_devices_fragment_box_blue
    }

    override fun onViewReady(v: View) {
        super.onViewReady(v)

        host?.findTitleBar()?.apply {
            titleText.text = requireContext().getString(R.string.m_devices_title_network_settings)
        }
        val bundle = arguments ?: Bundle()
        // The arguments must contain a BlueDeviceInfo under boxInfo; if they don't, this cast
        // throws.
        deviceInfo =
            bundle.getSerializable("boxInfo") as BlueDeviceInfo
        // Stays 0 when the key is absent.
        pageFrom = bundle.getInt(pageFromKey)
        devicePageFrom = bundle.getInt(devicePageFromKey, 5)

        viewBinding.bluetoothModeLayout.triggerClick {
            // The last argument is the only difference between this event and the ones sent by the
            // Wi-Fi row ("2") and by back press ("1").
            Tracker.instance.trackFunPrintingClick5(
                "fun_printing_click_5_1",
                AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice),
                "3"
            )
            val intent = Intent()
            with(intent) {
                // The whole argument bundle, including boxInfo, goes on to the next screen under
                // extra.
                putExtra("extra", arguments)
                // The Bluetooth row sends type 1 and the Wi-Fi row sends 0; both send isWifi
                // false.
                putExtra("type", 1)
                putExtra("isWifi", false)
                telConnectSsid?.let {
                    putExtra("telConnectSsid",it)
                }
                setClass(requireContext(), BoxWifiConnectActivity::class.java)
            }
            this.startActivity(intent)
        }
        viewBinding.wifiModeLayout.triggerClick {
            Tracker.instance.trackFunPrintingClick5(
                "fun_printing_click_5_1",
                AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice),
                "2"
            )
            val intent = Intent()
            with(intent) {
                putExtra("extra", arguments)
                putExtra("type", 0)
                putExtra("isWifi", false)
                telConnectSsid?.let {
                    putExtra("telConnectSsid",it)
                }
                setClass(requireContext(), BoxWifiConnectActivity::class.java)
            }
            this.startActivity(intent)
        }
        EventBus.getDefault().register(this)

        //安卓12及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionHelper.showPermissionDialog(
                arrayListOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            )
            requestBluetoothPermissions()
        } else {
            permissionHelper.showPermissionDialog(
                arrayListOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            requestLocationPermissions()
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        val action = bundle.getString("Action")
        // A missing Action is treated as an empty string, so it falls to the no-op branch.
        when (action ?: "") {
            "onBackPressed" -> {
                Tracker.instance.trackFunPrintingClick5(
                    "fun_printing_click_5_1",
                    AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice),
                    "1"
                )
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            }
            else -> {}
        }
    }
     fun logCurrentWifi(){
        // Reads the SSID now, so only row clicks made after this call carry it to the connect
        // screen.
        telConnectSsid=WifiNetUtils.currentWifiSsid(requireContext())
        LogUtils.e("当前连接的wifi",telConnectSsid)
    }
    fun logCurrentSsid(){
        telConnectSsid=WifiNetUtils.currentWifiSsid(requireContext())
        LogUtils.e("当前连接的wifi",telConnectSsid)
    }

    /**
     * Delivered on the main thread, so touching the views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent) {
        if (event.isSuccess) {
            //连接成功
            activity?.finish()

        } else {
            // isJumpWifi is nullable; when it is null, neither row is tapped and nothing happens.
            if (event.isJumpWifi == true) {
                viewBinding.wifiModeLayout.performClick()
            } else if (event.isJumpWifi == false) {
                viewBinding.bluetoothModeLayout.performClick()
            }
        }

    }

    override fun onDestroyView() {
        // Pairs with the register call in onViewReady, so events stop reaching a fragment whose
        // views are gone.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // attachToParent is false because the returned root is attached by the caller.
        viewBinding = BoxBlueWorkBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //蓝牙连接需要蓝牙权限
        permissionHelper.dismissDialogs()
        onPermissionsResult(requestCode, grantResults)
        PermissionUtils.verifyPermissions(*grantResults)
    }
}
