/*
 * Hosts three child pages (scan, device list, error) in the contentFl container and switches
 * between them as the Bluetooth scan reports back through BlueScanCallback. The scan page starts
 * the work and calls onDeviceFound or onScanFailed; the list and error pages share this fragment
 * as their callback, so onRescan and stopScan return here. pageState records which child should be
 * visible, and onResume uses it to show that child again. Every switch goes through showFragment,
 * which hides the other children and commits at once.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.bluetooth.list.LaserBlueScanListFragment
import com.rentetia.moduledevices.module.net.Devices
import unnamed.BlueScanCallback
import unnamed.DensityUtils

/**
 * 激光扫描蓝牙机器fragment
 * */
class LaserBlueScanFragment : BaseFragment(), BlueScanCallback {
    companion object {
        /**
         * 扫描配网界面
         * */
        private const val SCAN_STATE = 1

        /**
         * 列表界面
         * */
        private const val LIST_STATE = 2

        /**
         * 错误界面
         * */
        private const val ERROR_STATE = 3
    }

    /**
     * 初始化完成后当前状态
     * */
    private var pageState = SCAN_STATE

    /**
     * 扫描功能fragment
     * */
    private var scanFragment: BlueScanningFragment? = null

    /**
     * 蓝牙扫描列表fragment
     * */
    private var listFragment: LaserBlueScanListFragment? = null

    /**
     * 错误提示页面
     * */
    private var errorFragment: BlueErrorFragment? = null

    /**
     * 扫描tag
     * */
    private val scanTag = "scan"

    /**
     * 列表tag
     * */
    private val listTag = "list"

    /**
     * 错误tag
     * */
    private val errorTag = "error"

    /**
     * 设备数据
     * */
    private val devices by lazy { arguments?.getSerializable("data") as? Devices }

    /**
     * 来源页面
     * */
    private val gotoPage by lazy { arguments?.getInt("pageFrom", SCAN_STATE) ?: SCAN_STATE }
    override fun getLayoutId(): Int {
        return R.layout.m_devices_laser_blue_scan_fragment
    }

    /**
     * Runs on each view creation: drops any laser Bluetooth connection, then builds a fresh scan
     * page filtered on the device name from the "data" argument.
     */
    override fun onViewReady(view: View) {
        initTitleBar()
        pageState = SCAN_STATE
        // 设置实际比状态栏高的高度
        getTitleBarHelper()?.setTitleBarHeight(getStatusBarHeight() + DensityUtils.dp2px(44))
        getTitleBarHelper()!!.titleText.setText(BaseR.string.text_add_box)
        LaserBluetoothService.getInstance().disconnect()
        // A device named "AB-12" yields the filters "AB-12" and "AB12". Without a device the list
        // stays empty.
        val filterNames = ArrayList<String>()
        devices?.let {
            filterNames.add(it.name)
            filterNames.add(it.name.replace("-", ""))
        }
        // A scan page from an earlier view of this page has released its scan in its own
        // onDestroyView, so it is only removed here.
        scanFragment?.let {
            if (it.isAdded) {
                childFragmentManager.beginTransaction().remove(it).commitNow()
            }
        }
        scanFragment = BlueScanningFragment.newInstance(filterNames)
        // Clears the old list page so devices from an earlier scan do not show under the new scan
        // page.
        listFragment?.clearDevices()
        scanFragment?.let {
            it.setCallBack(this)
            showFragment(it, scanTag)
        }
    }

    /**
     * Puts back the child that matches pageState when the container shows another one. If the
     * container holds no child, or the matching child was never created, nothing changes.
     */
    override fun onResume() {
        super.onResume()
        val fragment = childFragmentManager.findFragmentById(R.id.contentFl)
        when (pageState) {
            SCAN_STATE -> {
                // 是扫描界面, 但是显示的不是扫描界面，设置
                if (fragment != null && fragment !is BlueScanningFragment) {
                    scanFragment?.let {
                        showFragment(it, scanTag)
                    }
                }
            }
            LIST_STATE -> {
                // 是列表界面, 但是显示的不是列表界面，设置
                if (fragment != null && fragment !is LaserBlueScanListFragment) {
                    listFragment?.let {
                        showFragment(it, listTag)
                    }
                }
            }
            ERROR_STATE -> {
                // 是错误界面, 但是显示的不是错误界面，设置
                if (fragment != null && fragment !is BlueErrorFragment) {
                    errorFragment?.let {
                        showFragment(it, errorTag)
                    }
                }
            }
        }
    }

    /**
     * Releases the scan page's scan and closes BlueService when this host fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        scanFragment?.releaseScan()
        BlueService.instance.close()
    }

    /**
     * Reuses the existing scan page unless none exists, empties the list, and starts scanning
     * again on the scan page.
     */
    override fun onRescan() {
        LaserBluetoothService.getInstance().disconnect()
        if (scanFragment == null) {
            val filterNames = ArrayList<String>()
            devices?.let {
                filterNames.add(it.name)
                filterNames.add(it.name.replace("-", ""))
            }
            scanFragment = BlueScanningFragment.newInstance(filterNames)
        }
        listFragment?.clearDevices()
        pageState = SCAN_STATE
        scanFragment?.let {
            showFragment(it, scanTag)
            it.startScan()
        }
    }


    /**
     * Passes the stop request to the scan page.
     */
    override fun stopScan() {
        scanFragment?.cancelScan()
    }

    /**
     * The list page is created on the first found device and gets this fragment as its callback.
     */
    override fun onDeviceFound(info: BlueDeviceInfo) {
        if (listFragment == null) {
            listFragment = LaserBlueScanListFragment().also { it.setCallBack(this) }
        }
        pageState = LIST_STATE
        listFragment?.let {
            // The switch runs only when the list is not already visible, so later devices are just
            // appended.
            if (!it.isAdded || it.isHidden) {
                showFragment(it, listTag)
            }
            it.addDevice(info)
        }
    }


    override fun onScanFailed() {
        // 列表未创建或搜到的蓝牙列表为空时显示错误界面
        if (listFragment != null && listFragment?.getDeviceList()?.size == 0 || (listFragment == null)) {
            if (errorFragment == null) {
                errorFragment = BlueErrorFragment().also { it.setCallBack(this) }
            }
            pageState = ERROR_STATE
            showFragment(errorFragment!!, errorTag)
        }
    }

    /**
     * Switches the container to targetFragment: other children are hidden, and the target is added
     * under its tag the first time or shown later.
     */
    private fun showFragment(targetFragment: Fragment, tag: String) {
        val transaction = childFragmentManager.beginTransaction()
        //要显示的fragment之前没有被添加到容器，则先添加
        // 隐藏所有别的扫描页面, 隐藏万所有的fragment才显示其他内容
        val fragments = childFragmentManager.fragments.iterator()
        while (fragments.hasNext()) {
            val fragment = fragments.next()
            // Children are matched by tag, so the target's own tag must be unique among the
            // children.
            if (fragment != null && !TextUtils.equals(fragment.tag, tag) && !fragment.isHidden) {
                transaction.hide(fragment)
            }
        }
        if (!targetFragment.isAdded) {
            transaction.add(R.id.contentFl, targetFragment, tag)
        } else {
            transaction.show(targetFragment)
        }
        // Committed at once, so isAdded holds before the next found device switches again.
        transaction.commitNow()
    }

}
