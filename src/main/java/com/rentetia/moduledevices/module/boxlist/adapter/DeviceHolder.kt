/*
 * Binds one device box row of a RecyclerView list, turning a DeviceBoxInfoBean into visibility,
 * text, icons and click targets on the row's views. bindItem draws the full row on the device page
 * and a reduced row elsewhere. It picks one content area by box state through a chain of early
 * returns and hands each area to the bind and show helpers. bindSelected fills a compact variant
 * for a selection list, and both call bindHeader first and bindOnlineState for active boxes.
 * resolveBoxMenu keeps one BoxMenuBase per holder, reused for the same box, and feeds the video,
 * TF card and firmware upgrade checks.
 */
package com.rentetia.moduledevices.module.boxlist.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.helper.GuideNewIndex
import com.rentetia.baselibrary.model.bean.DeviceListType
import com.rentetia.device.DeviceErrCodeBean
import com.rentetia.device.R as DeviceR
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxExtraBean
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxState
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.SpeedMachineStatus
import com.rentetia.ui.R as UiR
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView
import unnamed.BoxMenuBase
import unnamed.BoxUtils
import unnamed.DensityUtils
import unnamed.DeviceBoxPresenterFactory
import unnamed.DeviceErrorManager
import unnamed.FirmwareUpgradeChecker
import unnamed.GuideManager
import unnamed.LanguageHelper
import unnamed.RoundedBackgroundSpan
import com.didi.drouter.api.DRouter
import unnamed.SpFlagStore
import androidx.core.widget.ImageViewCompat

/**
 * pageType decides whether bindItem draws the full device-page layout (DeviceListType.FromDevice)
 * or stops after the header, state and buttons; context supplies strings, colors, routing and
 * guides.
 */
class DeviceHolder(val context: Context, private val pageType: DeviceListType, view: View) : BaseViewHolder(view) {
    /**
     * Cached menu for the last box resolved by this holder; only resolveBoxMenu writes it, and it
     * is replaced when a different box or a changed oldId arrives.
     */
    private var boxMenu: BoxMenuBase? = null

