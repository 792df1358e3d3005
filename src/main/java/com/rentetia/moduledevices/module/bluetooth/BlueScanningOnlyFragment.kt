/*
 * Runs a Bluetooth device scan for a host screen and reports each device found, or the end of the
 * scan, to a BlueScanCallback. onLazyLoad reads the name-prefix list from the arguments, registers
 * the broadcast receiver with that list, fetches the default adapter and starts the permission
 * request. checkBluetoothAndScan asks the user to turn Bluetooth on when the adapter is off, and
 * onActivityResult resumes from that answer. startScan begins discovery and arms a single
 * 10-second timeout. Denied permissions, a refused enable request and the timeout all end in
 * onDiscoveryFinished, which stops discovery and calls onScanFailed.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BluePermissionDispatcher
import unnamed.BlueScanCallback
import unnamed.BluetoothReceiverMessage
import unnamed.MDevicesBlueFragmentBinding
import unnamed.MessageDialog2
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionUtils

/**
 * Implements BluetoothReceiverMessage and passes itself to the receiver through
 * setMessageListener, so the receiver calls back onDeviceFound and onDiscoveryFinished here.
 */
class BlueScanningOnlyFragment : BaseFragment(), BluetoothReceiverMessage {

    private lateinit var viewBinding: MDevicesBlueFragmentBinding
    private val permissionControllerLazy = lazy { PermissionDialogController() }
    private var dialog: MessageDialog2? = null
    private var bluetoothAdapter: BluetoothAdapter? = null
    private val bluetoothReceiver = BluetoothReceiver()
    /**
     * Holds the one pending timeout; startScan cancels the old job before it launches a new one.
     */
    private var timeoutJob: Job? = null
    /**
     * onActivityResult compares against this code to pick out the answer to the enable-Bluetooth
     * request from other results.
     */
    private val requestCodeEnable = 291
    private val timeoutMillis = 10000L
    /**
     * Set by the host through setCallBack; while it is null, found devices and failures are
     * dropped by the safe calls.
     */
    private var callBack: BlueScanCallback? = null

    // 指定身份(单头或者派)
    private var nameStartList: ArrayList<String> = ArrayList()

