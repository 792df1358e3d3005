/*
 * Hosts the Bluetooth add-device flow as three child pages that swap inside contentFl: a scanning
 * page, a device list and an error page. The scanning page reports back through the
 * BlueScanCallback methods. Each of these sets currentPage and calls showFragment, which hides the
 * other children and shows or adds the target. The list page is built from the first device found,
 * and later devices are appended to it. A failure shows the error page only while no devices are
 * listed. onResume uses currentPage to restore the right page, and onDestroy cancels the scan and
 * closes BlueService.instance.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.bluetooth.list.BlueScanListFragment
import unnamed.BlueScanCallback
import unnamed.DensityUtils

/**蓝牙扫描界面*/
class BlueScanFragment : BaseFragment(), BlueScanCallback {
    /**
     * Each child page is created once and kept, so switching pages shows the existing instance
     * instead of adding it again.
     */
    private var scanningFragment : BlueScanningFragment? = null
    private var listFragment   : BlueScanListFragment? = null
    private var errorFragment  : BlueErrorFragment? = null
    /**
     * The tags name the children in showFragment, and any child whose tag differs from the
     * target's is hidden.
     */
    private val scanTag = "scan"
    private val listTag = "list"
    private val errorTag= "error"

    //1:扫描中 2:设备列表 3:错误页
    var currentPage = 1
        private set
    /**
     * Read once on first use, this falls back to 1 when there are no arguments or no pageFrom key.
     */
    private val pageFrom: Int by lazy { arguments?.getInt("pageFrom", 1) ?: 1 }

    //隐藏其他子页面并显示目标页面
    private fun showFragment(newFragment: Fragment, tag:String) {
        try {
            val transaction = childFragmentManager.beginTransaction()
            for (fragment in childFragmentManager.fragments) {
                fragment?.apply {
                    // The tag, not the instance, decides what is hidden, so the target is never
                    // hidden and already hidden pages are skipped.
                    if (!TextUtils.equals(this.tag,tag) && !this.isHidden) {
                        transaction.hide(this)
                    }
                }
            }
            if(!newFragment.isAdded){
                transaction.add(R.id.contentFl,newFragment,tag)
            } else transaction.show(newFragment)
            // Run now, so a second find in the same scan turn sees the list page as added.
            transaction.commitNowAllowingStateLoss()
        }catch (e:Exception){
            // A failure in building or committing the transaction is only logged, so the previous
            // page stays on screen.
            e.printStackTrace()
            LogUtils.e("BlueScan","showOrHideFragment error")
        }
    }

    override fun onRescan() {
        // The scanner built in onViewReady is reused, and a new one is built only when none
        // exists.
        if(scanningFragment==null) scanningFragment = BlueScanningFragment.newInstance(BlueScanningFragment.getNameStartListByPage(pageFrom))
        // Emptying the list first lets a later onScanFailed see zero devices and show the error
        // page.
        listFragment?.clearDevices()
        currentPage = 1
        showFragment(scanningFragment!!,scanTag)
        scanningFragment?.startScan()
    }

    override fun onScanFailed() {
        //没有列表页或列表为空时显示错误页
        if(listFragment == null || listFragment?.getDevices()?.size==0 ){
            if(errorFragment==null) errorFragment = BlueErrorFragment().apply { setCallBack(this@BlueScanFragment) }
            currentPage = 3
            showFragment(errorFragment!!,errorTag)
        }
    }

    override fun refreshScan() {
        scanningFragment?.restartScan()
    }

    override fun onDeviceFound(info: BlueDeviceInfo) {
        // The first device reaches the new list page through its arguments under data, so first
        // keeps it from also being passed to addDevice.
        var first = false
        if(listFragment==null) {
            listFragment = BlueScanListFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", info)//设备数据
            bundle.putSerializable("devices", arguments?.getSerializable("data"))//正在使用的设备数据
            listFragment!!.arguments = bundle //必须写在add上面
            listFragment!!.setCallBack(this)
            first = true
        }
        currentPage = 2

        // A transaction runs only when the list is not yet added or is hidden; for example, a
        // second device on an already visible list goes straight to addDevice.
        if(listFragment?.isAdded == false) showFragment(listFragment!!,listTag)
        else if(listFragment?.isHidden == true) showFragment(listFragment!!,listTag)

        if(!first) listFragment?.addDevice(info)
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_blue_scan_fragment
    }
    override fun onViewReady(view: View) {
        initTitleBar()
        currentPage = 1
        getTitleBarHelper()?.setTitleBarHeight(getStatusBarHeight()+DensityUtils.dp2px(44))
        getTitleBarHelper()!!.titleText.setText(com.rentetia.baselibrary.R.string.text_add_box)
        scanningFragment = BlueScanningFragment.newInstance(BlueScanningFragment.getNameStartListByPage(pageFrom))
        scanningFragment?.setCallBack(this)

        listFragment?.clearDevices()
        showFragment(scanningFragment!!,scanTag)
    }
    override fun onResume() {
        super.onResume()
        // The child found in the container is checked against currentPage, and showFragment runs
        // only on a mismatch; an empty container changes nothing.
        val fragment = childFragmentManager.findFragmentById(R.id.contentFl)
        when(currentPage) {
            1 -> if (fragment != null && fragment !is BlueScanningFragment) showFragment(scanningFragment!!,scanTag)
            2 -> if (fragment != null && fragment !is BlueScanListFragment) showFragment(listFragment!!,listTag)
            3 -> if (fragment != null && fragment !is BlueErrorFragment) showFragment(errorFragment!!,errorTag)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        scanningFragment?.cancelScan()
        BlueService.instance.close()
    }

    companion object
}
