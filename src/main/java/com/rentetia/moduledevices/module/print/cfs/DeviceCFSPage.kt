/*
 * Drives the filament-system part of the device screen. It shows each box of the control's CFS
 * result as a preview tab, plus the four slots and rack of the chosen box, the feed and retract
 * state, RFID reading animations and several bottom dialogs. The host drives it through onStop,
 * which attaches the page and runs onPause (rebinds the data) and then onStart (state flags and
 * animations), and through detach. Clicks select a slot, ask the repository to re-read RFID, or
 * fetch a filament before a feed or retract command goes to the PageListener. onFeedResult then
 * moves the selection to the fed slot.
 */
package com.rentetia.moduledevices.module.print.cfs

import android.graphics.Typeface
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.weight.QMUISmoothTagSegment
import com.rentetia.baselibrary.weight.getCustomViews
import com.rentetia.moduledevices.R
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.CFSIotBean
import com.rentetia.cloudslice.model.bean.CFSIotPortBean
import com.rentetia.cloudslice.view.TraysView
import com.rentetia.device.model.CFSType
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.module.print.dialog.CFSAutoTipDialog
import com.rentetia.moduledevices.module.print.dialog.CFSIgnoreColorAutoTipDialog
import com.rentetia.moduledevices.weight.CFSPreView
import com.google.gson.Gson
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import com.google.gson.JsonObject
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.moduledevices.module.print.videodelay.CFSCIdBean
import unnamed.AppConfig2
import unnamed.AppConfig3
import unnamed.BasePage
import unnamed.CfsHumidityDialogBinding
import unnamed.DensityUtils2
import unnamed.DeviceCfsPageBinding
import unnamed.DialogHelper
import unnamed.IconSpan
import unnamed.IotDevicesRepository2
import unnamed.LengthHintDialogBinding
import unnamed.MessageDialog2
import unnamed.DataControl
import unnamed.PrintJobListener
import unnamed.RouteNavigator
import unnamed.SensorsTracker
import com.didi.drouter.api.DRouter
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * Simple list adapter that writes each string into the desc text view; null items are skipped.
 */
class LengthTipAdapter(
    layout: Int, dataList: ArrayList<String>
) : BaseQuickAdapter<String, BaseViewHolder>(layout, dataList) {
    override fun convert(holder: BaseViewHolder, item: String?) {
        item?.let {
            holder.setText(R.id.desc, it)
        }
    }
}

/**
 * Typeface rules for the box tabs: only the selected tab is bold, and no custom typeface is
 * supplied.
 */
class TabTypefaceStyle : QMUISmoothTagSegment.TypefaceProvider {
    override fun isNormalTabBold(): Boolean {
        return false
    }

    override fun isSelectedTabBold(): Boolean {
        return true
    }

    override fun getTypeface(): Typeface? {
        return null
    }
}


