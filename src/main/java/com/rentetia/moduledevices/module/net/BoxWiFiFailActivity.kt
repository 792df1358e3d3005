/*
 * Shows the screen that follows a failed network setup for a box device and sends the user's
 * choice back through EventBus before closing. The isWifi extra decides which way of switching
 * connection is offered and what the retry button sends. The device type decides whether the help
 * link opens the box help address, opens the device's network tutorial post, or is hidden. The
 * type comes from the intent, or from DistributionMsgActivity.lastDevice when the intent has none.
 * Every exit path posts a BoxWifiEvent with false as its first argument and then finishes.
 */
package com.rentetia.moduledevices.module.net

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.model.bean.DeviceTutorial
import com.rentetia.entity.UEntity
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.didi.drouter.annotation.Router
import unnamed.BoxWifiFailBinding
import unnamed.ConfigManager
import unnamed.RouteNavigator
import unnamed.Tracker
import unnamed.clickWithTrigger
import org.greenrobot.eventbus.EventBus

@Router(path = "/box/wifi/fail")
class BoxWiFiFailActivity : BaseActivity() {
    companion object {
        /**
         * Builds the intent with only the isWifi and errorCode extras. Because no "type" extra is
         * set here, initView always falls back to the last device's type for screens opened this
         * way.
         */
        fun start(
            context: Context,
            isWifi: Boolean,
            errorCode: Float = 0f,
        ) {
            val intent = Intent(
                context,
                BoxWiFiFailActivity::class.java
            )
            intent.putExtra("isWifi", isWifi)
            intent.putExtra("errorCode", errorCode)
            context.startActivity(intent)
        }
    }

    private lateinit var mDataBind: BoxWifiFailBinding

    /**
     * 設備資源
     */
    private val tutorial by lazy {
        // The lazy delegate keeps the first result, including null, for the lifetime of the
        // activity, so later config changes are not seen here.
        loadDeviceTutorial()
    }

    /**
     * Returns null when the base config, its settings or the tutorial entry is null.
     */
    private fun loadDeviceTutorial(): DeviceTutorial?{
        val bean = ConfigManager.getInstance().getBaseConfig()
        return bean?.settings?.deviceTutorial
    }

    private fun getDeviceTutorial(): DeviceTutorial?{
        return tutorial
    }

    override fun setupContentView() {
        mDataBind = BoxWifiFailBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun initView() {
        initToolbar()
        // Defaults to false when the extra is missing, which shows the Wi-Fi item and makes retry
        // post isJumpWifi false.
        val isWifi = intent.getBooleanExtra("isWifi", false)
        // The Wi-Fi item is only visible when isWifi is false (see the block at the end of this
        // method), so it offers switching to Wi-Fi after a failed wired attempt.
        mDataBind.items.wifiItem.clickWithTrigger {
            val deviceId = DistributionMsgActivity.lastDevice?.id ?: ""
            Tracker.instance.trackFunPrintingClick82(deviceId, "4")
            EventBus.getDefault().post(BoxWifiEvent(false, isJumpWifi = true))
            finish()
        }

        mDataBind.items.wiredItem.clickWithTrigger {
            val deviceId = DistributionMsgActivity.lastDevice?.id ?: ""
            Tracker.instance.trackFunPrintingClick82(deviceId, "4")
            EventBus.getDefault().post(BoxWifiEvent(false, isJumpWifi = false))
            finish()
        }
        // Retry passes isWifi through unchanged, so it asks for the same connection mode that just
        // failed. Its tracking code differs from the switch items.
        mDataBind.retryButton.clickWithTrigger {
            val deviceId = DistributionMsgActivity.lastDevice?.id ?: ""
            Tracker.instance.trackFunPrintingClick82(deviceId, "2")
            EventBus.getDefault().post(BoxWifiEvent(false, isJumpWifi = isWifi))
            finish()
        }
        // -1 marks a missing extra. With no last device the type becomes 0, which reaches the else
        // branch and hides the help link.
        var type = intent.getIntExtra("type",-1)
        if (type == -1) type = DistributionMsgActivity.lastDevice?.type ?: 0
        when (type) {
            1 -> {
                // Tries the box help string as a deep link first and opens it as a web page only
                // when no handler takes it. A missing tutorial gives an empty string to both
                // calls.
                mDataBind.mDevicesTvHelp.clickWithTrigger {
                    val deviceId = DistributionMsgActivity.lastDevice?.id ?: ""
                    Tracker.instance.trackFunPrintingClick82(deviceId, "3")
                    val routeNavigator = RouteNavigator
                    val help = getDeviceTutorial()?.boxHelp ?: ""
                    val uri: Uri = Uri.parse(help)
                    val handledDeepLink: Boolean = routeNavigator.handleDeepLink(this, uri, -1)
                    if (!handledDeepLink)
                        routeNavigator.openWebPage(this, "", getDeviceTutorial()?.boxHelp
                            ?: "", 0)
                }
            }
            3 -> {
                initNetworkTutorial()
            }
            // Type 6 hides the extra text, dividers and the setting item, then sets up the same
            // tutorial link as type 3.
            6 -> {
                mDataBind.mDevicesTextview12.visibility = View.GONE
                mDataBind.mDevicesDivider8.visibility = View.GONE
                mDataBind.mDevicesDivider13.visibility = View.GONE
                mDataBind.items.settingItem.visibility = View.GONE
                initNetworkTutorial()
            }
            else -> {
                mDataBind.mDevicesTvHelp.visibility = View.GONE
            }
        }
        mDataBind.items.mDevicesDivider.visibility = View.GONE
        if (isWifi) {
            mDataBind.items.wiredItem.visibility = View.VISIBLE
            mDataBind.items.wifiItem.visibility = View.GONE
        } else {
            mDataBind.items.wiredItem.visibility = View.GONE
            mDataBind.items.wifiItem.visibility = View.VISIBLE
        }
    }

    /**
     * Does not call super; it tracks, posts an event without isJumpWifi and finishes the activity
     * itself.
     */
    override fun onBackPressed() {
        val deviceId = DistributionMsgActivity.lastDevice?.id ?: ""
        Tracker.instance.trackFunPrintingClick82(deviceId, "1")
        EventBus.getDefault().post(BoxWifiEvent(false))
        this.finish()
    }

    private fun initNetworkTutorial() {
        // isNullOrBlank covers a missing last device, a null tutorial and a whitespace-only one.
        // Each of these hides the help link instead of opening an empty post.
        if (DistributionMsgActivity.lastDevice?.networkTutorial.isNullOrBlank()) {
            mDataBind.mDevicesTvHelp.visibility = View.GONE
        } else {
            mDataBind.mDevicesTvHelp.clickWithTrigger {
                val deviceId = DistributionMsgActivity.lastDevice?.id ?: ""
                Tracker.instance.trackFunPrintingClick82(deviceId, "3")
                RouteNavigator.openSimplePost(
                    this, SimplePostInfo<UEntity>(DistributionMsgActivity.lastDevice?.networkTutorial ?: ""),
                    source = 18,
                )
            }
        }
    }

    private fun initToolbar(){
        // 设置标题栏
        initTitleBar()
        titleBar?.run {
            leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            // Posts the same event as the system back key but skips the tracking call.
            leftBackIcon.clickWithTrigger {
                //返回
                EventBus.getDefault().post(BoxWifiEvent(false))
                this@BoxWiFiFailActivity.finish()
            }
            val networkFail = this@BoxWiFiFailActivity.resources.getString(R.string.m_devices_text_network_fail)
            this.setTitle(networkFail)
            setLineVisible(true)

        }
    }
}
