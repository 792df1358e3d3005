/*
 * Builds a debug screen that lists the app's identity and build details as one grouped list, each
 * row showing a label and a read-only value. setupItems runs from onViewReady and reads
 * binding.groupListView, so createContentView must already have inflated the binding. Every row is
 * created on that view, given a horizontal layout and no accessory, and added to a single section
 * that is attached to the group only at the end. Most row taps just report the click to the
 * analytics helper. The device-info row also logs its JSON, copies it to the clipboard and shows a
 * toast.
 */
package com.rentetia.moduleaide.module.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.rentetia.baselibrary.R.drawable
import com.rentetia.baselibrary.R.string
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.libutils.AppUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaide.R.layout
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView
import com.qmuiteam.qmui.widget.grouplist.setSeparatorDrawableRes
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.json.JSONObject
import unnamed.AppConfig
import unnamed.AppConfig2
import com.rentetia.libnet.ExtendedRetrofitClient
import unnamed.DebugAppNetBinding
import unnamed.FormatUtils
import com.didi.drouter.api.DRouter
import unnamed.TimeUtils
import unnamed.UmDeviceInfoProvider

class DebugAppInfoFragment : BaseFragment() {
    /**
     * Assigned in createContentView; because it is lateinit, reading it before that throws.
     */
    lateinit var binding: DebugAppNetBinding

    override fun getLayoutId(): Int {
        // DebugLogFragment returns the same layout id and inflates the same binding type.
        return layout.m_aide_debug_log_setting
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DebugAppNetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        setupItems()
    }

    private fun setupItems() {
        val group = binding.groupListView
        // One section holds every row below, and nothing is visible until the section is added to
        // the group at the end.
        val section =
            QMUIGroupListView.newSection(activity)
                .setSeparatorDrawableRes(
                    drawable.separator_list_item_bg_single,
                    drawable.separator_list_item_bg_top,
                    drawable.separator_list_item_bg_button,
                    drawable.separator_list_item_bg
                )

        // 包名
        val packageName = group.createItemView("App 包名")
        packageName.orientation = QMUICommonListItemView.HORIZONTAL
        packageName.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        packageName.detailText = AppUtils.getAppPackageName()
        section.addItemView(packageName) {
            onPackageNameClick(it)
        }

        // 应用名称
        val appName = group.createItemView("App 名字")
        appName.orientation = QMUICommonListItemView.HORIZONTAL
        appName.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        appName.detailText = AppUtils.getAppName()
        section.addItemView(appName) {
            onAppNameClick(it)
        }
        // 版本名称
        val appVer = group.createItemView("App 版本")
        appVer.orientation = QMUICommonListItemView.HORIZONTAL
        appVer.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        appVer.detailText = AppUtils.getAppVersionName()
        section.addItemView(appVer) {
            onAppVersionClick(it)
        }
        // 版本号
        val appVerCode = group.createItemView("App 版本号")
        appVerCode.orientation = QMUICommonListItemView.HORIZONTAL
        appVerCode.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        appVerCode.detailText = AppUtils.getAppVersionCode().toString()
        section.addItemView(appVerCode) {
            onVersionCodeClick(it)
        }
        // 发行版
        val appEdition = group.createItemView("发行版本")
        appEdition.orientation = QMUICommonListItemView.HORIZONTAL
        appEdition.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        appEdition.detailText = AppUtils.getAppVersionCode().toString()
        // The domestic flag is checked first, so a build flagged both domestic and Huawei shows
        // the domestic label. The overseas label is used only when neither flag is set. This
        // assignment replaces the version code written on the line above.
        appEdition.detailText =
            if (AppConfig.isDomestic) "国内版" else if (AppConfig2.featureFlags.isHuawei) "华为版" else "海外版"
        section.addItemView(appEdition) {
            onEditionClick(it)
        }
        // 渠道名称
        val appChannel = group.createItemView("渠道")
        appChannel.orientation = QMUICommonListItemView.HORIZONTAL
        appChannel.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        appChannel.detailText = AppUtils.getAppVersionCode().toString()
        // Overwrites the version code set just above, so the row ends up showing the channel
        // string from the network client.
        appChannel.detailText = ExtendedRetrofitClient.getAppChannel()
        section.addItemView(appChannel) {
            onChannelClick(it)
        }

        // 编译时间
        val buildTime = group.createItemView("编译时间")
        buildTime.orientation = QMUICommonListItemView.HORIZONTAL
        buildTime.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        // buildTime is treated as seconds. Multiplying by 1000L gives milliseconds, the same unit
        // DebugLogFragment passes to formatDate from lastModified, and it keeps the product in
        // Long so a large seconds value does not overflow.
        buildTime.detailText =
            TimeUtils.formatDate(AppConfig2.featureFlags.buildTime * 1000L, "yyyy.MM.dd HH:mm:ss")
        section.addItemView(buildTime) {
            onBuildTimeClick(it)
        }
        // 友盟设备信息
        val deviceInfo = getDeviceInfoJson()
        val deviceId = group.createItemView("友盟")
        deviceId.orientation = QMUICommonListItemView.HORIZONTAL
        deviceId.accessoryType = QMUICommonListItemView.ACCESSORY_TYPE_NONE
        deviceId.detailText = AppUtils.getAppVersionCode().toString()
        deviceId.detailText = deviceInfo
        section.addItemView(deviceId) {
            // Inside this listener, this is the fragment and it is the clicked row view; both are
            // passed on explicitly.
            onDeviceInfoClick(deviceInfo, this, it)
        }

        // Attaching last ensures every row above is already in the section when it joins the
        // group.
        section
            .setUseTitleViewForSectionSpace(false)
            .addTo(group)
    }

    /**
     * This handler and the six that follow only forward the tapped view to the analytics helper;
     * nothing else happens on those rows.
     */
    @SensorsDataInstrumented
    private fun onPackageNameClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAppNameClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAppVersionClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onVersionCodeClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onEditionClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onChannelClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onBuildTimeClick(view: View) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    fun getDeviceInfoJson(): String {
        // The provider is looked up through the router. If no service is registered, or it returns
        // no info, umDeviceInfo is null.
        val umDeviceInfo = DRouter.build(UmDeviceInfoProvider::class.java).getService()?.umDeviceInfo
        // Element 0 becomes device_id and element 1 becomes mac. A null or too-short source yields
        // empty strings, so with nothing available both keys are still present with empty values.
        return JSONObject().apply {
            this.put("device_id", umDeviceInfo?.getOrNull(0) ?: "")
            this.put("mac", umDeviceInfo?.getOrNull(1) ?: "")
        }.toString()
    }

    @SensorsDataInstrumented
    private fun onDeviceInfoClick(deviceInfo: String, fragment: DebugAppInfoFragment, view: View) {
        LogUtils.e("DebugAppInfoFragment 友盟测试设备信息", deviceInfo)
        // requireContext throws if the fragment is not attached when the row is tapped.
        FormatUtils.copyToClipboard(fragment.requireContext(), deviceInfo)
        Toast.makeText(fragment.activity, string.text_successful_copy, Toast.LENGTH_LONG).show()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
