/*
 * Unlike BlueScanListFragment, this fragment has no presenter and keeps the device list itself.
 * The host feeds it through addDevice and clearDevices and can set a callback. A tap goes to pick,
 * which highlights the row, stops the scan and opens LaserBlueWiFiListFragment with the chosen
 * device under "laserInfo".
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
import com.rentetia.moduledevices.module.net.blue.laser.LaserBlueWiFiListFragment
import unnamed.BlueScanCallback

/**
 * The laser engravers found by the Bluetooth scan; a tap on one stops the scan and opens its
 * Wi-Fi list.
 */
class LaserBlueScanListFragment : BaseFragment() {

    /**
     * The adapter's backing list; addDevice and clearDevices change it in place and then notify
     * the adapter.
     */
    private val devices = ArrayList<BlueDeviceInfo>()

    private val adapter by lazy { LaserBlueAdapter(devices) }

    private var callBack: BlueScanCallback? = null

    override fun getLayoutId(): Int = R.layout.m_devices_laser_blue_list_fragment

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val list = RecyclerView(view.context)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // Clicks on the whole row are what trigger pick here.
        adapter.setOnItemClickListener { _, _, position -> pick(position) }
        (view as ViewGroup).addView(list)
    }

    fun setCallBack(callBack: BlueScanCallback) {
        this.callBack = callBack
    }

    /** A device already listed (same name) is not added again. */
    fun addDevice(info: BlueDeviceInfo) {
        if (devices.contains(info)) return
        devices.add(info)
        adapter.notifyDataSetChanged()
    }

    fun clearDevices() {
        devices.clear()
        // -1 means no row is picked.
        adapter.pickIndex = -1
        adapter.notifyDataSetChanged()
    }

    /**
     * Returns the same list object the adapter draws from.
     */
    fun getDeviceList(): ArrayList<BlueDeviceInfo> = devices

    private fun pick(position: Int) {
        // A position beyond the list is ignored.
        val info = devices.getOrNull(position) ?: return
        adapter.pickIndex = position
        adapter.notifyDataSetChanged()
        // With no callback set, the scan keeps running while the next page opens.
        callBack?.stopScan()
        CommonActivity.startFromFragment(this, com.rentetia.baselibrary.R.string.text_setp_1, LaserBlueWiFiListFragment::class.java,
            Bundle().apply { putSerializable("laserInfo", info) })
    }
}
