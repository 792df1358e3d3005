/*
 * Lets the user pick a Wi-Fi network for a laser device that was reached over Bluetooth, and then
 * starts the network setup. onLazyLoad picks one of two paths. If the arguments hold a JSON list,
 * that list goes straight into the view model. Otherwise the device is loaded and permissions are
 * requested; once granted, checkBluetoothAndConnect connects, scans and feeds the results to the
 * same view model. The wifiCards observer fills the shared adapter, and tapping a row leads
 * through connectWifi and a password dialog to viewModel.connectWifi, whose resultCode decides the
 * next page. Every Bluetooth or permission failure routes to gotoWifiFailPage, which finishes the
 * activity.
 */
package com.rentetia.moduledevices.module.net.blue.laser

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.bluetooth.LaserBluetoothService
import com.rentetia.moduledevices.module.net.DistributionMsgActivity
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import unnamed.MessageDialog2
import unnamed.PermissionDialogController
import permissions.dispatcher.PermissionUtils
import unnamed.BasePresenter
import unnamed.LoadingDialog
import com.didi.drouter.api.DRouter
import unnamed.ToastUtils
import unnamed.WifiDistributionViewModel
import unnamed.WifiPasswordDialog
import unnamed.handlePermissionResult
import unnamed.requestBluetoothPermissionsWithPermissionCheck
import unnamed.requestLocationPermissions

/**
 * 蓝牙连接激光机后的网络选择页面
 */
@Router(path = "/devices/lasernet")
class LaserBlueWiFiListFragment : BaseCommonListFragment() {

    /**
     * Scoped to this fragment and created on first access.
     */
    val viewModel: WifiDistributionViewModel by lazy {
        ViewModelProvider(this).get(WifiDistributionViewModel::class.java)
    }

    /**
     * Worked out once from the arguments. A serialized "laserInfo" object wins over the separate
     * "laserHost"/"laserMac"/"laserModel" strings, and missing strings become empty. It is null
     * when neither key exists, and then connectBlueDevice does nothing and gotoLinkPage sends an
     * empty bundle.
     */
    val blueDeviceInfo: BlueDeviceInfo? by lazy {
        if (arguments?.containsKey("laserInfo") == true) {
            return@lazy arguments?.getSerializable("laserInfo") as? BlueDeviceInfo

        } else if (arguments?.containsKey("laserHost") == true) {
            val host = arguments?.getString("laserHost") ?: ""
            val mac = arguments?.getString("laserMac") ?: ""
            val model = arguments?.getString("laserModel") ?: ""
            return@lazy BlueDeviceInfo(host, mac, model)
        } else {
            return@lazy null
        }
    }

    /**
     * Null when the device has no Bluetooth adapter; checkBluetoothAndConnect then skips the
     * enable request.
     */
    val bluetoothAdapter: BluetoothAdapter? by lazy {
        BluetoothAdapter.getDefaultAdapter()
    }

    /**
     * Matched in onActivityResult to tell the enable-Bluetooth result apart from other results.
     */
    val requestBluetoothCode = 0x123


    /**
     * Starts empty and is filled only by the wifiCards observer.
     */
    var adapter = LaserWifiAdapter(ArrayList())