class DeviceCFSPage(
    mFragment: Fragment,
    mContext: Context,
    private val activity: FragmentActivity,
    control: DataControl?,
    data: CommonItemBean?,
    parentView: ConstraintLayout
) : BasePage(parentView), PrintJobListener {
    /**
     * Callbacks to the host: onUpdate carries the commands for a feed or retract request, and
     * onRefresh is raised when the derived page state changes.
     */
    interface PageListener {
        fun onUpdate(vararg updates: DevicesUpdateBean)
        fun onRefresh()
    }

    /**
     * Derived in refreshFeedState: WORKING when the device status is active, RUN while feeding or
     * retracting, and NORMAL otherwise.
     */
    enum class PageState { NORMAL, RUN, WORKING }

    private val fragment: Fragment = mFragment
    private val context: Context = mContext
    private val commonItemBean: CommonItemBean? = data
    /**
     * True between onStop and detach; shouldShowInnerSetting shows the setting icon only while
     * attached.
     */
    private var attached: Boolean = false
    val binding: DeviceCfsPageBinding by lazy { DeviceCfsPageBinding.inflate(LayoutInflater.from(context)) }
    /**
     * Index of the box tab in view. It indexes both cfsList and the segment tabs, and it changes
     * only when a different tab is selected.
     */
    private var currentIndex: Int = 0
    private val gson: Gson by lazy { createGson() }
    private var autoTipDialog: CFSAutoTipDialog? = null
    private var ignoreColorTipDialog: CFSIgnoreColorAutoTipDialog? = null
    private var filamentTipDialog: MessageDialog2? = null
    /**
     * Remembered slot for each box name, so switching tabs restores each box's own choice. Values
     * are those passed to selectPort, with -1 for none.
     */
    private val selectedIndexMap: HashMap<String, Int> = hashMapOf()
    private var listener: PageListener? = null
    private var iotInfo: DataControl? = control
    /**
     * Taken from the control's store when a control is given; otherwise a new repository is
     * created.
     */
    private val repository: IotDevicesRepository2 = iotInfo?.store ?: IotDevicesRepository2()
    /**
     * feedJob is cancelled before each new RFID refresh request; rfidJob is cancelled in onPause.
     */
    private var feedJob: Job? = null
    private var rfidJob: Job? = null
    /**
     * Slot of the last accepted feed request, or -1 for none. onFeedResult selects it on success
     * and resets it on failure.
     */
    private var pendingPosition: Int = -1
    /**
     * Both start null. The first refresh therefore calls no onRefresh, and the feed text animates
     * on it.
     */
    private var lastState: PageState? = null
    private var lastFeedState: Int? = null
    private var cfsType: CFSType = CFSType.CFS
    private val lengthTipAdapter: BaseQuickAdapter<String, BaseViewHolder> =
        LengthTipAdapter(R.layout.m_devices_item_filaments_tip, arrayListOf())

    init {
        selectPort(-1) // 默认都不选择
        initClickListeners()
    }

    /**
     * Rebuilds the feed and retract display from the device's normal IoT info: tray rotations, the
     * feed state text, the two progress spinners and the derived PageState.
     */
    private fun refreshFeedState() {
        LogUtils.e("DeviceCFSPage notifyFeedData feedState:${iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.feedState}")
        val feeding = iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.isCFSFeed() == true
        val retreating = iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.isCFSRetract() == true
        // A tray is picked only during a feed or retract: the first port of the shown box that is
        // both attached and selected. Otherwise, or with no ports, -1 matches no tray.
        val selectedPosition = if (feeding || retreating) {
            val portList = cfsList.getOrNull(currentIndex)?.portList
            if (portList.isNullOrEmpty()) {
                -1
            } else {
                portList.indexOfFirst { port ->
                    port.attach && port.selected
                }
            }
        } else -1

        binding.setIsRetract(retreating)
        binding.setIsFeed(feeding)

        arrayListOf(
            binding.trayAView,
            binding.trayBView,
            binding.trayCView,
            binding.trayDView
        ).forEachIndexed { position, iv ->
            if (position == selectedPosition) {
                if (feeding) {
                    iv.startForwardRotation(-1)
                } else {
                    iv.startReverseRotation(-1)
                }
            } else {
                if (getRunningPortName().isBlank()) {
                    iv.stopAnimation()
                }
            }
        }

        // The text animates only when the code differs from the last one seen. For example, 102
        // after 102 updates silently, while 103 after 102 animates.
        val feedState = iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.feedState ?: 0
        val newText: String = getFeedStateText(iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.feedState ?: 101)
        val shouldAnimate = lastFeedState == null || feedState != lastFeedState
        binding.feedStateTv.setText(newText, shouldAnimate)
        lastFeedState = feedState

        // At most one of the two spinners runs. startRotateAnimation ignores a view that already
        // animates, so repeated refreshes do not restart it.
        if (feeding) {
            stopRotateAnimation(binding.retreatProgressIv)
            startRotateAnimation(binding.feedProgressIv)
        } else if (retreating) {
            stopRotateAnimation(binding.feedProgressIv)
            startRotateAnimation(binding.retreatProgressIv)
        } else {
            stopRotateAnimation(binding.feedProgressIv)
            stopRotateAnimation(binding.retreatProgressIv)
        }

        val state = when {
            iotInfo?.isStatusActive() == true -> PageState.WORKING
            feeding || retreating -> PageState.RUN
            else -> PageState.NORMAL
        }
        if (lastState != null && state != lastState) {
            listener?.onRefresh()
        }
        lastState = state
    }

    /**
     * Shorter path for repeated refreshes: when neither feeding nor retracting and the last feed
     * code was 0, only the RFID icons are updated and the full refresh is skipped.
     */
    private fun refreshAndAnimate() {
        val feeding = iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.isCFSFeed() == true
        val retreating = iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.isCFSRetract() == true
        LogUtils.d("DeviceCFSPage refreshAndAnim 进料:$feeding 退料:$retreating feedState:${iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.feedState} lastFeedState:$lastFeedState")
        if (!feeding && !retreating && lastFeedState == 0) {
            updateRfidAnimations()
            return
        }
        refreshFeedState()
    }

    /**
     * True only when all of these hold: the device is not active, the page is attached, at least
     * one box exists, the box type is neither CFS_NANO nor CFS_MINI, and the device type is not
     * F022.
     */
    fun shouldShowInnerSetting(): Boolean {
        if (iotInfo?.isStatusActive() != true && attached && cfsList.isNotEmpty()) {
            if (cfsType != CFSType.CFS_NANO && cfsType != CFSType.CFS_MINI) {
                return iotInfo?.boxInfo?.deviceType?.isF022() != true
            }
        }
        return false
    }

    /**
     * Changes the remembered slot for the shown box. A slot in scrap state shows the replace hint
     * and keeps the previous choice. -1, or any index out of range, clears the choice and disables
     * feeding.
     */
    private fun selectPort(position: Int) {
        // 4 为料架位置
        if (position == 4) {
            rememberSelectedIndex(position)
            binding.setCanFeed(true)
            return
        }
        val portList = cfsList.getOrNull(currentIndex)?.portList
        if (portList != null && position in portList.indices) {
            val port = portList[position]
            if (port.scrapState) {
                val hint = context.getString(
                    com.rentetia.baselibrary.R.string.m_devices_filament_scrap_replace_tip,
                    port.getPortName()
                )
                ToastUtils.showText(hint)
                return
            }
        }
        rememberSelectedIndex(position)
        // Feeding is enabled only for an existing slot whose style is not OFF.
        binding.setCanFeed(portList != null && position in portList.indices && portList[position].style != TraysView.Style.OFF)
    }

    /**
     * Shows one of two reusable dialogs, chosen by ignoreColorAutoFeed. A value of 1 picks the
     * ignore-colour list; any other value, or no result, picks the auto list. The other dialog is
     * dismissed first.
     */
    fun showAutoTipDialog() {
        val data = iotInfo?.cfsResult
        if (data?.ignoreColorAutoFeed == 1) {
            autoTipDialog?.dismiss()
            if (ignoreColorTipDialog == null) {
                ignoreColorTipDialog = CFSIgnoreColorAutoTipDialog(context)
            }
            ignoreColorTipDialog?.setMaterials(iotInfo?.cfsResult?.getColorAutoList())
            ignoreColorTipDialog?.show()
        } else {
            ignoreColorTipDialog?.dismiss()
            if (autoTipDialog == null) {
                autoTipDialog = CFSAutoTipDialog(context)
            }
            autoTipDialog?.setData(iotInfo?.cfsResult?.getAutoList())
            autoTipDialog?.show()
        }
    }

    fun openCfsPage() {
        val bundle = Bundle()
        // Without box info nothing is opened.
        bundle.putSerializable("data", iotInfo?.boxInfo ?: return)
        RouteNavigator.instance.navigateForResult(
            fragment,
            DRouter.build("/device/cfs").putExtras(bundle),
            10093
        )
    }

    /**
     * Bottom dialog that lists the given lines; the shared adapter's data is replaced on each
     * call.
     */
    fun showLengthTipDialog(data: ArrayList<String>) {
        val vb = LengthHintDialogBinding.inflate(LayoutInflater.from(activity))
        val dialog = DialogHelper.create(activity)
            .setLayoutView(vb.root)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        vb.closeIcon.clickWithTrigger {
            dialog.dismiss()
        }
        vb.actionText.clickWithTrigger {
            val path = "https://shop.example/collections/materials-tiered-discount?utm_source=app_cloud&utm_medium=workbench&utm_campaign=filament"
            val useH5Dtc = AppConfig3.config().useH5Dtc
            // A missing flag, or any value other than 1, opens the in-app mall route with the
            // store address; only 1 opens it as a plain web page.
            if (useH5Dtc == null || useH5Dtc != 1) {
                val params = hashMapOf(
                    "showBack" to "1",
                    "storeUrl" to path,
                    "tradeSource" to "7"
                )
                RouteNavigator.instance.openRoute(activity, "/dtc-mall", params)
            } else {
                RouteNavigator.instance.openWebPage(
                    activity.applicationContext,
                    path,
                    activity.getString(R.string.m_devices_filament_purchase)
                )
            }
        }
        lengthTipAdapter.setNewData(data)
        vb.recyclerView.adapter = lengthTipAdapter
        dialog.show()
    }

    /**
     * Bottom dialog built from a layout resource, whose close view dismisses it. It is opened from
     * the icon span in the inner tab title.
     */
    private fun showFilamentsHintDialog() {
        DialogHelper.create(activity)
            .setLayoutRes(R.layout.m_devices_dialog_cfs_filaments_hint)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build().apply {
                findView<View>(R.id.cfsFilamentsHintClose).clickWithTrigger {
                    dismiss()
                }
            }.show()
    }

    fun applySelectedIndex() {
        binding.setSelectedPosition(getSelectedPosition())
    }

    /**
     * Entry point for feed (feed 1) and retract (feed 0) clicks. Any running port blocks it with a
     * toast naming that port. Position 4 reads the rack style and other positions read the port
     * style: OFF does nothing, UNKNOWN asks the user to set the filament, and ON fetches the
     * filament before sending.
     */
    private fun feedPort(port: CFSIotPortBean, position: Int, feed: Int) {
        val runningCfs = getRunningPortName()
        if (runningCfs.isNotBlank()) {
            val msg = context.getString(R.string.m_devices_refresh_tip, runningCfs)
            ToastUtils.showText(msg)
            return
        }
        when (if (position == 4) port.rackStyle else port.style) {
            TraysView.Style.OFF -> return
            TraysView.Style.UNKNOWN -> showSetFilamentDialog(port, position == 4)
            TraysView.Style.ON -> requestFeed(port, position, feed, position == 4)
        }
    }

    /**
     * The dialog is built once, but its right action is rebound on every call so it opens the feed
     * page for the latest port.
     */
    private fun showSetFilamentDialog(port: CFSIotPortBean, isRack: Boolean) {
        if (filamentTipDialog == null) {
            filamentTipDialog = MessageDialog2(context, context.getString(R.string.m_devices_cfs_set_filament_tip), rightText = context.getString(com.rentetia.baselibrary.R.string.text_goto_settings))
        }
        filamentTipDialog?.setRightClickAction { _, _ ->
            openFeedPage(port, isRack)
            filamentTipDialog?.dismiss()
        }
        filamentTipDialog?.show()
    }

    /**
     * Opens the filament settings page for a slot or the rack, and a scrap slot only shows a
     * toast. Otherwise it goes ahead when the device is idle and the style is not OFF, or when the
     * device is active and the style is ON. For example, an active device with an UNKNOWN slot
     * returns here.
     */
    private fun openFeedPage(port: CFSIotPortBean, isRack: Boolean = false) {
        if (!isRack && port.scrapState) {
            val hint = context.getString(
                com.rentetia.baselibrary.R.string.m_devices_filament_scrap_replace_tip,
                port.getPortName()
            )
            ToastUtils.showText(hint)
            return
        }
        val style = if (isRack) port.rackStyle else port.style
        if (iotInfo?.isStatusActive() == true || style == TraysView.Style.OFF) {
            if (iotInfo?.isStatusActive() != true || style != TraysView.Style.ON) {
                return
            }
        }

        // Navigation is skipped when the fragment has saved its state, is not added or is
        // detached, or when its activity is missing or finishing.
        if (fragment.isStateSaved || !fragment.isAdded || fragment.isDetached || fragment.activity == null || fragment.activity?.isFinishing == true) return

        val deviceData: HashMap<String, Any?> = hashMapOf()
        deviceData["dn"] = iotInfo?.boxInfo?.deviceName ?: ""
        deviceData["cId"] = port.cId
        // The rack entry carries no RFID state.
        if (!isRack) {
            deviceData["rfidState"] = port.rfidState
        }
        deviceData["working"] = iotInfo?.isStatusActive() == true // 当前是否忙碌中
        deviceData["printerIntName"] = iotInfo?.boxInfo?.deviceType?.internalName ?: ""
        val deviceRequest = deviceData
        RouteNavigator.instance.openCfsFeedPage(
            fragment,
            deviceRequest,
            10092
        )
    }


    /**
     * Asks the device to re-read a slot's RFID. It goes ahead only when getPositionTip returns
     * null; any other value, including an empty string, is shown and stops it. A previous request
     * still in flight is cancelled first.
     */
    fun startFeedTask(position: Int) {
        val tip = getPositionTip(position)
        if (tip != null) {
            ToastUtils.showText(tip)
            return
        }
        feedJob?.cancel()
        feedJob = activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val cfs = cfsList.getOrNull(currentIndex)
                val data = if (cfs != null && cfs.portList.isNotEmpty()) {
                    cfs.portList.getOrNull(position)
                } else {
                    null
                }
                val deviceInfo = iotInfo?.boxInfo
                val response = repository.refreshCfsRfid(deviceInfo, data?.cId ?: "")
                withContext(Dispatchers.Main, ConnectResult(response, data, this@DeviceCFSPage))
            } catch (e: Throwable) {
                // Cancellation is rethrown, so a replaced or cancelled job ends normally instead
                // of showing the connection error.
                if (e is CancellationException) throw e
                ToastUtils.showRes(com.rentetia.baselibrary.R.string.error_text_connect)
            }
        }
    }

    private fun createGson(): Gson {
        return Gson()
    }

    /**
     * Read from the control's current result on each access, so it follows new data. With no
     * result it is a new empty list each time, so changes made to it are not kept.
     */
    val cfsList: ArrayList<CFSIotBean>
        get() = iotInfo?.cfsResult?.cfsList ?: arrayListOf()

    fun getControl(): DataControl? {
        return iotInfo
    }

    /**
     * Cancelling alone leaves the animation attached to the view. Clearing it as well lets
     * startRotateAnimation start a new one later.
     */
    private fun stopRotateAnimation(iv: AppCompatImageView) {
        iv.animation?.cancel()
        iv.animation = null
    }

    /**
     * Maps a feed code to its text. Several code pairs share one text, 101 includes the current
     * nozzle temperature, and unknown codes show the general hint.
     */
    private fun getFeedStateText(feedState: Int): String {
        return when (feedState) {
            101 -> context.getString(
                R.string.m_devices_cfs_feed_101,
                "${iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.currentNozzleTemp}"
            )

            102, 111 -> context.getString(R.string.m_devices_cfs_feed_102)
            103, 112 -> context.getString(R.string.m_devices_cfs_feed_103)
            104, 113 -> context.getString(R.string.m_devices_cfs_feed_104)
            105 -> context.getString(R.string.m_devices_cfs_feed_105)
            106 -> context.getString(R.string.m_devices_cfs_feed_106)
            107, 114 -> context.getString(R.string.m_devices_cfs_feed_107)
            else -> context.getString(R.string.m_devices_cfs_hint)
        }
    }

    /**
     * Spins the view about its centre once every 2 seconds without end, unless the view already
     * has an animation.
     */
    private fun startRotateAnimation(iv: AppCompatImageView) {
        if (iv.animation != null) return
        val rotate = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f)
        rotate.duration = 2000
        rotate.repeatCount = Animation.INFINITE
        rotate.repeatMode = Animation.RESTART
        iv.startAnimation(rotate)
    }

    /**
     * Converts millimetres to metres with two decimals, rounding any remainder up. For example,
     * "1234" gives 123.4 hundredths, truncated to 123 with 0.4 left over, so the result is 124 /
     * 100 = 1.24. Text that is not a number is returned unchanged.
     */
    fun formatLengthMeters(mm: String): String {
        val mmValue = mm.toFloatOrNull() ?: return mm
        val ori = mmValue / 1000 * 100
        val temp = ori.toInt()
        val offset = ori - temp
        val result = if (offset > 0.00f) {
            (temp + 1) / 100f
        } else {
            temp / 100f
        }
        // Formatting uses the default locale, so the decimal separator can be a comma.
        return String.format(Locale.getDefault(), "%.2f", result)
    }

    /**
     * Stores the index under the shown box's name and pushes it to the binding. With no name
     * nothing is stored, so the binding then receives -1.
     */
    fun rememberSelectedIndex(index: Int) {
        val data = binding.getCfs()
        val name = data?.getCFSName()
        if (!name.isNullOrBlank()) {
            selectedIndexMap[name] = index
        }
        applySelectedIndex()
    }

    fun setListener(listener: PageListener) {
        this.listener = listener
    }

    /**
     * Rebuilds all tabs from scratch, one preview per box in list order, so a tab's index matches
     * its cfsList index.
     */
    fun setupListSegments(list: ArrayList<CFSIotBean>) {
        binding.cfsSegment.reset()
        list.forEach {
            binding.cfsSegment.addTab(createPreviewItem(it))
        }
        binding.cfsSegment.notifyDataChanged()
    }

    /**
     * Looks up the remembered slot for the shown box by name. No box, a blank name or nothing
     * remembered gives -1.
     */
    fun getSelectedPosition(): Int {
        val data = binding.getCfs()
        val name = data?.getCFSName()
        if (!name.isNullOrBlank()) {
            val cachedIndex = selectedIndexMap[name]
            if (cachedIndex != null) {
                return cachedIndex
            }
        }
        return -1
    }

    /**
     * Returns why an RFID refresh may not start, or null when it may. An empty string covers a
     * missing box, an out-of-range position, a position other than the remembered one, an active
     * device or a missing port. After those, the checks run in order: scrap slot, feeding,
     * retracting, any selected attached port in any box, then any running port.
     */
    fun getPositionTip(position: Int): String? {
        val cfs = cfsList.getOrNull(currentIndex)
        if (cfs == null || cfs.portList.size <= position || position < 0 || getSelectedPosition() != position) {
            return ""
        }
        if (iotInfo?.isStatusActive() == true) return ""
        val port = cfs.portList.getOrNull(position) ?: return ""
        if (port.scrapState) {
            return context.getString(com.rentetia.baselibrary.R.string.m_devices_filament_scrap_replace_tip, port.getPortName())
        }
        return when {
            iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.isCFSFeed() == true -> context.getString(R.string.m_devices_feed_tip, getSelectedPortName(), context.getString(R.string.m_devices_in_state_now))
            iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.isCFSRetract() == true -> context.getString(R.string.m_devices_feed_tip, getSelectedPortName(), context.getString(R.string.m_devices_out_state_now))
            getSelectedPortName().isNotBlank() -> context.getString(R.string.m_devices_refresh_rfid_tip)
            getRunningPortName().isNotBlank() -> context.getString(R.string.m_devices_refresh_tip, getRunningPortName())
            else -> null
        }
    }

    /**
     * Builds one tab whose only custom view is a 60 dp preview centred in the tab. The preview
     * shows each slot's colour, style and scrap state, plus the selected-slot marker.
     */
    fun createPreviewItem(data: CFSIotBean): QMUISmoothTagSegment.Tab {
        val seg = QMUISmoothTagSegment.Tab("")
        val cfsPreView = CFSPreView(context)
        cfsPreView.setAColor(data.getA().getColor())
        cfsPreView.setAStyle(data.getA().style.v)
        cfsPreView.setAScrap(data.getA().scrapState)

        cfsPreView.setBColor(data.getB().getColor())
        cfsPreView.setBStyle(data.getB().style.v)
        cfsPreView.setBScrap(data.getB().scrapState)

        cfsPreView.setCColor(data.getC().getColor())
        cfsPreView.setCStyle(data.getC().style.v)
        cfsPreView.setCScrap(data.getC().scrapState)

        cfsPreView.setDColor(data.getD().getColor())
        cfsPreView.setDStyle(data.getD().style.v)
        cfsPreView.setDScrap(data.getD().scrapState)
        updatePreviewTriangle(cfsPreView, data)
        val layoutParams = RelativeLayout.LayoutParams(DensityUtils2.dp2px(60f), ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        cfsPreView.layoutParams = layoutParams
        seg.setGravity(Gravity.CENTER)
        seg.addCustomView(cfsPreView)
        return seg
    }

    /**
     * Acts as the attach step: it takes the box type from the device's cfs name, marks the page
     * attached and builds the title. It then rebinds the data through onPause before setting state
     * flags and animations through onStart.
     */
    override fun onStop() {
        super.onStop()
        cfsType = CFSType.fromInnerName(iotInfo?.iotInfo?.cfsName ?: "")
        attached = true
        bindInnerTabTitle(true)
        onPause()
        onStart()
    }

    override fun onStart() {
        binding.setIsWorking(iotInfo?.isStatusActive())
        binding.setIsStateFive(iotInfo?.boxInfo?.extra?.getNormalIotInfo()?.state == 5)
        // The setting icon lives in the container view, not in this page's own binding, and may be
        // absent.
        getContainerView().findViewById<AppCompatImageView>(R.id.innerSettingIv)?.setVisibility(if (shouldShowInnerSetting()) View.VISIBLE else View.GONE)
        refreshAndAnimate()
        updatePreviewTriangles()
    }

    override fun onPause() {
        // Stops following RFID; the job is started again only by a new refresh.
        rfidJob?.cancel()
        val data: ArrayList<CFSIotBean> = cfsList
        binding.setHasCfs(data.isNotEmpty())
        setupListSegments(data)
        binding.setRackFilament(iotInfo?.cfsResult?.rackFilament)
        binding.cfsSegment.selectTab(currentIndex)
        binding.setCfsResult(iotInfo?.cfsResult)
        binding.setCfsType(cfsType)

        // The page's length hint shows only the first entry; the full list is built again when the
        // hint is tapped.
        if (data.isNotEmpty()) {
            val mutableList = arrayListOf<String>()
            cfsList.forEach {
                it.portList.forEach { port ->
                    if (port.isRfid && (port.remaining_length != null)) {
                        mutableList.add(formatPortStatus(port))
                    }
                }
            }
            binding.setLengthTip(mutableList.getOrNull(0))
        } else {
            binding.setLengthTip(null)
        }

        // Rebinds the shown box and refreshes its animations with the new data.
        selectCfs(currentIndex)
        updatePreviewTriangles()
    }

    /**
     * Stops every tray and RFID animation, clears the title and dismisses the auto dialog.
     */
    override fun detach() {
        super.detach()
        attached = false
        bindInnerTabTitle(false)
        binding.trayAView.stopAnimation()
        binding.trayBView.stopAnimation()
        binding.trayCView.stopAnimation()
        binding.trayDView.stopAnimation()
        stopRfidAnimations()
        autoTipDialog?.dismiss()
    }

    /**
     * On attach, the title becomes the item name (or a default text) followed by a tappable
     * question icon; on detach, the title is emptied. The setting icon's visibility is refreshed
     * in both cases, but its click is bound only on attach.
     */
    private fun bindInnerTabTitle(isAttach: Boolean) {
        getContainerView().findViewById<AppCompatTextView>(R.id.innerTabTitle)?.apply {
            if (isAttach) {
                // Needed for the ClickableSpan below to receive taps.
                movementMethod = LinkMovementMethod.getInstance()
                val spannable = SpannableStringBuilder()
                val title = commonItemBean?.name?.takeIf { it.isNotBlank() }
                    ?: this@DeviceCFSPage.context.getString(com.rentetia.baselibrary.R.string.m_cs_text_my_filament)
                spannable.append(title)
                ContextCompat.getDrawable(this@DeviceCFSPage.context, com.rentetia.baselibrary.R.mipmap.m_devices_icon_question_grey)?.let { iconDrawable ->
                    spannable.append("  ")
                    iconDrawable.setBounds(0, 0, iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight)
                    val iconSpan = IconSpan(iconDrawable)
                    // The icon and the click share the single space after the two-space gap, so
                    // only the icon is tappable.
                    val iconStart = spannable.length
                    spannable.append(" ")
                    spannable.setSpan(iconSpan, iconStart, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    val clickSpan = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            showFilamentsHintDialog()
                            SensorsTracker.Companion.trackEvent("workbench_control_model", clickType = "17")
                        }
                    }
                    spannable.setSpan(clickSpan, iconStart, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                text = spannable
            } else {
                text = ""
            }
        }
        getContainerView().findViewById<AppCompatImageView>(R.id.innerSettingIv)?.apply {
            this.visibility = if (shouldShowInnerSetting()) View.VISIBLE else View.GONE
            if (isAttach) {
                clickWithTrigger {
                    openCfsPage()
                }
            }
        }
    }

    /**
     * Name of the first port across all boxes that is both selected and attached; empty when there
     * is none.
     */
    fun getSelectedPortName(): String {
        cfsList.forEach { cfs ->
            if (cfs.portList.isNotEmpty()) {
                cfs.portList.forEach { port ->
                    if (port.selected && port.attach) {
                        return port.getPortName()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Name of the first running port across all boxes; empty when none runs.
     */
    fun getRunningPortName(): String {
        cfsList.forEach { cfs ->
            if (cfs.portList.isNotEmpty()) {
                cfs.portList.forEach { port ->
                    if (port.isRun()) {
                        return port.getPortName()
                    }
                }
            }
        }
        return ""
    }

    /**
     * Starts following the port on the IO dispatcher, tied to the activity's lifecycle; onPause
     * cancels it.
     */
    fun startRfidJob(port: CFSIotPortBean) {
        rfidJob = activity.lifecycleScope.launch(Dispatchers.IO, block = RfidRefreshTask(port, this))
    }

    /**
     * Pairs each RFID icon of the shown box with slot A to D. A running port gets its own looping
     * animation unless it is already animating, and a port whose style is OFF gets none. Icons of
     * ports that are not running are stopped and their flag cleared.
     */
    fun updateRfidAnimations() {
        val cfs = cfsList.getOrNull(currentIndex)
        if (cfs == null || cfs.portList.isNullOrEmpty()) return
        val ivList = arrayListOf(binding.rfidAIv, binding.rfidBIv, binding.rfidCIv, binding.rfidDIv)
        ivList.forEachIndexed { index, iv ->
            val port = when (index) {
                0 -> cfs.getA()
                1 -> cfs.getB()
                2 -> cfs.getC()
                else -> cfs.getD()
            }
            if (port.isRun()) {
                if (port.rfidAnimStart && iv.animation != null) {
                    return
                }
                // Clears a stale animation before restarting, so the port's started flag matches
                // the icon.
                if (iv.animation != null) {
                    iv.animation?.cancel()
                    iv.animation = null
                    port.rfidAnimStart = false
                }
                if (port.style != TraysView.Style.OFF) {
                    port.rfidAnim.repeatCount = Animation.INFINITE
                    iv.startAnimation(port.rfidAnim)
                    port.rfidAnimStart = true
                }
            } else {
                if (iv.animation != null) {
                    iv.animation?.cancel()
                    iv.animation = null
                    port.rfidAnimStart = false
                }
            }
        }
    }

    /**
     * Uses the same pairing as updateRfidAnimations, but stops every icon; only the shown box's
     * ports have their flags cleared.
     */
    fun stopRfidAnimations() {
        val cfs = cfsList.getOrNull(currentIndex)
        if (cfs == null || cfs.portList.isNullOrEmpty()) return
        val ivList = arrayListOf(binding.rfidAIv, binding.rfidBIv, binding.rfidCIv, binding.rfidDIv)
        ivList.forEachIndexed { index, iv ->
            val port = when (index) {
                0 -> cfs.getA()
                1 -> cfs.getB()
                2 -> cfs.getC()
                else -> cfs.getD()
            }
            if (iv.animation != null) {
                iv.animation?.cancel()
                iv.animation = null
                port.rfidAnimStart = false
            }
        }
    }

    /**
     * Wires all clicks once from init. Each handler reads cfsList and currentIndex at click time,
     * so it acts on the data current then.
     */
    private fun initClickListeners() {
        initSegment()
        binding.rackEditIv.clickWithTrigger {
            val rack = iotInfo?.cfsResult?.rackFilament
            if (rack != null) {
                openFeedPage(rack, true)
            }
        }
        binding.rfidAIv.clickWithTrigger {
            startFeedTask(0)
        }
        binding.rfidBIv.clickWithTrigger {
            startFeedTask(1)
        }
        binding.rfidCIv.clickWithTrigger {
            startFeedTask(2)
        }
        binding.rfidDIv.clickWithTrigger {
            startFeedTask(3)
        }
        binding.editAIv.clickWithTrigger {
            cfsList.getOrNull(currentIndex)?.getA()?.let { openFeedPage(it) }
        }
        binding.editBIv.clickWithTrigger {
            cfsList.getOrNull(currentIndex)?.getB()?.let { openFeedPage(it) }
        }
        binding.editCIv.clickWithTrigger {
            cfsList.getOrNull(currentIndex)?.getC()?.let { openFeedPage(it) }
        }
        binding.editDIv.clickWithTrigger {
            cfsList.getOrNull(currentIndex)?.getD()?.let { openFeedPage(it) }
        }
        binding.humidityLayout.clickWithTrigger {
            val cfs = cfsList.getOrNull(currentIndex)
            if (cfs != null) {
                showHumidityDialog(cfs.humidity)
            }
        }
        binding.autoTipIv.clickWithTrigger {
            showAutoTipDialog()
        }
        // Feeds the remembered slot: 4 uses the rack, a valid slot uses that port, and anything
        // else, such as -1, falls back to the rack with position 4.
        binding.feedLayout.clickWithTrigger {
            val cfs = cfsList.getOrNull(currentIndex)
            val position = getSelectedPosition()
            when {
                position == 4 -> iotInfo?.cfsResult?.rackFilament?.let {
                    feedPort(it, position, 1)
                }
                position > -1 && cfs != null && cfs.portList.size > position -> feedPort(cfs.portList[position], position, 1)
                else -> iotInfo?.cfsResult?.rackFilament?.let {
                    feedPort(it, 4, 1)
                }
            }
        }
        // Same choice as the feed button, with 0 to retract.
        binding.retreatLayout.clickWithTrigger {
            val cfs = cfsList.getOrNull(currentIndex)
            val position = getSelectedPosition()
            when {
                position == 4 -> iotInfo?.cfsResult?.rackFilament?.let {
                    feedPort(it, position, 0)
                }
                position > -1 && cfs != null && cfs.portList.size > position -> feedPort(cfs.portList[position], position, 0)
                else -> iotInfo?.cfsResult?.rackFilament?.let {
                    feedPort(it, 4, 0)
                }
            }
        }
        binding.slotAView.clickWithTrigger {
            selectPort(0)
        }
        binding.slotBView.clickWithTrigger {
            selectPort(1)
        }
        binding.slotCView.clickWithTrigger {
            selectPort(2)
        }
        binding.slotDView.clickWithTrigger {
            selectPort(3)
        }
        binding.rackSlotView.clickWithTrigger {
            selectPort(4)
        }
        // Lists every RFID port with a known remaining length across all boxes.
        binding.remainingLengthLayout.clickWithTrigger {
            val list = arrayListOf<String>()
            cfsList.forEach {
                it.portList.forEach { port ->
                    if (port.isRfid && (port.remaining_length != null)) {
                        list.add(formatPortStatus(port))
                    }
                }
            }
            showLengthTipDialog(list)
        }
        binding.buyCfsTv.clickWithTrigger {
            // The store page depends on the region setting.
            val url = if (AppConfig2.isChinaRegion) {
                "https://cn-store.example/"
            } else {
                "https://shop.example/products/cfs-filament-system"
            }
            RouteNavigator.instance.openWebPage(
                activity.applicationContext,
                url,
                activity.getString(R.string.m_devices_not_insert_cfs_hint)
            )
        }
    }

    /**
     * Styles the box tab bar and listens for selection. Only a change of tab moves currentIndex,
     * binds that box and restores its remembered slot, so reselecting a tab does nothing.
     */
    fun initSegment() {
        binding.cfsSegment.setHasIndicator(true)
        binding.cfsSegment.setMode(1)
        binding.cfsSegment.setIndicatorDrawable(
            ContextCompat.getDrawable(
                binding.cfsSegment.context,
                com.rentetia.baselibrary.R.drawable.bg_indicator_fliter
            )
        )
        binding.cfsSegment.setIndicatorBottomOffset(DensityUtils2.dp2px(7f))
        binding.cfsSegment.setItemSpaceInScrollMode(DensityUtils2.dp2px(15f))
        binding.cfsSegment.setTabTextSize(DensityUtils2.dp2px(14f))
        binding.cfsSegment.setTabSelectTextSize(DensityUtils2.dp2px(15f))
        binding.cfsSegment.setPadding(DensityUtils2.dp2px(15f), 0, DensityUtils2.dp2px(15f), 0)
        binding.cfsSegment.setDefaultNormalColor(ContextCompat.getColor(binding.cfsSegment.context, com.rentetia.ui.R.color.textNormalColor))
        binding.cfsSegment.setDefaultSelectedColor(ContextCompat.getColor(binding.cfsSegment.context, com.rentetia.ui.R.color.textNormalColor))
        binding.cfsSegment.setTypefaceProvider(TabTypefaceStyle())
        binding.cfsSegment.addOnTabSelectedListener(object : QMUISmoothTagSegment.OnTabSelectedListener {
            override fun onDoubleTap(index: Int) {
            }

            override fun onTabReselected(index: Int) {
            }

            override fun onTabSelected(index: Int) {
                if (currentIndex != index) {
                    currentIndex = index
                    selectCfs(index)
                    applySelectedIndex()
                }
            }

            override fun onTabUnselected(index: Int) {
            }
        })
    }

    /**
     * Marks the shown box's preview as selected and the others as not. Each tab's first custom
     * view is taken as its preview, and tabs where it is not a CFSPreView are skipped.
     */
    fun updatePreviewSelection() {
        val count = binding.cfsSegment.adapter.size
        for (i in 0 until count) {
            val preview = binding.cfsSegment.getTab(i)?.getCustomViews()?.get(0) as? CFSPreView
            preview?.setSelectedState(i == currentIndex)
        }
    }

    /**
     * Tabs and boxes are matched by index; a tab without a box is skipped.
     */
    fun updatePreviewTriangles() {
        val count = binding.cfsSegment.adapter.size
        for (i in 0 until count) {
            val preview = binding.cfsSegment.getTab(i)?.getCustomViews()?.get(0) as? CFSPreView
            val cfs = cfsList.getOrNull(i)
            if (preview != null && cfs != null) {
                updatePreviewTriangle(preview, cfs)
            }
        }
    }

    /**
     * Points the preview marker at the first selected slot in A to D order. For example, if B and
     * D are selected the index is 1; none selected gives -1.
     */
    fun updatePreviewTriangle(cfsPreView: CFSPreView?, data: CFSIotBean) {
        var index = -1
        if (data.getA().selected) {
            index = 0
        } else if (data.getB().selected) {
            index = 1
        } else if (data.getC().selected) {
            index = 2
        } else if (data.getD().selected) {
            index = 3
        }
        cfsPreView?.setTriangleIndex(index)
    }

    /**
     * An index with no box keeps the previously bound box, but the selection marks and animations
     * are still refreshed.
     */
    fun selectCfs(index: Int) {
        val data = cfsList.getOrNull(index)
        if (data != null) {
            binding.setCfs(data)
        }
        updatePreviewSelection()
        refreshAndAnimate()
    }

    /**
     * Bottom dialog for a box's humidity. 60 or more uses the third icon, 40 to 59 the second and
     * below 40 the first, and the same thresholds pick the text colour. For example, 45 gives the
     * second icon and the middle colour.
     */
    fun showHumidityDialog(humidity: Int) {
        val dialogLayoutBinding = CfsHumidityDialogBinding.inflate(LayoutInflater.from(activity))
        val resId = when {
            humidity >= 60 -> R.mipmap.m_devices_humidity_3
            humidity >= 40 -> R.mipmap.m_devices_humidity_2
            else -> R.mipmap.m_devices_humidity_1
        }

        val cfstype = CFSType.fromInnerName(iotInfo?.iotInfo?.cfsName ?: "")
        dialogLayoutBinding.titleTv.setText(context.getString(R.string.m_devices_cfs_humidity, cfstype.outerName))
        dialogLayoutBinding.humidityIv.setImageResource(resId)
        dialogLayoutBinding.humidityTv.setText(humidity.toString())
        dialogLayoutBinding.humidityTv.setTextColor(getHumidityColor(context, humidity))
        dialogLayoutBinding.humidityUnitTv.setTextColor(getHumidityColor(context, humidity))
        val dialog = DialogHelper.create(activity)
            .setLayoutView(dialogLayoutBinding.root)
            .setWidthPercent(1f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        dialogLayoutBinding.closeIv.clickWithTrigger {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Fetches the filament by the port's id on the IO dispatcher, then applies it on the main
     * thread; with no box info it stops silently.
     */
    fun requestFeed(port: CFSIotPortBean, position: Int, feed: Int, isRack: Boolean) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val deviceInfo = iotInfo?.boxInfo ?: return@launch
            val response = repository.getCfsInfoById(deviceInfo, port.cId)
            withContext(
                Dispatchers.Main,
                ApplyFeedResult(response, this@DeviceCFSPage, port, isRack, position, feed)
            )
        }
    }

    /**
     * Handles only feed results. On success with a pending slot, the selection moves to that slot,
     * and only the slot case rebinds the shown box. A failure just forgets the pending slot. The
     * feed display is refreshed either way.
     */
    override fun onFeedResult(type: String, success: Boolean) {
        if (type != "feed") return
        if (success && pendingPosition != -1) {
            // 先清除所有槽位的选中状态
            cfsList.forEach { cfs ->
                cfs.portList.forEach { it.selected = false }
            }

            // 再针对当前操作的 port 设置选中
            if (pendingPosition == 4) {
                iotInfo?.cfsResult?.rackFilament?.selected = true
            } else {
                cfsList.getOrNull(currentIndex)?.let { data ->
                    data.portList.forEachIndexed { index, port ->
                        if (index == pendingPosition) {
                            port.selected = true
                        }
                    }
                    // Rebinds so the slot views show the new selection.
                    binding.setCfs(data)
                }
            }
            updatePreviewTriangles()
        } else {
            pendingPosition = -1
        }
        refreshFeedState()
    }

    override fun getContentView(): View {
        return binding.root
    }

    /**
     * Builds one length line: the progress fraction as a percentage with one decimal (for example,
     * 0.256 gives "25.6"), plus the remaining length in metres. A missing length gives the text
     * without it.
     */
    fun formatPortStatus(port: CFSIotPortBean): String {
        val progress = String.format(
            Locale.getDefault(),
            "%.1f",
            port.filamentProgress * 100
        )
        val meters = formatLengthMeters((port.remaining_length ?: "").toString())
        return if (meters.isBlank()) {
            activity.getString(R.string.m_devices_filament_status_no_length, port.getPortName(), progress)
        } else {
            activity.getString(R.string.m_devices_filament_status_with_length, port.getPortName(), progress, meters)
        }
    }

    /**
     * Runs on the main thread after an RFID refresh request: a sent request starts following the
     * port, anything else shows the connection error.
     */
    private fun ConnectResult(response: SimpleResponseBean<JsonObject>?, port: CFSIotPortBean?, page: DeviceCFSPage): suspend CoroutineScope.() -> Unit = {
        if (response?.code == 0 && port != null) {
            page.startRfidJob(port)
        } else {
            ToastUtils.showRes(com.rentetia.baselibrary.R.string.error_text_connect)
        }
    }

    /**
     * Follows a port's RFID reading: the RFID icons are refreshed every second while the port
     * runs, and once more when it stops.
     */
    private fun RfidRefreshTask(port: CFSIotPortBean, page: DeviceCFSPage): suspend CoroutineScope.() -> Unit = {
        do {
            // The do-while updates at least once, then repeats each second while the job is active
            // and any port in any box with the same id runs. The last update after the loop stops
            // the icon of the port that finished.
            withContext(Dispatchers.Main) { page.updateRfidAnimations() }
            delay(1000)
        } while (isActive && page.cfsList.any { cfs -> cfs.portList.any { it.cId == port.cId && it.isRun() } })
        withContext(Dispatchers.Main) { page.updateRfidAnimations() }
    }

    /**
     * Runs on the main thread with the port's filament: a filament with a maximum nozzle
     * temperature is fed (or retracted) at it, otherwise the user is asked to set the filament.
     */
    private fun ApplyFeedResult(response: SimpleResponseBean<CFSCIdBean>?, page: DeviceCFSPage, port: CFSIotPortBean, isRack: Boolean, position: Int, feed: Int): suspend CoroutineScope.() -> Unit = {
        if (response != null && response.code == 0) {
            // The maximum nozzle temperature may arrive as decimal text and is cut to an integer,
            // so "260.5" gives 260. Missing, unparsable or non-positive values lead to the
            // set-filament dialog.
            val nozzleTempMax = response.result?.nozzleTempMax?.toFloatOrNull()?.toInt()
            if (nozzleTempMax != null && nozzleTempMax > 0) {
                // Remembered before the commands go out, so onFeedResult can select this slot when
                // the feed succeeds.
                page.pendingPosition = position
                page.listener?.onUpdate(
                    DevicesUpdateBean("feed", feed, time = System.currentTimeMillis()),
                    DevicesUpdateBean("feedStateTemp2", nozzleTempMax, time = System.currentTimeMillis()),
                    DevicesUpdateBean("cId", port.cId, time = System.currentTimeMillis())
                )
            } else {
                page.showSetFilamentDialog(port, isRack)
            }
        } else {
            ToastUtils.showRes(com.rentetia.baselibrary.R.string.load_data_failed_text)
        }
    }

    companion object {
        /**
         * Uses the same thresholds as the humidity icon: 60 and up, 40 to 59, and below 40 each
         * get their own colour.
         */
        @JvmStatic
        fun getHumidityColor(context: Context, humidity: Int): Int {
            return when {
                humidity >= 60 -> ContextCompat.getColor(context, com.rentetia.ui.R.color.cFF5A51)
                humidity >= 40 -> ContextCompat.getColor(context, com.rentetia.ui.R.color.cFF8D24)
                else -> ContextCompat.getColor(context, com.rentetia.ui.R.color.c00C651)
            }
        }
    }
}
