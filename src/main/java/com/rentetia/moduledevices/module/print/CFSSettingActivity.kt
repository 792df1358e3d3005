/*
 * Shows and edits the settings of a consumables station (CFS) attached to a device. initView reads
 * the device bean from the intent extra "data", works out the station type from its inner name,
 * sets up the toolbar and starts observing the settings LiveData. onAfterCreate hooks up the
 * error, result-id and toast observers, shows or hides the dual-material rows, and asks the view
 * model to poll the settings. onAfterCreate reads boxInfo, which only initView assigns, so it
 * depends on initView having run first. Each successful settings snapshot refills four switches,
 * whose toggles then go back to the view model, and the cutter row opens a dialog that asks before
 * cutting filament.
 */
package com.rentetia.moduledevices.module.print

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import com.rentetia.baselibrary.base.BaseConfigActivity
import com.rentetia.baselibrary.base.NetLiveData
import com.rentetia.baselibrary.base.ToastMsg
import com.rentetia.device.model.CFSType
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.print.videodelay.CFSSettingBean
import com.didi.drouter.annotation.Router
import unnamed.CfsSettingBinding
import unnamed.CfsSettingViewModel
import unnamed.CustomDialog
import unnamed.DensityUtils
import unnamed.throttleClick

/**
 * 耗材站设置
 */
@Router(path = "/device/cfs")
class CFSSettingActivity : BaseConfigActivity() {

    /**
     * Assigned in setupContentView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mDataBind: CfsSettingBinding        //viewbind

    /**
     * Scoped to this activity through viewModels(), so it outlives configuration changes such as
     * rotation.
     */
    val viewModel: CfsSettingViewModel by viewModels()

    /**
     * Stays null when the "data" extra is missing or is not a DeviceBoxInfoBean; every view-model
     * call then receives null.
     */
    var boxInfo: DeviceBoxInfoBean? = null
    /**
     * Starts as CFS until initView derives the type from the device's cfsName.
     */
    private var cfsType: CFSType = CFSType.CFS

    override fun setupContentView() {
        // The binding supplies the content view, which is why getLayoutId returns 0.
        mDataBind = CfsSettingBinding.inflate(layoutInflater)
        setContentView(mDataBind.root)
    }
    //获取布局文件
    override fun getLayoutId(): Int {
        return 0
    }

    override fun onAfterCreate() {
        viewModel.errorCode.observe(this) { onErrorMsg(it) }
        viewModel.resultId.observe(this) { onResIdMsg(it) }
        viewModel.toast.observe(this){ onToastMsg(it) }
        // An empty name is passed on if any link in the chain is null.
        val cfsName = boxInfo?.extra?.getNormalIotInfo()?.cfsName ?: ""
        refreshCfsViews(cfsName)
        // Results come back through cfsSetting, which initView already observes.
        viewModel.pollCfsSetting(boxInfo)
    }

    //初始化View
    override fun initView() {
        // The safe cast gives null instead of throwing on a wrong type.
        boxInfo = intent.getSerializableExtra("data") as? DeviceBoxInfoBean
        val cfsName = boxInfo?.extra?.getNormalIotInfo()?.cfsName ?: ""
        cfsType = CFSType.fromInnerName(cfsName)
        initToolbar()
        viewModel.cfsSetting.observe(this) { onNetDataChanged(it) }

        // The auto-check row is shown only for the CFS and CFS_C types and hidden for every other
        // type.
        mDataBind.autoCheckLayout.visibility = if (cfsType == CFSType.CFS || cfsType ==
            CFSType.CFS_C) View.VISIBLE else View.GONE
        mDataBind.cfsIconIv.throttleClick { }
        // 耗材切割器设置监听
        mDataBind.clRepCutter.throttleClick { onRepCutterClick(this) }
    }

    private fun initToolbar() {
        initTitleBar()
        getTitleBar()?.let {
            it.setBackgroundColor(com.rentetia.ui.R.color.dn_bg_primary_color)
            it.leftBackIcon.setImageResource(com.rentetia.ui.R.mipmap.ic_back_btn)
            it.leftBackIcon.throttleClick {
                finish()
            }
            it.setLineVisible(true)
        }
        // The same title is set again by refreshCfsViews from onAfterCreate.
        val cfsName = boxInfo?.extra?.getNormalIotInfo()?.cfsName ?: ""
        val cfs = CFSType.fromInnerName(cfsName)
        setToolbarTitle(cfs.outerName)
    }

    private fun setToolbarTitle(cfsName: String) {
        getTitleBar()?.setTitle(
            getString(R.string.m_devices_cfs_setting, cfsName)
        )
    }

