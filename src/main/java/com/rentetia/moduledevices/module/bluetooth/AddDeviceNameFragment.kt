/*
 * Lets the user name a newly found or existing device box and then saves that name. onViewReady
 * reads the box and flags from the fragment arguments, fills the name field, loads the thumbnail
 * and starts loading IoT info through the ViewModel. Submitting, by button or the keyboard Done
 * key, may first ask the user to turn off the box's WiFi hotspot; the property result observed
 * from the ViewModel then continues to saveName. saveName either adds the device or renames it
 * through the presenter. The presenter's showBoxInfo callback posts an event or opens a tab
 * depending on devicePageFrom and box type, then finishes the activity.
 */
package com.rentetia.moduledevices.module.bluetooth

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.common.HomeTabIndex
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libutils.KeyboardUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.events.BoxListCloseEvent
import com.rentetia.moduledevices.events.BoxWifiEvent
import com.rentetia.moduledevices.events.SelectBoxEvent
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import unnamed.AddDeviceNameBinding
import unnamed.BoxPageCallback
import unnamed.DensityUtils2
import unnamed.DeviceNameContract
import unnamed.DeviceNamePresenter
import unnamed.DeviceNameViewModel
import unnamed.FormatUtils
import unnamed.ImageCallback2
import unnamed.LoadingDialog
import unnamed.MessageDialog2
import unnamed.RouteNavigator
import unnamed.Tracker
import unnamed.VersionComparator
import org.greenrobot.eventbus.EventBus
import unnamed.setOnThrottleClickListener

/**
 * Acts as the view for DeviceNamePresenter through BoxPageCallback, so the presenter calls back
 * into showTip, showBoxInfo, hideLoading and clearPending.
 */
class AddDeviceNameFragment : BaseFragment(), BoxPageCallback {
    /**
     * 名称最大长度（加权长度）
     */
    private val maxNameLength = 20
    /**
     * Kept so onDestroy can remove the same listener instance from the name field.
     */
    private var textWatcher: TextWatcher? = null
    private var deviceBox: DeviceBoxInfoBean? = null
    private var boxInfoArgKey = "boxInfo"
    /**
     * When true (the default), a box that already has an id or oldId is renamed rather than added.
     */
    private var updateArgKey = "isUpdate"
    private var isUpdate = true

    /**
     * Loading弹窗
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set only by a successful IoT info load; while null, submitName skips the WiFi check.
     */
    private var iotInfo: DevicesIotInfoBean? = null
    private var presenter: DeviceNameContract? = null

    /**
     * Routing key read from the arguments (default 5) that showBoxInfo uses to choose where to go
     * after saving.
     */
    private var devicePageFrom: Int = 5

    /**懒加载ViewModel */
    private val viewModel: DeviceNameViewModel by viewModels()

    private lateinit var viewBinding: AddDeviceNameBinding

    override fun onLazyLoad() {
        super.onLazyLoad()
        // The submit click is bound here, not in onViewReady, so it is attached only once the lazy
        // load runs.
        viewBinding.tvSubmit.setOnThrottleClickListener { submitName() }
    }

    override fun getViewContext(): Context? {
        return context
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup?): View {
        viewBinding = AddDeviceNameBinding.inflate(inflater, parent, false)
        return viewBinding.root
    }

