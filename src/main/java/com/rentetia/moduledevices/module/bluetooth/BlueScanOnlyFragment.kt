/*
 * Runs the Bluetooth scan for the one box given in the boxInfo argument. A scanning page, a device
 * list and an error page swap inside contentFl as the scan reports through BlueScanCallback. Only
 * devices whose name contains the box's MAC address reach the list, and each match cancels the
 * scanner's job. A failure shows the error page only while the list is missing or empty, and
 * onResume restores the page named by currentPage. The list and error pages both get a change-way
 * action that opens network settings with this fragment's arguments and finishes the current
 * activity.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.bluetooth.list.BlueScanListOnlyFragment
import com.rentetia.moduledevices.module.net.BoxNetworkFragment
import unnamed.BlueScanCallback

/** 纯蓝牙模块的蓝牙扫描Fragment */
class BlueScanOnlyFragment :BaseFragment(), BlueScanCallback {
    private var scanningFragment : BlueScanningOnlyFragment? = null
    private var listFragment   : BlueScanListOnlyFragment? = null
    private var errorFragment  : BlueErrorOnlyFragment? = null
    private val scanTag = "scan"
    private val listTag = "list"
    private val errorTag= "error"

    //1:扫描中 2:设备列表 3:错误页
    private var currentPage = 1
    private val pageFrom: Int by lazy { arguments?.getInt("pageFrom", 1) ?: 1 }
    /**
     * If the boxInfo argument is missing or of another type, the safe cast leaves this null.
     */
    private val boxInfo:DeviceBoxInfoBean? by lazy { arguments?.getSerializable("boxInfo") as? DeviceBoxInfoBean }

    //隐藏其他子页面并显示目标页面
    private fun showFragment(newFragment: Fragment, tag:String) {
        // In one transaction, this hides each visible child whose tag differs from the target's,
        // then shows the target if it is already added or adds it if not.
        val transaction = childFragmentManager.beginTransaction()
        for (fragment in childFragmentManager.fragments) {
            fragment?.apply {
                if (!TextUtils.equals(this.tag,tag) && !this.isHidden) {
                    transaction.hide(this)
                }
            }
        }
        if(!newFragment.isAdded) {
            transaction.add(R.id.contentFl,newFragment,tag)
        }
        else transaction.show(newFragment)
        // This commit is queued rather than run at once, so the target's isAdded can stay false
        // until the main thread executes it.
        transaction.commitAllowingStateLoss()
    }

    override fun onRescan() {
        // A scanner is built here only if onViewReady has not already made one.
        if(scanningFragment==null) scanningFragment = BlueScanningOnlyFragment.newInstance(BlueScanningFragment.getNameStartListByPage(pageFrom))
        // Emptying the list lets a later onScanFailed reach the error page.
        listFragment?.clearDevices()
        currentPage = 1
        showFragment(scanningFragment!!,scanTag)
        scanningFragment?.startScan()
    }

    override fun onScanFailed() {
        //没有列表页或列表为空时显示错误页
        if(listFragment == null || listFragment?.getDevices()?.size==0){
            if(errorFragment==null) errorFragment = BlueErrorOnlyFragment().apply {
                setCallBack(this@BlueScanOnlyFragment)
                // setChangeWay lets the error page leave this flow for network settings.
                setChangeWay { openNetworkSettingsFromError(this@BlueScanOnlyFragment) }
            }
            currentPage = 3
            showFragment(errorFragment!!,errorTag)
        }
    }
    override fun onDeviceFound(info: BlueDeviceInfo) {
        val name = info.name
        //只处理名称中包含当前盒子MAC地址的设备
        if(name.contains(boxInfo?.macAddress ?:"",true)){
            // The first match is carried in the list's arguments under data, so first keeps it out
            // of addDevice.
            var first = false
            if(listFragment==null) {
                listFragment = BlueScanListOnlyFragment()
                val bundle = Bundle()
                bundle.putSerializable("data", info)//设备数据
                bundle.putSerializable("devices", arguments?.getSerializable("data"))//正在使用的设备数据
                listFragment!!.arguments = bundle //必须写在add上面
                // The list's change-way action hands this fragment's arguments, boxInfo included,
                // on to network settings.
                listFragment!!.setChangeWay { openNetworkSettingsFromList(this@BlueScanOnlyFragment) }
                listFragment!!.setCallBack(this)
                first = true
            }
            currentPage = 2
            if(listFragment?.isAdded == false) showFragment(listFragment!!,listTag)
            else if(listFragment?.isHidden == true) showFragment(listFragment!!,listTag)

            if(!first) listFragment?.addDevice(info)
            // Any matching device cancels the scanner's job, while non-matching devices leave the
            // scan running.
            scanningFragment?.cancelScanJob()
        }
    }

    override fun refreshScan() {
        scanningFragment?.restartScan()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_blue_scan_only_fragment
    }
    override fun onViewReady(view: View) {
        initTitleBar()
        currentPage = 1
        // Unlike onRescan, this first scanner gets its setting from
        // BlueScanningOnlyFragment.convertBlueType(pageFrom).
        scanningFragment = BlueScanningOnlyFragment.newInstance(BlueScanningOnlyFragment.convertBlueType(pageFrom))
        scanningFragment?.setCallBack(this)

        listFragment?.clearDevices()
        showFragment(scanningFragment!!,scanTag)
    }
    override fun onResume() {
        super.onResume()
        // The child found in the container is compared with currentPage, and only a mismatch makes
        // showFragment restore the recorded page.
        val fragment = childFragmentManager.findFragmentById(R.id.contentFl)
        when(currentPage) {
            1 -> if (fragment != null && fragment !is BlueScanningOnlyFragment) showFragment(scanningFragment!!,scanTag)
            2 -> if (fragment != null && fragment !is BlueScanListOnlyFragment) showFragment(listFragment!!,listTag)
            3 -> if (fragment != null && fragment !is BlueErrorOnlyFragment) showFragment(errorFragment!!,errorTag)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // On teardown the scanner gets stopScan, not cancelScanJob, and then BlueService.instance
        // is closed.
        scanningFragment?.stopScan()
        BlueService.instance.close()
    }

    companion object {
        //打开网络设置页并关闭当前页
        private fun openNetworkSettingsFromList(fragment: BlueScanOnlyFragment) {
            CommonActivity.startFromContext(fragment.requireContext(),
                R.string.m_devices_title_network_settings,
                BoxNetworkFragment::class.java, fragment.arguments, 9, true)
            fragment.requireActivity().finish()
        }

        //打开网络设置页并关闭当前页
        private fun openNetworkSettingsFromError(fragment: BlueScanOnlyFragment) {
            CommonActivity.startFromContext(fragment.requireContext(),
                R.string.m_devices_title_network_settings,
                BoxNetworkFragment::class.java, fragment.arguments, 9, true)
            fragment.requireActivity().finish()
        }
    }
}
