/*
 * Runs the UI side of a device (box) list: it observes the host fragment's lifecycle, subscribes
 * to LiveData from DeviceListViewModel and to events from the shared BoxListDataController, and
 * turns them into RecyclerView refreshes, parentView load callbacks, loading dialogs and toasts.
 * Row child clicks go through getItemChildClickListener. It checks activation, permission,
 * upgrade, TF and network state before calling requestBoxClick on the ViewModel. The ViewModel
 * replies on clickEvent2, and dispatchClickByState then picks a page or a toast from the device
 * state and the scene. Pages opened with request codes 2, 3, 4 and DETAIL_REQUEST_CODE report back
 * through onActivityResult, which forwards updated beans to the ViewModel. setRecyclerView must
 * run before refreshList, handleClickEvent or the guide removals, because recyclerView is
 * lateinit.
 */
package com.rentetia.moduledevices.module.boxlist

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.base.NotifyListLiveData
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListDeleteEvent
import com.rentetia.moduledevices.events.BoxNetPageFrom
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxPermission
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DeviceGroupParamsBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.module.bluetooth.BlueDeviceInfo
import com.rentetia.moduledevices.module.boxedit.BoxEditInfoFragment
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract.CheckBoxScene
import com.rentetia.moduledevices.module.boxlist.mvpcontract.BoxListContract.NotifyEvent
import com.rentetia.moduledevices.module.firmware.FirmwareListFragment
import com.rentetia.moduledevices.module.group.SonicConnectListActivity
import com.rentetia.moduledevices.module.group.window.DeviceSortBy
import com.rentetia.moduledevices.module.net.BoxNetworkFragment
import com.rentetia.moduledevices.module.net.blue.laser.LaserBlueWiFiListFragment
import com.rentetia.moduledevices.module.setting.DeviceSettingActivity
import com.rentetia.moduledevices.utils.VideoEnumTab
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.HashMap
import org.json.JSONObject
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.AppConfig3.AppConfigAccessor
import unnamed.CameraReportHelper
import unnamed.CameraTipsDialog
import unnamed.DeviceCameraController
import unnamed.DeviceListViewModel
import org.greenrobot.eventbus.EventBus
import unnamed.FirmwareUpgradeChecker
import unnamed.IotDevicesRepository
import unnamed.LoadCallback
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.PrinterTypeViewModel
import unnamed.RouteNavigator
import unnamed.SortByConverter
import unnamed.SpFlagStore
import unnamed.Throttle
import unnamed.VersionComparator
import unnamed.BoxFormatTfHelper

/**
 * Device list controller that centralizes UI interactions and delegates data work to ViewModel.
 */