    override fun onViewReady(viewRoot: View) {
        super.onViewReady(viewRoot)
        // The presenter is created before anything else here because receiveMessage and
        // getPresenter depend on it being set.
        presenter = DeviceNamePresenter(this).also {
            addLifecycleObserver(it)
        }

        deviceBox = arguments?.getSerializable(boxInfoArgKey) as? DeviceBoxInfoBean
        isUpdate = arguments?.getBoolean(updateArgKey, true) ?: true
        devicePageFrom =
            arguments?.getInt("devicePageFrom", 5)
                ?: 5

        viewBinding.tvDevicesId.text = "ID:${deviceBox?.deviceName}"

        // An existing name is shown unchanged; otherwise a default is built only when the device
        // type has a non-blank name, else the field stays empty.
        if (deviceBox?.name.isNullOrEmpty()) {
            // 名称为空时使用设备类型名称
            val typeName = deviceBox?.deviceType?.name
            if (!typeName.isNullOrBlank()) {
                val macAddress =
                    deviceBox?.macAddress.orEmpty()
                val nameBuilder = StringBuilder()
                nameBuilder.append(deviceBox?.deviceType?.name)
                // 提取MAC后4位
                if (!macAddress.isNullOrBlank() && macAddress.length > 4) {
                    nameBuilder.append("-")
                    val lastFour = macAddress.substring(macAddress.length - 4)
                    nameBuilder.append(lastFour)
                }
                viewBinding.etName.setText(nameBuilder)
            }
        } else {
            viewBinding.etName.setText(deviceBox?.name)
        }

        val deviceTypeName: String = deviceBox?.deviceType?.name.orEmpty()
        if (deviceTypeName.isEmpty()) {
            viewBinding.typeNameTv.visibility = View.GONE
        } else {
            viewBinding.typeNameTv.visibility = View.VISIBLE
            viewBinding.typeNameTv.text = deviceTypeName
        }
        // A null box type is matched as 0; this resource is the fallback used whenever the
        // thumbnail cannot be shown.
        val iconResId = when (deviceBox?.type ?: 0) {
            DeviceBoxType.PIE.v -> R.mipmap.m_devices_bg_rasp_pie
            DeviceBoxType.LCD_BOX.v -> R.mipmap.m_devices_ic_lcd
            else -> R.mipmap.m_devices_ic_fdm
        }


        val iconUrl = deviceBox?.deviceType?.thumbnail.orEmpty()

        // 加载设备类型缩略图（失败时使用默认图标）
        ImageLoader.load(
            requireContext(), iconUrl, object : ImageCallback2 {
                /**
                 * 加载结果的回调
                 * @param bitmap 加载得到的图片资源
                 */
                override fun onImage(bitmap: Bitmap?) {
                    // A null or recycled bitmap counts as a failure, the same as onMessage.
                    if (bitmap == null || bitmap.isRecycled) {
                        viewBinding.ivImgDefault.setImageResource(iconResId)
                        return
                    }

                    // 成功加载缩略图时设置顶部留白
                    val pieLayoutParams =
                        viewBinding.ivImgDefault.layoutParams as ConstraintLayout.LayoutParams
                    // The 5dp top margin is applied only when a real thumbnail is shown, never for
                    // the fallback icon.
                    pieLayoutParams.topMargin = DensityUtils2.dpToPx(5f)
                    viewBinding.ivImgDefault.setImageBitmap(bitmap)
                }

                /**
                 * 加载失败的回调
                 * @param msg 错误信息
                 */
                override fun onMessage(msg: String?) {
                    viewBinding.ivImgDefault.setImageResource(iconResId)
                }
            })

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Length is weighted by FormatUtils rather than counted in characters, and is measured
            // on the trimmed text, so surrounding spaces never count toward the limit.
            override fun afterTextChanged(s: Editable) {
                val nameWeightedLength =
                    FormatUtils.getWeightedLength(s.toString().trim(), 1)
                val maxLength = maxNameLength
                if (nameWeightedLength > maxLength) {
                    val truncatedValue =
                        FormatUtils.truncateWeighted(s.toString().trim(), maxLength, 1)
                    // The replacement is the trimmed, truncated text, so leading and trailing
                    // spaces are dropped too; this setText runs afterTextChanged again for the new
                    // value.
                    viewBinding.etName.setText(truncatedValue)
                    // Puts the cursor at the end of the shortened text instead of the start.
                    viewBinding.etName.setSelection(
                        viewBinding.etName.text.toString().trim().length
                    )
                }
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        viewBinding.etName.apply {
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // The keyboard is hidden before submitting so it is not left open over the
                    // loading dialog or confirm dialog.
                    KeyboardUtils.hideSoftInputFromActivity(requireActivity())
                    submitName()
                    true
                } else {
                    false
                }

            }
            addTextChangedListener(textWatcher)
        }
        observerViewModel()
        // With no box argument, no IoT info is requested, so the WiFi dialog can never appear.
        deviceBox?.let { viewModel.loadIotInfo(it) }
    }

    private fun observerViewModel() {
        // 监听设备信息加载结果，更新iotInfo
        viewModel.iotInfoLiveData().observe(this) { result ->
            when (result) {
                is NetLiveData.Success -> {
                    // 缓存iot信息
                    iotInfo = result.data
                }
                else -> {
                    // 非成功状态：不处理
                }
            }
        }

        // 监听WiFi关闭请求结果，根据结果继续流程
        viewModel.propertyResultLiveData().observe(this) { result ->
            when (result) {

                is NetLiveData.Loading -> {
                    // 加载中：显示Loading弹窗

                    hideLoading()
                }

                else -> {
                    // 其他状态：先关闭Loading，再保存名称
                    clearPending()
                    // Any state other than Loading, failure included, dismisses the dialog and
                    // saves the name, so a failed WiFi change does not block saving.
                    saveName()
                }

            }
        }
    }

    private fun submitName() {
        // Box types 1 and 2 report one tracking event name and all other types another; the last
        // argument "2" marks a submit, while receiveMessage sends "1" for back presses.
        if (deviceBox?.type != 2 && deviceBox?.type != 1) {
            Tracker.instance.trackFunPrintingClick81(
                "Halot_click_4",
                deviceBox?.deviceName ?: "",
                "2"
            )
        } else {
            Tracker.instance.trackFunPrintingClick81(
                "fun_printing_click_7",
                deviceBox?.deviceName ?: "",
                "2"
            )
        }


        // 提交名称前检查WiFi状态，确认是否需要关闭WiFi
        iotInfo?.let { info ->
            val currentVersion = info.boxVersion ?: ""
            // The dialog is needed only when the box version compares as at least the given
            // version and a WiFi AP state is reported; a null state becomes -1, which gives no
            // dialog.
            val needDialog =
                VersionComparator.isSameOrOlder("V3.00b70", currentVersion) && (info.wifiApStat
                    ?: -1) >= 0
            if (needDialog) {
                showCloseWifiDialog()
                // Returning here defers saving until the user picks an option in the dialog.
                return
            }
            saveName()

        } ?: kotlin.run {
            saveName()
        }
    }

    private fun applyBoxName(name: String) {

        // In the rename path an empty name skips the presenter and goes straight to showBoxInfo
        // with the unchanged box.
        if (name.isEmpty()) {
            // 名称为空：直接回传盒子信息并结束
            deviceBox?.let(::showBoxInfo)
        } else {
            // 名称有效：调用presenter更新盒子名称
            getPresenter().editDevice(
                deviceBox ?: DeviceBoxInfoBean(), name
            )
        }
    }

    private fun saveName() {
        val trimmedName = viewBinding.etName.text.toString().trim()
        // Read as !isUpdate || (oldId == null && id == null): a box with neither id is always
        // added, even when isUpdate is true. With no box at all, nothing is saved.
        if (!isUpdate || deviceBox?.oldId == null && deviceBox?.id == null) {
            deviceBox?.let { getPresenter().addDevice(info = it, name = trimmedName) }
        } else {
            applyBoxName(trimmedName)
        }
    }

    override fun receiveMessage(message: Bundle) {
        // Messages arriving before onViewReady has created the presenter are ignored.
        presenter ?: return
        when (message.getString("Action")) {
            "onBackPressed" -> {
                // In update mode the box is reported back as online with a positive WiFi event;
                // otherwise a negative event with no box is posted.
                if (isUpdate) {
                    deviceBox?.extra?.state = DeviceBoxState.ONLINE
                    EventBus.getDefault().post(BoxWifiEvent(true, deviceBox))
                    println("BOXWIFI event post ACTION_BACK_PRESSED")
                } else {
                    EventBus.getDefault().post(BoxWifiEvent(false))
                }
                activity?.finish()
                if (deviceBox?.type == 2 || deviceBox?.type == 1) {
                    Tracker.instance.trackFunPrintingClick81(
                        "fun_printing_click_7",
                        deviceBox?.deviceName ?: "",
                        "1"
                    )
                } else {
                    Tracker.instance.trackFunPrintingClick81(
                        "Halot_click_4", deviceBox?.deviceName ?: "", "1"
                    )
                }

            }
        }
    }

    /**
     * 显示提示信息
     */
    override fun showTip(tip: Any) {
        showToast(tip)
    }

    override fun showBoxInfo(boxInfoBean: DeviceBoxInfoBean) {
        // The box is marked online before any event carries it to listeners.
        boxInfoBean.extra.state = DeviceBoxState.ONLINE
        // Branches are tried in order and only the first match runs: for example, a WiFi box
        // opened from page 7 posts only SelectBoxEvent.
        if (devicePageFrom == 7) {
            EventBus.getDefault().post(SelectBoxEvent(isSuccess = true, boxInfo = boxInfoBean))
        } else if (boxInfoBean.isWifiBoxAndPie() || boxInfoBean.type == DeviceBoxType.SMART.v || boxInfoBean.type == DeviceBoxType.SONIC.v) {
            EventBus.getDefault().post(BoxWifiEvent(true, boxInfoBean))
            println("BOXWIFI event post AddDeviceName")
        } else if (devicePageFrom == 2 || devicePageFrom == 9 || devicePageFrom == 11) {
            // Navigation needs a context, so a detached fragment skips it but still finishes the
            // activity below.
            if (context != null) {
                RouteNavigator.instance.openMainTab(
                    requireContext(), HomeTabIndex.TAB_PRINT.index
                )
            }
        } else {
            // 非WiFi设备：关闭盒子列表
            EventBus.getDefault().post(BoxListCloseEvent())
        }
        activity?.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.m_devices_blue_add_fragment
    }

    fun setPresenter(presenter: DeviceNameContract) {
        this.presenter = presenter
    }

    fun getPresenter(): DeviceNameContract {
        // Throws when called before onViewReady has set the presenter or after it was cleared
        // through setPresenter.
        return presenter ?: throw UninitializedPropertyAccessException("presenter")
    }

    override fun hideLoading() {
        // Creates the dialog lazily on first use; if no activity is attached, nothing is created
        // or shown.
        if (loadingDialog == null) {
            loadingDialog = activity?.let { LoadingDialog(it) }
        }
        loadingDialog?.show()

    }

    override fun clearPending() {
        loadingDialog?.dismiss()
    }

    /**
     * 显示关闭WiFi确认弹窗
     */
    private fun showCloseWifiDialog() {
        // Only the detached state is checked before requireActivity is called.
        if (isDetached) return
        // The first button skips the WiFi change and saves at once. The second sends WifiApStat=0
        // and leaves saving to the property result observer, or saves at once when there is no
        // box.
        MessageDialog2(requireActivity(),
            getString(R.string.m_devices_close_wifi),
            null,
            getString(R.string.m_devices_close),
            { dialog, _ -> dialog.dismiss()
                // 跳过关闭WiFi，直接保存名称
                saveName() },
            resources.getString(com.rentetia.baselibrary.R.string.m_cs_text_close),
            { dialog, _ -> dialog.dismiss()
                // 确认关闭WiFi：先下发WifiApStat=0，结果返回后再保存名称
                deviceBox?.let { box ->
                    viewModel.setDeviceProperty(
                        boxInfoBean = box, key = "WifiApStat", value = 0
                    )
                } ?: saveName() }).also { dialog ->
            dialog.setCancelable(false)
            // Back presses and outside touches cannot dismiss the dialog, so one of the two
            // buttons must be chosen.
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on viewBinding having been set in createContentView before the fragment is
        // destroyed.
        viewBinding.etName.removeTextChangedListener(textWatcher)
    }


}