    /**
     * Registered in init, so the listener is already set when createAdapter hands this adapter to
     * the list; null items and items that are not WifiCardInfoBean are ignored.
     */
    init {
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            if (item is WifiCardInfoBean) {
                connectWifi(item)
            }
        }
    }

    private val permissionHelper: PermissionDialogController by lazy {
        PermissionDialogController()
    }

    /**
     * Data comes from the view model, so the base list needs no presenter.
     */
    override fun getListPresenter(): BasePresenter<*>? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // The cast is needed because BaseQuickAdapter is typed to its own view holder, not the
        // plain RecyclerView one.
        return adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        initView()
        observeViewModel()
    }

    /**
     * A prefetched "wifiList" JSON is shown without any Bluetooth work. If parsing throws,
     * autoRefresh falls back to refreshData. Without the JSON, the Bluetooth flow starts through
     * the permission request.
     */
    override fun onLazyLoad() {
        val list = arguments?.getString("wifiList")
        if (!list.isNullOrBlank()) {
            try {
                val wifiList: ArrayList<WifiCardInfoBean> =
                    Gson().fromJson(list, object : TypeToken<ArrayList<WifiCardInfoBean>>() {}.type)
                viewModel.setWifiCards(wifiList)
            } catch (e: Throwable) {
                refreshLayout?.autoRefresh()
            }
        } else {
            viewModel.loadDevice(blueDeviceInfo?.model)
            requestBluetoothPermissions()
        }
    }

    override fun refreshData() {
        viewModel.loadWifiList()
    }

    private fun initView() {
        // Load-more is off because the whole list arrives at once, which is also why loadMoreData
        // is empty.
        refreshLayout?.setEnableLoadMore(false)
        host?.findTitleBar()?.setTitle(R.string.m_devices_wifi_setting_step_1)
    }


    private fun observeViewModel() {
        // The header is added only while headerLayoutCount is 0, so repeated emissions do not
        // stack headers.
        viewModel.wifiCards.observe(this, Observer { wifiCardInfoBeans ->
            if (adapter.headerLayoutCount == 0) {
                adapter.addHeaderView(createWifiHeaderView())
            }
            finishRefresh2()
            adapter.setNewData(wifiCardInfoBeans)
        })
        // Any code other than 0, 1002 or 1003 is treated as a failed connection; 1003 only shows a
        // dialog with no follow-up action.
        viewModel.resultCode.observe(this, Observer { code ->
            // 0: connected, 1002: invalid wifi info, 1003: different wifi
            when (code) {
                0 -> {
                    gotoLinkPage()
                }
                1002 -> {
                    ToastUtils.show(R.string.m_devices_wifi_msg_error)
                }
                1003 -> {
                    val msg = getString(R.string.m_devices_wifi_dif)
                    showTipDialog(msg)
                }
                else -> {
                    ToastUtils.show(R.string.m_devices_tips_connect_wifi_fail)
                }
            }
        })
        // Stops the refresh spinner so a failed load does not leave it running.
        viewModel.errorCode.observe(this, Observer { _ ->
            finishRefresh2()
            showToast(R.string.m_devices_get_wifi_list_fail)
        })
    }

    /**
     * On Android 12 (S) and above, the Bluetooth runtime permissions are requested; on older
     * versions, location permissions are requested instead. The explanation dialog stays up beside
     * the system prompt until onRequestPermissionsResult dismisses it.
     */
    fun requestBluetoothPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionHelper.showPermissionDialog(
                arrayListOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            )
            requestBluetoothPermissionsWithPermissionCheck()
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

    /**
     * If an adapter exists but is disabled, the system is asked to enable it and the flow resumes
     * in onActivityResult; otherwise it connects right away.
     */
    fun checkBluetoothAndConnect() {
        LogUtils.e("LaserNet", "__setep_1")
        val adapter = bluetoothAdapter
        if (adapter != null && !adapter.isEnabled) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(intent, requestBluetoothCode)
        } else {
            connectBlueDevice()
        }
    }

    /**
     * The loading dialog stays up until either the scan returns or the connection fails. A
     * successful connection chains into startWifiScan, whose callbacks each dismiss the dialog.
     */
    fun connectBlueDevice() {
        blueDeviceInfo?.let {
            val tips = resources.getString(R.string.m_devices_blue_list_connect_ing)
            showLoadingDialog(tips)
            LaserBluetoothService.getInstance()
                .connectByAddress(it.address) { success ->
                    if (success) {
                        LaserBluetoothService.getInstance()
                            .startWifiScan(::onBluetoothDeviceListLoaded, ::onBluetoothListFailed)
                    } else {
                        dismissLoadingDialog()
                        gotoWifiFailPage()
                    }
                }
        }

    }

    /**
     * Dismisses the loadingDialog field directly; used while the view is torn down.
     */
    fun dismissLoadingDialog2() {
        loadingDialog?.dismiss()
    }

    private fun onBluetoothDeviceListLoaded(list: ArrayList<WifiCardInfoBean>) {
        dismissLoadingDialog()
        // Scan results go through the view model, so the same observer renders them as the JSON
        // path does.
        viewModel.setWifiCards(list)
    }

    private fun onBluetoothListFailed() {
        dismissLoadingDialog()
        gotoWifiFailPage()
    }


    fun gotoWifiFailPage() {
        val bundle = Bundle()
        // The fail route receives type 6; the activity is finished afterwards, so Back does not
        // return here.
        bundle.putInt("type",6)
        DRouter.build("/box/wifi/fail")
            .putExtras(bundle)
            .start(context)
        activity?.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK continues to connect and RESULT_CANCELED goes to the fail page; any other
        // result code for this request is ignored.
        if (requestCode == requestBluetoothCode) {
            if (resultCode == Activity.RESULT_OK) {
                connectBlueDevice()
            } else if (resultCode == Activity.RESULT_CANCELED) {
                gotoWifiFailPage()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    /**
     * Passes address as "mac", name as "host" and the thumbnail of
     * DistributionMsgActivity.lastDevice, then finishes the activity.
     */
    fun gotoLinkPage() {
        val bundle = Bundle()
        blueDeviceInfo?.let {
            bundle.putString("mac", it.address)
            bundle.putString("host", it.name)
            val laser = DistributionMsgActivity.lastDevice
            bundle.putString("picture", laser?.thumbnail)
        }
        CommonActivity.startFromFragment(this, "", "/laser/fragment/link", bundle)
        activity?.finish()
    }

    /**
     * A single-button dialog that cannot be cancelled, so the user must tap the confirm button to
     * close it.
     */
    private fun showPermissionDialog(msg: String) {
        val tipString = resources.getString(com.rentetia.baselibrary.R.string.sure_text)
        val dialog =
            MessageDialog2(
                requireActivity(),
                msg,
                leftText = null,
                rightText = tipString,
                rightClickListener = { dialog, _ -> dialog.dismiss() })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Both the grant and the retry callbacks lead into the same Bluetooth check.
     */
    fun onBluetoothPermissionGranted() {
        checkBluetoothAndConnect()
    }

    fun onBluetoothPermissionRetry() {
        checkBluetoothAndConnect()
    }

    fun showBluePermissionRationale() {
        val tips = getString(com.rentetia.baselibrary.R.string.text_per_blue_ask_again)
        showPermissionDialog(tips)
    }

    fun onCameraPermissionDenied() {
        showToast(com.rentetia.baselibrary.R.string.text_per_camera_denied)
    }

    fun showBluePermissionRationaleAgain() {
        val tips = getString(com.rentetia.baselibrary.R.string.text_per_blue_ask_again)
        showPermissionDialog(tips)
    }

    fun onCameraPermissionDeniedAgain() {
        showToast(com.rentetia.baselibrary.R.string.text_per_camera_denied)
    }

    /**
     * The dialog is created only on the first call. Text and the non-cancelable flags are applied
     * only then, and only if content is not empty. For example, a first call with "" gives a
     * cancelable dialog without text, and any text passed later is not applied; later calls just
     * show the existing dialog.
     */
    fun showLoadingDialog(content: String) {
        if (loadingDialog == null) {
            loadingDialog = activity?.let { LoadingDialog(it) }
            if (content.isNotEmpty()) {
                loadingDialog?.setText(content)
                loadingDialog?.setCancelable(false)
                loadingDialog?.setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }


    /**
     * The right button dismisses the dialog first and then runs the optional callback.
     */
    fun showTipDialog(msg: String, right: (() -> Unit)? = null) {
        val tipString = getString(com.rentetia.baselibrary.R.string.text_next_ok)
        val cancelString = ""
        val dialog =
            MessageDialog2(
                requireActivity(),
                msg,
                leftText = cancelString,
                leftClickListener = { dialog, _ -> dialog.dismiss() },
                rightText = tipString,
                rightClickListener = { dialog, _ ->
                    dialog.dismiss()
                    right?.invoke()
                })
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    override fun loadMoreData() {
    }

    /**
     * Checks in order: an empty ssid shows a toast, disabled Wi-Fi shows a tip, a mismatched ssid
     * shows a tip, and otherwise a password dialog opens. Confirming it sends the password and
     * bean to the view model, and the outcome comes back through the resultCode observer.
     */
    fun connectWifi(b: WifiCardInfoBean) {
        if (!b.ssid.isNullOrEmpty()) {
            if (LaserBluetoothService.getInstance().isWifiEnabled()) {
                if (LaserBluetoothService.getInstance().isWifiMismatch(b.ssid)) {
                    val tips = getString(R.string.m_devices_wifi_dif)
                    showTipDialog(tips)
                } else {
                    val d = object : WifiPasswordDialog.PasswordCallback {
                        override fun onConfirm(pswd: String) {
                            viewModel.connectWifi(pswd, b)
                        }
                    }
                    WifiPasswordDialog(requireActivity(), b.ssid, d).show()
                }
            } else {
                val tips = getString(R.string.m_devices_wifi_not_enable)
                showTipDialog(tips)
            }
        } else {
            ToastUtils.show(R.string.m_devices_wifi_msg_error)
        }
    }

    private fun createWifiHeaderView(): View {
        // Inflated with no parent, since it becomes the adapter header rather than a child of this
        // layout.
        val headerView =
            LayoutInflater.from(context)
                .inflate(R.layout.m_devices_item_wifi_header, null)
        val tipView = headerView.findViewById<AppCompatTextView>(R.id.titleTv)
        tipView.setText(R.string.m_devices_wifi_dif_tip)
        return headerView
    }

    /**
     * Ends the Bluetooth session and closes the loading dialog before the base class tears the
     * view down.
     */
    override fun onDestroyView() {
        LaserBluetoothService.getInstance().disconnect()
        dismissLoadingDialog2()
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionHelper.dismissDialogs()
        // The result is handed to handlePermissionResult first; any denied permission in the batch
        // then sends the user to the fail page.
        handlePermissionResult(requestCode, grantResults)
        if (!PermissionUtils.verifyPermissions(*grantResults)) {
            gotoWifiFailPage()
        }
    }

    companion object
}
