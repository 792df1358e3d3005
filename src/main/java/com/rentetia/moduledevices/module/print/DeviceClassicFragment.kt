/*
 * Hosts one printer's page. It builds a DataControl from either a box passed in the arguments or
 * one fetched by device name, then puts a DeviceMainFragment into flDeviceContent under its own
 * title bar. The integer argument "type" picks between two modes. With 0 the page shows a back
 * button, and leaving returns the box to the calling activity. With 1 it shows the switch-device
 * title, group count and guide, and an activity-scoped WorkbenchViewModel drives renames and
 * switcher visibility. dataControl is only assigned inside loadBoxInfo, so menu actions, result
 * handlers and isSpecialDevice depend on that call having run first, while the title, back and
 * destroy paths check isInitialized instead.
 */
package com.rentetia.moduledevices.module.print

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.helper.guide.core.GuideOverlay
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.DevicePrintFrom
import com.rentetia.cloudslice.model.bean.PrintFileTaskBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListDeleteEvent
import com.rentetia.moduledevices.events.WorkbenchModeEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.module.boxlist.WorkBenchPopType
import com.rentetia.moduledevices.module.boxlist.WorkbenchPopupWindow
import com.rentetia.moduledevices.module.lcd.LCDDetailFragment
import com.rentetia.moduledevices.module.setting.DeviceSettingActivity
import com.rentetia.moduledevices.module.switchbox.SwitchDeviceAction
import com.didi.drouter.annotation.Router
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.ApiUrlConfig
import unnamed.AppConfig
import unnamed.CfsSettingViewModel
import unnamed.DensityUtils
import unnamed.DensityUtils2
import unnamed.BoxInfoParser
import unnamed.DeviceBoxViewModel2
import unnamed.DeviceCameraController
import unnamed.DeviceExitHelper
import org.greenrobot.eventbus.EventBus
import unnamed.GuideManager
import unnamed.LoadingDialog
import unnamed.MDevicesFragmentDeviceMain3Binding
import unnamed.MessageDialog2
import unnamed.ModeSwitchDialog
import unnamed.DataControl
import unnamed.RouteNavigator
import unnamed.ScreenUtils2
import unnamed.SensorsTracker
import unnamed.Tracker
import unnamed.WorkbenchViewModel
import unnamed.clickWithTrigger
import org.json.JSONObject

@Router(path = " /devices/classic")
class DeviceClassicFragment : com.rentetia.baselibrary.base.BaseFragment() {

    /**
     * Assigned in createContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: MDevicesFragmentDeviceMain3Binding

    /**
     * 内容视图是否已挂载到全屏根布局
     */
    private var isFullScreenAttached = false

    /**
     * Visible window height seen at the previous global layout, so the keyboard listener only
     * changes padding when the height actually moves.
     */
    private var lastVisibleHeight = 0
    /**
     * Set in onCreate and used in onDestroy to report how many milliseconds the page stayed open.
     */
    private var createTime = 0L

    /**
     * Rebuilt by every loadBoxInfo call, which runs again on each Success or Error that deviceInfo
     * emits.
     */
    private lateinit var dataControl: DataControl

    /**
     * Created on the first showLoadingDialog and reused after that; dismissed in onDestroy.
     */
    private var loadingDialog: Dialog? = null

    /**
     * Set when finishWithResult begins its exit.
     */
    private var isExiting = false

    /**
     * Only built for type 1 in loadBoxInfo; dismissed in onDestroy.
     */
    private var guideHelper: GuideOverlay? = null
    /**
     * Heights captured at the first global layout without a keyboard; while either is still 0 the
     * listener only records values and changes no padding.
     */
    private var initialHeight: Int = 0
    private var fullHeight: Int = 0

    /**
     * State given to the last showLoadingDialog; hideLoadingDialog dismisses only when called with
     * the same state, so a hide for another state leaves the dialog up.
     */
    private var loadingState: DeviceMainFragment.LoadingState = DeviceMainFragment.LoadingState.NORMAL

    /**
     * Fragment-scoped, so it is created and cleared with this fragment; used here for CFS setting
     * updates.
     */
    @get:JvmName("deviceViewModelValue") private val deviceViewModel: CfsSettingViewModel by viewModels()

