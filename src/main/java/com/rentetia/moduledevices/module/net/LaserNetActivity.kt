/*
 * Hosts a LaserBlueScanFragment and passes it the launching intent's "data" and "pageFrom" extras.
 * The screen closes itself when a LaserDeviceEvent arrives. setupContentView must run before
 * initView, because initView places the fragment into the bound container. EventBus registration
 * lasts from onCreate to onDestroy. The title bar's help icon opens a network tutorial taken from
 * DistributionMsgActivity.lastDevice.
 */
package com.rentetia.moduledevices.module.net

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.events.LaserDeviceEvent
import com.rentetia.entity.UEntity
import com.rentetia.group.model.SimplePostInfo
import com.rentetia.moduledevices.module.bluetooth.LaserBlueScanFragment
import com.rentetia.ui.R
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import unnamed.LaserNetLayoutBinding
import unnamed.RouteNavigator
import org.greenrobot.eventbus.Subscribe
import unnamed.setOnClick

class LaserNetActivity : BaseConfigActivity() {
    lateinit var mDataBind: LaserNetLayoutBinding

    /**
     * Null when the intent has no "data" extra or the extra is not a Devices; that null is passed
     * to the fragment unchanged.
     */
    private val devices: Devices? by lazy {
        intent.getSerializableExtra("data") as? Devices
    }

    /**
     * Falls back to 1 when the launching intent carries no "pageFrom" extra.
     */
    private val pageFrom by lazy {
        intent.getIntExtra("pageFrom", 1)
    }

    override fun setupContentView() {
        mDataBind = LaserNetLayoutBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }

    override fun getLayoutId(): Int = 0

    override fun initView() {
        setupTitleBar()
        // 添加 Fragment
        val fragment = LaserBlueScanFragment()
        val args = Bundle()
        args.putSerializable("data", devices)
        args.putInt("pageFrom", pageFrom)
        fragment.arguments = args
        // replace removes any fragment already in the container, and capping the max lifecycle at
        // RESUMED lets the new fragment follow the activity up to resumed.
        supportFragmentManager.beginTransaction()
            .replace(mDataBind.fragmentContainer.id, fragment)
            .setMaxLifecycle(fragment, Lifecycle.State.RESUMED)
            .commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 初始化标题
     */
    private fun setupTitleBar() {
        initTitleBar()
        // If initTitleBar leaves titleBar null, none of the setup below runs.
        val titleBar = titleBar ?: return
        titleBar.leftBackIcon.setImageResource(R.mipmap.ic_back_btn)
        titleBar.leftBackIcon.setOnClick {
            finish()
        }
        titleBar.setTitle(getString(com.rentetia.baselibrary.R.string.text_add_box))
        titleBar.setLineVisible(true)
        titleBar.rightBtnIcon.visibility = View.VISIBLE
        titleBar.rightBtnIcon.setImageResource(com.rentetia.baselibrary.R.mipmap.m_devices_icon_question_black)
        titleBar.rightBtnIcon.setOnClick {
            val lastDevice = DistributionMsgActivity.lastDevice
            // When no device was stored, or it has no tutorial, an empty string is passed instead
            // of null.
            RouteNavigator.openNetworkTutorial(
                this,
                SimplePostInfo<UEntity>(lastDevice?.networkTutorial ?: ""),
                preTypeId = 18
            )
        }
    }

    /**
     * Runs on the main thread, and any LaserDeviceEvent closes this screen whatever it contains.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LaserDeviceEvent) {
        finish()
    }
}
