/*
 * Hosts the add-box Bluetooth flow, swapping three fragments in one container: scanning, the
 * found-device list and the scan error page. The fragments report back through BlueScanCallback,
 * whose methods pick the next page and record it in stage. onResume reads stage to bring the right
 * page back to the front. An EventBus subscription ends the flow when a box's Wi-Fi setup
 * succeeds. onDestroy unregisters, cancels the scan and closes BlueService.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.events.SelectBoxEvent
import com.rentetia.moduledevices.module.bluetooth.list.BlueScanListFragment
import com.tencent.mars.xlog.Log
import org.greenrobot.eventbus.ThreadMode
import unnamed.BlueScanCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class BlueScanActivity : BaseActivity(), BlueScanCallback {
    private var scanFragment: BlueScanningFragment? = null
    private var listFragment: BlueScanListFragment? = null
    private var errorFragment: BlueErrorFragment? = null
    /**
     * Read from the pageFrom intent extra, with 1 as the default; the value 7 changes which event
     * is posted on success.
     */
    private var pageFrom = 0
    private val scanTag = "scan"
    private val listTag = "list"
    private val errorTag = "error"
    /**
     * Page meant to be shown: 1 scanning, 2 list, 3 error; it starts at scanning.
     */
    private var stage = 1

    companion object {

    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_blue_activity
    }

    override fun initView() {
        initTitleBar()
        titleBar!!.titleText.setText(com.rentetia.baselibrary.R.string.text_add_box)
        pageFrom = intent.getIntExtra("pageFrom", 1)
        EventBus.getDefault().register(this)
        //start scan
        scanFragment = BlueScanningFragment.newInstance(BlueScanningFragment.blueTypes)
        scanFragment?.setCallBack(this)
        switchFragment(scanFragment!!, scanTag)

        Log.appenderFlush(true)
    }

    fun switchFragment(newFragment: Fragment, tag: String) {
        // Skips the switch entirely while another activity is on top, so the visible fragment
        // stays as it is. onResume later re-applies the page recorded in stage.
        if (Utils.getTopActivity() !is BlueScanActivity) {
            return
        }
        var ft = supportFragmentManager.beginTransaction()
        // hide all others
        for (fragment in supportFragmentManager.fragments) {
            // Fragments are matched by tag, so the target fragment itself is never hidden here,
            // even if it is already added.
            if (fragment != null && !TextUtils.equals(fragment.tag, tag)) {
                if (!fragment.isHidden) {
                    ft.hide(fragment)
                }
            }
        }

        if (!newFragment.isAdded) {
            ft.add(R.id.contentFl, newFragment, tag)
        } else {
            ft.show(newFragment)
        }
        // Committed at once, so isAdded holds before the next found device switches again.
        ft.commitNowAllowingStateLoss()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        scanFragment?.cancelScan()
        BlueService.instance.close()
    }

    /**
     * The list fragment is created once and reused. Every found device switches to the list and
     * then adds the device to it.
     */
    override fun onDeviceFound(info: BlueDeviceInfo) {
        if (listFragment == null) {
            listFragment = BlueScanListFragment().apply {
                this@BlueScanActivity.let {
                    setCallBack(it)
                }
            }
        }
        stage = 2
        switchFragment(listFragment!!, listTag)
        listFragment?.addDevice(info)
    }

    override fun refreshScan() {
        scanFragment?.restartScan()
    }



    override fun onRescan() {
        if (scanFragment == null) {
            scanFragment = BlueScanningFragment.newInstance(BlueScanningFragment.blueTypes)
        }
        // Old results are cleared before scanning again, so the list starts empty for the next
        // found device.
        listFragment?.clearDevices()
        stage = 1
        switchFragment(scanFragment!!, scanTag)
        scanFragment?.startScan()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent) {
        if (event.isSuccess) {
            // With pageFrom 7 the chosen box is posted in a SelectBoxEvent; otherwise a
            // BoxListCloseEvent is posted. In both cases the activity then finishes.
            if (pageFrom == 7) {
                EventBus.getDefault().post(SelectBoxEvent(true, event.boxInfo))
            } else {
                EventBus.getDefault().post(BoxListCloseEvent())
            }
            finish()
        }
    }

    override fun onScanFailed() {
        // A failure is ignored while the list holds devices, so found results stay visible. The
        // check is also true when getDevices returns null, since null is not equal to 0.
        if (listFragment != null) {
            if (listFragment?.getDevices()?.size != 0) {
                return
            }
        }
        if (errorFragment == null) {
            errorFragment = BlueErrorFragment().apply {
                setCallBack(this@BlueScanActivity)
            }
        }
        stage = 3
        switchFragment(errorFragment!!, errorTag)
    }

    override fun onResume() {
        super.onResume()
        // Takes the last visible fragment in the container; if there is none, nothing is switched.
        val current = supportFragmentManager.fragments.lastOrNull { it != null && it.id == R.id.contentFl && !it.isHidden }
        when (stage) {
            1 -> {
                if (current != null && current !is BlueScanningFragment) {
                    switchFragment(scanFragment!!, scanTag)
                }
            }
            2 -> {
                if (current != null && current !is BlueScanListFragment) {
                    switchFragment(listFragment!!, listTag)
                }
            }
            3 -> {
                if (current != null && current !is BlueErrorFragment) {
                    switchFragment(errorFragment!!, errorTag)
                }
            }
        }
    }
}
