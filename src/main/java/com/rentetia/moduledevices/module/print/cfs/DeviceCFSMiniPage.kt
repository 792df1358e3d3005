/*
 * Drives a small filament-box device page that shows two filament sources, a standard rack and a
 * smart rack, and lets the user feed or retract filament and edit filament settings. Device data
 * is read from the mutable DataControl on every refresh; attach() and onPause() bind the port
 * beans and ring colors, while onStart() and refreshAndAnim() update the feed text, the spinner
 * animations and the derived PageState. Feed requests first load the port's filament info on the
 * IO dispatcher, then either forward update beans to the PageListener or prompt the user to set up
 * the filament. A rack view must be tapped, setting position to 1 or 2, before the feed and
 * retract buttons do anything.
 */
package com.rentetia.moduledevices.module.print.cfs

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.CFSIotPortBean
import com.rentetia.cloudslice.view.TraysView
import com.rentetia.device.model.CFSType
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.module.print.videodelay.CFSCIdBean
import com.rentetia.ui.R as UiR
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.BasePage
import kotlinx.coroutines.Job
import unnamed.MessageDialog2 as CommonDialog
import unnamed.DataControl
import unnamed.DeviceCfsMiniBinding
import unnamed.IotDevicesRepository2
import unnamed.clickWithTrigger
import unnamed.ColorUtils
import com.rentetia.moduledevices.module.print.dialog.RingSegment
import unnamed.EventTracker
import unnamed.IconSpan
import unnamed.DialogHelper
import unnamed.PrintJobListener
import unnamed.RouteNavigator
import unnamed.ToastUtil

/**
 * Each inherited lifecycle hook re-reads the current control, so calling onStart or onPause again
 * after the device data changes refreshes the page without rebuilding it.
 */
