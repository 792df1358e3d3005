/*
 * Runs the device network-setup flow, choosing among a code-scan screen opened as a separate
 * activity, a Bluetooth scan fragment and a box-add fragment, based on the device type and method
 * list read from the launching intent. initView registers with EventBus, builds the title bar and
 * bottom option bar, then picks the first page. switchPage does the navigation and analytics,
 * while selectOption keeps the bottom bar's selected and enabled state in step with it. Scan text
 * arrives through onActivityResult or an "ScanResult" bundle and goes to the lazily built
 * DeviceScanHandler. A successful BoxWifiEvent closes the screen.
 */
package com.rentetia.moduledevices.module.net

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.entity.UEntity
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.module.bluetooth.BlueScanFragment
import com.rentetia.moduledevices.module.boxadd.NewDeviceBoxAddFragment
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityDistributionNetBinding
import unnamed.AppRouter
import unnamed.CustomDialog
import unnamed.HelpDialog
import org.greenrobot.eventbus.Subscribe
import unnamed.ConfigManager
import unnamed.AnalyticsParams
import unnamed.Tracker
import unnamed.DeviceScanHandler
import org.greenrobot.eventbus.EventBus
import unnamed.clickWithTrigger

class DistributionNetActivity : BaseConfigActivity() {
    private lateinit var binding: ActivityDistributionNetBinding
    private var dialog: CustomDialog? = null
    private var currentFragment: Fragment? = null
    /**
     * Read from the "data" extra. It is null when the extra is missing or is not a Devices, and
     * then every type check below falls to its else branch.
     */
    private val devices by lazy { parseDevices() }
    /**
     * Defaults to 1 when the extra is absent. initView treats 6 specially, and the value is also
     * handed to the scan handler.
     */
    private val pageFrom by lazy { readPageFrom() }
    private val deviceTutorial by lazy { loadDeviceTutorial() }
    /**
     * Built on first use, which is the first scan result, from devices and pageFrom.
     */
    val scanPresenter by lazy { createScanPresenter() }
    /**
     * One instance is reused across page switches. onBackClick compares currentFragment against it
     * to choose which analytics to send.
     */
    val blueScanFragment by lazy { createBlueScanFragment() }
    val boxAddFragment by lazy { createBoxAddFragment() }

    override fun getLayoutId(): Int = 0

    override fun postBundleToFragments(data: Bundle) {
        // A bundle without "Action" is ignored, and so is any unknown action.
        when (data.getString("Action") ?: return) {
            "reScan" -> switchPage(0)
            "questionClick" -> {
                // The help dialog is built once as non-cancellable, and later clicks only show the
                // same instance again.
                dialog?.show() ?: run {
                    dialog = HelpDialog(this, 1).apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                }
            }
            "photo" -> {
                // Only records analytics, and only when the last device has type 4. A missing name
                // is sent as an empty string.
                DistributionMsgActivity.lastDevice?.let {
                    if (it.type == 4) {
                        Tracker.instance.trackHalotClick4(
                            DistributionMsgActivity.lastDevice?.name ?: "", "2"
                        )
                    }
                }
            }
            "ScanResult" -> scanPresenter.handleScanResult(data.getString("data"))
        }
    }

    override fun initView() {
        // Paired with the unregister in onDestroy so that onMessageEvent receives BoxWifiEvent
        // while the screen exists.
        EventBus.getDefault().register(this)
        initTitleBar4()
        binding.mDevicesClBlue.clickWithTrigger(2000L, block = ::onBlueLayoutClick)
        binding.mDevicesClScan.clickWithTrigger(2000L, block = ::onScanLayoutClick)
        binding.mDevicesClAdd.clickWithTrigger(2000L, block = ::onAddLayoutClick)
        // LCD_BOX, NEBULA and HIGH_SPEED hide the bar and open scanning. BOX opens Bluetooth for
        // version 2, otherwise only if deviceMethod holds 2. PIE hides the bar and opens
        // Bluetooth. Any other type with pageFrom 6 does the same as PIE. If deviceMethod holds 4
        // it scans with the bar hidden, else it applies the method-2 rule; for example,
        // deviceMethod [2] leads to switchScanState(true).
        when (devices?.type) {
            DeviceBoxType.LCD_BOX.v, DeviceBoxType.NEBULA.v,
            DeviceBoxType.HIGH_SPEED.v -> {
                binding.mDevicesLlBottom.isVisible = false
                switchPage(0)
            }

            DeviceBoxType.BOX.v -> {
                if (devices?.version == 2) {
                    switchScanState(true)
                } else {
                    switchScanState(devices?.deviceMethod?.contains(2) == true)
                }
            }

            DeviceBoxType.PIE.v -> {
                binding.mDevicesLlBottom.isVisible = false
                switchScanState(true)
            }

            else -> {
                if (pageFrom == 6) {
                    binding.mDevicesLlBottom.isVisible = false
                    switchScanState(true)
                } else {
                    if (devices?.deviceMethod?.contains(4) == true) {
                        binding.mDevicesLlBottom.isVisible = false
                        switchPage(0)
                    } else {
                        switchScanState(devices?.deviceMethod?.contains(2) == true)
                    }
                }
            }
        }
    }