    //gode结果处理
    private val gCodeResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) {
            (it.data?.getSerializableExtra("gCode") as? BaseSimpleGCodeBean)?.apply {

            }
        }
    }

    //设置活动结果处理
    private val settingResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only RESULT_OK is read, so a settings screen closed any other way leaves the page
        // unchanged.
        if (it.resultCode == Activity.RESULT_OK) {
            if (it.data != null && it.data!!.hasExtra("flutterResult")) {
                // A missing string becomes "{}", so every opt call below falls back to its
                // default: empty names and false flags.
                val resultJson = JSONObject(it.data?.getStringExtra("flutterResult") ?: "{}")
                val deviceName = resultJson.optString("dn", "")
                val newDeviceName = resultJson.optString("aliasName", "")
                val removed = resultJson.optBoolean("removed", false)
                val dataChanged = resultJson.optBoolean("dataChange", false)

                // Only the type 0 page closes itself when the device was removed; the event
                // carries the device name for BoxListDeleteEvent subscribers before going back.
                if (getFragmentType() == 0 && removed) {
                    EventBus.getDefault().post(BoxListDeleteEvent(deviceName))
                    requireActivity().onBackPressed()
                    return@registerForActivityResult
                }

                // 如果数据变化或有新设备名称,更新数据
                if (dataChanged || newDeviceName.isNotEmpty()) {
                    if (newDeviceName.isNotEmpty()) {
                        viewBinding.tvDeviceName.text = newDeviceName
                        getSwitchDeviceViewModel().renameDevice(deviceName, newDeviceName)
                    }
                    getDataViewModel().postEvent("cloud/refreshDevice")
                    return@registerForActivityResult
                }
            }

            val isRemoveAction = it.data?.getStringExtra("action") == "remove"
            val serializable = it.data?.getSerializableExtra("boxInfo")
            val modifiedBox = serializable as? DeviceBoxInfoBean
            // A box sent back under "boxInfo" is applied to the current box through update; a
            // missing extra or one of another type changes nothing.
            if (modifiedBox != null) {
                dataControl.boxInfo.update(modifiedBox)
            }
        }
    }

    //数据管理
    @get:JvmName("dataViewModelValue") private val dataViewModel: DeviceBoxViewModel2 by viewModels()

    /**
     * Taken from the activity's view models, so all fragments of this activity that ask for
     * WorkbenchViewModel share one instance; lazy so requireActivity is only called once the
     * fragment is attached.
     */
    @get:JvmName("switchDeviceViewModelValue") private val switchDeviceViewModel by lazy {
        requireActivity().viewModels<WorkbenchViewModel>().value
    }

    //参数解析
    @get:JvmName("boxInfoArgValue") private val boxInfoArg: DeviceBoxInfoBean? by lazy {
        // Anything but a DeviceBoxInfoBean under "box_model", including a missing value, gives
        // null.
        val temp = arguments?.getSerializable("box_model")
        if (temp is DeviceBoxInfoBean) temp else null
    }
    @get:JvmName("deviceNameArgValue") private val deviceNameArg by lazy {
        // Empty when absent; onViewReady uses its blankness to choose between fetching by name and
        // using boxInfoArg.
        arguments?.getString("dn") ?: ""
    }

    private val typeArg by lazy {
        // Missing arguments or a missing key give 0, so a page opened without "type" gets the
        // back-button layout.
        arguments?.getInt("type") ?: 0
    }

    override fun getLayoutId(): Int = R.layout.m_devices_fragment_device_main3

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = MDevicesFragmentDeviceMain3Binding.inflate(inflater, container, false)
        return viewBinding.root
    }

    /**
     * Sets up the title bar, click handlers and observers, then loads the box either from the
     * network by name or from the argument.
     */
    override fun onViewReady(view: View) {
        super.onViewReady(view)
        // Tells the host callback that this page needs no top margin.
        callback?.onResult(Bundle().apply {
            putInt("marginTop", 0)
        })
        val statusHeight = getStatusBarHeight()
        // The spacer takes the status bar height so the title bar starts below the system status
        // bar.
        viewBinding.vStatusBar.layoutParams =
            viewBinding.vStatusBar.layoutParams.apply { height = statusHeight }

        viewBinding.llDeviceTitle.clickWithTrigger {
            // The device switcher only opens on the type 1 page; before loadBoxInfo has run, the
            // name argument stands in for the box's device name.
            if (getFragmentType() != 1) return@clickWithTrigger
            if (::dataControl.isInitialized) {
                getSwitchDeviceViewModel().showDevice(dataControl.boxInfo.deviceName)
            } else {
                getSwitchDeviceViewModel().showDevice(deviceNameArg)
            }
        }


        // Type 0 shows the back button and hides both the dropdown arrow and the add button; the
        // else branch wires the shared view model instead.
        if (getFragmentType() == 0) {
            viewBinding.mDevicesBack.visibility = View.VISIBLE
            viewBinding.tvDeviceName.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
            viewBinding.ivAdd.visibility = View.GONE
        } else {
            // The group count is shown right away from the current value, with null taken as 0,
            // and then kept in step by the observer.
            updateGroupCount(getSwitchDeviceViewModel().intState.value ?: 0)
            getSwitchDeviceViewModel().intState.observe(viewLifecycleOwner) {
                if (getFragmentType() == 1) {
                    updateGroupCount(it!!)
                }
            }
            getSwitchDeviceViewModel().renameState.observe(viewLifecycleOwner) {
                // A rename is applied only when it targets the device shown here, and only once
                // dataControl exists.
                if (isDetached) return@observe

                if (::dataControl.isInitialized && it.first == dataControl.boxInfo.deviceName) {
                    with(dataControl.boxInfo) {
                        this.name = it.second
                    }
                    viewBinding.tvDeviceName.text = it.second
                }
            }
            getSwitchDeviceViewModel().switchState.observe(viewLifecycleOwner) {
                // The switcher layout is visible whenever the last switch action is anything other
                // than SHOW.
                updateSwitchDeviceVisibility(it.first != SwitchDeviceAction.SHOW)
            }
            viewBinding.tvDeviceName.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                ContextCompat.getDrawable(
                    requireContext(),
                    com.zhihu.matisse.R.drawable.ic_arrow_drop_down_white_24dp
                ),
                null
            )
        }

        // The click is tracked only when the device name is known, then the page exits through
        // finishWithResult.
        viewBinding.mDevicesBack.clickWithTrigger {
            if (::dataControl.isInitialized) {
                Tracker.instance.trackDeviceListClick(dataControl.boxInfo.deviceName, "1")
            }
            finishWithResult()
        }

        viewBinding.ivAdd.clickWithTrigger {
            val loc = IntArray(2)
            it.getLocationInWindow(loc)
            // The popup's x is measured from the right edge of the screen to the icon's centre,
            // minus a dp margin; for a 1080 px screen, icon left at 1000 and width 48 this is 1080
            // − 1000 − 24 = 56 px before the margin.
            val popupMenuXInScreen =
                ScreenUtils2.getScreenWidth() - loc[0] - it.measuredWidth / 2 - DensityUtils2.dp2px(16.5f)
            WorkbenchPopupWindow(
                requireActivity(), WorkBenchPopType.DETAIL_ADD,
                popupMenuXInScreen,
            ).apply {
                setOnDismissListener {
                    // Dismissing the popup also closes the switch state in the shared view model.
                    getSwitchDeviceViewModel().close()
                }
            }.showAsDropDown(it, 0, 0, Gravity.END)
        }
        if (deviceNameArg.isNotBlank()) {
            viewBinding.tvDeviceName.text = deviceNameArg
            // Loading shows the dialog; Success loads the fetched box; Error still calls
            // loadBoxInfo with null, which builds a box from the name so the page opens anyway.
            getDataViewModel().deviceInfo.observe(viewLifecycleOwner) {
                when (it) {
                    is NetLiveData.Success -> {
                        hideLoadingDialog()
                        loadBoxInfo(it.data, -1)
                    }
                    is NetLiveData.Loading -> {
                        showLoadingDialog()
                    }
                    is NetLiveData.Error -> {
                        hideLoadingDialog()
                        // A null or 0 error code becomes -1, so 0 never reaches loadBoxInfo from
                        // the error path.
                        val errorCode = if (it.code != null && it.code!! != 0) it.code!! else -1
                        loadBoxInfo(null, errorCode, it.msg ?: "")
                    }
                    else -> {}
                }
            }
            // Requested after the observer is registered, so its first emission is seen.
            getDataViewModel().loadDeviceInfo(deviceNameArg)
        } else {
            // Without a name the argument box is used, and loadBoxInfo turns null into a box named
            // by the empty name argument.
            loadBoxInfo(boxInfoArg, -1)
        }


        // The keyboard padding listener exists only below Android R and only on the type 1 page.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && getFragmentType() == 1) {
            viewBinding.root.viewTreeObserver.addOnGlobalLayoutListener {
                // While the content sits in the activity's content view, its padding is left
                // alone.
                if (isFullScreenAttached) return@addOnGlobalLayoutListener
                val r = Rect()

                if (initialHeight == 0 || fullHeight == 0) {
                    // 保存未弹键盘时的屏幕可视高度
                    viewBinding.flDeviceContent.getWindowVisibleDisplayFrame(r)
                    initialHeight = r.height()

                    viewBinding.root.getWindowVisibleDisplayFrame(r)
                    lastVisibleHeight = r.height()
                    fullHeight = r.height()
                    return@addOnGlobalLayoutListener
                }


                viewBinding.root.getWindowVisibleDisplayFrame(r)


                // Global layouts fire for many reasons; an unchanged visible height means nothing
                // to adjust.
                if (r.height() == lastVisibleHeight) return@addOnGlobalLayoutListener

                lastVisibleHeight = r.height()


                // Getting back to the full height means the keyboard is gone, so the bottom
                // padding returns to 0.
                if (r.height() == fullHeight) {
                    // 键盘收起时根据初始值还原
                    viewBinding.flDeviceContent.setPadding(0, 0, 0, 0)
                    viewBinding.flDeviceContent.requestLayout()
                } else {
                    // 键盘弹出时调整 padding 让内容往上顶
                    val keyboardHeight = fullHeight - r.height()
                    viewBinding.flDeviceContent.setPadding(
                        0,
                        0,
                        0,
                        keyboardHeight - DensityUtils2.dp2px(51f)
                    )
                    viewBinding.flDeviceContent.requestLayout()
                }


            }
        }
    }

    /**
     * Throws UninitializedPropertyAccessException if called before loadBoxInfo has run.
     */
    fun getDataControl() = dataControl

    private fun getDataViewModel() = dataViewModel

    private fun getSwitchDeviceViewModel() = switchDeviceViewModel

    private fun getFragmentType(): Int = typeArg

    private fun getDeviceViewModel() = deviceViewModel

    private fun getBoxInfoArg() = boxInfoArg

    private fun getDeviceNameArg() = deviceNameArg

    /**
     * Only the "onBackPressed" action is handled; other actions or a missing key do nothing.
     */
    override fun receiveMessage(data: Bundle) {
        when (data.getString("Action")) {
            "onBackPressed" -> {
                finishWithResult()
            }
        }
    }

    //加载数据、同步信息、初始化部分 UI 和事件监听等。
    private fun loadBoxInfo(boxInfo: DeviceBoxInfoBean? = null, errCode: Int = 0, msg: String = "") {
        // A null box becomes one that only carries the name argument, so a failed fetch still
        // yields a page.
        val cloudBoxInfo =
            boxInfo ?: DeviceBoxInfoBean(deviceName = getDeviceNameArg())
        // When "intent_processed" is true, any passed print task is ignored and the origin is
        // forced to the box list.
        val isIntentProcessed = arguments?.getBoolean("intent_processed", false) ?: false
        val fromPage = arguments?.getInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v) ?: DevicePrintFrom.PAGE_FROM_BOX_LIST.v
        dataControl = DataControl(cloudBoxInfo).apply {
            setPrintTask(
                if (!isIntentProcessed) arguments?.getSerializable("gCode") as? BaseSimpleGCodeBean else null,
                if (!isIntentProcessed) arguments?.getSerializable("designatedTask") as? PrintFileTaskBean else null
            )

            // The stored int is mapped back to its enum, and unknown values give
            // PAGE_FROM_BOX_LIST; a fromPage equal to PAGE_FROM_GCODE.v gives PAGE_FROM_GCODE
            // unless intent_processed is set.
            printFrom = (
                if (isIntentProcessed) DevicePrintFrom.PAGE_FROM_BOX_LIST else when(fromPage) {
                    DevicePrintFrom.PAGE_FROM_GCODE.v -> DevicePrintFrom.PAGE_FROM_GCODE
                    DevicePrintFrom.PAGE_FROM_PRINT_RECORD.v -> DevicePrintFrom.PAGE_FROM_PRINT_RECORD
                    DevicePrintFrom.PAGE_FROM_TF_File.v -> DevicePrintFrom.PAGE_FROM_TF_File
                    else -> DevicePrintFrom.PAGE_FROM_BOX_LIST
                }
            )
        }

        // An empty box name falls back to the name argument.
        viewBinding.tvDeviceName.text =
            cloudBoxInfo.name.ifEmpty {
                getDeviceNameArg()
            }

        initMoreButton()
        if (getFragmentType() == 1) {
            // The guide points at the title and the more icon; the last argument is true only when
            // the group holds more than one device.
            guideHelper = GuideManager.createWorkbenchGuide(
                requireActivity(),
                Pair(first = viewBinding.llDeviceTitle, second = viewBinding.layoutSwitchDevice.ivMore),
                (getSwitchDeviceViewModel().intState.value ?: 0) > 1
            )
        }

        // Dropping the consumed task and resetting fromPage means a later loadBoxInfo, which reads
        // these same arguments, does not hand the same print task on again.
        if (arguments?.containsKey("gCode") == true) {
            arguments?.run {
                remove("gCode")
                remove("designatedTask")
                putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v)
            }
        }
        LogUtils.e("Print_step_4")
        // Stores the box, fetched or fallback, in the shared box list controller.
        BoxListDataController.getInstance().upsertDevice(cloudBoxInfo)

        // The box is saved through the view model only when dataControl reports it should be
        // bound.
        if(dataControl.shouldBindBox()) {
            getDataViewModel().saveDeviceInfo(dataControl.boxInfo)
        }

        getDeviceViewModel().cfsSetting.observe(this) {
            val isSuccess = it is NetLiveData.Success
        }

        // The flag decides whether the content fills the whole window or sits under the title bar.
        getDataViewModel().flag.observe(this) {
            updateFrameLayout(it)
        }

        // The task id is requested two seconds later; lifecycleScope cancels this if the fragment
        // is destroyed first, and a null device type sends an empty id.
        lifecycleScope.launch {
            delay(2000)
            getDataViewModel().requestTaskId(dataControl.boxInfo.deviceType?.printerDeviceId ?: "")
        }
        lifecycleScope.launch() {
            delay(1000)
        }
        showControlPage()
        // The mode dialog is offered only while the workbench mode value is 0 and the device is
        // not special; each dialog button sets the value to -1 or 1, so once one is pressed this
        // check fails until something sets 0 again.
        if(AppConfig.getWorkbenchModeLiveData().value == 0 && !isSpecialDevice()) {
            lifecycleScope.launch {
                showWorkbenchModeDialog()
            }
        }
    }

    /** The printer's control page fills the content under the title bar. */
    private fun showControlPage() {
        // Hands the child the current box, its origin and the print task, where gCodeInfo and
        // designatedTask may be null.
        val args = Bundle().apply {
            putSerializable("box_model", dataControl.boxInfo)
            putInt("fromPage", dataControl.printFrom.v)
            putSerializable("gCode", dataControl.gcodeInfo)
            putSerializable("designatedTask", dataControl.designatedTask)
        }
        // replace keeps a single child when loadBoxInfo runs again; commitAllowingStateLoss lets
        // the commit go through after the state is saved, at the cost of the change not being
        // restored.
        childFragmentManager.beginTransaction()
            .replace(R.id.flDeviceContent, DeviceMainFragment().apply { arguments = args })
            .commitAllowingStateLoss()
    }

    private fun updateSwitchDeviceVisibility(show: Boolean?) {
        if (getFragmentType() == 0) return
        // A null argument falls back to the current switchState: visible unless its action is
        // SHOW.
        viewBinding.layoutSwitchDevice.root.visibility =
            if (show ?: (getSwitchDeviceViewModel().switchState.value?.first != SwitchDeviceAction.SHOW)) View.VISIBLE else View.GONE
    }

    private fun updateFrameLayout(shouldFullScreen: Boolean?) {
        // Full screen moves the content into the activity's android.R.id.content to fill the
        // window; otherwise it goes back into the root ConstraintLayout below clTitleBar.
        if (shouldFullScreen == true) {
            isFullScreenAttached = true
            val rootView = requireActivity().findViewById<FrameLayout>(android.R.id.content)
            requireActivity().window?.let {
                val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )

                // A view may have only one parent, and addView throws IllegalStateException for a
                // view that still has one, so it is removed first.
                if(viewBinding.flDeviceContent.isAttachedToWindow) {
                    (viewBinding.flDeviceContent.parent as? ViewGroup)?.removeView(viewBinding.flDeviceContent)
                }
                rootView.addView(viewBinding.flDeviceContent, layoutParams)
            }
        } else {
            isFullScreenAttached = false
            // A 0 by 0 size with these constraints makes the content span from the title bar's
            // bottom to the parent's bottom and edge to edge.
            val layoutParams = ConstraintLayout.LayoutParams(0, 0).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = viewBinding.clTitleBar.id
                topToTop = ConstraintLayout.LayoutParams.UNSET
            }
            if(viewBinding.flDeviceContent.isAttachedToWindow) {
                (viewBinding.flDeviceContent.parent as? ViewGroup)?.removeView(viewBinding.flDeviceContent)
            }
            viewBinding.root.let {
                (it as ConstraintLayout).addView(viewBinding.flDeviceContent, layoutParams)
            }
        }
    }

    private fun initMoreButton() {
        viewBinding.layoutSwitchDevice.ivMore.clickWithTrigger {
            val location = IntArray(2)
            it.getLocationInWindow(location)
            // Same right-edge offset as the add button's popup, so both menus line up under their
            // icons.
            val popupMenuXInScreen = ScreenUtils2.getScreenWidth() - location[0] - it.measuredWidth / 2 - DensityUtils2.dp2px(
                16.5f)
            WorkbenchPopupWindow(
                requireActivity(),
                WorkBenchPopType.DETAIL_MENU,
                popupMenuXInScreen,
                toDeviceSetting = {
                    openDeviceSetting()
                },
                toProductInfo = {
                    onPrinterSettingClick()
                },
                toSonicSetting = {
                    openDeviceSettingPage()
                },
                knowProductInfo = (dataControl.boxInfo.deviceType?.printerDeviceId?.let { it.isNotEmpty() } ?: false),
                isSonicDevice = dataControl.boxInfo.type == DeviceBoxType.SONIC.v,
                toFeedback = {
                    reportWorkbenchClick()
                },
                hasWorkbenchMode = !isSpecialDevice()
            ) { showModeSwitchDialog() }.showAsDropDown(it, 0, 0, Gravity.END)
        }
    }

    private fun onPrinterSettingClick() {
        // Without a task id, one is requested and the tap ends here, so the page opens only on a
        // tap after the id has arrived.
        val deviceId = getDataViewModel().currentTaskId
        if (null == deviceId) {
            getDataViewModel().requestTaskId(dataControl.boxInfo.deviceType?.printerDeviceId ?: "")
            return
        }

        // The URL is built from the domestic flag and the task id.
        RouteNavigator.openWebPage(this, "",
                ApiUrlConfig.getProductDetailUrl(AppConfig.isDomesticApp,
                    getDataViewModel().currentTaskId ?: ""),
                -1
        )
    }

    private fun openDeviceSetting() {
        // Launched through settingResultLauncher, so its result returns to the handler above.
        settingResultLauncher.launch(Intent(requireContext(), DeviceSettingActivity::class.java).putExtra("deviceName", dataControl.boxInfo.deviceName))
    }

    private fun openDeviceSettingPage() {
        // Opens settings by parentDevice without waiting for a result.
        DeviceSettingActivity.startSettingActivityByName(this, dataControl.boxInfo.parentDevice, -1, false)
    }

    /**
     * Shows the tip with two phrases in bold; the first button sets mode -1 and switches pages,
     * the second sets mode 1 and only closes.
     */
    fun showWorkbenchModeDialog() {
        val latestTip = getString(R.string.m_devices_flowprint_switch_tip)
        val latestFeature = getString(R.string.m_devices_highlight_flowprint_new)
        val latestCamera = getString(R.string.m_devices_highlight_workbench_more)

        // indexOf gives -1 when a phrase is absent, and that span is skipped; a tip "Try X now"
        // with phrase "X" bolds the characters from 4 to 5.
        val featureIndex = latestTip.indexOf(latestFeature)
        val cameraIndex = latestTip.indexOf(latestCamera)
        val spanned = SpannableString(latestTip)

        try {
            if (featureIndex >= 0) {
                spanned.setSpan(
                    StyleSpan(android.graphics.Typeface.BOLD),
                    featureIndex,
                    featureIndex + latestFeature.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            if (cameraIndex >= 0) {
                spanned.setSpan(
                    StyleSpan(android.graphics.Typeface.BOLD),
                    cameraIndex,
                    cameraIndex + latestCamera.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val messageDialog = MessageDialog2(
            requireContext(), spanned, getString(R.string.m_devices_workbench_mode_title),
            getString(R.string.m_devices_back_text),
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->


                AppConfig.getWorkbenchModeLiveData().value = -1
                SensorsTracker.trackEvent("workbench_mode_choose", clickType = "1")

                dialog.dismiss()
                // The type 1 page announces the switch through an event; otherwise the main page
                // is opened from this fragment.
                if (getFragmentType() == 1) {
                    EventBus.getDefault().post(
                        WorkbenchModeEvent(
                            dataControl.boxInfo,
                            false
                        )
                    )
                } else { //兼容列表页跳转
                    lifecycleScope.launch {
                        OpenMainWithBoxModelAction(this@DeviceClassicFragment).run()
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            },
            getString(com.rentetia.baselibrary.R.string.m_cs_text_close),
            DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->


                AppConfig.getWorkbenchModeLiveData().value = 1
                SensorsTracker.trackEvent("workbench_mode_choose", clickType = "2")
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })

        // Neither back nor an outside touch closes it, so one of the two buttons must be chosen.
        messageDialog.setCancelable(false)
        messageDialog.setCanceledOnTouchOutside(false)
        messageDialog.show()
    }

    /**
     * The dialog's checked state is passed on as the chosen mode.
     */
    private fun showModeSwitchDialog() {
        val r = ModeSwitchDialog(requireActivity()) { dialog, checked ->
            if (getFragmentType() == 1) {
                EventBus.getDefault().post(
                    WorkbenchModeEvent(
                        dataControl.boxInfo,
                        checked
                    )
                )
            } else { //兼容列表页跳转
                // Off the workbench, the main page opens with this box and a box-list origin.
                val bundle = Bundle().apply {
                    putInt("fromPage", DevicePrintFrom.PAGE_FROM_BOX_LIST.v)
                    putSerializable("box_model", dataControl.boxInfo)
                }

                lifecycleScope.launch {
                    OpenMainPageAction(this@DeviceClassicFragment, bundle).run()
                }
            }
        }
        r.show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Visibility is reported only while resumed and visible to the user; children always learn
        // of the hidden change.
        if (isResumed && userVisibleHint) {
            onVisibilityChanged(!hidden)
        }

        // 通知子Fragment
        childFragmentManager.fragments.forEach {
            (it as? com.rentetia.baselibrary.base.BaseFragment)?.onHiddenChanged(hidden)
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming counts as visible only when the page is neither hinted invisible nor hidden.
        if (userVisibleHint && !isHidden) {
            onVisibilityChanged(true)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A changed hint is reported only while resumed and not hidden.
        if (isResumed && !isHidden) {
            onVisibilityChanged(isVisibleToUser)
        }
    }

    private fun onVisibilityChanged(visible: Boolean) {}

    /** A touch on the host is passed on to the device page shown inside. */
    fun checkUserInteraction() {
        childFragmentManager.fragments.forEach {
            when (it) {
                is DeviceMainFragment -> it.checkUserInteraction()
                is LCDDetailFragment -> it.checkUserInteraction()
            }
        }
    }

    /**
     * Records the state, then shows one dialog instance that back can cancel but an outside touch
     * cannot.
     */
    fun showLoadingDialog(state: DeviceMainFragment.LoadingState = DeviceMainFragment.LoadingState.NORMAL) {
        LogUtils.d(
            "YPrint",
            "showLoadingDialog"
        )
        loadingState = state
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(requireActivity(), delayMillis = 0L).apply {
                setCancelable(true)
                setCanceledOnTouchOutside(false)
            }
        }
        loadingDialog?.show()
    }

    fun hideLoadingDialog(state: DeviceMainFragment.LoadingState = DeviceMainFragment.LoadingState.NORMAL) {
        LogUtils.d(
            "YPrint",
            "hideLoadingDialog ${loadingState == state}"
        )
        // A hide is ignored unless its state matches the one recorded by the last show.
        if (loadingState == state) {
            loadingDialog?.dismiss()
        }
    }

    private fun updateGroupCount(count: Int) {
        // Counts above 1 show the group text; 0 or 1 hide it.
        if (count > 1) {
            viewBinding.tvGroupCount.text =
                getString(R.string.m_devices_dialog_group_count, count)
            viewBinding.tvGroupCount.visibility = View.VISIBLE
        } else {
            viewBinding.tvGroupCount.visibility = View.GONE
        }
    }

    fun finishWithResult() {
        // The type 1 page never finishes here; type 0 exits once DeviceExitHelper.prepareExit
        // returns inside the coroutine.
        if (getFragmentType() == 1) return
        isExiting = true
        lifecycleScope.launch {
            DeviceExitHelper.prepareExit()
            if (::dataControl.isInitialized) {
                if (activity != null) {
                    val intent = Bundle()
                    // The printing image is synced before packing, so the box returned to the
                    // caller carries it.
                    dataControl.syncPrintingImage()
                    intent.putSerializable("boxInfo", dataControl.boxInfo)
                    Intent().apply { putExtras(intent) }.let { activity?.setResult(Activity.RESULT_OK, it) }
                    activity?.finish()
                }
            } else {
                activity?.finish()
            }
        }
    }

    private fun reportWorkbenchClick() {
        // Opens the scan page with the current box serialized to JSON.
        RouteNavigator.openScanPage(
            requireContext(),
            -1,
            2,
            11,
            BoxInfoParser.boxToJson(dataControl.boxInfo),
            "8",
            ""
        )
    }

    private fun onHostDetached() {}

    /** The touch callback handed to the host, kept so that the same one is taken back on detach. */
    private val interaction = CheckInteractionReference(this)

    override fun onDetach() {
        host?.let {
            // Removal uses the same interaction object that onAttach added.
            it.removeOnUserInteraction(interaction)
        }

        super.onDetach()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host?.let {
            it.addOnUserInteraction(interaction)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        state: Bundle?
    ): View? {
        // Hides the host's title bar while this page shows its own.
        host?.findTitleBar()?.let { h ->
            h.rootView.visibility = View.GONE
        }
        return super.onCreateView(inflater, container, state)
    }

    override fun onDestroy() {
        loadingDialog?.dismiss()
        guideHelper?.dismiss()
        // Stay time is now minus onCreate's time; created at 1000 and destroyed at 6000 reports
        // "5000".
        val time = System.currentTimeMillis() - createTime
        if (::dataControl.isInitialized) {
            Tracker.instance.trackPrintInterfaceStayTime(dataControl.boxInfo.deviceName, "$time")
        }
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        activity?.window?.decorView?.let {
            // Landscape hides the status and navigation bars; portrait restores them, and other
            // orientations change nothing.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 横屏时隐藏系统导航栏和状态栏，实现沉浸式体验
                setSystemUiFlags(it, true)
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 竖屏时恢复系统UI
                setSystemUiFlags(it, false)
            }
        }
    }

    private fun setSystemUiFlags(view: View, fullScreen: Boolean) {
        if (fullScreen) {
            // 沉浸式模式，隐藏系统UI
            view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        } else {
            // 恢复系统UI可见性
            view.systemUiVisibility = (
                    if (context?.let { DensityUtils.isDarkMode(it) } == true) View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    else (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN))
        }
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // Start time for the stay time reported in onDestroy.
        createTime = System.currentTimeMillis()
        DeviceCameraController.registerLifecycle()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are ignored once detached or when not RESULT_OK.
        if(isDetached || resultCode != Activity.RESULT_OK) return
            when (requestCode) {
            1099 -> {
                data?.getSerializableExtra("gCode")?.let {
                    if (it is BaseSimpleGCodeBean) {

                    }
                }
            }
            10092 -> {
                // The extra holds a JSON object read into an ordered map; a missing or null string
                // gives a null map and nothing happens.
                val mapString = data?.getStringExtra("data")
                val type = object : TypeToken<LinkedHashMap<String, Any>>() {}.type
                val gson = Gson()
                val map: LinkedHashMap<String, Any>? = gson.fromJson(mapString, type)
                if (map != null) {
                    // A map without "filamentsColor" ends the handling; a non-String value is left
                    // alone and nothing is sent.
                    val filamentsColor = map["filamentsColor"] ?: return
                    if (filamentsColor is String) {
                        // The decimal string becomes hex with its first two digits dropped,
                        // upper-cased and prefixed with "#0"; "4294901760" gives "ffff0000", then
                        // "ff0000", then "#0FF0000". A non-numeric string makes parseLong throw.
                        map["filamentsColor"] = "#0" + java.lang.Long.toHexString(java.lang.Long.parseLong(filamentsColor)).substring(2).uppercase(Locale.getDefault())
                        getDeviceViewModel().updateCfsSettings(dataControl.boxInfo, map)
                    }
                }
            }
                else -> Unit
        }
    }

    fun isSpecialDevice(): Boolean {
        // True when the device type matches any of these four checks, false for a null type;
        // dataControl must already be set.
        return dataControl.boxInfo.deviceType?.isF022() == true ||
                dataControl.boxInfo.deviceType?.isF027() == true ||
                dataControl.boxInfo.deviceType?.isF033() == true ||
                dataControl.boxInfo.deviceType?.isF039() == true
    }

    companion object
}