class DeviceCFSMiniPage(
    private val fragment: Fragment,
    private val context: Context,
    private val activity: FragmentActivity,
    control: DataControl?,
    private val commonItem: CommonItemBean?,
    parentView: ConstraintLayout
) : BasePage(parentView), PrintJobListener {
    /**
     * Readable from outside but only assignable inside this class.
     */
    var control: DataControl? = control
        private set

    /**
     * Inflated lazily on first access, which happens in init through setPosition and bindClicks,
     * so the binding exists before any lifecycle call.
     */
    private val binding by lazy {
        DeviceCfsMiniBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Falls back to a fresh repository when control or its store is null, so requests still have a
     * repository to call.
     */
    private val repository: IotDevicesRepository2 = control?.store ?: IotDevicesRepository2()
    private val gson: Gson by lazy { Gson() }
    private val extraMap: HashMap<String, Int> = hashMapOf()

    private var cfsType: CFSType = CFSType.CFS
    /**
     * Null until the first notifyFeedData run; it decides whether the feed text is set with the
     * changed flag and whether refreshAndAnim refreshes.
     */
    private var lastFeedState: Int? = null
    /**
     * Holds 1 for the rack, 2 for the smart rack, or -1 before a rack view is tapped.
     */
    private var position: Int? = null

    private var dialog: CommonDialog? = null
    private var job: Job? = null
    private var listener: PageListener? = null

    private var attached: Boolean = false
    private var pageState: PageState? = null

    enum class PageState {
        NORMAL,
        RUN,
        WORKING
    }

    init {
        setPosition(-1)
        bindClicks()
    }

    /**
     * Returns a placeholder port with an empty cId when there is no smart rack data, so callers
     * never handle null.
     */
    private fun getSmartRackPort(): CFSIotPortBean {
        val result = control?.cfsResult
        return result?.smartRackFilament ?: CFSIotPortBean(cId = "")
    }

    /**
     * Maps a feed state code to display text; for example 151 gives m_devices_cfs_feed_105, and
     * any unlisted code gives the generic hint.
     */
    private fun getFeedStateText(feedState: Int): String {
        return when (feedState) {
            // These two codes embed the current nozzle temperature into the string.
            150, 155 -> context.getString(
                R.string.m_devices_cfs_feed_101,
                control?.boxInfo?.extra?.getNormalIotInfo()?.currentNozzleTemp.toString()
            )
            151 -> context.getString(R.string.m_devices_cfs_feed_105)
            152 -> context.getString(R.string.m_devices_cfs_feed_107)
            156 -> context.getString(R.string.m_devices_cfs_feed_103)
            157 -> context.getString(R.string.m_devices_cfs_feed_104)
            else -> context.getString(R.string.m_devices_cfs_hint)
        }
    }

    private fun bindClicks() {
        binding.rackEditIv.clickWithTrigger {
            control?.cfsResult?.rackFilament?.also {
                trackFilamentAction(it, true)
            }
        }

        binding.smartRackEditIv.clickWithTrigger {
            trackFilamentAction(getSmartRackPort(), false)
        }

        binding.feedLayout.clickWithTrigger {
            // With position still -1 from init, feedOrRetract matches no branch and nothing
            // happens.
            val position = this.position ?: 0
            feedOrRetract(position, true)
        }
        binding.retreatLayout.clickWithTrigger {
            val position = this.position ?: 0
            feedOrRetract(position, false)
        }

        binding.rackView.clickWithTrigger {
            setPosition(1)
        }
        binding.smartRackView.clickWithTrigger {
            setPosition(2)
        }
    }

    private fun bindTitle(isAttach: Boolean) {
        // Returns quietly when the parent view has no innerTabTitle, so the page works without a
        // title slot.
        val innerTabTitle: TextView = getParentView().findViewById<AppCompatTextView>(R.id.innerTabTitle) ?: return
        if (isAttach) {
            // LinkMovementMethod is needed for the ClickableSpan below to receive taps.
            innerTabTitle.movementMethod = LinkMovementMethod.getInstance()
            val ssb = SpannableStringBuilder()
            // A null or blank item name falls back to the default filament title.
            val title = commonItem?.name.let {
                if (it.isNullOrBlank()) context.getString(BaseR.string.m_cs_text_my_filament) else it
            }
            ssb.append(title)
            ContextCompat.getDrawable(context, BaseR.mipmap.m_devices_icon_question_grey)?.let { drawable ->
                ssb.append("  ")
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val imageSpan = IconSpan(drawable)
                // The span range covers only the single trailing space, so the icon replaces that
                // space and only the icon area is tappable.
                val start: Int = ssb.length
                ssb.append(" ")
                ssb.setSpan(imageSpan, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                val clickableLen = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        showHintDialog()
                        EventTracker.trackEvent("workbench_control_model", type = "17")
                    }
                }
                // The clickable span shares the icon's range, so tapping the icon opens the hint
                // dialog and records the event.
                ssb.setSpan(clickableLen, start, ssb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            innerTabTitle.text = ssb
        } else {
            innerTabTitle.text = ""
        }
    }

    /**
     * Recomputes the feed flags, status text, spinner animations and page state from the current
     * IoT info.
     */
    private fun notifyFeedData() {
        LogUtils.e("DeviceCFSMiniPage notifyFeedData feedState:${control?.boxInfo?.extra?.getNormalIotInfo()?.feedState}")
        val isFeed = control?.boxInfo?.extra?.getNormalIotInfo()?.isCFSMiniFeed() == true
        val isRetract = control?.boxInfo?.extra?.getNormalIotInfo()?.isCFSMiniRetract() == true

        binding.retreating = isRetract
        binding.feeding = isFeed

        val feedState: Int = control?.boxInfo?.extra?.getNormalIotInfo()?.feedState ?: 0
        // The text falls back to the generic hint when feedState is null; the second argument is
        // true on the first call or when the state differs, e.g. 151 followed by 151 passes false.
        binding.feedStateTv.setText(getFeedStateText(control?.boxInfo?.extra?.getNormalIotInfo()?.feedState ?: 101), lastFeedState == null || feedState != lastFeedState)
        lastFeedState = feedState

        // At most one spinner runs: feed wins over retract, and neither runs when idle.
        if (isFeed) {
            stopRotate(binding.retreatProgressIv)
            startRotate(binding.feedProgressIv)
        } else if (isRetract) {
            stopRotate(binding.feedProgressIv)
            startRotate(binding.retreatProgressIv)
        } else {
            stopRotate(binding.feedProgressIv)
            stopRotate(binding.retreatProgressIv)
        }

        // An active printer status takes priority, so WORKING is reported even while feeding or
        // retracting.
        val isWorking = if (control?.isStatusActive() == true) {
            PageState.WORKING
        } else if (isFeed || isRetract) {
            PageState.RUN
        } else {
            PageState.NORMAL
        }

        // The listener fires only on a real transition; the first computation only records the
        // state because pageState starts null.
        pageState?.also {
            if (isWorking != it) {
                listener?.onStateChanged()
            }
        }
        pageState = isWorking
    }

    /**
     * Loads the port's filament info on IO and switches to Main before touching the listener,
     * dialogs or toasts.
     */
    private fun requestFeed(port: CFSIotPortBean, feed: Int, isRackFilament: Boolean) {
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val printer = control ?: return@launch
            val boxInfo = printer.boxInfo ?: return@launch
            val response: SimpleResponseBean<CFSCIdBean>? = repository.getCfsInfoById(boxInfo, port.cId)
            withContext(Dispatchers.Main) {
                if (response != null && response.code == 0) {
                    // The max nozzle temperature arrives as text and is parsed through Float, so
                    // "220.5" becomes 220; unparsable text gives null.
                    val nozzleTempMax = response.result?.nozzleTempMax?.toFloatOrNull()?.toInt()
                    if (nozzleTempMax != null && nozzleTempMax > 0) {
                        // A positive temperature sends three update beans to the listener: the
                        // feed direction, the temperature, and the port cId.
                        listener?.onUpdate(
                            DevicesUpdateBean("feed", feed, time = System.currentTimeMillis()),
                            DevicesUpdateBean("feedStateTemp2", nozzleTempMax, time = System.currentTimeMillis()),
                            DevicesUpdateBean("cId", port.cId, time = System.currentTimeMillis())
                        )
                    } else {
                        // A missing or non-positive temperature means no usable filament setup, so
                        // the user is asked to set it.
                        showSetFilamentDialog(port, isRackFilament)
                    }
                } else {
                    ToastUtil.show(BaseR.string.load_data_failed_text)
                }
            }
        }
    }

    private fun refreshAndAnim() {
        val isFeed = control?.boxInfo?.extra?.getNormalIotInfo()?.isCFSMiniFeed() == true
        val isRetract = control?.boxInfo?.extra?.getNormalIotInfo()?.isCFSMiniRetract() == true
        val feedState = control?.boxInfo?.extra?.getNormalIotInfo()?.feedState
        LogUtils.d("DeviceCFSMiniPage refreshAndAnim 进料:${isFeed} 退料:${isRetract} feedState:$feedState lastFeedState:$lastFeedState")

        // lastFeedState is null before the first refresh, so that call always refreshes; once an
        // idle refresh records 0, later calls skip until a feed or retract flag appears or
        // onFeedResult forces a refresh.
        if (isFeed || isRetract || lastFeedState != 0) {
            notifyFeedData()
        }
    }

    fun setListener(listener: PageListener) {
        this.listener = listener
    }

    /**
     * 1-耗材盒子
     * 2-多色进料盒（SR）
     */
    private fun setPosition(position: Int) {
        this.position = position

        // Position 1 always shows the smart-rack section; position 2 shows it only when the smart
        // rack style is not OFF; any other value hides it.
        binding.position = position
        when (position) {
            1 -> {
                binding.filamentRingView.setBgColor(ContextCompat.getColor(context, UiR.color.dn_F1F3F8_32353E))
                binding.smartRackVisible = true
            }
            2 -> {
                val smartRackPort = getSmartRackPort()
                binding.filamentRingView.setBgColor(ContextCompat.getColor(context, android.R.color.white))
                // true 多色进料盒已配置 false 未配置
                binding.smartRackVisible = smartRackPort.getSmartRackStyle() != TraysView.Style.OFF
            }
            else -> {
                binding.filamentRingView.setBgColor(ContextCompat.getColor(context, UiR.color.dn_F1F3F8_32353E))
                binding.smartRackVisible = false
            }
        }
    }

    private fun showHintDialog() {
        // Full-width bottom sheet with a dimmed background and content-height layout; its close
        // view dismisses it.
        val dialog = DialogHelper.create(activity)
            .setLayoutRes(R.layout.m_devices_dialog_cfs_filaments_hint)
            .setWidthPercent(1.0f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        dialog.findView<View>(R.id.cfsFilamentsHintClose).clickWithTrigger {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Opens the filament edit screen for a port after loading its info, gated by printer activity
     * and the port style.
     */
    private fun trackFilamentAction(requestFilament: CFSIotPortBean, isRackFilament: Boolean) {
        val style = if (isRackFilament) {
            requestFilament.rackStyle
        } else {
            requestFilament.getSmartRackStyle()
        }
        // 不忙碌能编辑,忙碌能查看
        if ((control?.isStatusActive() != true && style != TraysView.Style.OFF) || (control?.isStatusActive() == true && style == TraysView.Style.ON)) {
            fragment.lifecycleScope.launch(Dispatchers.IO) {
                val printer = control ?: return@launch
                val boxInfo = printer.boxInfo ?: return@launch
                val response: SimpleResponseBean<CFSCIdBean>? = repository.getCfsInfoById(boxInfo, requestFilament.cId)
                withContext(Dispatchers.Main) {
                    // Skips navigation when the fragment's state is saved or it or its activity is
                    // gone, since the request finishes asynchronously.
                    if (fragment.isStateSaved || !fragment.isAdded || fragment.isDetached || fragment.activity == null || fragment.activity?.isFinishing == true) return@withContext
                    if (response != null && response.code == 0) {
                        val bundle = hashMapOf<String, Any?>().apply {
                            put("parameter", gson.toJson(response.result))
                            if (!isRackFilament) {
                                // rfidState is added only for the smart rack port; rfid is added
                                // for both.
                                put("rfidState", requestFilament.rfidState)
                            }
                            put("rfid", requestFilament.rfid)
                            put("working", control?.isStatusActive() == true)

                            var internalName: String = control?.boxInfo?.deviceType?.internalName ?: ""
                            put("printerIntName", internalName)
                        }
                        RouteNavigator.instance.openFilamentEdit(fragment, bundle, 10092)
                    } else {
                        // On a failed request the editor still opens, with only the port's cId as
                        // its parameter.
                        val bundle = hashMapOf<String, Any?>().apply {
                            put("parameter", gson.toJson(CFSCIdBean(requestFilament.cId)))
                            put("working", control?.isStatusActive() == true)
                        }
                        RouteNavigator.instance.openFilamentEdit(fragment, bundle, 10092)
                    }
                }
            }
        }
    }

    private fun showSetFilamentDialog(requestFilament: CFSIotPortBean, isRackFilament: Boolean) {
        // The dialog is created once and reused; the right-click action is replaced on every call,
        // so it always targets the latest port.
        if (dialog == null) {
            dialog = CommonDialog(context, context.getString(R.string.m_devices_cfs_set_filament_tip), rightText = context.getString(BaseR.string.text_goto_settings))
        }
        dialog?.setRightClickAction { _, _ ->
            trackFilamentAction(requestFilament, isRackFilament)
            dialog?.dismiss()
        }
        dialog?.show()
    }

    /**
     * feed 进料/退料;1表示进料；0表示退料
     *
     * @param position 1-耗材盒子 2-多色进料盒
     */
    private fun dispatchFeedAction(port: CFSIotPortBean, position: Int, feed: Int) {
        // Any position other than 1 is treated as the smart rack.
        val style = if (position == 1) {
            port.rackStyle
        } else {
            port.getSmartRackStyle()
        }
        when (style) {
            TraysView.Style.ON -> {
                requestFeed(port, feed, position == 1)
            }
            // A port whose style is OFF ignores feed and retract taps.
            TraysView.Style.OFF -> {

            }
            TraysView.Style.UNKNOWN -> {
                showSetFilamentDialog(port, position == 1)
            }
        }
    }

    /**
     * selectFP 1-耗材盒子 2-多色进料盒
     * isFeed 进料或退料
     */
    private fun feedOrRetract(selectFP: Int, isFeed: Boolean) {
        when (selectFP) {
            1 -> {
                // Returns without action when the rack has no port data.
                val port: CFSIotPortBean = control?.cfsResult?.rackFilament ?: return
                dispatchFeedAction(port, 1, if (isFeed) 1 else 0)
            }
            2 -> { // 多色进料盒
                dispatchFeedAction(getSmartRackPort(), 2, if (isFeed) 1 else 0)
            }
        }
    }

    private fun startRotate(iv: AppCompatImageView) {
        // Returns early when an animation is already set, so repeated refreshes don't restart the
        // spin from zero.
        if (iv.animation != null) {
            return
        }
        // One full turn around the view's center every 2000 ms, repeated forever.
        val rotate1 = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            duration = 2000
            repeatCount = Animation.INFINITE
            repeatMode = Animation.RESTART
        }
        iv.startAnimation(rotate1)
    }

    private fun stopRotate(iv: AppCompatImageView) {
        iv.animation?.cancel()
        // Clearing the animation lets a later startRotate run again, because startRotate checks
        // for a null animation.
        iv.animation = null
    }

    /**
     * Sets the active and working flags in the binding, then refreshes the feed display.
     */
    override fun onStart() {
        binding.active = control?.isStatusActive()
        binding.working = control?.boxInfo?.extra?.getNormalIotInfo()?.state == 5
        refreshAndAnim()
    }

    /**
     * Resolves the CFS type from the device's cfsName, shows the title, then runs onPause and
     * onStart so data bindings and ring colors are set before the status flags and feed display.
     */
    override fun attach() {
        super.attach()
        val cfsName = control?.iotInfo?.cfsName ?: ""
        cfsType = CFSType.fromInnerName(cfsName)
        attached = true
        bindTitle(true)
        onPause()
        onStart()
    }

    private fun updateRingColor() {
        val smartRackPort = getSmartRackPort()
        // Each detection code picks a ring color and two segment labels; an unmatched code or null
        // gives a neutral color with two empty segments and no center bitmap.
        when (smartRackPort.filamentDetected) {
            "11" -> {
                binding.filamentRingView.setShowCenterBitmap(true)
                binding.filamentRingView.setRingColor(ColorUtils.parseColorSafely(smartRackPort.getColor()))
                binding.filamentRingView.setData("", arrayListOf("A", "B").map { RingSegment(it) })
            }
            "10" -> {
                binding.filamentRingView.setShowCenterBitmap(false)
                binding.filamentRingView.setRingColor(ColorUtils.parseColorSafely(smartRackPort.getColor()))
                binding.filamentRingView.setData("", arrayListOf("", "A").map { RingSegment(it) })
            }
            "01" -> {
                binding.filamentRingView.setShowCenterBitmap(false)
                binding.filamentRingView.setRingColor(ColorUtils.parseColorSafely(smartRackPort.getColor()))
                binding.filamentRingView.setData("", arrayListOf("B", "").map { RingSegment(it) })
            }
            else -> {
                binding.filamentRingView.setShowCenterBitmap(false)
                binding.filamentRingView.setRingColor(ContextCompat.getColor(context, UiR.color.dn_DFE2E9_505155))
                binding.filamentRingView.setData("", arrayListOf("", "").map { RingSegment(it) })
            }
        }
    }

    /**
     * Cancels any pending job, rebinds both port beans, redraws the ring and refreshes the feed
     * display.
     */
    override fun onPause() {
        job?.cancel()

        // Always shows the smart rack section as present.
        binding.smartRackPresent = true
        binding.rackFilament = control?.cfsResult?.rackFilament
        binding.smartRackFilament = getSmartRackPort()

        updateRingColor()
        refreshAndAnim()
    }

    /**
     * Clears the title text when the page leaves view.
     */
    override fun detach() {
        super.detach()
        attached = false
        bindTitle(false)
    }

    /**
     * Only "feed" results refresh the page, and it refreshes whether or not the result succeeded.
     */
    override fun onFeedResult(type: String, success: Boolean) {
        if (type == "feed") {
            notifyFeedData()
        }
    }

    override fun getRootView(): View {
        return binding.root
    }

    /**
     * onStateChanged reports PageState transitions from notifyFeedData; onUpdate receives the
     * update beans built by requestFeed.
     */
    interface PageListener {
        fun onStateChanged()

        fun onUpdate(vararg beans: DevicesUpdateBean)
    }

    companion object
}