    fun startScan() {
        // On Android 12 and later, a missing BLUETOOTH_SCAN makes this return at once, so neither
        // discovery nor the timeout starts.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(requireContext(),
                    Manifest.permission.BLUETOOTH_SCAN
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            bluetoothAdapter?.startDiscovery()
        } else {
            if (!isLocationEnabled()) {
                // The dialog is built once and cached, so repeated scans with location off show
                // the same instance again.
                if (dialog == null) {
                    val dialog = MessageDialog2(requireActivity(),
                        message = getString(R.string.m_devices_blue_location_tip),
                        leftText = getString(R.string.m_devices_blue_location_left_tip),
                        rightText = getString(R.string.m_devices_blue_location_right_tip),
                        leftClickListener = { dialog, _ ->
                            dialog.dismiss()
                        },
                        rightClickListener = { dialog, _ ->
                            dialog.dismiss()
                            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            requireActivity().startActivityForResult(intent, 23)
                        })
                    // The user cannot dismiss it by tapping outside or pressing back, so one of
                    // the two buttons must be chosen.
                    dialog.setCancelable(false)
                    dialog.setCanceledOnTouchOutside(false)
                    this.dialog = dialog
                }
                this.dialog?.show()
            }
            // Discovery is started even when location is off and the dialog is showing.
            bluetoothAdapter?.startDiscovery()
        }
        // Cancelling first stops an earlier timeout from ending this new scan early.
        timeoutJob?.cancel()
        // 超时后在主线程结束扫描
        timeoutJob = GlobalScope.launch(Dispatchers.IO) {
            delay(timeoutMillis)
            withContext(Dispatchers.Main) {
                onDiscoveryFinished()
            }
        }
    }

    override fun onDeviceFound(name: String, address: String) {
        // Wraps the raw name and address from the receiver into a BlueDeviceInfo for the callback.
        val blueDeviceInfo = BlueDeviceInfo()
        blueDeviceInfo.address = address
        blueDeviceInfo.name = name
        callBack?.onDeviceFound(blueDeviceInfo)
    }

    fun setCallBack(callBack: BlueScanCallback) {
        this.callBack = callBack
    }

    companion object {
        fun newInstance(nameStartList: ArrayList<String>): BlueScanningOnlyFragment {
            val fragment = BlueScanningOnlyFragment()
            val bundle = Bundle()
            // The key "nameStartList" must match the one read back in onLazyLoad.
            bundle.putStringArrayList("nameStartList", nameStartList)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * 按照功能区分，6 派，其余为普通
         */
        fun convertBlueType(pageFrom: Int): ArrayList<String> {
            // For example, pageFrom 6 yields a one-item list holding BLUE_PI's value, and any
            // other value such as 3 yields BLUE_NORMAL's value.
            return when(pageFrom) {
                6 -> {
                    arrayListOf(BlueService.BlueType.BLUE_PI.value)
                }
                else -> {
                    arrayListOf(BlueService.BlueType.BLUE_NORMAL.value)
                }
            }
        }
    }

    /**
     * On Android 12 and later it needs both BLUETOOTH_CONNECT and BLUETOOTH_SCAN; below that it
     * needs both location permissions.
     */
    private fun hasBlePermission() = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
        PermissionUtils.hasSelfPermissions(
            context,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_SCAN
        )
    } else {
        PermissionUtils.hasSelfPermissions(
            context,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
    }

    /**
     * onBluetoothRetry and onBluetoothRetryAgain do the same thing: both re-run the enable check
     * and then the scan.
     */
    fun onBluetoothRetry() {
        checkBluetoothAndScan()
    }

    fun onBluetoothRetryAgain() {
        checkBluetoothAndScan()
    }

    private fun isLocationEnabled(): Boolean {
        val lm = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        LogUtils.e("SUN", "___${gps_enabled}__${network_enabled}")
        // Either the GPS provider or the network provider being on counts as location enabled.
        return gps_enabled || network_enabled
    }

    private fun checkBluetoothAndScan() {
        LogUtils.e("SUN", "__setep_1")
        // This is true only when the adapter exists and is off. A null adapter falls through to
        // startScan, where the safe calls on it do nothing.
        if (bluetoothAdapter?.isEnabled == false) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, requestCodeEnable)
        } else {
            startScan()
        }
    }

    @SuppressLint("MissingPermission")
    fun stopScan() {
        // Without the permissions, discovery is not cancelled, and the call returns without doing
        // anything.
        if (hasBlePermission()) {
            bluetoothAdapter?.cancelDiscovery()
        }
    }

    private fun getPermissionController(): PermissionDialogController {
        return permissionControllerLazy.value
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The arguments must be read before registerScanReceiver, because the receiver is given
        // nameStartList at registration.
        arguments?.getStringArrayList("nameStartList")?.let {
            this.nameStartList = it
        }
        registerScanReceiver()
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        requestPermissions()
    }

    @SuppressLint("WrongConstant")
    private fun registerScanReceiver() {
        bluetoothReceiver.setMessageListener(this, nameStartList)
        val filter = IntentFilter()
        // Priority 1000 puts this receiver ahead of lower-priority receivers for ordered
        // broadcasts.
        filter.priority = 1000
        filter.addAction(BluetoothDevice.ACTION_FOUND) // 用BroadcastReceiver来取得搜索结果
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        // RECEIVER_EXPORTED lets broadcasts sent by the system Bluetooth service reach the
        // receiver.
        ContextCompat.registerReceiver(
            requireContext(),
            bluetoothReceiver,
            filter,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun requestPermissions() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            // Shows the explanation dialog first and then asks for the permissions through the
            // dispatcher; onRequestPermissionsResult dismisses the dialog afterward.
            getPermissionController().showPermissionDialog(
                arrayListOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            )
            BluePermissionDispatcher.requestBluetoothPermissions(this)
        } else {
            getPermissionController().showPermissionDialog(
                arrayListOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            BluePermissionDispatcher.requestLocationPermissions(this)
        }
    }

    fun showPermissionDeniedSettings() {
        getPermissionController().showSettingsDialog(getString(com.rentetia.baselibrary.R.string.text_per_blue_ask_again), requireActivity())
    }

    fun onCameraPermissionDenied() {
        showToast(com.rentetia.baselibrary.R.string.text_per_camera_denied)
    }

    fun showPermissionDeniedSettingsAgain() {
        getPermissionController().showSettingsDialog(getString(com.rentetia.baselibrary.R.string.text_per_blue_ask_again), requireActivity())
    }

    fun onCameraPermissionDeniedAgain() {
        showToast(com.rentetia.baselibrary.R.string.text_per_camera_denied)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestCodeEnable) {
            // RESULT_OK starts scanning and RESULT_CANCELED reports failure through
            // onDiscoveryFinished; any other result code is ignored.
            when(resultCode) {
                Activity.RESULT_OK -> {
                    startScan()
                }
                Activity.RESULT_CANCELED -> {
                    onDiscoveryFinished()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun restartScan() {
        // Repeats onLazyLoad's registration and permission steps after tearing down the current
        // receiver, discovery and timeout. Unlike onLazyLoad, it does not re-read the arguments or
        // the adapter.
        activity?.unregisterReceiver(bluetoothReceiver)
        stopScan()
        timeoutJob?.cancel()
        registerScanReceiver()
        requestPermissions()
    }

    fun releaseScan() {
        // Called from onDestroyView so the receiver, discovery and timeout do not outlive the
        // view.
        activity?.unregisterReceiver(bluetoothReceiver)
        stopScan()
        timeoutJob?.cancel()
    }

    /**
     * Unlike releaseScan, this leaves the receiver registered, so scanning can be restarted with
     * startScan alone.
     */
    fun cancelScanJob() {
        stopScan()
        timeoutJob?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        releaseScan()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_blue_fragment
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The dispatcher gets the raw results first. Then the explanation dialogs are closed, and
        // if any permission was denied, the scan is reported as failed.
        BluePermissionDispatcher.onRequestPermissionsResult(this, requestCode, grantResults)
        getPermissionController().dismissDialogs()
        if (!PermissionUtils.verifyPermissions(*grantResults)) {
            onDiscoveryFinished()
        }
    }

    /**
     * Reached from the timeout, from a refused enable request, from a permission denial and from
     * the receiver. Each of these paths reports onScanFailed.
     */
    override fun onDiscoveryFinished() {
        stopScan()
        callBack?.onScanFailed()
        timeoutJob?.cancel()
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = MDevicesBlueFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }
}
