package com.rentetia.moduledevices.module.group

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.rentetia.baselibrary.base.BaseActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceGroupParamsBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.module.firmware.FirmwareListFragment
import com.rentetia.moduledevices.module.setting.DeviceSettingActivity
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import unnamed.BoxMenuBase
import unnamed.DeviceBoxPresenterFactory
import unnamed.FirmwareUpgradeChecker
import unnamed.FragmentRouteBuilder
import com.didi.drouter.api.DRouter
import unnamed.SonicConnectListBinding
import unnamed.StateViewModel
import unnamed.clickWithTrigger

class SonicConnectListActivity : BaseActivity() {

    private var boxItem: BoxMenuBase? = null
    // 聚合盒信息
    private val boxInfo: DeviceBoxInfoBean? by lazy { intent?.getSerializableExtra(ARG_BOX_INFO) as DeviceBoxInfoBean? }
    private val viewModel: StateViewModel by lazy { ViewModelProvider(this)[StateViewModel::class.java] }

    val binding: SonicConnectListBinding by lazy { SonicConnectListBinding.inflate(layoutInflater) }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_sonic_connect_list
    }

    override fun setupContentView() {
        // The binding's root is the content view, so binding views are the ones on screen.
        setContentView(binding.root)
    }

    override fun initView() {
        initTitleBar()
        getTitleBar()?.also {
            it.getLeftBackIcon().setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            it.getLeftBackIcon().clickWithTrigger {
                closeActivity(this)
            }
            it.setTitle(boxInfo?.name ?: "")
            it.setRightText(resources.getString(com.rentetia.baselibrary.R.string.setting_text)) {
                openSettings(this)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            it.getRightBtnText().setTextColor(ContextCompat.getColor(this, com.rentetia.ui.R.color.textNormalColor))
            it.setLineVisible(true)
        }
        bindUpgradeUi()
        loadBoxList()
    }

    // 没有缓存或 id、oldId 变化时重新创建
    fun refreshBoxItem(info: DeviceBoxInfoBean): BoxMenuBase? {
        // The presenter is rebuilt only when there is none yet or the id or oldId differs, so
        // other changed fields on info keep the cached presenter.
        if (boxItem == null || boxItem?.boxInfo?.id != info.id || boxItem?.boxInfo?.oldId != info.oldId) {
            boxItem = DeviceBoxPresenterFactory.create(info)
        }
        return boxItem
    }

    fun bindUpgradeUi() {
        var prefixText = getString(R.string.m_devices_tips_upgrade_prefix)
        var suffixText = getString(R.string.m_devices_tips_upgrade_suffix)
        var wholeText = "$prefixText$suffixText"
        var spanStr = SpannableString(wholeText)
        // Both spans cover only the suffix, from prefixText.length to wholeText.length; with a
        // 5-char prefix and 4-char suffix that is 5..9.
        spanStr.setSpan(UnderlineSpan(), prefixText.length, wholeText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spanStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, com.rentetia.ui.R.color.c_FF4E76)),
                                                               prefixText.length, wholeText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        binding.tvUpgradeTip.text = spanStr
        // The tip is made visible only when the box is not already upgrading, the checker reports
        // a newer version and the presenter allows upgrading; nothing here shows it otherwise.
        boxInfo?.also { d ->
            if (d.extra.state != DeviceBoxState.UPGRADE) {
                FirmwareUpgradeChecker.instance.needUpgrade(d.type, d.newerFirmware, d.getBoxVersion(), d.extra.getNormalIotInfo().lastestBoxVersion).also { needUpgrade ->
                    if (needUpgrade) {
                        refreshBoxItem(d)?.also {
                            if (it.canUpdate()) {
                                binding.clUpgradeTip.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
        }
        binding.ivUpgradeClose.clickWithTrigger {
            hideUpgradeTip(this)
        }
        binding.clUpgradeTip.clickWithTrigger {
            openFirmwareList(this)
        }
        binding.tvVoiceTip.text = String.format(getString(R.string.m_devices_voice_tip), boxInfo?.childrenDevices)
        // The observer is tied to this activity's lifecycle, so it stops with it.
        viewModel.getState().observe(this) {
            updateVoiceTip(this, it)
        }
    }

    private fun loadBoxList() {
        DRouter.build("/device/devicebox/list")
            .start(this) { route ->
                showBoxList(this, route)
            }
    }

    companion object {
        /**
         * The same key writes the extra in start and reads it in boxInfo.
         */
        private const val ARG_BOX_INFO = "data_info"

        /**
         * 打开聚合盒
         */
        fun start(any: Context, data: DeviceBoxInfoBean) {
            val intent = Intent(any, SonicConnectListActivity::class.java)
            intent.putExtra(ARG_BOX_INFO, data)
            any.startActivity(intent)
        }

        /**
         * 打开固件升级列表
         */
        private fun openFirmwareList(activity: SonicConnectListActivity) {
            CommonActivity.startFromActivity(activity, activity.getString(R.string.m_devices_text_box_update_item), FirmwareListFragment::class.java,
                Bundle().also { it.putSerializable("boxInfo", activity.boxInfo) },
                -1, true)
        }

        private fun updateVoiceTip(activity: SonicConnectListActivity, childCount: Int?) {
            // Only a count of exactly 1 rewrites the tip; null or other values leave the text set
            // in bindUpgradeUi.
            if (childCount == 1) {
                activity.binding.tvVoiceTip.text = String.format(activity.getString(R.string.m_devices_voice_tip), 0)
            }
        }

        /** 隐藏升级tips*/
        private fun hideUpgradeTip(activity: SonicConnectListActivity) {
            activity.binding.clUpgradeTip.visibility = View.GONE
        }

        private fun closeActivity(activity: SonicConnectListActivity) {
            activity.finish()
        }

        private fun openSettings(activity: SonicConnectListActivity) {
            // Settings open only when box info is present.
            activity.boxInfo?.also {
                DeviceSettingActivity.start(activity, it, -1, false)
            }
        }

        private fun showBoxList(activity: SonicConnectListActivity, route: FragmentRouteBuilder) {
            val transaction = activity.supportFragmentManager.beginTransaction()
            val fragment = route.getFragment()
            fragment.arguments = Bundle().also {
                // Missing box info falls back to empty deviceName and tbId rather than null.
                it.putSerializable("params",
                    DeviceGroupParamsBean(BoxListDataController.DeviceListPageType.SONIC_LIST, deviceName = activity.boxInfo?.deviceName ?: "", tbId = activity.boxInfo?.tbId ?: ""))
            }
            transaction.t(R.id.frameLayout, route.getFragment(), "devicesList")
            transaction.k()
        }
    }
}