    override fun setupContentView() {
        // initView, selectOption and onActivityResult all read binding, so they rely on this
        // having run first.
        binding = ActivityDistributionNetBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }

    private fun initTitleBar4() {
        initTitleBar()
        titleBar?.apply {
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            leftBackIcon.clickWithTrigger(block = ::onBackClick)
            setTitle(resources.getString(R.string.text_add_box))
            setLineVisible(true)
            // The icon is shown here, but updateHelpButton may hide it again depending on the
            // device type.
            rightBtnIcon.isVisible = true
            rightBtnIcon.setImageResource(R.mipmap.m_devices_icon_question_black)
            ImageViewCompat.setImageTintList(
                rightBtnIcon,
                ColorStateList.valueOf(resources.getColor(com.rentetia.ui.R.color.dn_black_EEEEEE))
            )
        }
        updateHelpButton()
    }

    fun updateHelpButton() {
        // Type 1 opens box help. Type 3 opens the network tutorial, or hides the icon when none is
        // set. Any other type, or no device, hides the icon.
        when (devices?.type) {
            1 -> {
                titleBar?.rightBtnIcon?.clickWithTrigger(block = ::onBoxHelpClick)
            }
            3 -> {
                val networkTutorial = devices?.networkTutorial
                if (networkTutorial.isNullOrBlank()) titleBar?.rightBtnIcon?.isVisible = false
                else {
                    titleBar?.rightBtnIcon?.clickWithTrigger(block = ::onNetworkTutorialClick)
                }
            }
            else -> titleBar?.rightBtnIcon?.isVisible = false
        }
    }

    // Re-enables the other visible options of the bottom bar and clears their selection
    private fun setGroupChildEnable(group: ViewGroup) {
        val bottom = binding.mDevicesLlBottom
        for (i in 0 until bottom.childCount) {
            val view = bottom.getChildAt(i)
            // Hidden options are left alone, and the passed group is skipped so that selectOption
            // can mark it selected itself.
            if (view.isVisible && view != group) {
                (view as? ViewGroup)?.let {
                    it.isEnabled = true
                    for (j in 0 until it.childCount) {
                        val child = it.getChildAt(j)
                        when (child) {
                            is ImageView -> child.isSelected = false
                            is TextView -> child.isSelected = false
                        }
                    }
                }
            }
        }
    }

    // 0: scan code page, 1: bluetooth scan, 2: box add
    fun switchPage(position: Int) {
        val beginTransaction = supportFragmentManager.beginTransaction()
        when (position) {
            // Position 0 opens the scan screen with request code 1000, which onActivityResult
            // consumes.
            0 -> {
                trackPageType("1")
                AppRouter.openScanMain(this, 12, 1000)
            }
            1 -> {
                trackPageType("3")
                currentFragment = blueScanFragment
                // The Bluetooth fragment is capped at RESUMED. The box-add fragment below is
                // replaced without a lifecycle cap.
                beginTransaction.replace(
                    binding.mDevicesFlContainer.id, currentFragment!!
                ).setMaxLifecycle(currentFragment!!, Lifecycle.State.RESUMED).commit()
            }
            2 -> {
                trackPageType("2")
                currentFragment = boxAddFragment
                beginTransaction.replace(binding.mDevicesFlContainer.id, currentFragment!!).commit()
            }
        }
    }

