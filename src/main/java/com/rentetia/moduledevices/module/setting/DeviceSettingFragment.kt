/*
 * Shows the settings list for one device and turns each tapped row into an action: opening a
 * settings screen, asking the view model to do something, or showing a confirm dialog. The device
 * arrives through fragment arguments and is handed to DeviceBoxViewModel in onLazyLoad. Rows,
 * toasts, loading state and navigation requests then come back through the view model's LiveData,
 * which is observed from onCreate. Child screens that are started with request codes 450 to 454
 * report back through onActivityResult. That method then sets this activity's result, with the
 * device and an "action" string, and in most cases finishes the activity.
 */
package com.rentetia.moduledevices.module.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.chad.library.adapter.base.BaseQuickAdapter
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libdb.bean.LaserDeviceEntity
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxNetPageFrom
import com.rentetia.moduledevices.model.bean.BoxAiInfoBean
import com.rentetia.moduledevices.model.bean.BoxDataType
import com.rentetia.moduledevices.model.bean.DSItemInfo
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.bluetooth.BlueScanOnlyFragment
import com.rentetia.moduledevices.module.boxedit.BoxEditInfoFragment
import com.rentetia.moduledevices.module.firmware.FirmwareListFragment
import com.rentetia.moduledevices.module.group.PrintGroupListDialog
import com.rentetia.moduledevices.module.local.DeviceLocalStorageActivity
import com.rentetia.moduledevices.module.local.DevicesLocalFileForm
import com.rentetia.moduledevices.module.net.BoxNetworkFragment
import com.rentetia.moduledevices.module.net.Devices
import com.rentetia.moduledevices.module.net.blue.laser.LaserBlueWiFiListFragment
import com.rentetia.moduledevices.module.permission.BoxPermissionInfoFragment
import com.rentetia.moduledevices.module.print.videodelay.lcd.LcdVideoDelayActivity
import unnamed.BoxFormatTfHelper
import unnamed.DeviceBoxViewModel
import unnamed.DeviceBoxBindingHolder
import unnamed.FragmentInfoItemDryBinding
import unnamed.FragmentInfoItemV2Binding
import unnamed.FragmentEditMainBinding
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import unnamed.Throttle
import unnamed.ToastUtils
import unnamed.Tracker
import unnamed.AppUpgradeManager

class DeviceSettingFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            boxInfo: DeviceBoxInfoBean?,
            laser: LaserDeviceEntity?,
            status: Boolean?
        ): DeviceSettingFragment {
            // Only non-null values are put into the Bundle, so a missing key later reads back as
            // null, or as false for "status" through Bundle.getBoolean in onLazyLoad.
            val deviceSettingFragment = DeviceSettingFragment()

            val args = Bundle()
            laser?.let {
                args.putSerializable("laserDevice", it)
            }
            boxInfo?.let{
                args.putSerializable("boxInfo", it)
            }
            status?.let {
                args.putBoolean("status", it)
            }
            deviceSettingFragment.arguments = args
            return deviceSettingFragment
        }
    }

    /**
     * Inflated lazily with no parent view, so the first call to createContentView builds the
     * layout and later calls return the same root.
     */
    private val binding by lazy { FragmentEditMainBinding.inflate(LayoutInflater.from(context)) }
    private val viewModel by viewModels<DeviceBoxViewModel>()
    private val adapter by lazy { MyAdapter() }
    /**
     * Created on the first showLoading call and reused after that; onDestroyView dismisses it.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Built on the first showGroupListDialog call and kept for the life of the fragment.
     */
    private var groupListDialog: PrintGroupListDialog? = null
    /**
     * Lazy because requireContext throws until the fragment is attached; the first use is in
     * formatTfCard, after the user has tapped a row.
     */
    private val lifecycleHelper by lazy { BoxFormatTfHelper(requireContext(), lifecycle) }
    private var activityHelper: AppUpgradeManager? = null

    /**
     * Builds the AppUpgradeManager on first use and then reuses it, so onDestroyView only has
     * something to destroy if openBoxAiCheck has run.
     */
    private fun getActivityHelper(): AppUpgradeManager? {
        if (activityHelper == null) {
            activityHelper = AppUpgradeManager(requireActivity())
        }
        return activityHelper
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // Observers are registered once in onCreate, bound to the fragment's own lifecycle.
        setupRecyclerView()
        return binding.root
    }

    private fun setupRecyclerView() = binding.run {
        recyclerView.adapter = adapter

        // Child clicks are registered per row in MyAdapter.convert for itemCv and copyTv, but only
        // itemCv is handled here. A tap on copyTv matches no branch and does nothing.
        adapter.setOnItemChildClickListener { _, view, pos ->
            val item = adapter.getItem(pos)
            //防止重复点击
            if (Throttle.tryAcquire(500)){
                item?.let { deviceInfo ->
                    when (view?.id) {
                        R.id.itemCv -> {
                            // Falls back to an empty name when no device is bound yet, so tracking
                            // still fires.
                            val name = viewModel.deviceBoxInfo?.deviceName ?: ""
                            when (deviceInfo.type) {
                                BoxDataType.TYPE_INFO -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 18)
                                    openBoxInfo()
                                }
                                BoxDataType.TYPE_NET -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 1)
                                    // apply returns its receiver, so the empty run block only runs
                                    // when deviceBoxInfo is null, which makes that case a no-op.
                                    viewModel.deviceBoxInfo?.apply {
                                        // Laser devices open the Wi-Fi list directly. Sonic
                                        // devices and all other devices go through the view model,
                                        // and its answers arrive on navigationLive or devicesLive.
                                        if (isLaser()) {
                                            openLaserBlueWifiList(this)
                                        } else if (isSonic()) {
                                            viewModel.handleIntent(DeviceSettingUiIntent.DISTRIBUTION_OPEN)
                                        } else {
                                            viewModel.fetchTbToken()
                                        }
                                    } ?: run {}
                                }

                                BoxDataType.TYPE_EDIT -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 2)
                                    openBoxEdit()
                                }

                                BoxDataType.TYPE_GROUP -> {
                                    // The tracking code is chosen inside onGroupAction, because it
                                    // depends on whether the device already has a group.
                                    onGroupAction()
                                }

                                BoxDataType.TYPE_DEL -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 3)
                                    showDeleteDialog()
                                }

                                BoxDataType.TYPE_SHARE -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 4)
                                    openShare()
                                }

                                BoxDataType.TYPE_VIDEO -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 5)
                                    openVideoSetting()
                                }

                                BoxDataType.TYPE_CFS_SETTING -> {
                                    openCfsSetting()
                                }

                                BoxDataType.TYPE_VIDEO_LCD_DELAY -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 16)
                                    LcdVideoDelayActivity.launch(
                                        requireContext(),
                                        viewModel.deviceBoxInfo
                                    )
                                }

                                BoxDataType.TYPE_UPDATE -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 14)
                                    openFirmwareUpdate()
                                }
                                BoxDataType.TYPE_TF -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 7)
                                    openTfManager()
                                }
                                BoxDataType.TYPE_TF_FORMAT -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 17)
                                    formatTfCard()
                                }
                                BoxDataType.TYPE_PAI -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 15)
                                    openPieCredential()
                                }
                                BoxDataType.TYPE_STORAGE_MANAGER -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 13)
                                    openStorageManager()
                                }
                                // TYPE_AI and TYPE_BOX_AI_CHECK send the same tracking code, 6.
                                BoxDataType.TYPE_AI -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 6)
                                    openAiSetting()
                                }
                                BoxDataType.TYPE_FEED_BACK -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 9)
                                    openFeedback()
                                }

                                BoxDataType.TYPE_LOCAL_FAIL -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 12)
                                    openLocalStorage()
                                }

                                BoxDataType.TYPE_BOX_AI_CHECK -> {
                                    Tracker.instance.trackDeviceSettingsClick(name, 6)
                                    // The navigationLive observer opens the AI check screen only
                                    // when the view model sends an "openBoxAiCheckSetting" request
                                    // back.
                                    viewModel.checkAiInfo()
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A device with a non-blank groupId gets the remove-from-group dialog, tracked as 11. A null,
     * empty or blank groupId, or no device at all, falls through to the group picker, tracked as
     * 10.
     */
    private fun onGroupAction() {
        viewModel.deviceBoxInfo?.let { deviceInfo ->
            deviceInfo.groupId?.let {
                if (it.isNotBlank()) {
                    val name = viewModel.deviceBoxInfo?.deviceName ?: ""
                    Tracker.instance.trackDeviceSettingsClick(name, 11)
                    showGroupRemoveDialog()
                    // This return stops the code below it from also opening the group list.
                    return
                }
            }
        }
        val name = viewModel.deviceBoxInfo?.deviceName ?: ""
        Tracker.instance.trackDeviceSettingsClick(name, 10)
        showGroupListDialog()
    }

    private fun openPieCredential() {
        val bundle = Bundle()
        // Passes the whole device bean under "unActive_pie" to the route through CommonActivity
        // with an empty title.
        bundle.putSerializable("unActive_pie", viewModel.deviceBoxInfo)
        CommonActivity.startFromContext(requireContext(), "", "/device/pie/credential", bundle)
    }

    private fun openStorageManager() {
        val bundle = Bundle().apply {
            putSerializable("data", viewModel.deviceBoxInfo)
        }
        CommonActivity.startFromFragment(
            this@DeviceSettingFragment,
            "",
            HighStorageManagerFragment::class.java,
            bundle
        )
    }

    private fun openAiSetting() {
        val bundle = Bundle().apply {
            putSerializable("data", viewModel.deviceBoxInfo)
        }
        val title = getString(R.string.m_devices_bx_ai_check)
        CommonActivity.startFromFragment(
            this@DeviceSettingFragment,
            title,
            DeviceAiSettingFragment::class.java,
            bundle
        )
    }

    /**
     * A null bean, or one whose isPublicBeat is false, shows a toast and starts a version check
     * instead of opening the screen. Both the device and the check info are passed under separate
     * keys.
     */
    private fun openBoxAiCheck(bean: BoxAiInfoBean?) {
        if(bean == null || !bean.isPublicBeat){
            ToastUtils.show(R.string.m_devices_out_public_beat)
            getActivityHelper()?.checkVersion(true, null)
           return
        }
        val bundle = Bundle().apply {
            putSerializable("data", viewModel.deviceBoxInfo)
            putSerializable("checkInfo", bean)
        }
        CommonActivity.startFromFragment(
            this@DeviceSettingFragment,
            "",
            BoxAiCheckSettingFragment::class.java,
            bundle
        )
    }

    /**
     * Does nothing when no device is bound. The first callback passes the helper's result to
     * returnBoxInfo, which finishes the activity. The second callback is empty.
     */
    private fun formatTfCard() {
        viewModel.deviceBoxInfo?.let { bean ->
            lifecycleHelper.showErrorDialog(bean,
                { returnBoxInfo(it) },
                { })
        }

    }

    private fun showLoading() {
        // run returns Unit rather than null when a dialog exists, so the elvis branch runs only on
        // the first call, when the dialog is built.
        loadingDialog?.run {
            show()
        } ?: kotlin.run {
            loadingDialog = LoadingDialog(requireContext()).apply {
                // The user can dismiss the dialog with back, but not by touching outside it.
                setCancelable(true)
                setCanceledOnTouchOutside(false)
                show()
            }
        }
    }

    private fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    /**
     *  TYPE_TF 代表 tf卡
     *
     *  tfError 代表 tf卡是否异常
     *
     *  showErrorCheck 代表 是否显示tf卡格式化
     */
    private fun openTfManager() {
        // When showErrorCheck is true, the choice is between formatting the card, if tfError is
        // true, and the TF storage screen. Otherwise the generic "/devices/manager" route opens
        // with the current bean.
        viewModel.deviceBoxInfo?.let {
            if (it.showErrorCheck()) {
                // Reads viewModel.deviceBoxInfo again rather than the outer `it`; both refer to
                // the same property.
                viewModel.deviceBoxInfo?.let {
                    if(it.tfError()){
                        formatTfCard()
                        return
                    }
                }
                openTfStorageManager()
                return
            }
        }
        val bundle = Bundle().apply {
            putSerializable("data", viewModel.deviceBoxInfo)
        }
        DRouter.build("/devices/manager").putExtras(bundle).start()
    }

    private fun openLocalStorage() {
        val intent = Intent(requireContext(), DeviceLocalStorageActivity::class.java)
        // Tells DeviceLocalStorageActivity that it was opened from settings, using the SETTING
        // value of DevicesLocalFileForm.
        intent.putExtra("type", DevicesLocalFileForm.SETTING.v)
        intent.putExtra("data", viewModel.deviceBoxInfo)
        startActivity(intent)
    }

    private fun openFeedback() {
        val routeNavigator = RouteNavigator.instance
        routeNavigator.openFeedback(
            requireContext(),
            -1,
            aftersale_service = 2,
            content_type = 11,
            type = "2"
        )
    }

    /**
     * All observers use the fragment itself as the lifecycle owner, so they stay active while the
     * fragment lives, not only while its view exists.
     */
    private fun observeViewModel() {
        viewModel.itemsLive.observe(this) {
            // The tip text shows only when at least one row is a feedback row; an empty list hides
            // it.
            binding.tipTv.visibility = if (it.firstOrNull { item ->
                    item.type == BoxDataType.TYPE_FEED_BACK
                } != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // Replaces the whole adapter data set, so every row is rebound and the divider checks
            // in convert see the new list.
            adapter.setNewData(it)
        }
        viewModel.navigationLive.observe(this) {
            // Each request is a pair of a string key and a payload. Keys not listed here are
            // ignored. Only "openBoxAiCheckSetting" reads the payload, and a payload of the wrong
            // type arrives as null.
            when (it.first) {
                "openBoxAiCheckSetting" -> {
                    openBoxAiCheck(it.second as? BoxAiInfoBean)
                }
                "openNetworkSetting" -> {
                    viewModel.deviceBoxInfo?.apply { openNetworkSettings(this) } ?: run {}
                }
                "laserNetworkSetting" -> {
                    viewModel.deviceBoxInfo?.apply { openLaserNetworkSetting(this) } ?: run {}
                }
                "backAndRemove" -> {
                    // Sets the result before finishing, so the caller receives the device with
                    // action "remove". If the fragment is detached, activity is null and nothing
                    // happens.
                    activity?.run {
                        val intent = Intent()
                        intent.putExtra("boxInfo", viewModel.deviceBoxInfo)
                        intent.putExtra("action", "remove")
                        setResult(Activity.RESULT_OK, intent)
                    }
                    activity?.finish()
                }
            }
        }
        viewModel.toastLive.observe(this) { showToast(it) }
        viewModel.loadingLive.observe(this) {
            if (it) showLoading() else dismissLoading()
        }
        // Loading, success and error states from the network call share the loading dialog with
        // loadingLive. A success with null data only hides the loader.
        viewModel.devicesLive.observe(this) {
            when (it) {
                is NetLiveData.Loading -> {
                    showLoading()
                }
                is NetLiveData.Success -> {
                    dismissLoading()
                    it.data?.run { openDistributionMessage(this) }
                }
                is NetLiveData.Error -> {
                    dismissLoading()
                    showToast(R.string.m_devices_tips_get_info_fail)
                }
                else -> {}
            }
        }
        // Marks the result with action "deviceGroup" but leaves the activity open, so the user can
        // stay on the settings page.
        viewModel.groupUpdatedLive.observe(this) {
            activity?.run {
                val intent = Intent()
                intent.putExtra("boxInfo", viewModel.deviceBoxInfo)
                intent.putExtra("action", "deviceGroup")
                setResult(Activity.RESULT_OK, intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here rather than in createContentView means that recreating the view does
        // not add duplicate observers.
        observeViewModel()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Passes the raw Serializable values through unchecked; the view model decides how to read
        // them. A missing "status" arrives as false, not null.
        viewModel.bindDevice(
            arguments?.getSerializable("laserDevice"),
            arguments?.getSerializable("boxInfo"),
            arguments?.getBoolean("status")
        )
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
    }

    /**
     * A null info still sets RESULT_OK, with an empty intent that has no "boxInfo" or "action",
     * and then finishes the activity.
     */
    private fun returnBoxInfo(info: DeviceBoxInfoBean?) {
        activity?.run {
            val intent = Intent()
            info?.let {
                intent.putExtra("boxInfo", it)
                intent.putExtra("action", "notify")
            }
            setResult(Activity.RESULT_OK, intent)
        }
        activity?.finish()
    }

    private fun openBoxInfo() {
        // Request code 450 is shared with openBoxEdit. Both results merge the returned bean into
        // the current one and report "notify".
        CommonActivity.startFromFragment(
            this,
            R.string.m_devices_info_title,
            BoxInfoFragment::class.java,
            Bundle().apply {
                putSerializable("boxInfo", viewModel.deviceBoxInfo)
            },
            450
        )
    }

    private fun openNetworkSettings(deviceBoxInfo: DeviceBoxInfoBean) {
        // BLE boxes go to the Bluetooth scan screen and all other types go to BoxNetworkFragment.
        // Both use code 451, whose result finishes this activity.
        if (deviceBoxInfo.type == DeviceBoxType.BLE_BOX.v) {
            CommonActivity.startFromFragment(
                this,
                R.string.m_devices_text_wifi_retry_set,
                BlueScanOnlyFragment::class.java,
                Bundle().apply {
                    putSerializable("boxInfo", deviceBoxInfo)
                    putInt("pageFrom", BoxNetPageFrom.SETTING.v)
                },
                451
            )
        } else {
            CommonActivity.startFromFragment(
                this,
                R.string.m_devices_title_network_settings,
                BoxNetworkFragment::class.java,
                Bundle().apply {
                    putSerializable("boxInfo", deviceBoxInfo)
                    putInt("pageFrom", BoxNetPageFrom.SETTING.v)
                },
                451,
                true
            )
        }
    }

    /**
     * Started without a request code, so no result from the laser Wi-Fi screen reaches
     * onActivityResult.
     */
    private fun openLaserNetworkSetting(deviceBoxInfo: DeviceBoxInfoBean) {
        CommonActivity.startFromFragment(
            this,
            BaseR.string.text_setp_1,
            LaserBlueWiFiListFragment::class.java,
            Bundle().apply {
                putSerializable(
                    "laserInfo", BlueDeviceInfo(
                        deviceBoxInfo.iotId ?: "",
                        deviceBoxInfo.id,
                        deviceBoxInfo.deviceType?.name ?: "",
                    )
                )
            }
        )
    }

    /**
     * Builds the same screen and arguments as openLaserNetworkSetting; this one runs directly from
     * the network row.
     */
    private fun openLaserBlueWifiList(deviceBoxInfo: DeviceBoxInfoBean) {
        CommonActivity.startFromFragment(
            this,
            BaseR.string.text_setp_1,
            LaserBlueWiFiListFragment::class.java,
            Bundle().apply {
                putSerializable(
                    "laserInfo", BlueDeviceInfo(
                        deviceBoxInfo.iotId ?: "",
                        deviceBoxInfo.id,
                        deviceBoxInfo.deviceType?.name ?: ""
                    )
                )
            }
        )
    }

    private fun openBoxEdit() {
        CommonActivity.startFromFragment(
            this,
            R.string.m_devices_title_edit_info,
            BoxEditInfoFragment::class.java,
            Bundle().apply {
                putSerializable("boxInfo", viewModel.deviceBoxInfo)
            },
            450
        )
    }

    private fun openShare() {
        CommonActivity.startFromFragment(
            this,
            requireContext().getString(R.string.m_devices_title_share),
            BoxPermissionInfoFragment::class.java,
            Bundle().apply {
                putSerializable("boxInfo", viewModel.deviceBoxInfo)
            }
        )
    }

    private fun openTfStorageManager() {
        // Code 454 returns the bean under "data", and the result then goes through returnBoxInfo.
        CommonActivity.startFromFragment(
            this,
            "",
            BoxTfStorageManagerFragment::class.java,
            Bundle().apply {
                putSerializable("data", viewModel.deviceBoxInfo)
            },
            454
        )
    }

    private fun openFirmwareUpdate() {
        // Code 453 is the only path that reports action "upgrade".
        CommonActivity.startFromFragment(
            this,
            requireContext().getString(R.string.m_devices_text_box_update_item),
            FirmwareListFragment::class.java,
            Bundle().apply {
                putSerializable("boxInfo", viewModel.deviceBoxInfo)
            },
            453,
            true
        )
    }

    private fun openVideoSetting() {
        // Started from the fragment with request code 452.
        CommonActivity.startFromFragment(
            this,
            R.string.m_devices_video_setting,
            VideoSettingFragment::class.java,
            Bundle().apply {
                putSerializable("data", viewModel.deviceBoxInfo)
            },
            452
        )
    }

    private fun openDistributionMessage(data: Devices){
        val bundle = Bundle().apply {
            putSerializable("data", data)
        }
        // Opens the distribution message route with the Devices payload that devicesLive delivered
        // on success.
        DRouter.build("/devices/distributionMsg").putExtras(bundle).start(
            requireContext())
    }

    private fun openCfsSetting() {
        val bundle = Bundle().apply {
            putSerializable("data", viewModel.deviceBoxInfo)
        }
        DRouter.build("/device/cfs").putExtras(bundle).start(requireContext())
    }

    private fun showDeleteDialog() {
        // Dismissing with the left button does nothing. The right button asks the view model to
        // delete the device, and the result comes back as "backAndRemove" on navigationLive.
        MessageDialog2(requireContext(), requireContext().getString(R.string.m_devices_tips_del_device), leftClickListener = { dialog, _ ->
            dialog.dismiss()
        }, rightClickListener = { dialog, _ ->
            dialog.dismiss()
            viewModel.deleteDevice()
        }).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The superclass is called first for every code, before the cases below.
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            450 -> {
                if (resultCode == Activity.RESULT_OK) {
                    (data?.getSerializableExtra("boxInfo") as? DeviceBoxInfoBean)
                        ?.let { viewModel.deviceBoxInfo?.update(it) }
                    activity?.run {
                        val intent = Intent()
                        intent.putExtra("boxInfo", viewModel.deviceBoxInfo)
                        intent.putExtra("action", "notify")
                        setResult(Activity.RESULT_OK, intent)
                    }
                }
            }
            451 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Uses the returned bean if it has the right type. If the extra is missing or
                    // of another type, it falls back to the current device, so the caller always
                    // gets a device while one is bound.
                    val box = data?.getSerializableExtra("boxInfo")?.run {
                        this as? DeviceBoxInfoBean ?: viewModel.deviceBoxInfo
                    } ?: viewModel.deviceBoxInfo
                    activity?.run {
                        val intent = Intent()
                        intent.putExtra("boxInfo", box)
                        intent.putExtra("action", "notify")
                        setResult(Activity.RESULT_OK, intent)
                    }
                    activity?.finish()
                }
            }
            452 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // A wrongly typed extra becomes null, and returnBoxInfo then sends an empty
                    // result intent.
                    val box = data?.getSerializableExtra("data")?.run {
                        this as? DeviceBoxInfoBean
                    }
                    returnBoxInfo(box)
                }
            }
            453 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val box = (data?.getSerializableExtra("boxInfo") as DeviceBoxInfoBean?) ?: viewModel.deviceBoxInfo
                    activity?.run {
                        val intent = Intent()
                        intent.putExtra("boxInfo", box)
                        intent.putExtra("action", "upgrade")
                        setResult(Activity.RESULT_OK, intent)
                    }
                    activity?.finish()
                }
            }
            454 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val box = data?.getSerializableExtra("data")?.run {
                        this as? DeviceBoxInfoBean
                    }
                    returnBoxInfo(box)
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only releases the upgrade manager if getActivityHelper created one. Both dialogs are
        // dismissed so they do not outlive the view.
        activityHelper?.onDestroy()
        dismissLoading()
        groupListDialog?.dismiss()
    }

    private fun showGroupRemoveDialog() {
        // The message string is formatted with the device name and group name in that order. Null
        // values are passed to format as they are.
        MessageDialog2(requireContext(),
            requireContext().getString(R.string.m_devices_group_remove_tip).format(
                viewModel.deviceBoxInfo?.name, viewModel.deviceBoxInfo?.groupName
            ), leftClickListener = { dialog, _ ->
                dialog.dismiss()
            }, rightClickListener = { dialog, _ ->
                dialog.dismiss()
                viewModel.removeFromGroup()
            }).show()
    }

    private fun showGroupListDialog() {
        if (groupListDialog == null) {
            // The device reference is taken when the dialog is first built; later calls reuse that
            // dialog and do not pass it the device again.
            groupListDialog = PrintGroupListDialog(requireActivity(), viewModel.deviceBoxInfo)
            groupListDialog?.setOnConfirmListener { result ->
                viewModel.updateGroup(result.first, result.second)
            }
        }
        groupListDialog?.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_fragment_edit_main
    }

    /**
     * Uses two row layouts: dry-setting rows get the dry layout, and every other row type gets the
     * v2 layout.
     */
    inner class MyAdapter:BaseQuickAdapter<DSItemInfo, DataBindBaseViewHolder>(ArrayList<DSItemInfo>()){
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): DataBindBaseViewHolder {
            val layoutResId = if(viewType == 0) {
                R.layout.m_devices_fragment_info_item_dry
            } else{
                R.layout.m_devices_fragment_info_item_v2
            }

            // The cast holds as long as the adapter creates DataBindBaseViewHolder instances for
            // these layouts.
            return createBaseViewHolder(parent, layoutResId) as DataBindBaseViewHolder
        }

        override fun getItemViewType(position: Int): Int {
            // Only TYPE_DRY_SETTING maps to view type 0. Every other type, including TYPE_LINE,
            // maps to 1.
            return if (data[position].type == BoxDataType.TYPE_DRY_SETTING){
                0
            } else{
                1
            }
        }

        override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
            return super.getItemView(layoutResId, parent)
        }

        override fun convert(helper: DataBindBaseViewHolder, item: DSItemInfo) {
            // The view type is worked out again from the holder's position, so it follows the same
            // rule as onCreateDefViewHolder.
            val viewType = getItemViewType(helper.adapterPosition)
            if(viewType == 1){
                val itemBinding = helper.binding as? FragmentInfoItemV2Binding
                itemBinding?.apply {
                    this.setItem(item)
                    // Every v2 row gets the same checked flag; a null supportedLive value counts
                    // as false.
                    this.setChecked(viewModel.supportedLive.value == true)
                    val position = helper.adapterPosition + 1
                    // The divider shows when the next row is TYPE_LINE or this is the last row.
                    // For example, with 3 rows, the row at index 2 checks position 3, which is not
                    // less than 3, so it shows a divider. The row at index 0 shows one only if
                    // data[1] is a line.
                    this.setShowDivider(if (position < data.size) {
                        data[position].type == BoxDataType.TYPE_LINE
                    } else {
                        true
                    })
                }
                // These listeners feed the child-click handler in setupRecyclerView. Dry rows get
                // none, so taps on them never reach that handler.
                helper.addOnClickListener(R.id.itemCv)
                helper.addOnClickListener(R.id.copyTv)
                itemBinding?.executePendingBindings()
            } else {
                (helper.binding as? FragmentInfoItemDryBinding)?.let {
                    // Dry rows are bound through DeviceBoxBindingHolder with the view model
                    // instead of setItem, so the item passed to convert is not used for them.
                    DeviceBoxBindingHolder(it, viewModel).bindSelectedStates()
                }
            }
        }
    }
}