    fun refreshCfsViews(cfsName: String) {
        // Only CFS_C counts as dual-material; for example, CFS hides both dividers, the
        // refill-ignore row and the cutter row, and uses message msg_2.
        val isDualMaterialCfs = CFSType.fromInnerName(cfsName) == CFSType.CFS_C
        mDataBind.mDevicesDivider25.visibility = if (isDualMaterialCfs) View.VISIBLE else View.GONE
        mDataBind.mDevicesDivider26.visibility = if (isDualMaterialCfs) View.VISIBLE else View.GONE
        // 续料忽略颜色与耗材切割器视图显示控制
        mDataBind.clRefillIgnore.visibility = if (isDualMaterialCfs) View.VISIBLE else View.GONE
        mDataBind.clRepCutter.visibility = if (isDualMaterialCfs) View.VISIBLE else View.GONE
        mDataBind.settingMsgTv.setText(if (isDualMaterialCfs) R.string.m_devices_cfs_setting_msg_2_2
        else R.string.m_devices_cfs_setting_msg_2)
        setToolbarTitle(CFSType.fromInnerName(cfsName).outerName)
    }

    //============================================基础结束========================================================

    private fun onErrorMsg(error: String) {
        // For example, error "42" shows the failure text followed by ": (err:42)".
        showToast(getString(R.string.m_devices_control_fail) + ": (err:$error)")
    }

    private fun onResIdMsg(resId: Int?) {
        // A null id posted to resultId throws NullPointerException here.
        showToast(getString(resId!!))
    }

    private fun onToastMsg(msg: ToastMsg){
        showToast(msg.msg)
    }


    /**
     * Loading and Error leave the switches as they are.
     */
    private fun onNetDataChanged(data: NetLiveData<CFSSettingBean?>?){
        when(data){
            is NetLiveData.Loading -> {}
            is NetLiveData.Error -> {}
            is NetLiveData.Success -> {
                // 先移除监听，避免回填开关状态时触发设置请求
                mDataBind.autoFeedSwitch.setOnCheckedChangeListener(null)
                // A null bean or any value other than 1 leaves the switch unchecked.
                mDataBind.autoFeedSwitch.isChecked = data.data?.cAutoFeed == 1
                mDataBind.selfTestSwitch.setOnCheckedChangeListener(null)
                mDataBind.selfTestSwitch.isChecked = data.data?.cSelfTest == 1
                mDataBind.autoRefillSwitch.setOnCheckedChangeListener(null)
                mDataBind.autoRefillSwitch.isChecked = data.data?.autoRefill == 1
                mDataBind.ignoreColorRefillSwitch.setOnCheckedChangeListener(null)
                mDataBind.ignoreColorRefillSwitch.isChecked = data.data?.ignoreColorToRefill == 1
                // Listeners go back on only after every switch is set, so only user toggles send
                // updates.
                bindSwitchListeners()
            }
            else -> {}
        }
    }

    /**
     * Nothing is reverted locally, so a toggled switch keeps its position until the next Success
     * snapshot overwrites it.
     */
    fun bindSwitchListeners(){
        mDataBind.autoFeedSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateAutoFeed(boxInfo, isChecked)
        }
        mDataBind.selfTestSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateSelfTest(boxInfo, isChecked)
        }
        mDataBind.autoRefillSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateAutoRefill(boxInfo, isChecked)
        }
        mDataBind.ignoreColorRefillSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.updateIgnoreColorToRefill(boxInfo, isChecked)
        }
    }

    private fun onRepCutterClick(context: Context) {
        val dialogIcon = AppCompatImageView(context)
        dialogIcon.setImageResource(R.mipmap.m_devices_ic_cfs_rep_custter)
        val padding = DensityUtils.dp2px(20f)
        // The icon is 120dp wide, with 20dp margins above and below it.
        val params = LinearLayout.LayoutParams(DensityUtils.dp2px(120f), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
            setMargins(0, padding, 0, padding)
        }
        dialogIcon.layoutParams = params
        // The left button only closes the dialog; the right button closes it and then asks the
        // view model to cut the filament.
        val dialog = CustomDialog(
            context,
            context.getString(R.string.m_devices_cfs_rep_cutter_dialog_msg),
            dialogIcon,
            leftClickListener = { dialog, _ ->
                dialog.dismiss()
            },
            rightText = context.getString(R.string.m_devices_cfs_rep_cutter_dialog_btn),
            rightClickListener = { dialog, _ ->
                dialog.dismiss()
                viewModel.cutFilament(boxInfo)
            }
        )
        // With cancel and outside touch turned off, only the two buttons can close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }
}
