/*
 * Runs the screen that puts a box on Wi-Fi over Bluetooth. onCreate builds the presenter and
 * starts the Bluetooth connection before createAdapter reads the presenter's list, because the
 * presenter is lateinit. Tapping a network row leads to connectWifi, which connects open networks
 * at once and asks for a password for the rest. The presenter then drives two dialogs and the
 * NetLoadingViewHelper page through the view callbacks. onBoxInfo ends the flow: it either opens
 * the naming screen or posts BoxWifiEvent and closes the activity.
 */
package com.rentetia.moduledevices.module.net.blue

import android.Manifest
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.module.common.BaseCommonListFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.WifiCardInfoBean
import com.rentetia.moduledevices.module.bluetooth.AddDeviceNameFragment
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.net.BoxWiFiFailActivity
import com.rentetia.moduledevices.module.net.NetLoadingViewHelper
import com.rentetia.moduledevices.module.net.adapter.BoxWifiListAdapter
import org.greenrobot.eventbus.ThreadMode
import unnamed.BasePresenter
import unnamed.DeviceConnectView
import unnamed.FastClickUtils
import unnamed.LazyClickListener
import unnamed.LoadingDialog
import unnamed.PermissionDialogController
import unnamed.BluePermissionDispatcher
import unnamed.WifiPasswordDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BoxBlueSettingFragment : BaseCommonListFragment(), BoxBlueSettingView {

    /**
     * The lazy wrapper creates the controller only on first use, which is either onLazyLoad or a
     * permission result.
     */
    private val permissionHelperLazy = lazy { createPermissionHelper() }
    private val permissionHelper: PermissionDialogController get() = permissionHelperLazy.value

    /**
     * the presenter of current device
     */
    private lateinit var presenter: DeviceConnectView

    /**
     * the list view adapter of wifi
     */
    lateinit var mAdapter: BoxWifiListAdapter

    private var loadingHelper: NetLoadingViewHelper? = null

    private var connectingDialog: LoadingDialog? = null

    override fun onLazyLoad() {
        // The adapter is set to show its empty view until the presenter fills the list.
        mAdapter.isUseEmpty(true)
        mAdapter.notifyDataSetChanged()
        EventBus.getDefault().register(this)
        // On Android 12 and later, Bluetooth needs the CONNECT and SCAN runtime permissions. Older
        // versions ask for location instead. In both cases an explanatory dialog is shown before
        // the request, and onRequestPermissionsResult dismisses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionHelper.showPermissionDialog(arrayListOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN))
            BluePermissionDispatcher.requestBluetoothPermissions(this@BoxBlueSettingFragment)
        } else {
            permissionHelper.showPermissionDialog(
                arrayListOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            )
            BluePermissionDispatcher.requestLocationPermissions(this@BoxBlueSettingFragment)
        }
    }

    private fun createPermissionHelper(): PermissionDialogController {
        return PermissionDialogController()
    }

    override fun onBoxInfo(box: DeviceBoxInfoBean?) {
        val blueInfo = presenter.getDeviceInfo()
        // Device type 0 goes to the naming screen and keeps this activity open. Every other type,
        // or a missing device, takes the finishing branch.
        if (blueInfo != null && blueInfo.type == 0) {
            refreshState()
            this.activity?.let {
                CommonActivity.startFromActivity(
                    it,
                    resources.getString(com.rentetia.baselibrary.R.string.m_devices_blue_add_title),
                    AddDeviceNameFragment::class.java,
                    Bundle().apply {
                        putSerializable("boxInfo", box)
                    }
                )
            }
        } else {
            if (box != null) {
                box.extra?.state = DeviceBoxState.ONLINE
            }
            // This fragment also subscribes to BoxWifiEvent, so the post can reach onMessageEvent
            // as well as other screens.
            EventBus.getDefault().post(BoxWifiEvent(true, box))
            println("BOXWIFI event post BoxBluethees")
            this.activity?.finish()
        }
    }

    override fun onEmpty() {
    }

    override fun createAdapter(): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        mAdapter = BoxWifiListAdapter(presenter.getListItems())
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (FastClickUtils.isNotFastClick()) {
                adapter.getItem(position).let {
                    LogUtils.d("BoxWifiSettingFragment item click $position, $it, ${presenter.getDeviceInfo() != null}")
                    // Only network rows of type 2 or 3 connect, and only once the presenter
                    // reports a device.
                    if (it != null && it is WifiCardInfoBean && presenter.getDeviceInfo() != null) {
                        if (it.viewItemType == 2 || it.viewItemType == 3) {
                            connectWifi(it)
                        }
                    }
                }
            }
        }
        // The adapter is typed on BaseViewHolder, so it is cast to match the base class's return
        // type.
        @Suppress("UNCHECKED_CAST")
        return mAdapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun getListPresenter(): BasePresenter<*> = presenter

    override fun hideLoading() {
        loadingHelper?.show(true)
    }

    override fun loadPageData(offset: Int, limit: Int, isLoadMore: Boolean, needReload: Boolean) {
        // The loading dialog is dismissed before the list is updated.
        showSetting()
        updateListData(offset, limit, isLoadMore, needReload)
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        host?.findTitleBar()?.let {
            it.setTitle(com.rentetia.moduledevices.R.string.m_devices_title_box_wifi_setting)
            it.setRightIcon(
                R.mipmap.m_devices_ic_refresh,
                object : LazyClickListener {
                    override fun onLazyClick(v: View) {
                        presenter.refresh()
                    }

                })
            // The refresh button is wired to presenter.refresh but starts out invisible.
            it.rightBtnIcon.visibility = View.INVISIBLE
        }
        setListRefreshOrLoadMore(enableRefresh = false, enableLoadMore = false)
        // The loading page is laid over the activity's fl_container view.
        val container = activity?.findViewById<View>(R.id.fl_container) as ViewGroup
        loadingHelper = activity?.let { act ->
            NetLoadingViewHelper(container, act)
        }
    }

    override fun showError(needRefresh: Boolean, errorCode: Float) {
        showSetting()
        finishLoading(true)
        refreshState()
        stopLoading()
        // Both dialogs and the loading page are taken down before the failure screen opens, so none stays over it.
        BoxWiFiFailActivity.start(requireContext(), isWifi = true, errorCode)
    }


    override fun onLoadError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
        showSetting()
        finishLoading(isRefresh)
        // A failed load falls back to the empty view, in the same way as onLazyLoad.
        mAdapter.isUseEmpty(true)
        mAdapter.notifyDataSetChanged()
    }

    fun startPresenter() {
        presenter.start()
    }

    /**
     * Does the same as startPresenter and calls presenter.start.
     */
    fun resumePresenter() {
        presenter.start()
    }

    private fun connectWifi(card: WifiCardInfoBean) {
        // The match ignores case, so "OPEN" or "none" is saved as "NONE" and sent with an empty
        // password.
        if (card.security.equals("open", true) || card.security.equals("NONE", true)) {
            card.security = "NONE"
            presenter.connectWifi("", card)
        } else {
            // A null SSID is shown as an empty string. Only onConfirm starts a connection; closing
            // the dialog sends nothing.
            WifiPasswordDialog(
                requireActivity(),
                card.ssid ?: "",
                object : WifiPasswordDialog.PasswordCallback {
                    override fun onConfirm(pswd: String) {
                        presenter.connectWifi(pswd, card)
                    }

                }).show()
        }
    }

    override fun handleMessage(msg: Any) {
        showToast(msg)
    }

    override fun updateTitle() {
        // The title change is posted to the UI thread, so callers may be on any thread.
        activity?.runOnUiThread {
            this@BoxBlueSettingFragment.run {
                host?.findTitleBar()?.let {
                    it.setTitle(com.rentetia.baselibrary.R.string.m_devices_blue_title)
                }
            }
        }
    }

    fun setPresenter(p: DeviceConnectView) {
        presenter = p
    }

    override fun showCountdown(time: Long) {
        // The connecting dialog is created once and reused. Back can cancel it, but a touch
        // outside cannot.
        if (connectingDialog == null) {
            connectingDialog = LoadingDialog(requireContext(), delayMillis = 0L)
            connectingDialog?.setCancelable(true)
            connectingDialog!!.setCanceledOnTouchOutside(false)
        }
        // A time of -100 blanks both text lines. Any other value is shown as seconds, for example
        // 30 becomes "30s".
        if (time == -100L) {
            connectingDialog?.setText(" ")
            connectingDialog?.setSecondText(" ")
        } else {
            connectingDialog?.setText(
                getString(R.string.m_devices_text_connect_to_wifi)
            )
            connectingDialog?.setSecondText("${time}s")
        }
        // If the dialog is already showing, only its text changes, so repeated ticks do not stack
        // dialogs.
        if (connectingDialog?.isShowing == true) {
            return
        }
        connectingDialog?.show()
    }

    override fun updateProgress(progress: Long) {
        loadingHelper?.setElapsedTime(progress)
    }

    override fun refreshState() {
        connectingDialog?.dismiss()
    }

    override fun setNetStatus(type: NetLoadingViewHelper.NetStatusIndex) {
        loadingHelper?.setStatus(type)
    }

    override fun showLoading(msg: String) {
        LogUtils.d("showLoadingView --- ")
        // Uses the same create-once pattern as the connecting dialog, but with the inherited
        // loadingDialog, which showSetting dismisses.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext(), delayMillis = 0L)
            loadingDialog?.setCancelable(true)
            loadingDialog!!.setCanceledOnTouchOutside(false)
        }
        loadingDialog?.setText(msg)

        if (loadingDialog?.isShowing == true) {
            return
        }
        loadingDialog?.show()
    }

    override fun stopLoading() {
        loadingHelper?.stop()
    }

    override fun showSetting() {
        loadingDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is registered as a lifecycle observer and begins connecting to the device
        // passed under "boxInfo". A missing argument is passed on as null.
        setPresenter(
            BlueNetSettingPresenter(this).apply {
                this@BoxBlueSettingFragment.addLifecycleObserver(this)
                connectBlueDevice(this@BoxBlueSettingFragment.arguments?.getSerializable("boxInfo") as BlueDeviceInfo?)
            }
        )
    }

    /**
     * Unregisters from EventBus and dismisses the connecting dialog before the presenter is
     * closed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        refreshState()
        presenter.close()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent) {
        activity?.finish()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The explanatory dialogs close first. The dispatcher then matches the request code to the
        // Bluetooth or location request.
        permissionHelper.dismissDialogs()
        BluePermissionDispatcher.onRequestPermissionsResult(this@BoxBlueSettingFragment, requestCode, grantResults)
    }
}
