/*
 * The device list belongs to BlueScanPresenter. devices is a getter over
 * presenter.getDeviceList(), so the adapter, addDevice and clearDevices all work on the list the
 * presenter returns. A tap reaches connect, which marks the row, stops the scan through the host's
 * callback, shows loading and passes the box to the presenter. The presenter answers through
 * BlueScanListView: showConnectSuccess opens the setup page, showConnectFail shows a toast, and
 * hideLoading closes the dialog. setCallBack is optional; without it a tap still connects, but the
 * scan is not stopped.
 */
package com.rentetia.moduledevices.module.bluetooth.list

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.net.blue.BoxBlueSettingFragment
import com.rentetia.moduledevices.module.net.blue.BoxBlueWiredSettingFragment
import unnamed.BlueScanCallback
import unnamed.BlueScanListView
import unnamed.BlueScanPresenter
import unnamed.LoadingDialog

/**
 * The boxes found by the Bluetooth scan. The first one comes in the "data" argument, later ones
 * through addDevice; a tap on a row connects that box and, once it answers, opens its wired or Wi-Fi setup.
 */
open class BlueScanListFragment : BaseFragment(), BlueScanListView {

    /**
     * Created with the fragment and registered as a lifecycle observer in onCreate.
     */
    private val presenter = BlueScanPresenter(this)

    /**
     * Renaming the getter keeps it from clashing on the JVM with getDevices() below.
     */
    @get:JvmName("devicesValue") private val devices: ArrayList<BlueDeviceInfo> get() = presenter.getDeviceList()

    /**
     * Created lazily from the presenter's list; every change is followed by notifyDataSetChanged.
     */
    private val adapter by lazy { BlueListAdapter(devices) }

    private var callBack: BlueScanCallback? = null

    private var loadingDialog: LoadingDialog? = null

    override fun getLayoutId(): Int = R.layout.m_devices_blue_list_fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added before the "data" device is passed to addDevice, which calls into
        // the presenter.
        addLifecycleObserver(presenter)
        (arguments?.getSerializable("data") as? BlueDeviceInfo)?.let { addDevice(it) }
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val list = RecyclerView(view.context)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // Fires for clicks on a row's child views, not on the row itself.
        adapter.setOnItemChildClickListener { _, _, position -> connect(position) }
        (view as ViewGroup).addView(list)
    }

    fun setCallBack(callBack: BlueScanCallback) {
        this.callBack = callBack
    }

    /** A box already listed (same name) is not added again; its server details are looked up. */
    fun addDevice(info: BlueDeviceInfo) {
        if (devices.contains(info)) return
        devices.add(info)
        adapter.notifyDataSetChanged()
        // Every newly added box immediately triggers a lookup through the presenter.
        presenter.getDeviceInfo(info, false)
    }

    fun clearDevices() {
        devices.clear()
        // Selection goes back to the first row rather than to no row.
        adapter.selectedPosition = 0
        adapter.notifyDataSetChanged()
    }

    fun getDevices(): ArrayList<BlueDeviceInfo> = devices

    private fun connect(position: Int) {
        // A position beyond the list is ignored.
        val info = devices.getOrNull(position) ?: return
        adapter.selectedPosition = position
        adapter.notifyDataSetChanged()
        // The scan is stopped before connecting; with no callback set, it keeps running.
        callBack?.stopScan()
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireContext())
        }
        loadingDialog?.show()
        // The dialog stays up until the presenter calls hideLoading.
        presenter.onDeviceInfoUpdated(info)
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun showMessage(msg: Any) {
        showToast(msg)
    }

    override fun updateDeviceList() {
        adapter.notifyDataSetChanged()
    }

    override fun showConnectSuccess(wired: Boolean) {
        // The boxInfo handed on is the one the presenter returns for the connected box.
        CommonActivity.startFromFragment(this, R.string.m_devices_title_box_wifi_setting,
            if (wired) BoxBlueWiredSettingFragment::class.java else BoxBlueSettingFragment::class.java,
            Bundle().apply { putSerializable("boxInfo", presenter.getDeviceInfo()) })
    }

    override fun showConnectFail() {
        showToast(R.string.m_devices_tips_connect_wifi_fail)
    }
}