    /**
     * Clickable tail of the not-enough-space TF tip built in buildTfTip; being an inner class, it
     * reaches the holder's context, clearTfGuide and openDeviceManager.
     */
    private inner class TfSortTipSpan(color: Int, size: Int, private val bean: DeviceBoxInfoBean) : QMUITouchableSpan(color, color, size, size) {
        /**
         * Clears the TF guide layout and sets its stored flag first, then opens the device manager
         * page for the bound box.
         */
        override fun onSpanClick(widget: View) {
            clearTfGuide()
            openDeviceManager(bean)
        }

        /**
         * Overrides the paint for every touch state, so the span text is drawn white and
         * underlined whatever colors were passed to the constructor.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ContextCompat.getColor(context, UiR.color.white)
            ds.isUnderlineText = true
        }
    }


    private val radiusLarge = DensityUtils.dp2px(8f).toFloat()
    /**
     * Corner radius for the G-code preview thumbnail in bindPrintState, converted to Int there, so
     * the 2.5dp rounding is truncated to whole pixels.
     */
    private val radiusSmall = DensityUtils.dp2px(2.5f).toFloat()
    /**
     * One GuideManager per holder, shared by showDeviceGuide and showTfGuide.
     */
    private val guideManager = GuideManager()

    /**
     * A null item leaves the row untouched. In this BaseViewHolder setGone(id, true) shows a view
     * and false makes it GONE, so every branch below must set each area it owns, because a
     * recycled row still carries the previous box's visibility.
     */
    fun bindItem(item: DeviceBoxInfoBean?) {
        item ?: return
        bindHeader(item)
        // Inactive box: only the header, a gray not-activated state and the settings button
        // remain, and only the row and the settings area are registered as click targets.
        if (!item.isActive()) {
            //未激活
            val textView = getView<AppCompatTextView>(R.id.onlineStateTv)
            val drawable = ContextCompat.getDrawable(textView.context, UiR.drawable.bg_gray_point)
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            textView.setText(R.string.m_devices_text_un_active)

            setGone(R.id.tempLayout, false)
            setGone(R.id.boxConnectLayout, false) //连接状态.
            //内容区
            setGone(R.id.guideLayout, false) //引导
            setGone(R.id.guideTFLayout, false) //TF卡相关操作引导:查看空间或升级
            setGone(R.id.boxUpdateIngBtn, false) //"盒子更新中"按钮
            setGone(R.id.upgradeTipsPointView, false) //升级红点
            //视频相关按钮
            setGone(R.id.upgradeCoverView, false)
            setGone(R.id.cameraClickView, false) //摄像头按钮
            setGone(R.id.boxCameraIv, false) //摄像头图标
            setGone(R.id.boxVideoBackIv, false) //摄像头预留背景图标
            setGone(R.id.videoClickView, false) //播放按钮
            //设置按钮
            setGone(R.id.boxSettingBtn, true)
            setGone(R.id.settingClickView, true) //设置点击区
            //下方Info
            setGone(R.id.bottomBgView, false)
            setGone(R.id.stateLayout, false) //升级或清理TF卡:进度条与文案

            setGone(R.id.voiceLayout, false)  //无线语音助手
            setGone(R.id.printingLayout, false) //预览图|文件名|打印或状态进度
            setGone(R.id.aiLayout, false) //AI标定
            setGone(R.id.typeTipsLayout, false) //未知设备
            setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
            setGone(R.id.iotErrLayout, false) //盒子故障提示

            addOnClickListener(R.id.boxLayout)
            addOnClickListener(R.id.settingClickView)
            return
        } else {
            // A box the user has no permission for is drawn as offline whatever state it reports,
            // which also sends it down the offline branches below.
            val state = if (!item.hasPermission()) DeviceBoxState.OFFLINE else item.extra.state
            bindOnlineState(state)

            val hasPermission = item.hasPermission()
            val isFromDevice = pageType == DeviceListType.FromDevice //是否为设备页面.
            // True only on the device page and outside an upgrade; it gates the video buttons
            // below.
            val isNormalState = isFromDevice && state != DeviceBoxState.UPGRADE //是否为正常状态(非升级状态)
            // During an upgrade, laser, sonic and smart boxes lose their settings entry even on
            // the device page; in every other case settings show only on the device page.
            if (state == DeviceBoxState.UPGRADE &&
                (item.type == DeviceBoxType.LASER.v || item.type == DeviceBoxType.SONIC.v || item.type == DeviceBoxType.SMART.v)
            ) {
                setGone(R.id.boxSettingBtn, false) //设置图标
                setGone(R.id.settingClickView, false) //设置点击区
            } else {
                setGone(R.id.boxSettingBtn, isFromDevice) //设置图标
                setGone(R.id.settingClickView, isFromDevice) //设置点击区
            }
            //视频
            val hasVideo = if (!isNormalState || item.isLaser() || item.isSonicPad() || item.isDry()) {
                false
            } else if (item.isSonic()) {
                //无线助手有摄像头才显示视频
                item.extra.getNormalIotInfo().hasVideo()
            } else {
                true
            }
            //视频回放
            val isSupportedBox = BoxUtils.isSupportedBox(item)
            // The menu is resolved only for supported, non-laser boxes the user has permission
            // for; otherwise playback counts as not ready and the replay icon and play button stay
            // hidden.
            val menuBase =
                if (isSupportedBox && !item.isLaser() && hasPermission) resolveBoxMenu(item) else null
            val hasVideoBack = menuBase?.isVideoReady() == true
            setGone(R.id.cameraClickView, hasVideo) //摄像头按钮
            setGone(R.id.boxCameraIv, hasVideo) //摄像头图标
            setGone(R.id.boxVideoBackIv, hasVideo && hasVideoBack) //摄像头预留背景图标
            setGone(R.id.videoClickView, hasVideo && hasVideoBack) //播放按钮
            // The first-use device guide is only attempted when both the camera and the playback
            // buttons are shown.
            if (hasVideo && hasVideoBack) {
                showDeviceGuide()
            }

            //盒子温度或激光属性
            if (item.isLcd() || item.isSonicPad() || item.isDry()) {
                setGone(R.id.tempLayout, false)
                if (item.showAfu()) {
                    setGone(R.id.tempLayout2, true)
                    showAfuAndResin(item)
                } else {
                    setGone(R.id.tempLayout2, false)
                }
            } else {
                setGone(R.id.tempLayout, true)
                setGone(R.id.tempLayout2, false)
                bindTemps(state == DeviceBoxState.OFFLINE, item)
            }
            //盒子更新中/TF卡格式化中/盒子状态时
            val isUpgradeState = state == DeviceBoxState.UPGRADE
            setGone(R.id.boxUpdateIngBtn, isUpgradeState)
            //遮住固件升级入口，不能点击
            setGone(R.id.upgradeCoverView, isUpgradeState || state == DeviceBoxState.TF_FORMAT)
            // The upgrade dot starts hidden here and is turned back on only in the working and
            // idle branches.
            setGone(R.id.upgradeTipsPointView, false)
            // Only boxes for which isWifiBoxAndPie is true show the TF card and connection
            // indicators.
            if (item.isWifiBoxAndPie()) {
                setGone(R.id.boxConnectLayout, true)
                bindConnectState(state == DeviceBoxState.OFFLINE, item)
            } else {
                setGone(R.id.boxConnectLayout, false)
            }
            //无线助手状态栏更新
            if (item.isSonicPad()) {
                setGone(R.id.voiceLayout, true)
                val textTip = context.getString(R.string.m_devices_voice_tip)
                // The sonic pad's child device count is formatted into the voice tip string.
                setText(R.id.bindCount, String.format(textTip, item.childrenDevices))
            } else {
                setGone(R.id.voiceLayout, false)
            }
            // Click ids are registered for every active row, including views that may be hidden;
            // the adapter's child click listener tells them apart by id.
            addOnClickListener(R.id.boxLayout)
            addOnClickListener(R.id.settingClickView)
            addOnClickListener(R.id.videoClickView)
            addOnClickListener(R.id.cameraClickView)
            addOnClickListener(R.id.upgradeTipsTv)
            addOnClickListener(R.id.boxUpdateIngBtn)
            addOnClickListener(R.id.upgradeCoverView)
            addOnClickListener(BaseR.id.clear)
            addOnClickListener(R.id.tfCardTv)
            addOnClickListener(R.id.typeTipsGo)
            addOnClickListener(R.id.idleTv)
            // Rows outside the device page stop here with all content areas hidden; the header,
            // state, temperatures and buttons set above stay.
            if (!isFromDevice) {
                //设备页面外的其他页面，非打印显示态
                setGone(R.id.guideTFLayout, false) //TF卡操作引导
                setGone(R.id.bottomBgView, false) //底部状态图标与文案背景
                setGone(R.id.stateLayout, false) //盒子状态
                setGone(R.id.printingLayout, false) //打印状态
                setGone(R.id.aiLayout, false) //ai标定状态
                setGone(R.id.typeTipsLayout, false) //未识别的盒子设备
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                setGone(R.id.iotErrLayout, false)
                return
            }
            // An online box whose taskReadyFlag is anything but -1 is drawn like a working box,
            // with a start or next action shown. For example flag 1 while ONLINE enters the
            // working branch and bindPrintState puts m_devices_text_start_print on idleTv.
            val isReadyTaskMode =
                isFromDevice && item.taskReadyFlag != -1 && state == DeviceBoxState.ONLINE //准备打印模式.
            // From here the content area is chosen by the first matching case: offline, TF
            // formatting, upgrade, working or ready task, then idle.
            if (state == DeviceBoxState.OFFLINE) {
                //离线状态
                setGone(R.id.guideTFLayout, false) //TF卡操作引导
                setGone(R.id.bottomBgView, false) //底部状态图标与文案背景
                setGone(R.id.stateLayout, false) //盒子状态
                setGone(R.id.printingLayout, false) //打印状态
                setGone(R.id.aiLayout, false) //ai标定状态
                setGone(R.id.typeTipsLayout, false) //未识别的盒子设备
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                setGone(R.id.iotErrLayout, false)
                return
            }
            // TF formatting and upgrade both show the spinning progress area; formatting shows a
            // fixed text, while upgrade shows download progress.
            if (state == DeviceBoxState.TF_FORMAT) {
                //TF卡格式化
                setGone(R.id.guideLayout, false) //设备引导
                setGone(R.id.guideTFLayout, false) //TF卡操作引导
                setGone(R.id.bottomBgView, true) //底部状态图标与文案背景
                setGone(R.id.stateLayout, true) //盒子状态
                setGone(R.id.printingLayout, false) //打印状态
                setGone(R.id.aiLayout, false) //ai标定状态
                setGone(R.id.typeTipsLayout, false) //未识别的盒子设备
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                setGone(R.id.iotErrLayout, false)
                showUpgrading(item.extra)
                return
            }
            if (state == DeviceBoxState.UPGRADE) { //升级状态
                setGone(R.id.guideLayout, false) //设备引导
                setGone(R.id.guideTFLayout, false) //TF卡操作引导
                setGone(R.id.bottomBgView, true) //底部状态图标与文案背景
                setGone(R.id.stateLayout, true) //盒子状态
                setGone(R.id.printingLayout, false) //打印状态
                setGone(R.id.aiLayout, false) //ai标定状态
                setGone(R.id.typeTipsLayout, false) //未识别的盒子设备
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                setGone(R.id.iotErrLayout, false)
                showUpgradingDownload(item.extra)
                return
            }
            // Inside the working branch the order is sonic pad upgrade tip, then a blocking error,
            // then AI calibration, then print progress; the first that applies hides the later
            // areas.
            if (state == DeviceBoxState.WORKING || isReadyTaskMode) {
                //工作状态
                setGone(R.id.guideTFLayout, false) //TF卡操作引导
                setGone(R.id.stateLayout, false) //盒子状态
                setGone(R.id.typeTipsLayout, false) //未识别的盒子设备
                // A sonic pad shows no print, AI or error area; the bottom background appears only
                // when an upgrade tip is shown.
                if (item.isSonicPad()) {
                    setGone(R.id.printingLayout, false)
                    setGone(R.id.aiLayout, false)
                    setGone(R.id.iotErrLayout, false)
                    val hasTips = bindUpgradeTip(item, isEnable = true) //盒子升级提醒
                    setGone(R.id.bottomBgView, hasTips) //底部状态图标与文案背景
                    return
                }
                setGone(R.id.upgradeTipsPointView, isUpgradeAvailable(item)) //显示底部升级提示红点
                setGone(R.id.bottomBgView, true) //底部状态图标与文案背景
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                //异常
                val deviceErr =
                    DeviceErrorManager.instance.findErrorCode(item.extra.getCommonProperty().err, item.type)
                // Only errors not graded as warnings replace the print area; a warning-grade error
                // is not shown at all while working.
                if (deviceErr != null && !DeviceErrorManager.instance.isWarningGrade(deviceErr.errorGrade)){
                    setGone(R.id.aiLayout, false) //ai标定状态
                    setGone(R.id.printingLayout, false) //打印状态
                    setGone(R.id.iotErrLayout, true)
                    showErrorText(deviceErr)
                    return
                }
                //AI标定
                if (bindAiStatus(item, isOnline = true)) {
                    setGone(R.id.iotErrLayout, false)
                    setGone(R.id.printingLayout, false) //打印状态
                    return
                }
                //打印状态
                setGone(R.id.iotErrLayout, false)
                setGone(R.id.printingLayout, true)
                bindPrintState(item, isReadyTaskMode)
                return
            }
            //上述都不是，为空闲状态
            setGone(R.id.upgradeTipsPointView, isUpgradeAvailable(item)) //显示底部升级提示红点
            setGone(R.id.stateLayout, false) //盒子状态
            setGone(R.id.printingLayout, false) //打印状态
            if (item.isSonicPad()) {
                setGone(R.id.guideTFLayout, false) //TF卡操作引导
                setGone(R.id.typeTipsLayout, false) //未识别的盒子设备
                setGone(R.id.aiLayout, false) //ai标定状态
                setGone(R.id.iotErrLayout, false)
                val hasTips = bindUpgradeTip(item, isEnable = true) //盒子升级提醒
                setGone(R.id.bottomBgView, hasTips) //底部状态图标与文案背景
                return
            }
            //干燥箱状态
            setGone(R.id.dryLayout, false)
            if (item.isDry()) {
                setGone(R.id.dryLayout, true)
                val dryIotInfo = item.extra.getDryIotInfo()
                setText(R.id.m_devices_tv_l, dryIotInfo.getStatusText(context, dryIotInfo.dryStatusLBoxCurrentState))
                setText(R.id.m_devices_tv_r, dryIotInfo.getStatusText(context, dryIotInfo.dryStatusRBoxCurrentState))
            }
            setGone(R.id.bottomBgView, true) //底部状态图标与文案背景
            //TF卡操作引导
            val tfTip: CharSequence = if (item.hasTFCard()) buildTfTip(item) else ""
            val showTfTip = tfTip.isNotBlank()
            setGone(R.id.guideTFLayout, showTfTip)
            showTfGuide(tfTip, showTfTip)
            //未识别的盒子设备
            val isUnknownType = hasPermission && item.isConnect() && item.deviceType == null
            bindTypeTips(isUnknownType, item.type)
            if (isUnknownType) {
                setGone(R.id.aiLayout, false) //ai标定状态
                setGone(R.id.iotErrLayout, false)
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                return
            }
            //异常
            val deviceErr =
                DeviceErrorManager.instance.findErrorCode(item.extra.getCommonProperty().err, item.type)
            if (deviceErr != null && !DeviceErrorManager.instance.isWarningGrade(deviceErr.errorGrade)) {
                setGone(R.id.aiLayout, false) //ai标定状态
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                setGone(R.id.iotErrLayout, true)
                showErrorText(deviceErr)
                return
            }
            //AI标定
            if (bindAiStatus(item, state == DeviceBoxState.ONLINE)) {
                setGone(R.id.iotErrLayout, false)
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                return
            }
            //异常--提示文案
            if (deviceErr != null && DeviceErrorManager.instance.isWarningGrade(deviceErr.errorGrade)) {
                setGone(R.id.upgradeTipsLayout, false) //盒子升级提醒
                setGone(R.id.iotErrLayout, true)
                showErrorText(deviceErr)
                return
            }
            setGone(R.id.iotErrLayout, false)
            // The upgrade tip is the last fallback; sonic devices never get it here, and the
            // bottom background is shown only when the tip is.
            setGone(R.id.bottomBgView, bindUpgradeTip(item, !item.isSonicDevice())) //盒子升级提醒
        }
    }

    /**
     * Compact row for a selection list: the header, online state, temperatures and connection
     * indicators are drawn; guides, video and settings are hidden; selectedDn picks the selected
     * row by deviceName.
     */
    fun bindSelected(item: DeviceBoxInfoBean?, selectedDn: String = "") {
        item ?: return
        // The top guideline margin is fixed at 36dp for this variant.
        val listParams = getView<View>(R.id.topGuideline).layoutParams as ViewGroup.MarginLayoutParams
        listParams.topMargin = DensityUtils.dp2px(36f)
        bindHeader(item)
        setGone(R.id.guideLayout, false) //引导
        setGone(R.id.guideTFLayout, false) //TF卡相关操作引导:查看空间或升级
        setGone(R.id.boxUpdateIngBtn, false) //"盒子更新中"按钮
        setGone(R.id.upgradeTipsPointView, false) //升级红点
        //视频相关按钮
        setGone(R.id.upgradeCoverView, false)
        setGone(R.id.cameraClickView, false) //摄像头按钮
        setGone(R.id.boxCameraIv, false) //摄像头图标
        setGone(R.id.boxVideoBackIv, false) //摄像头预留背景图标
        setGone(R.id.videoClickView, false) //播放按钮
        //设置按钮
        setGone(R.id.boxSettingBtn, false)
        setGone(R.id.settingClickView, false) //设置点击区
        if (!item.isActive()) {
            //未激活
            val textView = getView<AppCompatTextView>(R.id.onlineStateTv)
            val drawable = ContextCompat.getDrawable(textView.context, UiR.drawable.bg_gray_point)
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            textView.setText(R.string.m_devices_text_un_active)

            setGone(R.id.tempLayout, false) //温度
            setGone(R.id.boxConnectLayout, false) //连接状态
        } else {
            val state = if (!item.hasPermission()) DeviceBoxState.OFFLINE else item.extra.state
            bindOnlineState(state)
            if (item.isLcd() || item.isSonicPad()) {
                //盒子温度或激光属性
                setGone(R.id.tempLayout, false)
                if (item.showAfu()) {
                    setGone(R.id.tempLayout2, true)
                    showAfuAndResin(item)
                } else {
                    setGone(R.id.tempLayout2, false)
                }
            } else {
                setGone(R.id.tempLayout, true)
                bindTemps(state == DeviceBoxState.OFFLINE, item)
            }
            if (item.isWifiBoxAndPie()) {
                setGone(R.id.boxConnectLayout, true) //连接状态
                bindConnectState(state == DeviceBoxState.OFFLINE, item)
            } else {
                setGone(R.id.boxConnectLayout, false) //连接状态
            }
        }
        //选中状态
        setGone(R.id.selectedGroup, selectedDn == item.deviceName)
        //点击事件
        addOnClickListener(R.id.boxLayout)
    }


    /**
     * 盒子Header区
     */
    fun bindHeader(item: DeviceBoxInfoBean) {
        // Builds the name text with an optional role tag, the model label and the device image; an
        // empty name falls back to the add-device hint. bindItem and bindSelected both start with
        // it.
        val deviceNameTv = getView<AppCompatTextView>(R.id.boxNameTv)
        val builder = SpannableStringBuilder()
        //名称
        builder.append(item.name.ifEmpty { itemView.context.getString(BaseR.string.m_devices_blue_add_hint) })
        if (item.isActive()) {
            //权限
            if (item.hasPermission()) {
                // The viewer counts as admin when the box owner id equals the logged-in user's id;
                // admin rows get the admin string on c_FDB34B, others the shared string on
                // c28C8A6.
                val isAdmin = item.ownerUserId == LoginConstant.getLoginTokenInfo()?.userId
                val authTypeText = if (isAdmin) {
                    deviceNameTv.resources.getString(R.string.m_devices_text_admin)
                } else {
                    deviceNameTv.resources.getString(BaseR.string.m_model_text_share_model_to_storage)
                }
                val radius2 = DensityUtils.dp2px(8f).toFloat() //上下左右圆角（圆角矩形需要）
                val padding = DensityUtils.dp2px(5f).toFloat() //左右内间距
                val padding2 = DensityUtils.dp2px(2.5f).toFloat() //上下内间距
                val margin = DensityUtils.dp2px(5f).toFloat() //左右外间距

                val bgColor = if (isAdmin) {
                    ContextCompat.getColor(deviceNameTv.context, UiR.color.c_FDB34B)
                } else {
                    ContextCompat.getColor(deviceNameTv.context, UiR.color.c28C8A6)
                }
                val textColor = ContextCompat.getColor(deviceNameTv.context, UiR.color.white)
                // The span receives the corner radius, padding and margin values above and covers
                // only the role text appended after the name.
                val span = RoundedBackgroundSpan(
                    bgColor, textColor,
                    DensityUtils.dp2px(10f).toFloat(),
                    radius2, floatArrayOf(padding, padding2, padding, padding2)
                    , floatArrayOf(margin, 0f)
                )

                // The start and end indices bound the role text, so the name before it stays
                // unstyled.
                val userNameStart = builder.length
                builder.append(authTypeText)
                val userNameEnd = builder.length
                builder.setSpan(span, userNameStart, userNameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        } else {
            //未激活
            val textView = getView<AppCompatTextView>(R.id.deviceTypeTv)
            textView?.setBackgroundResource(BaseR.drawable.bg_selector_device_name)
        }
        //设备名称
        deviceNameTv.text = builder
        //型号
        val deviceTypeName: String? = if (item.isSonicPad()) {
            context.resources.getString(R.string.m_devices_sonic)
        } else {
            item.deviceType?.name
        }
        //型号标签
        setText(R.id.deviceTypeTv, deviceTypeName)
        setGone(R.id.deviceTypeTv, !deviceTypeName.isNullOrBlank())
        //盒子图标
        var errorImgRes = BaseR.mipmap.m_devices_ic_box_type_0
        when (item.type) {
            DeviceBoxType.NO_NET_BOX.v, DeviceBoxType.HIGH_SPEED.v -> {
                errorImgRes = BaseR.mipmap.m_devices_ic_box_type_2
            }
            DeviceBoxType.LCD_BOX.v -> {
                errorImgRes = BaseR.mipmap.m_devices_ic_box_type_1
            }
            DeviceBoxType.PIE.v -> {
                errorImgRes = BaseR.mipmap.m_devices_ic_box_type_5
            }
            DeviceBoxType.SONIC.v -> {
                errorImgRes = BaseR.mipmap.m_devices_ic_voice_type
            }
            DeviceBoxType.LASER.v -> {
                errorImgRes = BaseR.mipmap.m_laser_link_device
            }
            DeviceBoxType.NEBULA.v -> {
                errorImgRes = BaseR.mipmap.m_devices_ic_box_type_10
            }
        }
        //设备图标
        val deviceImage = if (item.isLaser()) {
            item.printerThumbnail
        } else {
            item.deviceType?.thumbnail
        }
        //展示设备缩略图
        if (deviceImage.isNullOrEmpty() || item.isSonicPad()) {
            setImageResource(R.id.deviceImgIv, errorImgRes)
        } else {
            ImageLoader.showRound(deviceImage, getView(R.id.deviceImgIv), DensityUtils.dp2px(4f), errorHolder = errorImgRes)
        }
    }

    /**
     * Returns the TF card tip, or an empty string when the box has no TF space setting or no case
     * applies. A TF error with storage yields the format tip; too little space with storage yields
     * tip 1 followed by a clickable tip 2. A TF error without storage falls through to the space
     * check.
     */
    fun buildTfTip(item: DeviceBoxInfoBean): CharSequence {
        if (!item.showBoxTFSpaceSetting()) return ""
        if (item.tfError()) {
            val menuBase = resolveBoxMenu(item)
            if (menuBase?.hasStorage() == true) {
                return context.getString(BaseR.string.box_tf_format_tip)
            }
        }
        // 空间不足
        if (item.notEnoughSpace()) {
            val menuBase = resolveBoxMenu(item)
            if (menuBase?.hasStorage() == true) {
                // Only the second string carries TfSortTipSpan, so only that part is clickable.
                val builder = SpannableStringBuilder(context.getString(BaseR.string.box_tf_sort_tip_1))
                val tipText = SpannableString(context.getString(BaseR.string.box_tf_sort_tip_2))
                tipText.setSpan(
                    TfSortTipSpan(color = ContextCompat.getColor(context, UiR.color.white), 0, bean = item),
                    0, tipText.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                builder.append(tipText)
                return builder
            }
        }
        return ""
    }

    /**
     * Passes the whole bean as a Serializable under "data" to the /devices/manager route through
     * DRouter.
     */
    private fun openDeviceManager(item: DeviceBoxInfoBean) {
        val bundle = Bundle()
        bundle.putSerializable("data", item)
        DRouter.build("/devices/manager")
            .putExtras(bundle)
            .start(context)
    }

    // 设备盒子升级
    fun isUpgradeAvailable(info: DeviceBoxInfoBean): Boolean {
        // FirmwareUpgradeChecker must report new firmware from the type, newer firmware, current
        // box version and latest IoT version, and the resolved menu must allow updating; with no
        // menu the result is false.
        val checker = FirmwareUpgradeChecker.getInstance()
        val hasFirmware = checker.hasNewFirmware(info.type, info.newerFirmware, info.getBoxVersion(), info.extra.getNormalIotInfo().lastestBoxVersion)
        return hasFirmware && resolveBoxMenu(info)?.canUpdate() == true
    }

    /**
     * 无线盒子TF卡与连接状态
     */
    fun bindConnectState(isOffline: Boolean, info: DeviceBoxInfoBean) {
        //TF卡
        val tfCardTextView = getView<AppCompatTextView>(R.id.tfCardTv)
        // TF icon: offline wins; a present card without error shows the warning icon when the
        // common property is a DevicesIotInfoBean reporting too little space, and the done icon
        // otherwise; a missing or failed card shows the error icon.
        val topImageId = if (isOffline) {
            R.mipmap.m_devices_ic_box_connect_offline
        } else {
            if (info.hasTFCard() && !info.tfError()) {
                if ((info.extra.getCommonProperty() as? DevicesIotInfoBean)?.tfNotEnoughSpace() == true) {
                    R.mipmap.m_devices_ic_box_connect_warning
                } else {
                    R.mipmap.m_devices_check_box_done2
                }
            } else {
                R.mipmap.m_devices_ic_box_connect_error
            }
        }
        val topDrawable = ContextCompat.getDrawable(tfCardTextView.context, topImageId)
        tfCardTextView.setCompoundDrawablesWithIntrinsicBounds(topDrawable, null, null, null)
        //连接
        val connectTextView = getView<AppCompatTextView>(R.id.connectTv)
        // Connection icon: the offline icon when offline, done when connected, error when not.
        val imageId = if (isOffline) {
            R.mipmap.m_devices_ic_box_connect_offline
        } else {
            if (info.isConnect()) R.mipmap.m_devices_check_box_done2 else R.mipmap.m_devices_ic_box_connect_error
        }
        val drawable = ContextCompat.getDrawable(connectTextView.context, imageId)
        connectTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
    }

    /**
     * Empties the TF guide layout and stores the box_tf_card_error flag in SpFlagStore; used both
     * by the tip span and as the guide's dismiss callback.
     */
    private fun clearTfGuide() {
        val tfGuideLayout = getView<ViewGroup>(R.id.guideTFLayout)
        tfGuideLayout.removeAllViews()
        SpFlagStore.setFlagged("box_tf_card_error")
    }


    /**
     * 显示TF卡格式化状态
     */
    fun showUpgrading(extra: DeviceBoxExtraBean) {
        // Shown for TF formatting: a spinning icon plus a fixed text.
        val upgradingIv = getView<AppCompatImageView>(R.id.upgradingIv)
        upgradingIv.setImageResource(R.mipmap.m_devices_ic_device_upgrading)
        val animation = upgradingIv.animation
        // A new infinite rotation starts only when none is attached or the previous one has ended,
        // so rebinding the same row does not restart the spin; it pivots at the view's center, 800
        // ms per turn.
        if (animation == null || animation.hasEnded()) {
            val rotateAnimation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.duration = 800
            rotateAnimation.repeatCount = Animation.INFINITE
            upgradingIv.startAnimation(rotateAnimation)
        }
        setText(R.id.upgradingTv, R.string.m_devices_format_tf)
    }


    fun showAfuAndResin(info: DeviceBoxInfoBean) {
        // AFU tint is c00C651 when inserted with afuState 1, red when inserted with any other
        // state, and gray when afuInsert is not 1.
        val lcdBoxIotInfo = info.extra.getLcdIotInfo()
        if (lcdBoxIotInfo.afuInsert == 1) {
            if (lcdBoxIotInfo.afuState == 1) {
                ImageViewCompat.setImageTintList(getView<ImageView>(R.id.m_devices_iv_afu), ColorStateList.valueOf(context.getColor(UiR.color.c00C651)))
            } else {
                ImageViewCompat.setImageTintList(getView<ImageView>(R.id.m_devices_iv_afu), ColorStateList.valueOf(context.getColor(UiR.color.red)))
            }
        } else {
            ImageViewCompat.setImageTintList(getView<ImageView>(R.id.m_devices_iv_afu), ColorStateList.valueOf(context.getColor(UiR.color.dn_999999_666666)))
        }

        // Zero means no reading: resinTemp 0.0 shows "--°C", otherwise two decimals, so 25.5 shows
        // "25.50°C"; resinSurplus 0 shows "--g", 120 shows "120g".
        val s1 = if (lcdBoxIotInfo.resinTemp == 0.0) "--°C" else {
            String.format("%.2f", lcdBoxIotInfo.resinTemp) + "°C"
        }

        val resinSurplus = if (lcdBoxIotInfo.resinSurplus == 0) {
            "--g"
        } else {
            lcdBoxIotInfo.resinSurplus.toString() + "g"
        }
        setText(R.id.x1_tv1, s1)
        setText(R.id.x1_tv2, resinSurplus)
    }

    /**
     * 更新盒子状态
     */
    fun bindOnlineState(state: DeviceBoxState) {
        // WORKING shows the yellow dot and task text, OFFLINE the gray dot and offline text, and
        // every other state, including upgrade and TF formatting, the green dot and online text.
        val stateTextView = getView<AppCompatTextView>(R.id.onlineStateTv)
        if (state == DeviceBoxState.WORKING) {
            val drawable = ContextCompat.getDrawable(stateTextView.context, UiR.drawable.bg_yellow_point)
            stateTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            stateTextView.setText(R.string.m_devices_task_1)
        } else if (state == DeviceBoxState.OFFLINE) {
            val drawable = ContextCompat.getDrawable(stateTextView.context, UiR.drawable.bg_gray_point)
            stateTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            stateTextView.setText(DeviceR.string.m_devices_text_offline)
        } else {
            val drawable = ContextCompat.getDrawable(stateTextView.context, UiR.drawable.bg_green_point)
            stateTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            stateTextView.setText(DeviceR.string.m_devices_text_online)
        }
        // The model label background also follows the state, using the offline style only for
        // OFFLINE.
        val drawableId = if (state == DeviceBoxState.OFFLINE) BaseR.drawable.bg_selector_device_name else BaseR.drawable.bg_selector_device_name_online
        getView<AppCompatTextView>(R.id.deviceTypeTv)?.setBackgroundResource(drawableId)
    }

    /**
     * 设置温度数据
     */
    fun bindTemps(isOffline: Boolean, info: DeviceBoxInfoBean) {
        // Temperatures are truncated with toInt, so 210.7 shows "210"; a value of 0 or an offline
        // box shows "--", and ℃ is appended in both cases.
        val nozzleTemp = info.extra.getNormalIotInfo().currentNozzleTemp.toInt()
        val nozzleTempStr = if (nozzleTemp == 0 || isOffline) {
            "--"
        } else {
            nozzleTemp.toString()
        }

        val plateformTemp = info.extra.getNormalIotInfo().currentBedTemp.toInt()
        val platformTempStr = if (plateformTemp == 0 || isOffline) {
            "--"
        } else {
            plateformTemp.toString()
        }

        val boxTemp = info.extra.getNormalIotInfo().boxTemp.toInt()
        val boxTempStr = if (boxTemp == 0 || isOffline) {
            "--"
        } else {
            boxTemp.toString()
        }

        setText(R.id.tv1, nozzleTempStr + "℃")
        setText(R.id.tv2, platformTempStr + "℃")
        // setVisible toggles between visible and invisible, so tv3 keeps its space; its text is
        // written only for HIGH_SPEED boxes.
        setVisible(R.id.tv3, info.showBoxTemp())
        if (info.type == DeviceBoxType.HIGH_SPEED.v) {
            setText(R.id.tv3, boxTempStr + "℃")
        }
    }

    /**
     * 未知设备处理
     */
    fun bindTypeTips(isShow: Boolean, type: Int) {
        // Laser boxes never show the unknown-device prompt.
        val isLaser = type == DeviceBoxType.LASER.v
        setGone(R.id.typeTipsLayout, isShow && !isLaser)
    }

    fun bindUpgradeTip(
        item: DeviceBoxInfoBean,
        isEnable: Boolean
    ): Boolean {
        // With isEnable false no upgrade check runs and the tip stays hidden; the return value
        // tells callers whether to show the bottom background.
        val hasUpgradeTips = if (isEnable) isUpgradeAvailable(item) else false
        setGone(R.id.upgradeTipsLayout, hasUpgradeTips)
        if (hasUpgradeTips) {
            //固件升级
            val upgradeTipsPrefix = itemView.context.getString(R.string.m_devices_tips_upgrade_prefix)
            val upgradeTipsSuffix = itemView.context.getString(R.string.m_devices_tips_upgrade_suffix)
            // The prefix stays plain; the range from the prefix length to the end, the suffix, is
            // underlined and colored cFF7200, and upgradeTipsTv is registered as a click id in
            // bindItem.
            val upgradeText = upgradeTipsPrefix + upgradeTipsSuffix
            val upgradeSpannable = SpannableString(upgradeText)
            upgradeSpannable.setSpan(UnderlineSpan(), upgradeTipsPrefix.length, upgradeText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            upgradeSpannable.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(itemView.context, UiR.color.cFF7200)),
                upgradeTipsPrefix.length, upgradeText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            getView<AppCompatTextView>(R.id.upgradeTipsTv).setText(upgradeSpannable)
        }
        return hasUpgradeTips
    }

    /**
     * 显示升级状态
     */
    fun showUpgradingDownload(extra: DeviceBoxExtraBean) {
        // Shown during an upgrade, with the same spinning icon rule as showUpgrading.
        val upgradingIv = getView<AppCompatImageView>(R.id.upgradingIv)
        upgradingIv.setImageResource(R.mipmap.m_devices_ic_device_upgrading)
        val animation = upgradingIv.animation
        if (animation == null || animation.hasEnded()) {
            val rotateAnimation = RotateAnimation(
                0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
            rotateAnimation.setDuration(800)
            rotateAnimation.setRepeatCount(Animation.INFINITE)
            upgradingIv.startAnimation(rotateAnimation)
        }
        //获取进度
        if (extra.getCommonProperty().upgradeStatus == 1) {
            val message = context.getString(R.string.m_devices_download_tip)
            val tip = String.format(message, extra.getCommonProperty().dProgress) + "%"
            if (LanguageHelper.isChinese()) {
                setText(R.id.upgradingTv, tip)
            } else {
                setText(R.id.upgradingTv, tip + context.getString(R.string.m_devices_download_tip_2))
            }
        } else if (extra.getCommonProperty().upgradeStatus == 2) {
            setText(R.id.upgradingTv, R.string.m_devices_text_updating)
        }
    }


    /**
     * 盒子AI标定
     */
    fun bindAiStatus(info: DeviceBoxInfoBean, isOnline: Boolean): Boolean {
        // Only high-speed and nebula boxes that are online can show calibration; all others hide
        // the area and return false.
        if (!isOnline || (!info.isHighSpeed() && !info.isNebula())) {
            setGone(R.id.aiLayout, false) //ai标定状态
            return false
        }

        // 0 means no matching status; the startup status takes priority over the auto-leveling,
        // chattering optimisation and listed machine status checks, which share one text.
        var textRes: Int = 0
        if (info.checkHighSpeedMachineStatus(SpeedMachineStatus.STARTUPING)) {
            textRes = R.string.m_devices_status_start_up_ing
        } else if (info.extra.getNormalIotInfo().isAutoLeveling() || info.extra.getNormalIotInfo().isChatteringOpt() ||
            info.checkHighSpeedMachineStatus(SpeedMachineStatus.ZCOMPEN_TEST) ||
            info.checkHighSpeedMachineStatus(SpeedMachineStatus.LEVELING) ||
            info.checkHighSpeedMachineStatus(SpeedMachineStatus.CHATTERING)
        ) {
            textRes = R.string.m_devices_state_machine_test
        }
        if (textRes != 0) {
            // 状态展示
            setText(R.id.aiTv, "${context.getString(textRes)}…")
            setGone(R.id.aiLayout, true) //ai标定状态
            return true
        }
        setGone(R.id.aiLayout, false) //ai标定状态
        return false
    }

    /**
     * 打印状态
     */
    fun bindPrintState(item: DeviceBoxInfoBean, showIdle: Boolean) {
        // The idle action, busy icon and thumbnail visibility are reset first, because a recycled
        // row may have changed them.
        val context = itemView.context
        setGone(R.id.idleTv, false)
        setGone(R.id.printBusyIv, true)
        setGone(R.id.printGCodeIcon, true)
        //打印进度
        val percent = when {
            item.type == DeviceBoxType.LCD_BOX.v -> {
                if (item.extra.getCommonProperty().isPrepare()) {
                    ""
                } else {
                    val progress = String.format("%.2f", item.extra.getCommonProperty().progress / 100f) + "%"
                    context.getString(R.string.m_devices_text_printing_progress, progress)
                }
            }
            item.type == DeviceBoxType.LASER.v -> {
                //激光获取打印进度
                val floatPersent = String.format("%.2f", item.extra.getCommonProperty().printProgress.toFloat())
                context.getString(DeviceR.string.m_devices_text_printing_laser_progress, floatPersent + "%")
            }
            // LCD progress is divided by 100, so 4567 reads "45.67%", and it stays empty while
            // preparing. Laser printProgress is already a percent, so 12 reads "12.00%". Others
            // prefer percent/100 (2550 → "25.50%") and fall back to printProgress. Any other
            // device gets "".
            item.extra.getNormalIotInfo().isPrinting(item.hasHotBed())
                    || item.extra.getNormalIotInfo().isLocalPrinting() -> {
                //获取打印进度
                val progress = if (item.extra.getCommonProperty().percent > 0) {
                    String.format("%.2f", item.extra.getCommonProperty().percent.toDouble() / 100)
                } else {
                    String.format("%.2f", item.extra.getCommonProperty().printProgress.toFloat())
                }
                context.getString(R.string.m_devices_text_printing_progress, progress + "%")
            }
            else -> ""
        }
        //预览图
        val gCodeThumbnail = item.printInfo?.gcodeThumbnail ?: ""
        if (gCodeThumbnail.isEmpty()) {
            getView<AppCompatImageView>(R.id.printGCodeIcon)
                .setImageResource(BaseR.drawable.bg_ic_gcode_file)
        } else {
            ImageLoader.showRound(gCodeThumbnail, getView(R.id.printGCodeIcon), radiusSmall.toInt(), errorHolder = UiR.color.transparent)
        }
        // The common property's state code picks the status text and icon; states 2 and 4 clear
        // the progress text, while 3, 5, 6, 7 and 8 show the percent computed above.
        val state = item.extra.getCommonProperty().state
        when (state) {
            2 -> {
                val mTask = context.getString(R.string.m_devices_task_2) //完成
                setText(R.id.printProgressTv, "")
                setText(R.id.printTimesTv, mTask)
                getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(R.mipmap.m_devices_icon_complete)
            }
            3 -> {
                setText(R.id.printTimesTv, R.string.m_devices_task_3)
                setText(R.id.printProgressTv, percent)
                getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(R.mipmap.m_devices_icon_fail)
            }
            4 -> {
                setText(R.id.printProgressTv, "")
                setText(R.id.printTimesTv, R.string.m_devices_task_4)
                getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(R.mipmap.m_devices_icon_stop)
            }
            5 -> {
                setText(R.id.printTimesTv, R.string.m_devices_text_pausing)
                setText(R.id.printProgressTv, percent)
                getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(R.mipmap.m_devices_icon_pause)
            }
            6 -> {
                setText(R.id.printTimesTv, R.string.m_devices_state_to_pausing)
                setText(R.id.printProgressTv, percent)
                getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(R.mipmap.m_devices_icon_pause)
            }
            7 -> {
                setText(R.id.printTimesTv, R.string.m_devices_state_to_stop)
                setText(R.id.printProgressTv, percent)
                getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(R.mipmap.m_devices_icon_stop)
            }
            8 -> {
                setText(R.id.printTimesTv, R.string.m_devices_state_to_resume)
                setText(R.id.printProgressTv, percent)
                getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(DeviceR.mipmap.m_devices_ic_device_working)
            }
            else -> {
                //准备打印
                if (item.taskReadyFlag == 1) {
                    setText(R.id.printProgressTv, "")
                    setText(R.id.printTimesTv, context.getString(R.string.m_devices_status_pre))
                    getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(DeviceR.mipmap.m_devices_ic_device_working)
                } else if (item.taskReadyFlag == 2) {
                    setText(R.id.printProgressTv, "")
                    setText(R.id.printTimesTv, R.string.m_devices_task_2)
                    getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(R.mipmap.m_devices_icon_complete)
                } else {
                    //打印中
                    setText(R.id.printProgressTv, percent)
                    getView<AppCompatImageView>(R.id.printBusyIv).setImageResource(DeviceR.mipmap.m_devices_ic_device_working)
                    //打印进度
                    var curText = ""
                    // A copy count is added only for multi-copy jobs with a non-zero count,
                    // showing printed plus one: 0 printed of 3 formats the item string with 1 and
                    // 3.
                    if (item.isPrintTimes() && item.gcodePrintCount != 0) {
                        val textTip = context.getString(R.string.m_devices_printing_copies_item)
                        curText = String.format(textTip, item.gcodePrintedCount + 1, item.gcodePrintCount)
                    }
                    val tipTextRes = if (item.type == DeviceBoxType.LASER.v) {
                        DeviceR.string.m_devices_laser_text_busy
                    } else {
                        R.string.m_devices_text_busy
                    }
                    val busyText = itemView.context.getString(tipTextRes, curText)
                    // An empty percent means no progress is available yet, so the print-ready text
                    // with "..." replaces the busy text.
                    if (percent.isEmpty()) {
                        //打印进度未获取时备注
                        val taskPrep = context.getString(DeviceR.string.m_devices_text_print_ready) + "..."
                        setText(R.id.printTimesTv, taskPrep)
                    } else {
                        setText(R.id.printTimesTv, busyText)
                    }
                }
            }
        }
        //开始打印
        if (showIdle) {
            setGone(R.id.idleTv, true)
            if (item.taskReadyFlag == 1) {
                setText(R.id.idleTv, itemView.context.getString(R.string.m_devices_text_start_print))
            } else if (item.taskReadyFlag == 2) {
                setText(R.id.idleTv, itemView.context.getString(R.string.m_devices_status_next))
            }
        }
    }

    fun showDeviceGuide() {
        val guideLayout = getView<FrameLayout>(R.id.guideLayout)
        var show = false
        // Only the row at adapter position 0 gets the guide; other rows clear any guide a recycled
        // view carried. The layout is visible only when inflateGuideForm reports that a guide was
        // inflated.
        if (bindingAdapterPosition == 0) {
            show = guideManager.inflateGuideForm(context, GuideNewIndex.GUIDE_DEVICE_1, guideLayout)
        } else {
            guideLayout.removeAllViews()
        }
        setGone(R.id.guideLayout, show)
    }

    /**
     * Shows the TF text guide with clearTfGuide as its dismiss callback, or empties the layout
     * when no tip applies.
     */
    fun showTfGuide(tfTipStr: CharSequence, tfGuideShow: Boolean) {
        val tfGuideLayout = getView<FrameLayout>(R.id.guideTFLayout)
        if (tfGuideShow) {
            guideManager.showTextGuide(
                context,
                GuideNewIndex.GUIDE_DEVICE_TF_1,
                tfTipStr,
                tfGuideLayout,
                ::clearTfGuide
            )
        } else {
            tfGuideLayout.removeAllViews()
        }
    }

    /**
     * The movement method is enabled only when the error has a wiki URL, so spans in the message
     * can be tapped; the message itself comes from DeviceErrorManager.
     */
    fun showErrorText(deviceErr: DeviceErrCodeBean) {
        val textView = getView<QMUISpanTouchFixTextView>(R.id.errorTvView)
        val tipWiki = deviceErr.wikiUrl
        if (!tipWiki.isNullOrEmpty()) {
            //点击打开网页
            textView.setMovementMethodDefault()
        }
        textView.text = DeviceErrorManager.instance.getErrorMessage(context, deviceErr)
    }

    /**
     * Reuses the cached menu only when it belongs to a box with the same id and oldId; otherwise
     * DeviceBoxPresenterFactory creates a new one. Binding box A twice unchanged creates one menu,
     * while binding A and then A with a changed oldId creates two. The result is stored before it
     * is returned.
     */
    fun resolveBoxMenu(info: DeviceBoxInfoBean): BoxMenuBase? {
        boxMenu = if (boxMenu != null) {
            if (boxMenu?.boxInfo?.id == info.id) {
                if (boxMenu?.boxInfo?.oldId != info.oldId) {
                    DeviceBoxPresenterFactory.create(info)
                } else {
                    boxMenu
                }
            } else {
                DeviceBoxPresenterFactory.create(info)
            }
        } else {
            DeviceBoxPresenterFactory.create(info)
        }
        return boxMenu
    }


}