class BoxListController(
    private val hostFragment: BaseFragment,
    private val pageType: DeviceListType,
    private val parentView: LoadCallback,
    private val categoryId: String = "ALL",
    private val paramsBean: DeviceGroupParamsBean,
) : DefaultLifecycleObserver {

    companion object {
        /** Request code used when navigating to the device detail page. */
        const val DETAIL_REQUEST_CODE = 98

        /**
         * Returns the same value as DETAIL_REQUEST_CODE. openBoxType passes it when opening the
         * detail page, and onActivityResult matches it.
         */
        fun getDetailRequestCode(): Int = DETAIL_REQUEST_CODE
    }

    /**
     * Set only through setRecyclerView. Reading it earlier throws
     * UninitializedPropertyAccessException, except inside notifyItemChanged, where runCatching
     * absorbs the failure.
     */
    private lateinit var recyclerView: RecyclerView
    /** Dialogs shown by the controller. */
    private var closeDialog : MessageDialog2? = null
    /**
     * Created on the first showLoading call and then reused. It is dismissed when loadingLive
     * emits false and in releaseDialogs.
     */
    private var loadingDialog : LoadingDialog? = null
    /**
     * Built once by ensureDownloadDialog and reused for every item, since its buttons only dismiss
     * and track and hold no reference to an item.
     */
    private var downloadTipDialog : MessageDialog2? = null
    /**
     * Replaced on each showAliIotDialog call, so its upgrade button always targets the item passed
     * in last.
     */
    private var aliIotDialog : MessageDialog2? = null
    /**
     * Replaced on each showSetNetDialog call, so its network button opens setup for the latest
     * item.
     */
    private var setNetDialog : MessageDialog2? = null
    /**
     * Replaced on each showAbnormalUpgradeDialog call, so the firmware page opens for the latest
     * item.
     */
    private var abnormalUpgradeDialog : MessageDialog2? = null
    /**
     * Built by showUpgradeDialog but shown by the caller, which is the boxLayout branch of the
     * click listener.
     */
    private var updateTipDialog : MessageDialog2? = null

    /** List click delegation. */
    private var itemChildClickListener : BaseQuickAdapter.OnItemChildClickListener ?= null

    /**
     * Holds totalCount from the latest LOAD success event whose listType matches this list.
     * getPageIndex reads it back for paging.
     */
    private var pageIndex = 0

    /** Result key for passing box info. */
    private val boxInfoKey = "boxInfo"

    /** Reference firmware version compared with the box version of FDM devices. */
    private val targetVersion = "V2.00b54"
    /**
     * Sends update commands.
     */
    private val disposables = IotDevicesRepository()

    /**
     * Starts as STATUS, but bindObservers overwrites it from AppConfig.sortByLive before viewModel
     * is first read. After that, only setSortBy changes it.
     */
    private var sortBy: DeviceSortBy = DeviceSortBy.STATUS

    /**
     * Resolved on first access from the host fragment's viewModels, so every lookup on that
     * fragment gets the same instance. setQueryParams runs once, on that first access, with the
     * sortBy value held at that moment; later sort changes go through changeSortBy.
     */
    val viewModel by lazy {
        val model = hostFragment.viewModels<DeviceListViewModel>().value
        model.setQueryParams(pageType, categoryId, paramsBean, sortBy)
        model
    }
    /**
     * Lazy, so requireContext is only called when the first TF card confirmation is needed. By
     * then the fragment is attached.
     */
    private val dialogHelper by lazy { BoxFormatTfHelper(hostFragment.requireContext(), hostFragment.lifecycle) }

    /**
     * Registers for lifecycle callbacks and binds all observers during construction. Every
     * observer uses hostFragment as its LifecycleOwner, so deliveries stop once the fragment's
     * lifecycle is destroyed.
     */
    init {
        hostFragment.lifecycle.addObserver(this)
        bindObservers()
    }

    /**
     * Connects every ViewModel stream and the shared data controller events to UI actions. The
     * observers only forward to methods of this controller, to the ViewModel or to parentView.
     */
    private fun bindObservers() {
        // This must stay above the first viewModel access in this method. Otherwise the lazy block
        // would send the default STATUS sort instead of the stored one.
        sortBy = SortByConverter.parse(AppConfig.sortByLive.value)

        // An empty-state signal makes the parent refresh again through autoRefresh.
        viewModel.emptyLive.observe(hostFragment) {
            refreshPage()
        }

        // Receives the answer to requestPreConfirm from the idle button. With a gcode the
        // pre-print checklist dialog is shown for that position; without one, a dialog offers to
        // open the task.
        viewModel.preConfirmLive.observe(hostFragment){
            if (it.hasGcode){
                showPrintDialog(it.position,it.item)
            }else{
                showGcodeDialog(it.item)
            }
        }
        // clickEvent2 is the ViewModel's reply to requestBoxClick. It carries the item, its row
        // position and the scene, and handleClickEvent routes them through dispatchClickByState.
        viewModel.clickEvent2.observe(hostFragment) {
            handleClickEvent(it.boxInfo, it.pos, it.scene)
        }
        // Each emitted bean opens the network setting page with request code 2. Its result returns
        // to the code 2 branch of onActivityResult.
        viewModel.boxInfoLive.observe(hostFragment) {
            openNetworkSetting(it)
        }
        // Load results reach parentView together with the current display list size. Any other
        // NetListLiveData state is ignored.
        viewModel.netListLive.observe(hostFragment) {
            when(it) {
                is NetListLiveData.Success -> {
                    parentView.onLoadSuccess(viewModel.getDisplayList().size, it.index,it.len, it.isRefresh, it.hasMore)
                }
                is NetListLiveData.Error -> {
                    parentView.onLoadError(viewModel.getDisplayList().size, it.errorCode, it.errorMsg, it.isRefresh)
                }
                else -> {}
            }
        }
        // BoxListDataController is a single shared instance, so its events reach every controller.
        // The listType checks below drop success and error events meant for other lists, while
        // OnRemove and OnNotifyItemView apply to every list.
        val dataController = BoxListDataController.getInstance()
        dataController.events.observe(hostFragment) {event ->
            when(event) {
                is BoxListDataController.PageEvent.OnSuccess -> {
                    if (event.listType != viewModel.getListPageType()) return@observe
                    when(event.event) {
                        BoxListDataController.EventType.LOAD -> {
                            // pageIndex is updated before the ViewModel merges the page, so
                            // getPageIndex already reports the new total when the ViewModel's
                            // reaction arrives.
                            pageIndex = event.totalCount
                            viewModel.onPageLoaded(event.page, event.t)
                        }

                        // RECYCLER success events only redraw the whole list and do not touch
                        // pageIndex.
                        BoxListDataController.EventType.RECYCLER -> refreshList()
                    }
                }

                is BoxListDataController.PageEvent.OnError -> {
                    if (event.listType != viewModel.getListPageType()) return@observe
                    // Errors carry the event type and page so the ViewModel can tell a failed
                    // first load from a failed next page.
                    viewModel.onLoadError(event.event, event.page,event.code, event.msg)
                }

                is BoxListDataController.PageEvent.OnRemove -> viewModel.removeBox(event.boxInfo)
                is BoxListDataController.PageEvent.OnNotifyItemView -> refreshList()
            }
        }

        viewModel.notifyListLive.observe(hostFragment) {
            when(it) {
                is NotifyListLiveData.NotifyListView -> refreshList()
                is NotifyListLiveData.NotifyNoDataView -> showEmptyView()
                is NotifyListLiveData.NotifyItemView ->  {
                    // An explicit index takes priority, and -1 means there is no row to update.
                    // Without an index, the bean is looked up in the display list by equality and
                    // a missing bean is ignored. Example: index null, with the bean found at
                    // position 4, leads to notifyItemChanged(4).
                    val pos = it.index
                    if (pos != null) {
                        if (pos != -1) notifyItemChanged(pos)
                    } else {
                        if (it.bean != null) {
                            val index = viewModel.getDisplayList().indexOf(it.bean)
                            if (index != -1) notifyItemChanged(index)
                        }
                    }
                }
            }
        }
        // Each emission posts an Action message with refreshWorkPlatform set to true through the
        // host fragment's postMsg2.
        viewModel.refreshingLive.observe(hostFragment) {
            val bundle = Bundle()
            bundle.putBoolean("refreshWorkPlatform", true)
            hostFragment.postMsg2("Action", bundle)
        }

        // true shows the shared loading dialog, creating it if needed. false only dismisses it if
        // it exists.
        viewModel.loadingLive.observe(hostFragment) {
            if (it) showLoading() else loadingDialog?.dismiss()
        }
        viewModel.toastLive.observe(hostFragment) {
            hostFragment.showToast(it)
        }
    }

    /** Returns click listener for list items; lazily initialized to keep callbacks in sync. */
    fun getItemChildClickListener(): BaseQuickAdapter.OnItemChildClickListener {
        // Built once and cached, so every adapter that asks gets the same listener instance.
        if (itemChildClickListener == null) {
            itemChildClickListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, i ->
                (adapter.getItem(i) as? DeviceBoxInfoBean)?.let { item ->
                    if (!Throttle.tryAcquire()) return@OnItemChildClickListener
                    // This point is reached only when the item is a DeviceBoxInfoBean and
                    // Throttle.tryAcquire succeeds, so rapid taps on any child view are dropped.
                    when (view.id) {
                        // The row body checks run in a fixed order and the first match returns:
                        // inactive, no permission, upgradeStatus 1, upgradeStatus 2, TF
                        // formatting, AliIot tip, working or online Sonic pad, online with an
                        // error code, then the plain open request. Reordering them changes which
                        // prompt wins. For example, an inactive item with upgradeStatus 1 opens
                        // the credential page, not the upgrade dialog.
                        R.id.boxLayout -> {
                            LogUtils.e("Device_click_box_1")
                            //Bound but not activated
                            if (!item.isActive()) {
                                // Inactive items go to the credential route with the whole bean
                                // stored under unActive_pie. This happens before any permission
                                // check.
                                val bundle = Bundle()
                                bundle.putSerializable("unActive_pie", item)
                                CommonActivity.startFromFragment(hostFragment,"","/device/pie/credential",bundle)
                                LogUtils.e("Device_click_box_2")
                                return@OnItemChildClickListener
                            }
                            //show owner change info
                            if (!item.hasPermission()){
                                showOwnerChangedDialog(item)
                                LogUtils.e("Device_click_box_6")
                                return@OnItemChildClickListener
                            }
                            //Latest firmware upgrade prompt
                            if (item.extra.getCommonProperty().upgradeStatus == 1){
                                showUpgradeDialog(item)
                                // showUpgradeDialog only builds the dialog. Showing it is left to
                                // this line. The dialog is rebuilt on each call, so its click
                                // handlers act on this item.
                                updateTipDialog?.show()
                                LogUtils.e("Device_click_box_3")
                                return@OnItemChildClickListener
                            }
                            //Firmware downloading
                            if (item.extra.getCommonProperty().upgradeStatus == 2){
                                // Status 2 reuses the single download tip dialog. If the fragment
                                // has no context the dialog stays null and nothing is shown.
                                ensureDownloadDialog()
                                downloadTipDialog?.show()
                                LogUtils.e("Device_click_box_4")
                                return@OnItemChildClickListener
                            }

                            //Device is formatting the TF card
                            if (item.extra.state == DeviceBoxState.TF_FORMAT){
                                // While the TF card is formatting, a row tap does nothing at all,
                                // not even a toast.
                                return@OnItemChildClickListener
                            }

                            // For FDM devices the box version decides. If
                            // VersionComparator.isNewer(targetVersion, trimmed box version) is
                            // true, the AliIot dialog opens; otherwise the set-network dialog
                            // opens. Non-FDM items with the tip always get the AliIot dialog.
                            if (item.isAliIotTip) {
                                if (item.isFdm()){
                                    // 设备版本与指定版本对比
                                    val newestEstimate = VersionComparator.isNewer(targetVersion, item.extra.getBoxVersion(item.type).trim())
                                     if (newestEstimate) {
                                         showAliIotDialog(item)
                                         return@OnItemChildClickListener
                                     }
                                    showSetNetDialog(item)
                                    return@OnItemChildClickListener
                                }else{
                                    showAliIotDialog(item)
                                    return@OnItemChildClickListener
                                }

                            }

                            //Sonic special handling
                            if (item.isSonicPad() && (item.extra.state == DeviceBoxState.WORKING || item.extra.state == DeviceBoxState.ONLINE)){
                                // A working or online Sonic pad opens its connect list directly
                                // and skips the ViewModel request. Without a context nothing
                                // opens, but the click still ends here.
                                hostFragment.context?.let {
                                    SonicConnectListActivity.start(it, item)
                                }
                                return@OnItemChildClickListener
                            }


                            // Online devices with a non-zero error code first ask
                            // FirmwareUpgradeChecker. If it wants an upgrade, the abnormal upgrade
                            // dialog replaces the open request.
                            if (item.extra.state == DeviceBoxState.ONLINE && item.deviceErrorCode != 0){
                                if (FirmwareUpgradeChecker.get().needUpgrade(item.type, item.newerFirmware, item.getBoxVersion(), item.extra.getNormalIotInfo().lastestBoxVersion)){
                                    showAbnormalUpgradeDialog(item)
                                    return@OnItemChildClickListener
                                }
                                viewModel.requestBoxClick(item, CheckBoxScene.OPEN)
                                return@OnItemChildClickListener
                            }

                            // Every remaining case goes to the ViewModel. Its reply on clickEvent2
                            // reaches dispatchClickByState with scene OPEN.
                            viewModel.requestBoxClick(item, CheckBoxScene.OPEN)
                            LogUtils.e("Device_click_box_5")
                        }

                        R.id.upgradeTipsTv -> {
                            // The upgrade tip always goes to the ViewModel with scene UPGRADE. The
                            // device state is checked later in dispatchClickByState.
                            viewModel.requestBoxClick(item, CheckBoxScene.UPGRADE)
                            LogUtils.e("Device_click_upgrade_1")
                            AnalyticsTracker.get().track("1","5",item.deviceName)
                        }

                        R.id.settingClickView -> {
                            // Settings open without a permission check. The result returns with
                            // request code 3.
                            openSettings(item)
                            LogUtils.e("Device_click_set_1")
                            AnalyticsTracker.get().track("1","3",item.deviceName)
                        }

                        R.id.cameraClickView -> {
                            LogUtils.e("Device_click_camera_1")
                            // Camera access needs owner permission and READ_CAMERA in auths. A
                            // null auths list counts as denied, is reported as noPermission, and
                            // leads to the owner-changed dialog. Unlike the other scenes, an
                            // allowed tap calls dispatchClickByState directly instead of going
                            // through the ViewModel.
                            if (!item.hasPermission() || item.auths == null || !item.auths!!.contains(DeviceBoxPermission.READ_CAMERA.v)) {
                                CameraReportHelper.instance.reportOpenCameraFailure(item.webrtcV2, false, item.deviceName,item.deviceType?.internalName, "noPermission")
                                showOwnerChangedDialog(item)
                                LogUtils.e("Device_click_camera_3")
                            } else {
                                LogUtils.e("Device_click_camera_2")
                                dispatchClickByState(item, CheckBoxScene.CAMERA)
                            }
                            AnalyticsTracker.get().track("1","2",item.deviceName)
                        }

                        R.id.videoClickView -> {
                            // The guide overlay is removed and its flag stored before the
                            // permission check, so even a denied tap clears the guide.
                            removeGuideView(i)
                            LogUtils.e("Device_click_video_1")
                            // Same permission rule as the camera, but denials are not reported to
                            // CameraReportHelper, and an allowed tap goes through the ViewModel
                            // with scene PLAYBACK.
                            if (!item.hasPermission() || item.auths == null || !item.auths!!.contains(DeviceBoxPermission.READ_CAMERA.v)) {
                                showOwnerChangedDialog(item)
                                LogUtils.e("Device_click_video_3")
                            } else {
                                viewModel.requestBoxClick(item, CheckBoxScene.PLAYBACK)
                                LogUtils.e("Device_click_video_2")
                            }
                            AnalyticsTracker.get().track("1","1",item.deviceName)
                        }

                        // The guide's clear button removes the overlay for this row and stores the
                        // guide flag.
                        com.rentetia.baselibrary.R.id.clear -> { removeGuideView(i) }
                        R.id.boxUpdateIngBtn -> {
                            // Only an upgrading item the user has permission on shows the toast.
                            // Every other case falls through without any action.
                            if (item.extra.state == DeviceBoxState.UPGRADE && item.hasPermission()){
                                hostFragment.showToast(R.string.m_devices_text_upgrade)
                                return@OnItemChildClickListener
                            }
                        }
                        R.id.upgradeCoverView -> {
                            hostFragment.showToast(R.string.m_devices_text_upgrade)
                            LogUtils.e("Device_click_upgrade_1")
                            return@OnItemChildClickListener
                        }

                        // Only an item with a TF error opens the format confirmation, after its TF
                        // guide is removed. The confirm callback then requests PLAYBACK for this
                        // item through the ViewModel.
                        R.id.tfCardTv -> {
                            if (item.tfError()) {
                                removeTfGuideView(i)
                                dialogHelper.showConfirmDialog(item ,{
                                    viewModel.requestBoxClick(item,CheckBoxScene.PLAYBACK)
                                })
                            }
                        }

                        R.id.typeTipsGo -> {
                            // Opens the edit page so the user can set the device type. openBoxType
                            // falls back to the same page when the type id is blank.
                            openEditInfo(item)
                            LogUtils.e("Device_typeTipsGo_1")
                            AnalyticsTracker.get().track("1","6",item.deviceName)
                        }

                        R.id.idleTv -> {
                            // taskReadyFlag 1 shows the print checklist immediately. Any other
                            // value asks the ViewModel first, which answers on preConfirmLive.
                            if (item.taskReadyFlag == 1){
                                showPrintDialog(i,item)
                            }else {
                                viewModel.requestPreConfirm(i, item)
                            }
                            LogUtils.e("Device_idleTv_1")
                        }
                    }
                }
            }
        }
        // Never null at this point, because the block above assigns it on the first call.
        return itemChildClickListener!!
    }

    /**
     * The dialog is built from the host activity on first use and reused afterwards, so
     * requireActivity needs the fragment to be attached.
     */
    private fun showLoading() {
        if (loadingDialog==null) {
            loadingDialog = LoadingDialog(hostFragment.requireActivity())
        }
        loadingDialog?.show()
    }

    /**
     * Builds the download tip only when it is null and a context exists. If the fragment is
     * detached the field stays null and the caller's show call does nothing. The left button has
     * an empty label; both buttons only dismiss and send the tracking call.
     */
    private fun ensureDownloadDialog() {
        if (downloadTipDialog == null) {
            downloadTipDialog = hostFragment.context?.let { ctx ->
                val title = ctx.getString(R.string.m_devices_download_tip_title)
                val rightText = ctx.getString(com.rentetia.baselibrary.R.string.text_next_ok)
                val rightClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                val leftClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }

                MessageDialog2(
                    ctx,
                    title,
                    null,
                    "",
                    leftClick,
                    rightText,
                    rightClick
                )
            }
        }
    }

    /**
     * The field is cleared first so a new dialog is built on every call, with listeners bound to
     * this boxInfo. The left button requests the upgrade only when the user has permission and
     * ownerUserId equals the logged-in userId; otherwise it shows the no-permission notice. The
     * right button only dismisses.
     */
    fun showUpgradeDialog(boxInfo: DeviceBoxInfoBean){
        updateTipDialog = null
        if (updateTipDialog == null){
            updateTipDialog = hostFragment.context?.let {
                val title = it.getString(R.string.m_devices_update_tip_title)
                val leftText = it.getString(R.string.m_devices_download_tip_title_cancel)
                val rightText = it.getString(R.string.m_devices_download_tip_title_continue)
                val rightClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                val leftClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    if (boxInfo.hasPermission()){
                        // With no login token the right side is null, which matches only a null
                        // ownerUserId.
                        if (boxInfo.ownerUserId == LoginConstant.getLoginTokenInfo()?.userId) {
                           // isSupport is passed as true, so requestUpgrade always sends the RPC
                           // on this path.
                           requestUpgrade(boxInfo,true)
                        }else{
                            showToastDialog(R.string.m_devices_text_no_permission_upgrade)
                        }
                    }else{
                        showToastDialog(R.string.m_devices_text_no_permission_upgrade)
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                MessageDialog2(
                    it,
                    title,
                    null,
                    leftText,
                    leftClick,
                    rightText,
                    rightClick
                )
            }
        }
    }

    /**
     * Returns the sort value held here, which is the stored one after construction or the last one
     * passed to setSortBy.
     */
    fun getSortBy(): DeviceSortBy = sortBy

    fun filterByStatus(item: String, type: String) {
        // Forwards the chosen filter item and its type to the ViewModel, which rebuilds the
        // display list.
        viewModel.changeStateFilter(item, type)
    }

    /**
     * Maps the device state and the scene to one action. ONLINE and WORKING open pages and differ
     * only for UPGRADE, where WORKING shows a busy toast. OFFLINE, UPGRADE and TF_FORMAT show
     * toasts, and OFFLINE OPEN also starts network setup for some types. UNCONNECT needs a TF card
     * for every scene except the camera. Camera refusals in the blocking states are reported as
     * errorState.
     */
    private fun dispatchClickByState(item: DeviceBoxInfoBean, scene: CheckBoxScene) {
        when (item.extra.state) {
            DeviceBoxState.ONLINE -> {
                when (scene) {
                    CheckBoxScene.OPEN -> {
                        // Laser devices send their state, add time, names, iotId (empty when null)
                        // and printer model to RouteNavigator.sendDeviceInfo instead of opening
                        // the detail page.
                        if (item.isLaser()) {
                            val context = hostFragment.requireContext()
                            RouteNavigator.sendDeviceInfo(
                                context,
                                item.extra.state.v, item.addTime, item.name, item.iotId ?: "",
                                item.deviceName, item.extra.getCommonProperty().printerModel,
                                item.extra.getCommonProperty().state
                            )
                        } else {
                            openBoxType(item)
                        }
                    }
                    CheckBoxScene.CAMERA -> {
                        openCamera(item)
                    }
                    CheckBoxScene.PLAYBACK -> {
                        openPlayback(item)
                    }
                    CheckBoxScene.UPGRADE -> {
                        // Request code 4 brings the firmware page result back to onActivityResult,
                        // which forwards it as FROM_UPGRADE.
                        CommonActivity.startFromFragment(
                            hostFragment,
                            hostFragment.getString(R.string.m_devices_text_box_update_item),
                            FirmwareListFragment::class.java,
                            Bundle().apply { putSerializable(boxInfoKey, item) }, 4, true
                        )
                    }
                }
            }
            DeviceBoxState.WORKING -> {
                when (scene) {
                    CheckBoxScene.OPEN -> {
                        if (item.isLaser()) {
                            val context = hostFragment.requireContext()
                            RouteNavigator.sendDeviceInfo(
                                context,
                                item.extra.state.v, item.addTime, item.name, item.iotId ?: "",
                                item.deviceName, item.extra.getCommonProperty().printerModel,
                                item.extra.getCommonProperty().state
                            )
                        } else {
                            openBoxType(item)
                        }
                    }
                    CheckBoxScene.CAMERA -> {
                        openCamera(item)
                    }
                    CheckBoxScene.PLAYBACK -> {
                        openPlayback(item)
                    }
                    CheckBoxScene.UPGRADE -> {
                        hostFragment.showToast(R.string.m_devices_tasks_progress)
                    }
                }
            }
            DeviceBoxState.OFFLINE -> {
                when (scene) {
                    CheckBoxScene.OPEN -> {
                        hostFragment.showToast(R.string.m_devices_text_box_setting_wifi)
                        // The Wi-Fi toast shows for every offline item. Only BOX, BLE_BOX and
                        // NO_NET_BOX types also start network configuration.
                        if (item.type == DeviceBoxType.BOX.v || item.type == DeviceBoxType.BLE_BOX.v || item.type == DeviceBoxType.NO_NET_BOX.v) {
                            openNetConfig(item)
                        }
                    }
                    CheckBoxScene.CAMERA -> {
                        CameraReportHelper.instance.reportOpenCameraFailure(item.webrtcV2, false, item.deviceName,item.deviceType?.internalName, "errorState")
                        hostFragment.showToast(R.string.m_devices_text_box_setting_wifi)
                    }
                    CheckBoxScene.PLAYBACK -> {
                        hostFragment.showToast(R.string.m_devices_text_box_setting_wifi)
                    }
                    CheckBoxScene.UPGRADE -> {
                        hostFragment.showToast(R.string.m_devices_text_upgrade_offline)
                    }
                }
            }
            DeviceBoxState.UPGRADE -> {
                when (scene) {
                    CheckBoxScene.OPEN -> {
                        hostFragment.showToast(R.string.m_devices_text_upgrade)
                    }
                    CheckBoxScene.CAMERA -> {
                        CameraReportHelper.instance.reportOpenCameraFailure(item.webrtcV2, false, item.deviceName,item.deviceType?.internalName, "errorState")
                        hostFragment.showToast(R.string.m_devices_text_upgrade)
                    }
                    CheckBoxScene.PLAYBACK -> {
                        hostFragment.showToast(R.string.m_devices_text_upgrade)
                    }
                    CheckBoxScene.UPGRADE -> {
                        hostFragment.showToast(R.string.m_devices_text_upgrade)
                    }
                }
            }
            DeviceBoxState.TF_FORMAT -> {
                when (scene) {
                    CheckBoxScene.OPEN -> {
                        hostFragment.showToast(R.string.m_devices_formatting_tf)
                    }
                    CheckBoxScene.CAMERA -> {
                        CameraReportHelper.instance.reportOpenCameraFailure(item.webrtcV2, false, item.deviceName,item.deviceType?.internalName, "errorState")
                        hostFragment.showToast(R.string.m_devices_formatting_tf)
                    }
                    CheckBoxScene.PLAYBACK -> {
                        hostFragment.showToast(R.string.m_devices_formatting_tf)
                    }
                    CheckBoxScene.UPGRADE -> {
                        hostFragment.showToast(R.string.m_devices_formatting_tf)
                    }
                }
            }
            DeviceBoxState.UNCONNECT -> {
                when (scene) {
                    CheckBoxScene.OPEN -> {
                        // Without a TF card the TF tip is shown. With a card, Sonic devices get
                        // their own unconnected tip and all others get the generic one.
                        if (!item.hasTFCard()) {
                            hostFragment.showToast(R.string.m_devices_tips_devices_tfcard)
                        }else {
                            val tipRes = if (item.isSonic()) {
                                R.string.m_devices_tips_sonic_unconnect
                            } else {
                                R.string.m_devices_tips_devices_unconnect
                            }
                            hostFragment.showToast(tipRes)
                        }
                    }
                    CheckBoxScene.CAMERA -> {
                        // An unconnected device can still open the camera; openCamera checks video
                        // support first.
                        openCamera(item)
                    }
                    CheckBoxScene.PLAYBACK -> {
                        if (item.hasTFCard()) {
                            openPlayback(item)
                        }else {
                            hostFragment.showToast(R.string.m_devices_tips_devices_tfcard)
                        }
                    }
                    CheckBoxScene.UPGRADE -> {
                        if (item.hasTFCard()) {
                            CommonActivity.startFromFragment(
                                hostFragment,
                                hostFragment.getString(R.string.m_devices_text_box_update_item),
                                FirmwareListFragment::class.java,
                                Bundle().apply { putSerializable(boxInfoKey, item) }, 4, true)
                        }else {
                            hostFragment.showToast(R.string.m_devices_tips_devices_tfcard)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the total recorded from the last matching LOAD event, or 0 before any load.
     */
    fun getPageIndex() = pageIndex

    /**
     * runCatching covers an unset recyclerView or a failing notify, and the count callback runs
     * either way. The index is not range-checked here, unlike in handleClickEvent.
     */
    fun notifyItemChanged(index: Int) {
        kotlin.runCatching { recyclerView.adapter?.notifyItemChanged(index) }
        parentView.onCountUpdated(viewModel.getDisplayList().size)
    }

    /**
     * Returns true when the request code belongs to this controller, so the caller can stop
     * handling it. DETAIL_REQUEST_CODE returns false even after forwarding, which leaves the
     * result to the caller as well.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        when (requestCode) {
            // Code 2 comes from openNetworkSetting. Only RESULT_OK updates the item, but the code
            // is claimed in every case.
            2 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val updateBean = data?.getSerializableExtra(boxInfoKey) as DeviceBoxInfoBean?
                    viewModel.updateBoxItem(updateBean)
                }
                return true
            }
            // The detail result is forwarded whatever the resultCode is. Sonic beans are skipped,
            // while a null bean is still passed on with FROM_DETAIL.
            DETAIL_REQUEST_CODE -> {
                val updateBean = data?.getSerializableExtra(boxInfoKey) as DeviceBoxInfoBean?
                if (updateBean == null || updateBean.isSonic() == false){
                    viewModel.onBoxNotifyEvent(updateBean, NotifyEvent.FROM_DETAIL)
                }
                return false
            }
            // Code 3 comes from openSettings. A flutterResult JSON takes priority over the
            // serializable extras, and its flags are checked in this order: removed, then
            // dataChange or a non-empty aliasName, then groupChange. Example:
            // {"dn":"A","removed":true,"dataChange":true} only posts the delete event and unbinds
            // A.
            3 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null && data.hasExtra("flutterResult")) {
                        // A null extra falls back to an empty JSON object, so every opt call
                        // returns its default and the method just returns true.
                        val flutterResult = data.getStringExtra("flutterResult") ?: "{}"
                        val jsonObj = JSONObject(flutterResult)
                        val deviceName = jsonObj.optString("dn", "")
                        val aliasName = jsonObj.optString("aliasName", "")
                        val removed = jsonObj.optBoolean("removed", false)
                        if (removed) {
                            // Other screens subscribed to BoxListDeleteEvent learn about the
                            // removal before the ViewModel unbinds the box.
                            EventBus.getDefault().post(BoxListDeleteEvent(deviceName))
                            // The JSON only gives deviceName, so the bean handed to unbindBox
                            // carries just that field.
                            viewModel.unbindBox(DeviceBoxInfoBean(deviceName = deviceName))
                            return true
                        }
                        val dataChange = jsonObj.optBoolean("dataChange", false)
                        if (dataChange || aliasName.length > 0) {
                            viewModel.onBoxNotifyEvent(DeviceBoxInfoBean(deviceName = deviceName, name = aliasName), NotifyEvent.FROM_EDIT)
                            return true
                        }
                        val groupChange = jsonObj.optBoolean("groupChange",false)
                        if (groupChange) {
                            viewModel.showEmptyState()
                        }
                        return true
                    } else {
                        val updateBean = data?.getSerializableExtra(boxInfoKey) as DeviceBoxInfoBean?
                        LogUtils.d("YYYY", "33333333recycleRefreshUpdating-${updateBean?.extra?.state}")
                        val action = data?.getStringExtra("action")
                        // -2 marks a missing connect extra. With no recognized action, -2 is
                        // treated as an edit result and any other value as a plain item update.
                        val connectState = data?.getIntExtra("connect", -2) ?: -2
                        when (action) {
                            "deviceGroup" -> {
                                viewModel.showEmptyState()
                                return true
                            }
                            "remove" -> {
                                viewModel.unbindBox(updateBean)
                                return true
                            }
                            "upgrade" -> {
                                viewModel.onBoxNotifyEvent(updateBean, NotifyEvent.FROM_UPGRADE)
                                return true
                            }
                        }
                        if (connectState == -2) {
                            viewModel.onBoxNotifyEvent(updateBean, NotifyEvent.FROM_EDIT)
                        } else {
                            viewModel.updateBoxItem(updateBean)
                        }
                    }
                }
                return true
            }
            4 -> {
                // Code 4 comes from the firmware list. Only RESULT_OK forwards the bean as an
                // upgrade notification.
                if (resultCode == Activity.RESULT_OK) {
                    val updateBean = data?.getSerializableExtra(boxInfoKey) as DeviceBoxInfoBean?
                    viewModel.onBoxNotifyEvent(updateBean, NotifyEvent.FROM_UPGRADE)
                }
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Dismisses every held dialog and releases the camera controller keyed by the activity's
     * hashCode, which is the same key openDeviceDetail uses. requireActivity means this must run
     * while the fragment is attached.
     */
    fun releaseDialogs() {
        closeDialog?.dismiss()
        loadingDialog?.dismiss()
        downloadTipDialog?.dismiss()
        aliIotDialog?.dismiss()
        setNetDialog?.dismiss()
        abnormalUpgradeDialog?.dismiss()
        updateTipDialog?.dismiss()
        DeviceCameraController.release(hostFragment.requireActivity().hashCode())
    }

    /** Search by keyword. */
    fun searchKeyword(keyword: String) { viewModel.searchBox(keyword)}

    /** Open camera or show fallback tip depending on capability. */
    fun openCamera(boxInfo : DeviceBoxInfoBean) {
        // Devices without video report notFound and show a tips dialog with variant 3 for Wi-Fi
        // boxes, 2 for LCD and 0 otherwise. The Wi-Fi check comes first, so an item matching both
        // gets 3.
        if (!boxInfo.extra.getCommonProperty().hasVideo()) {
            CameraReportHelper.instance.reportOpenCameraFailure(boxInfo.webrtcV2, false, boxInfo.deviceName,boxInfo.deviceType?.internalName, "notFound")
            showTipDialog(if(boxInfo.isWifiBox()) 3 else if(boxInfo.isLcd()) 2 else 0)
            return
        }
        openDeviceDetail(boxInfo)
    }

    /** Remove the first-run guide overlay from the given holder. */
    fun removeGuideView(position: Int) {
        // An off-screen row has no holder, so only the flag is stored and that row's overlay views
        // stay as they are.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder is BaseViewHolder) {
            val guideLayout = viewHolder.getView<FrameLayout>(R.id.guideLayout)
            guideLayout.removeAllViews()
        }
        SpFlagStore.setFlagged("guide_device_1")
    }

    /** Open playback for the provided box item. */
    fun openPlayback(item:DeviceBoxInfoBean){
        // Opens the playback group tab with the bean under the same boxInfo key, then releases any
        // camera controller held for this deviceName.
        val bundle = Bundle().apply { putSerializable("boxInfo", item) }
        RouteNavigator.openVideoPage(hostFragment, bundle, VideoEnumTab.PLAY_BACK_GROUP.v)
        DeviceCameraController.releaseByBoxId(item.deviceName)
    }

    /** Remove the TF-card guide overlay from the given holder. */
    fun removeTfGuideView(position: Int) {
        // Same pattern as removeGuideView, but for the TF guide layout and its own stored flag.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(position)
        if (viewHolder is BaseViewHolder) {
            val guideLayout = viewHolder.getView<FrameLayout>(R.id.guideTFLayout)
            guideLayout.removeAllViews()
        }
        SpFlagStore.setFlagged("box_tf_card_error")
    }

    /** Open settings for the provided box item. */
    fun openSettings(bean : DeviceBoxInfoBean) {
        // Known printer types go to the /device/setting route with only dn. Other types open
        // DeviceSettingActivity with the whole bean. Both use request code 3, handled in
        // onActivityResult.
        val internalName = bean.deviceType?.internalName ?: ""
        if (PrinterTypeViewModel.isKnownPrinterType(internalName)) {
            val map: HashMap<String, Any> = HashMap()
            map["dn"] = bean.deviceName
            RouteNavigator.openRoutePath(hostFragment,"/device/setting",map,3, true)
        }else{
            DeviceSettingActivity.startSettingActivity(hostFragment, bean, 3, true)
        }
    }
    /** Open firmware update screen for the provided box item. */
    fun openFirmwareUpdate(boxInfo: DeviceBoxInfoBean) {
        // Request code 4 routes the firmware page's result to the upgrade branch of
        // onActivityResult.
        CommonActivity.startFromFragment(
            hostFragment,
            hostFragment.getString(R.string.m_devices_text_box_update_item),
            FirmwareListFragment::class.java,
            Bundle().apply { putSerializable(boxInfoKey, boxInfo) },
            4,
            true
        )
    }

    /** Navigate to network configuration; laser devices use the Bluetooth Wi-Fi list. */
    fun openNetConfig(bean: DeviceBoxInfoBean) {
        // Laser devices pass a BlueDeviceInfo built from iotId (empty when null), id and printer
        // model to the Bluetooth Wi-Fi list. Other devices get typeFrom set to 1 on the bean
        // itself before the ViewModel loads a token for it.
        if (bean.isLaser()) {
            val bundle = Bundle().apply {
                putSerializable("laserInfo",
                    BlueDeviceInfo(bean.iotId ?: "", bean.id, bean.extra.getCommonProperty().printerModel))
            }
            CommonActivity.startFromFragment(
                hostFragment,
                com.rentetia.baselibrary.R.string.text_setp_1,
                LaserBlueWiFiListFragment::class.java, bundle
            )
        } else {
            bean.typeFrom = 1
            LogUtils.e("Router_net_before_" + BoxListController::class.java.simpleName)
            viewModel.loadTbToken(bean)
        }
    }

    /** Persist and apply the sort option. */
    fun setSortBy(sortBy: DeviceSortBy): DeviceSortBy {
        // Writes to AppConfig first, so a controller built later reads this choice in
        // bindObservers. The ViewModel is then asked to re-sort, and the new value is returned.
        AppConfig.sortByLive.value = sortBy.v
        this.sortBy = sortBy
        viewModel.changeSortBy(sortBy)
        return this.sortBy
    }

    /** Show the Aliyun IoT upgrade dialog. */
    fun showAliIotDialog(boxInfo: DeviceBoxInfoBean) {
        // The dialog is rebuilt on every call. Its upgrade button sends an UPGRADE request for
        // this item to the ViewModel, and that request returns through clickEvent2 to
        // dispatchClickByState.
        aliIotDialog = null
        if (aliIotDialog == null) {
            aliIotDialog = hostFragment.context?.let {
                val title = it.getString(R.string.m_devices_tips_ali_title)
                //cancel button
                val leftText = it.getString(com.rentetia.ui.R.string.cancel_text)
                //upgrade button
                val rightText = it.getString(R.string.m_devices_upgrade_now)
                val rightClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    viewModel.requestBoxClick(boxInfo, CheckBoxScene.UPGRADE)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                val leftClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                MessageDialog2(
                    it,
                    title,
                    null,
                    leftText,
                    leftClick,
                    rightText,
                    rightClick
                )
            }
        }
        aliIotDialog?.show()
    }

    /** Show abnormal upgrade prompt and jump to upgrade when confirmed. */
    fun showAbnormalUpgradeDialog(boxInfo: DeviceBoxInfoBean) {
        // The constructor gets the labels in swapped slots. The left slot holds rightText with the
        // dismiss-only listener, and the right slot holds the upgrade-now text with the listener
        // that opens the firmware page for this item.
        abnormalUpgradeDialog = null
        if (abnormalUpgradeDialog == null) {
            abnormalUpgradeDialog = hostFragment.context?.let {
                val title = it.getString(R.string.m_devices_abnormal_upgrade_dialog)
                val rightText = it.getString(R.string.m_devices_abnormal_upgrade_left)
                val leftText = it.getString(R.string.m_devices_upgrade_now)
                val leftClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    openFirmwareUpdate(boxInfo)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                val rightClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                MessageDialog2(
                    it,
                    title,
                    null,
                    rightText,
                    rightClick,
                    leftText,
                    leftClick
                )
            }
        }
        abnormalUpgradeDialog?.show()
    }

    fun getRecyclerView(): RecyclerView {
        // Throws if called before setRecyclerView, since the field is lateinit.
        return recyclerView
    }

    fun setRecyclerView(f: RecyclerView) {
        // Must be called before any code that reads recyclerView, other than notifyItemChanged.
        recyclerView = f
    }

    /**
     * Nothing is sent when isSupport is false. Success and failure are both ignored. The
     * command goes out through disposables (the IoT repository) as a one-way RPC.
     */
    fun requestUpgrade(boxInfo: DeviceBoxInfoBean, isSupport : Boolean) {
        // Sends a single DevicesUpdateBean named upgrade with an empty value. A null tbId becomes
        // an empty string.
        if (isSupport) {
            val list = arrayOf(DevicesUpdateBean("upgrade", ""))
            disposables.sendRpc(boxInfo.tbId ?: "", boxInfo.deviceName, false, *list)
                .subscribe({ }, { })
        }
    }
    /** Show Wi-Fi setup dialog prompting to reconnect network. */
    fun showSetNetDialog(boxInfo : DeviceBoxInfoBean) {
        // The dialog is rebuilt on every call. Its set-network button runs openNetConfig for this
        // item, so laser devices still get the Bluetooth list.
        setNetDialog = null
        if (setNetDialog == null) {
            setNetDialog = hostFragment.context?.let {
                val title = it.getString(R.string.m_devices_set_net_dialog)
                //cancel button
                val leftText = it.getString(com.rentetia.ui.R.string.cancel_text)
                //set network button
                val rightText = it.getString(R.string.m_devices_set_net)
                val rightClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    openNetConfig(boxInfo)
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                val leftClick = DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                MessageDialog2(
                    it,
                    title,
                    null,
                    leftText,
                    leftClick,
                    rightText,
                    rightClick
                )
            }
        }
        setNetDialog?.show()
    }

    fun showTipDialog(tipCount : Int) {
        // A new tips dialog is built and shown on every call and is not kept, so releaseDialogs
        // does not dismiss it.
        CameraTipsDialog(hostFragment.requireActivity(), tipCount).show()
    }

    fun showOwnerChangedDialog(box : DeviceBoxInfoBean){
        // Built on every call and not stored, so releaseDialogs cannot dismiss it. The remove
        // button asks the ViewModel to delete the box.
        MessageDialog2(
            hostFragment.requireActivity(),
            hostFragment.getString(R.string.m_devices_changed_owner_tips),
            null,
            null,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            },
            hostFragment.requireContext().getString(com.rentetia.baselibrary.R.string.text_remove),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                viewModel.deleteBox(box)
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        ).show()
    }

    fun showPrintDialog(position : Int, item: DeviceBoxInfoBean) {
        val content1 = hostFragment.getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_1)
        val content2 = hostFragment.getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_2)
        val content3 = hostFragment.getString(com.rentetia.baselibrary.R.string.tip_dlp_print_before_check_3)
        val spannableText = SpannableString(content1 + content2 + content3)
        // Colors only the middle text, from content1.length up to content1.length +
        // content2.length. For example, lengths 10, 6 and 8 color characters 10 through 15.
        spannableText.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(hostFragment.requireContext(), com.rentetia.ui.R.color.c_F7190D)),
            content1.length,
            content1.length + content2.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        val dialog = MessageDialog2(
            hostFragment.requireActivity(),
            spannableText,
            null,
            null,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            },
            hostFragment.getString(com.rentetia.baselibrary.R.string.text_confirm_print),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // Confirming marks the item as working through the ViewModel.
                viewModel.markBoxWorking(item)
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)

            }
        )
        // Back and outside taps are disabled, so the dialog closes only through one of its two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    fun showGcodeDialog(item: DeviceBoxInfoBean) {
        val dialog = MessageDialog2(
            hostFragment.requireActivity(),
              hostFragment.getString(R.string.m_devices_gcode_tip),
            null,
            null,
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            },
            hostFragment.getString(com.rentetia.baselibrary.R.string.m_text_to_view),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                // The view button opens the task path built from taskId, using an empty id when
                // taskId is null.
                RouteNavigator.openPath(hostFragment.requireContext(),
                    "",
                    AppConfigAccessor.getTaskPath(item.taskId ?: ""), 1)
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * A one-button notice labelled got_it, used when an upgrade is refused for missing permission
     * or ownership.
     */
    private fun showToastDialog(textId : Int) {
        val context = hostFragment.requireContext()
        MessageDialog2(
            hostFragment.requireActivity(),
            context.getString(textId),
            null,
            context.getString(com.rentetia.baselibrary.R.string.got_it),
            DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            },
        ).show()
    }
    /** Refresh list UI and notify listener of item count changes. */
    private fun refreshList() {
        // Redraws the full adapter, then reports the display size. Unlike notifyItemChanged, this
        // throws if recyclerView is unset.
        recyclerView.adapter?.notifyDataSetChanged()
        parentView.onCountUpdated(viewModel.getDisplayList().size)
    }

    private fun showEmptyView() {
        // The ViewModel's no-data signal is passed to the parent as onLoadStart.
        parentView.onLoadStart()
    }

    /** Open detail page by device type, or fallback to edit page. */
    private fun openBoxType(item: DeviceBoxInfoBean) {
        // A missing or blank deviceType id cannot pick a detail page, so a tip is shown and the
        // edit page opens instead.
        if (!item.deviceType?.id.isNullOrBlank()) {
            BoxListDataController.getInstance().openBoxDetail(hostFragment, item, DETAIL_REQUEST_CODE)
        }
        else {
            hostFragment.showToast(R.string.m_devices_item_type_tip2)
            openEditInfo(item)
        }
    }

    /** Navigate to box edit info page. */
    private fun openEditInfo(bean: DeviceBoxInfoBean) {
        CommonActivity.startFromFragment(
            hostFragment,
            R.string.m_devices_title_edit_info,
            BoxEditInfoFragment::class.java,
            Bundle().apply { putSerializable(boxInfoKey, bean) }
        )
    }

    /** Navigate to the network setting page. */
    private fun openNetworkSetting(bean: DeviceBoxInfoBean) {
        // Uses request code 2 and pageFrom LIST. The result comes back to the code 2 branch of
        // onActivityResult.
        CommonActivity.startFromFragment(
            hostFragment,
            "",
            BoxNetworkFragment::class.java,
            Bundle().apply {
                putSerializable(boxInfoKey, bean)
                putInt("pageFrom", BoxNetPageFrom.LIST.v)
            },
            2,
            true
        )
    }

    /**
     * Delegates to the parent's auto refresh, which is triggered by emptyLive.
     */
    private fun refreshPage() { parentView.autoRefresh() }

    private fun handleClickEvent(boxInfo: DeviceBoxInfoBean, pos : Int, scene : CheckBoxScene) {
        // Dispatch runs first. The row is redrawn only when pos is inside the adapter's item
        // count; with no adapter the count is 0, so nothing is notified.
        dispatchClickByState(boxInfo,scene)
        if (pos >=0 && pos < (recyclerView.adapter?.itemCount ?: 0)) recyclerView.adapter?.notifyItemChanged(pos)
    }

    private fun openDeviceDetail(boxInfo: DeviceBoxInfoBean) {
        // The camera controller is keyed by the activity hashCode, so releaseDialogs later frees
        // this same instance.
        val navigator = DeviceCameraController.getOrCreate(hostFragment.requireActivity().hashCode())
        navigator.open(boxInfo, null, hostFragment.requireActivity())
    }

}
