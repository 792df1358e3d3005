/*
 * Drives the screen where the user picks which kind of device to add and is sent on to the
 * matching setup page. After binding inflation, initView builds a main-list helper and a search
 * helper, both wired to handleDeviceClick, then collects the view model's network flow through
 * AddDevicesCollector, which fills those helpers through their public getters. handleDeviceClick
 * checks login, then picks the next screen from the device's type, version and deviceMethod, plus
 * whether boxInfo was passed in. EventBus registration in initView is paired with unregistering in
 * onDestroy, and three event types close the screen.
 */
package com.rentetia.moduledevices.module.net

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.flowWithLifecycle
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.events.LaserDeviceEvent
import com.rentetia.baselibrary.module.common.Common2Activity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.BoxNetPageFrom
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.bluetooth.BlueScanOnlyFragment
import com.rentetia.ui.R as ToolR
import com.didi.drouter.annotation.Router
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AddDevicesBinding
import unnamed.AddDevicesViewModel
import unnamed.AppConfig
import unnamed.AppRouter
import unnamed.ConfigManager
import unnamed.LmTracker
import unnamed.LoginChecker
import com.didi.drouter.api.DRouter
import unnamed.StatusBarUtils
import unnamed.clickWithTrigger

@Router(path = "/devices/addDevices")
class AddDevicesActivity : BaseConfigActivity() {
    private val viewModel: AddDevicesViewModel by viewModels()
    private lateinit var binding: AddDevicesBinding
    /**
     * Read once on first use; when the config or its settings are null, the help and shop clicks
     * fall back to an empty URL.
     */
    private val deviceTutorial by lazy {
        ConfigManager.getInstance().getBaseConfig()?.settings?.deviceTutorial
    }
    /**
     * Defaults to 1 when the launching intent has no "pageFrom" extra; forwarded unchanged to the
     * credential and distribution pages.
     */
    private val pageFrom by lazy {
        intent.getIntExtra("pageFrom", 1)
    }
    /**
     * Null when the extra is absent or is not a DeviceBoxInfoBean, in which case non-type-2 clicks
     * always go to the distribution page.
     */
    private val boxInfo by lazy {
        intent.getSerializableExtra("boxInfo") as? DeviceBoxInfoBean
    }
    /**
     * One-shot flag: only the first non-type-2 click with boxInfo present takes the box setup
     * branches; it is then cleared, so later clicks go to the distribution page.
     */
    private var needRoute = true
    /**
     * Private setters but public getters so AddDevicesCollector can push data in; both stay null
     * until initView runs.
     */
    var mainDeviceListHelper: DistributionMainHelper? = null
        private set
    var searchDePList: DistributionSearchHelper? = null
        private set
    private val shopHintPrefs by lazy {
        SharePreferenceUtils(Utils.getApp(), "sp_device_shop_hint", true)
    }