    fun trackPageType(type: String) {
        // The page type codes are "1" for scan, "3" for Bluetooth and "2" for box add.
        Tracker.instance.trackFunPrintingClick3(AnalyticsParams.fromDevice(devices), type)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 is handled. An OK result with an empty or missing "scan_result" is
        // dropped without feedback.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                val scanResult = data?.getStringExtra("scan_result") ?: ""
                if (scanResult.isNotEmpty()) {
                    scanPresenter.handleScanResult(scanResult)
                }
            } else {
                // On cancel, if the bottom bar is shown, the scan option is re-enabled and the
                // screen stays. When the bar is hidden, scanning was the only path, so the screen
                // closes.
                if (binding.mDevicesLlBottom.isVisible) {
                    binding.mDevicesClScan.isEnabled = true
                    return
                }
                finish()
            }
        }
    }

    private fun readPageFrom() =
        intent.getIntExtra("pageFrom", 1)

    private fun parseDevices() = intent.getSerializableExtra("data") as? Devices

    private fun onBackClick(view: AppCompatImageView) {
        // finish only schedules closing, so the tracking below still runs.
        finish()
        // Inside the Bluetooth fragment, page 2 sends one event name for a device of type 2 and
        // another name for other types, and page 3 sends a separate event. Outside it, only a type
        // 4 device is tracked.
        if (currentFragment == blueScanFragment) {
            if (blueScanFragment.currentPage == 2) {
                if (DistributionMsgActivity.lastDevice?.type == 2) {
                    Tracker.instance.trackFunPrintingClick51(
                        "octoprint_1", AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice), "1"
                    )
                } else {
                    Tracker.instance.trackFunPrintingClick51(
                        "fun_printing_click_4", AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice), "1"
                    )
                }

            } else if (blueScanFragment.currentPage == 3) {
                Tracker.instance
                    .trackFunPrintingClick52(AnalyticsParams.fromDevice(DistributionMsgActivity.lastDevice), "1")
            }
        } else {
            if (DistributionMsgActivity.lastDevice?.type == 4) {
                Tracker.instance
                    .trackHalotClick4(DistributionMsgActivity.lastDevice?.name.orEmpty(), "1")
            }
        }
    }

    private fun onBlueLayoutClick(view: ConstraintLayout) {
        switchPage(1)
        selectOption(view)
    }

    private fun onScanLayoutClick(view: ConstraintLayout) {
        // No selectOption call here, so the bar's selection stays unchanged while the scan screen
        // is open.
        switchPage(0)
    }

    /**
     * true opens Bluetooth with its option selected. false opens scanning and hides the Bluetooth
     * option and divider, so they can't be chosen later.
     */
    fun switchScanState(isShow: Boolean) {
        if (isShow) {
            switchPage(1)
            selectOption(binding.mDevicesClBlue)
        } else {
            switchPage(0)
            selectOption(binding.mDevicesClScan)
            binding.mDevicesClBlue.isVisible = false
            binding.mDevicesDivider.isVisible = false
        }
    }

    private fun onAddLayoutClick(view: ConstraintLayout) {
        switchPage(2)
        selectOption(view)
    }

    fun selectOption(group: ViewGroup) {
        // A hidden group is left unchanged; for example, mDevicesClBlue after
        // switchScanState(false) stays untouched.
        if (group.isVisible) {
            setGroupChildEnable(group)
            // Disabling the chosen option blocks re-clicking it. setGroupChildEnable has just
            // re-enabled the others.
            group.isEnabled = false
            for (i in 0 until group.childCount) {
                val view = group.getChildAt(i)
                when (view) {
                    is ImageView -> view.isSelected = true
                    is TextView -> view.isSelected = true
                }
            }
        }
    }

    private fun onBoxHelpClick(view: AppCompatImageView) {
        val deviceTutorial = deviceTutorial
        val result = AppRouter
        // boxHelp is tried as a deep link first, and opened as a web page only if the router does
        // not handle it. A missing value becomes an empty string.
        val uri = Uri.parse(deviceTutorial?.boxHelp ?: "")
        if (!result.handleDeepLink(this, uri, -1)) {
            val url = deviceTutorial?.boxHelp ?: ""
            result.openWeb(this, "", url, -1)
        }
    }

    private fun onNetworkTutorialClick(view: AppCompatImageView) {
        AppRouter.openNetworkTutorial(
            this,
            SimplePostInfo<UEntity>(
                devices?.networkTutorial ?: ""
            ),
            preTypeId = 18
        )
    }

    private fun loadDeviceTutorial() =
        ConfigManager.getInstance().getBaseConfig()?.settings?.deviceTutorial

    private fun createScanPresenter() = DeviceScanHandler(this, devices, pageFrom)

    private fun createBlueScanFragment() = BlueScanFragment().apply {
        // The fragment receives all of the activity's extras, including "data" and "pageFrom".
        arguments = intent.extras
    }

    private fun createBoxAddFragment() = NewDeviceBoxAddFragment()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent) {
        // Failed events are ignored and the screen stays open.
        if (event.isSuccess) {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops event delivery to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
