/*
 * Runs Bluetooth device discovery inside a fragment and passes each found device to a callback. On
 * lazy load it reads a list of name prefixes from its arguments, hands that list to a broadcast
 * receiver for found-device and pairing broadcasts, gets the default adapter and starts the
 * permission flow. The flow asks for Bluetooth permissions on Android 12+ and location permissions
 * below that. After that, an enabled check either starts a scan or asks the system to turn
 * Bluetooth on, and the answer comes back through onActivityResult. Each scan starts discovery
 * plus a 15-second timeout coroutine. The timeout, a denied permission and a refused enable
 * request all end in onDiscoveryFinished, which stops discovery and reports onScanFailed.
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
import android.os.Build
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
import unnamed.BlueScanCallback
import unnamed.BlueScanningBinding
import unnamed.BluetoothReceiverMessage
import unnamed.MessageDialog2
import unnamed.PermissionDialogController
import unnamed.BluePermissionDispatcher
import permissions.dispatcher.PermissionUtils

class BlueScanningFragment : BaseFragment(), BluetoothReceiverMessage {
    /**
     * Set in createContentView and non-null from then on; root is returned from it.
     */
    private var viewBinding:BlueScanningBinding ?= null
    private var bluetoothAdapter:BluetoothAdapter ?= null
    /**
     * One receiver instance is reused across every register and unregister cycle, including
     * restartScan.
     */
    private var receiver:BluetoothReceiver = BluetoothReceiver()
    /**
     * Holds the pending timeout so that it can be cancelled; only the latest one is kept.
     */
    private var scanJob: Job ?= null
    private var callBack:BlueScanCallback ?= null
    /**
     * Name prefixes handed to the receiver; stays empty if the arguments carry no list.
     */
    private var nameStartList:ArrayList<String> = arrayListOf()
    private var locationDialog: MessageDialog2?= null
    /**
     * Used to pick out the enable-Bluetooth result in onActivityResult from other activity
     * results.
     */
    private val requestEnableCode = 0x123
    private val scanDurationMillis = 15_000L // 扫描持续时间 (如 15 秒)
    private val permissionHelper: PermissionDialogController by lazy { PermissionDialogController() }
    override fun getLayoutId(): Int {
        return R.layout.m_devices_blue_fragment
    }

    override fun createContentView(inflater: LayoutInflater,container: ViewGroup?): View {
        viewBinding = BlueScanningBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)

    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Must run before registerBluetoothReceiver, which passes this list to the receiver when
        // it registers.
        arguments?.getStringArrayList(KEY_NAME_START_LIST)?.let {
            nameStartList = it
        }
        registerBluetoothReceiver()
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        requestScanPermissions()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The explanation dialog shown before the system prompt is closed first, then the
        // dispatcher gets the raw result.
        permissionHelper.dismissDialogs()
        BluePermissionDispatcher.onRequestPermissionsResult(this,requestCode,grantResults)
        // 检查蓝牙权限
        if (!PermissionUtils.verifyPermissions(*grantResults)) {
            onDiscoveryFinished()
            return
        }
    }


    /**
     * The same permission pair is shown in the explanation dialog and then requested through the
     * dispatcher, so the dialog appears alongside the system prompt.
     */
    fun requestScanPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionHelper.showPermissionDialog(
                arrayListOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            )
            BluePermissionDispatcher.requestBluetoothPermissions(this)
        } else {
            permissionHelper.showPermissionDialog(
                arrayListOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            BluePermissionDispatcher.requestLocationPermissions(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == requestEnableCode) {
            // Only RESULT_OK starts a scan; a refusal ends it as a failure; any other result code
            // does nothing.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // 用户打开了蓝牙
                    startScan()
                }
                Activity.RESULT_CANCELED-> onDiscoveryFinished() // 销毁计时器
                else->{}
            }
        } else {
            // Results with other request codes go to the base class untouched.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Registered on the activity, not the fragment, so every unregister must also go through the
     * activity. Not exported: other apps cannot send to it, but system Bluetooth broadcasts still
     * arrive.
     */
    @SuppressLint("WrongConstant")
    private fun registerBluetoothReceiver() {
        receiver.setMessageListener(this,nameStartList)
        val filter = IntentFilter().apply {
            priority = IntentFilter.SYSTEM_HIGH_PRIORITY // 设置为最高优先级
        }
        filter.addAction(BluetoothDevice.ACTION_FOUND)
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST)
        activity?.let {
            ContextCompat.registerReceiver(it, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    // 检查蓝牙是否启用
    private fun checkBluetoothEnabled() {
        LogUtils.e("SUN","__step_1")
        // Comparing with != false treats a null adapter the same as an enabled one, so startScan
        // runs in both cases.
        if (bluetoothAdapter?.isEnabled != false) {
            startScan() // 启动蓝牙扫描计时器
        } else {
            // 如果没有启用蓝牙，请求启用
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The user's choice comes back in onActivityResult under requestEnableCode.
            startActivityForResult(enableBtIntent, requestEnableCode)
        }
    }

     fun startScan(){
         // On Android 12+ without BLUETOOTH_SCAN this returns quietly: no discovery and no timeout
         // are started.
         if (Build.VERSION_CODES.S <= Build.VERSION.SDK_INT &&
             ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.BLUETOOTH_SCAN) !=
             PackageManager.PERMISSION_GRANTED) {
             return
         }
         // Android 12 以下需要开启定位才能扫描
         if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
             if (!isLocationEnabled()) {
                 // The dialog is built once and reused on later scans; the left button only closes
                 // it, and the right button opens the location settings screen.
                 if (locationDialog == null){
                     locationDialog = MessageDialog2(requireActivity(),
                         getString(R.string.m_devices_blue_location_tip),
                         leftText = getString(R.string.m_devices_blue_location_left_tip),
                         leftClickListener = { dialog, _ -> dialog.dismiss() },
                         rightText = getString(R.string.m_devices_blue_location_right_tip),
                         rightClickListener = { dialog, _ ->
                             dialog.dismiss()
                             val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                             requireActivity().startActivityForResult(intent, 23)
                         })
                     locationDialog!!.apply {
                         // Not cancelable, so the user must press one of the two buttons.
                         setCancelable(false)
                         setCanceledOnTouchOutside(false)
                     }
                 }
                 locationDialog?.show()
             }
         }
        // Discovery starts even while the location dialog is showing.
        bluetoothAdapter?.startDiscovery() // 开始搜索设备
        // Cancelling first means a restart resets the window. For example, a scan at 0 s and
        // another at 10 s give one timeout at 25 s, not two.
        scanJob?.cancel()
        // The delay runs off the main thread; the finish step is moved back to Main because it
        // touches the adapter and the callback.
        scanJob = GlobalScope.launch(Dispatchers.IO) {
            delay(scanDurationMillis)
            withContext(Dispatchers.Main) {
                onDiscoveryFinished() // 扫描超时
            }
        }
    }

    /**
     * Called by the receiver for each match; the result is dropped if no callback has been set.
     */
    override fun onDeviceFound(name: String, address: String) {
        val item = BlueDeviceInfo().apply {
            this.address = address
            this.name = name
        }
        callBack?.onDeviceFound(item)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Receiver and timeout are released with the view, not in onDestroy.
        releaseScan()
    }

    /**
     * Every ending reports onScanFailed, including a normal timeout. Cancelling the job stops a
     * pending timeout from reporting a second time.
     */
    override fun onDiscoveryFinished() {
        stopDiscovery()
        callBack?.onScanFailed()
        scanJob?.cancel()
    }

    @SuppressLint("MissingPermission")
     fun stopDiscovery(){
         // cancelDiscovery is called only when the permission pair for this Android version is
         // held.
         if (hasBluetoothPermissions()){
             bluetoothAdapter?.cancelDiscovery()
         }
    }

    // 检查蓝牙权限
    fun hasBluetoothPermissions(): Boolean {
        // Checks the same pairs that requestScanPermissions asks for; both of the pair must be
        // granted.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PermissionUtils.hasSelfPermissions(context, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN)
        } else {
            PermissionUtils.hasSelfPermissions(context,Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    //检测定位是否开启
    fun isLocationEnabled():Boolean{
        val locationManager = activity?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        LogUtils.e("SUN","___$gpsEnabled"+"__"+networkEnabled)
        // Location counts as on if either the GPS or the network provider is on.
        return gpsEnabled || networkEnabled
    }

    fun setCallBack(callBack:BlueScanCallback){
        this.callBack = callBack
    }

    companion object{
        private const val KEY_NAME_START_LIST  = "nameStartList"
        /**
         * The list is stored in the arguments Bundle, which the framework keeps when it recreates
         * the fragment; onLazyLoad reads it back.
         */
        fun newInstance(nameStartList: ArrayList<String>):BlueScanningFragment{
            val fragment = BlueScanningFragment()
            Bundle().apply { putStringArrayList(KEY_NAME_START_LIST, nameStartList) }.let {
                fragment.arguments = it
            }
            return fragment
        }

        fun getNameStartListByPage(pageFrom: Int): ArrayList<String> {
            // Page 6 gets the BLUE_PI prefix; every other page value gets BLUE_NORMAL.
            return if (pageFrom == 6){
                arrayListOf(BlueService.BlueType.BLUE_PI.value)
            }else{
                arrayListOf(BlueService.BlueType.BLUE_NORMAL.value)
            }
        }

         /**
          * Holds both type values, normal first and PI second.
          */
         val blueTypes = arrayListOf(BlueService.BlueType.BLUE_NORMAL.value,BlueService.BlueType.BLUE_PI.value)
    }

     fun releaseScan(){
        // This must be paired with an earlier registration on the same activity.
        activity?.unregisterReceiver(receiver)
        stopDiscovery()
        scanJob?.cancel()
    }

    /**
     * Tears everything down, then registers again with the current nameStartList and starts over
     * from the permission request.
     */
    fun restartScan(){
        activity?.unregisterReceiver(receiver)
        stopDiscovery()
        scanJob?.cancel()
        registerBluetoothReceiver()
        requestScanPermissions()
    }

    /**
     * Unlike releaseScan, this keeps the receiver registered, so a later scan needs no new
     * registration.
     */
    fun cancelScan(){
        stopDiscovery()
        scanJob?.cancel()
    }

    /**
     * Shows the same settings dialog as showBluePermissionRationale.
     */
    fun showBluePermissionDenied() {
        permissionHelper.showSettingsDialog(getString(com.rentetia.baselibrary.R.string.text_per_blue_ask_again),requireActivity())
    }

    fun showBluePermissionRationale(){
        permissionHelper.showSettingsDialog(getString(com.rentetia.baselibrary.R.string.text_per_blue_ask_again),requireActivity())
    }

    /**
     * Shows the same toast as showCameraDeniedTip.
     */
    fun showCameraPermissionDenied(){
        showToast(com.rentetia.baselibrary.R.string.text_per_camera_denied)
    }

    fun showCameraDeniedTip(){
        showToast(com.rentetia.baselibrary.R.string.text_per_camera_denied)
    }

    /**
     * This method and reEnableBluetooth both just run the enabled check, which either scans or
     * requests enabling.
     */
    fun retryBluetoothCheck(){
        checkBluetoothEnabled()
    }

    fun reEnableBluetooth(){
        checkBluetoothEnabled()
    }
}