    override fun setupContentView() {
        binding = AddDevicesBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int = 0

    override fun initView() {
        initViews()

        EventBus.getDefault().register(this)
        // The helpers are created before collection starts below, so the collector's null-safe
        // calls find them set rather than silently dropping the first result.
        mainDeviceListHelper = DistributionMainHelper(binding.mDevicesIncludeList)
        val searchHelper = DistributionSearchHelper(
            binding.mDevicesIncludeSearch,
            binding.mDevicesIncludeList.mDevicesRlSearch
        )
        // While searching, the search list is shown and the device and type sections are hidden;
        // when not searching the reverse holds.
        searchHelper.isShowListener = {
            binding.mDevicesIncludeList.apply {
                val isSearch = searchHelper.isSearching
                val isShowList = isSearch
                val isHideList = !isSearch

                mDevicesRlSearch.visibility = if (isShowList) View.VISIBLE else View.GONE
                mCsRlDevice.visibility = if (isHideList) View.VISIBLE else View.GONE
                mCsRlType.visibility = if (isHideList) View.VISIBLE else View.GONE
            }
        }
        searchDePList = searchHelper
        searchHelper.chooseListener = { handleDeviceClick(it) }
        mainDeviceListHelper?.chooseListener = {
            handleDeviceClick(it)
        }

        // Collection runs only while the activity is at least STARTED and restarts on each return
        // to that state, so a result can be delivered to the helpers again.
        lifecycle.coroutineScope.launch {
            viewModel.netData.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect(AddDevicesCollector(this@AddDevicesActivity))
        }

        binding.mDevicesIncludeList.mDevicesIvHint.clickWithTrigger {
            binding.mDevicesIncludeList.mDevicesClHint.visibility = View.GONE
        }
        if (AppConfig.isEnabled()) {
            showShopHintThenHide()
        }
        // Assigned after collection is launched; the title is a plain string resource with no
        // dependence on loaded data.
        viewModel.title = getString(R.string.text_laser_engraving)
    }

    private fun initViews() {
        initTitleBar()
        titleBar?.let {
            it.leftBackIcon.setImageResource(ToolR.mipmap.ic_back_btn)
            it.leftBackIcon.clickWithTrigger {
                finish()
                LmTracker.getInstance().trackEntryClick("1")
            }
            it.setTitle(resources.getString(R.string.text_add_box))
            it.setLineVisible(true)
        }
        // Push the top icons below the status bar
        if (StatusBarUtils.isStatusBarEnabled()) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
            binding.mDevicesIvHelp.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = statusBarHeight
            }
            binding.mDevicesIvShop.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topMargin = statusBarHeight
            }
        }
        // Help and shop entries exist only when AppConfig is enabled, matching the condition that
        // gates the shop hint.
        binding.mDevicesIvHelp.visibility = if (AppConfig.isEnabled()) View.VISIBLE else View.GONE
        binding.mDevicesIvShop.visibility = if (AppConfig.isEnabled()) View.VISIBLE else View.GONE

        binding.mDevicesIvHelp.clickWithTrigger {
            LmTracker.getInstance().trackEntryClick("4")
            val router = AppRouter
            // The tutorial URL is first offered as a deep link; if the router does not handle it,
            // the same URL is opened as a home page instead.
            val url = deviceTutorial?.addDevice ?: ""
            val uri = Uri.parse(url)
            if (!router.handleDeepLink(this, uri, -1)) {
                val url = deviceTutorial?.addDevice ?: ""
                router.openHomePage(this, "", url, 0)
            }
        }

        //购买设备
        binding.mDevicesIvShop.clickWithTrigger {
            LmTracker.getInstance().trackEntryClick("3")
            val router = AppRouter
            val url = deviceTutorial?.toBuyDevice ?: ""
            val uri = Uri.parse(url)
            if (!router.handleDeepLink(this, uri, -1)) {
                val url = deviceTutorial?.toBuyDevice ?: ""
                router.openHomePage(this, "", url, 0)
            }
        }
    }

    private fun handleDeviceClick(it: Devices) {
        // Stops here when the login check fails, so no device is recorded and no page is opened.
        if (!LoginChecker.ensureLoggedIn(this, 3)) {
            return
        }
        // Stored before branching, so every route below, including the credential page, can read
        // the chosen device.
        DistributionMsgActivity.lastDevice = it
        // Type 2 devices always go to the credential page, regardless of needRoute or boxInfo.
        if (it.type == 2) {
            val b = Bundle()
            b.putInt("pageFrom", pageFrom)
            val fragment = "/device/pie/credential"
            val intent = Common2Activity.createActivityIntent(
                this,
                "",
                fragment,
                b
            )
            startActivity(intent)
        } else {
            if (!needRoute || boxInfo == null) {
                val bundle = Bundle()
                bundle.putSerializable("data", it)
                bundle.putInt("pageFrom", pageFrom)
                DRouter.build("/devices/distributionMsg")
                    .putExtras(bundle)
                    .start(this)
                return
            }
            //仅匹配了需要处理的设备，其他的走之前的逻辑跳转
            //在这里拦截，并加载需要的fragment
            needRoute = false
            val deMethod = it.deviceMethod
            // Worked cases: type 1 version 2, or type 3 whose deviceMethod contains 2, opens the
            // Bluetooth scan page. A type 3 device listing both 1 and 2 also lands here, because
            // this test runs first. These pages receive SCAN_CODE rather than this screen's
            // pageFrom.
            if ((it.type == 1 && it.version == 2) || (it.type == 3 && deMethod?.contains(2) == true)) {
                CommonActivity.startFromActivity(
                    this,
                    com.rentetia.moduledevices.R.string.m_devices_text_wifi_retry_set,
                    BlueScanOnlyFragment::class.java,
                    Bundle().apply {
                        putSerializable("boxInfo", boxInfo)
                        putInt("pageFrom", BoxNetPageFrom.SCAN_CODE.v)
                    },
                    -1
                )
            } else if (it.type == 1 && it.version == 1 || (it.type == 3 && (deMethod?.contains(1) == true))) {
                CommonActivity.startFromActivity(
                    this,
                    com.rentetia.moduledevices.R.string.m_devices_title_network_settings,
                    BoxNetworkFragment::class.java,
                    Bundle().apply {
                        putSerializable("boxInfo", boxInfo)
                        putInt("pageFrom", BoxNetPageFrom.SCAN_CODE.v)
                    },
                    -1,
                    true
                )
            } else {
                // Any other type or version reaches the same distribution page as the no-boxInfo
                // path, but needRoute has already been cleared.
                val bundle = Bundle()
                bundle.putSerializable("data", it)
                bundle.putInt("pageFrom", pageFrom)
                DRouter.build("/devices/distributionMsg")
                    .putExtras(bundle)
                    .start(this)
            }
        }
    }

    private fun showShopHintThenHide() {
        // Shown only while the stored flag is true; it is cleared after 3000 ms. If the activity
        // is destroyed first, the coroutine is cancelled, the flag stays true and the hint appears
        // again next time.
        if (shopHintPrefs.value) {
            binding.mLoading.root.visibility = View.VISIBLE
            lifecycle.coroutineScope.launch {
                delay(3000)
                binding.mLoading.root.visibility = View.GONE
                shopHintPrefs.value = false
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxWifiEvent) {
        // A failed Wi-Fi result leaves the screen open so the user can choose again.
        if (event.isSuccess) {
            finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BoxListCloseEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LaserDeviceEvent) {
        finish()
    }
}
