/*
 * Drives the views of a printer device page from the state held in DataControl. updatePageByType
 * is the entry point: it sets pageChanged and then passes the page type to per-area updaters,
 * which show, hide and fill the device card, camera switch, print preview, progress, queue and
 * action buttons. Many updaters do nothing unless pageChanged is true, so they depend on
 * updatePageByType setting it earlier in the same pass. A one-second RxJava timer runs only on
 * print and prepare pages and refreshes times or preparation progress. The masksTwo container
 * holds one overlay panel at a time, identified by a string tag, and user actions leave through
 * ControlListener and the lambdas the setters install.
 */
package com.rentetia.moduledevices.module.print.pagecontrol

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.device.DeviceErrCodeBean
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.model.bean.DeviceBoxType
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesIotInfoBean
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.model.bean.GcodeQueueBean
import com.rentetia.moduledevices.module.firmware.FirmwareListFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qmuiteam.qmui.span.QMUITouchableSpan
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import unnamed.AccountDeletionDialogManager
import unnamed.BoxInfoParser
import unnamed.CameraReportHelper
import unnamed.CommonDialog
import unnamed.DataControl
import unnamed.DensityUtils
import unnamed.DeviceBoxTaskController
import unnamed.DeviceErrorManager
import unnamed.DeviceTestStatusPresenter
import unnamed.DeviceViewBinding
import unnamed.DialogHelper
import unnamed.ErrorTipDialog
import unnamed.ExcludeObjectController
import unnamed.ImageLoadConfig
import unnamed.LanguageHelper
import unnamed.LazyClickListener
import unnamed.MessageDialog2 as MessageDialog
import unnamed.RouteNavigator
import com.didi.drouter.api.DRouter
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import unnamed.ScreenUtil
import unnamed.SensorsTracker
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.Tracker
import unnamed.UpgradingDialogBinding
import unnamed.VideoViewControl
import unnamed.clickWithTrigger
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.cloudslice.R as CloudSliceR
import com.rentetia.device.R as DeviceR
import com.rentetia.imagego.core.R as ImageGoR
import com.rentetia.libdialog.R as DialogR
import com.rentetia.ui.R as UiR
import com.zhihu.matisse.R as MatisseR

// Orchestrates the device page layout and user interactions.
class ConnectionUiControl(
    private val fragment: BaseFragment,
    private val binding: DeviceViewBinding,
    private val dataControl: DataControl
) : LazyClickListener {

    /**
     * Run when the user confirms the close-queue dialog. Until setCancelQueue supplies a callback,
     * confirming only dismisses the dialog.
     */
    private var cancelQueue: (() -> Unit)? = null
    /**
     * headHelper's card taps reach this callback only when dataControl reports write permission.
     */
    private var chooseCard: ((DevicesParameterControl.PageType) -> Unit)? = null
    /**
     * Invoked by switchToPageType before any page-type comparison, and by updateErrCode whenever
     * the error code maps to a known entry.
     */
    private var chooseCardHide: (() -> Unit)? = null
    /**
     * Four cached dialogs (power off, resume, unpowered, stop confirm). Each is built on first use
     * and reused after that, and releaseDialogs dismisses all four.
     */
    private var powerOffDialog: MessageDialog? = null
    private var resumePrintDialog: MessageDialog? = null
    private var unpoweredDialog: MessageDialog? = null
    private var stopConfirmDialog: MessageDialog? = null
    private var disposable: Disposable? = null
    /**
     * Target of every device command this page triggers. Every call site uses ?., so actions are
     * dropped silently until setListener has run.
     */
    private var listener: ControlListener? = null
    /**
     * Subscription of the one-second refresh timer. startTimer will not create a second one while
     * this one is still live. disposeTimer leaves the field set but disposed, and startTimer
     * treats that as restartable.
     */
    private var timerDisposable: Disposable? = null
    /**
     * True only for a pass in which updatePageByType saw a different page type or a forced
     * refresh. Many updaters check it, so that steady data updates refresh values without
     * rebuilding the layout.
     */
    private var pageChanged: Boolean = false
    /**
     * Run when the user confirms the pre-print check dialog that opens from the first waiting
     * queue item.
     */
    private var printQueue: (() -> Unit)? = null
    private var isLocked: Boolean = false
    /**
     * Run when the camera switch is tapped while its tag is -1. updateCmSwitch sets that tag when
     * hasVideo() is false.
     */
    private var showBayDialog: (() -> Unit)? = null
    /**
     * Once-per-episode guards for the filament-runout and power-loss dialogs. updateDialogsByType
     * sets a flag when it shows a dialog and clears it when the condition or a suitable page type
     * goes away, so the dialog can appear again next time.
     */
    private var resumeDialogShown: Boolean = false
    private var unpoweredDialogShown: Boolean = false
    /**
     * Armed on a prepare page whose printId differs from the one last hinted. showFirstPrintHint
     * consumes it, and idle page types disarm it.
     */
    private var firstHintPending: Boolean = false
    /**
     * printId of the job for which the first-print hint was last shown. It is compared on each
     * prepare update to detect a new job.
     */
    private var printId: String? = null
    /**
     * Sub-state for machine-test, in/out and combined-test pages. Null means no such status is
     * active. Comparing it with the incoming type tells a first entry (show the status view) from
     * a repeat update (only push new data).
     */
    private var pageType: DeviceMainPageTypeEnum? = null

    /**
     * Bound to the fragment's lifecycle. Cloud and local file selection pass their listener call
     * through submitTask together with the current box info.
     */
    private val lifecycleHelper: DeviceBoxTaskController by lazy {
        DeviceBoxTaskController(fragment.lifecycle, fragment.requireContext())
    }
    /**
     * Read from requireContext at construction, so this class has to be created while the fragment
     * is attached.
     */
    private val context: Context = fragment.requireContext()
    /**
     * Lazily built status overlay. Its close event lays the page out again for dataControl's
     * current main page type, and does nothing if that type is null.
     */
    val statusControl: DeviceTestStatusPresenter by lazy {
        val presenter = DeviceTestStatusPresenter(fragment, context, binding.statusView, dataControl)
        presenter.closeEvent = {
            val type: DeviceMainPageTypeEnum? = dataControl.mainPageType
            if (type != null) {
                updateStateMachineForPage(type)
            }
        }
        presenter
    }
    /**
     * Kept as an explicit Lazy so callers can check isInitialized() and avoid creating the player
     * only to hide it or change its settings. The player attaches to the activity's
     * android.R.id.content view.
     */
    private val videoControlLazy: Lazy<VideoViewControl> = lazy {
        val contentView = fragment.requireActivity().findViewById<View>(android.R.id.content) as ViewGroup
        val control = VideoViewControl(
            fragment,
            contentView,
            binding.videoContentLayout,
            dataControl.boxInfo,
            closeWindowListener = {
                val switchIv: AppCompatImageView = binding.cameraLayout.cameraSwitchIv
                if (switchIv.isClickable && switchIv.getTag(BaseR.id.tag_view_state) == 1) {
                    switchIv.setImageResource(R.mipmap.m_devices_ic_device_cm_close)
                    switchIv.setTag(BaseR.id.tag_view_state, 0)
                }
            }
        )
        // Forwards the player's auto-record toggle to the listener.
        control.setOnVideoAutoRecodeListener { isCheck: Boolean ->
            listener?.onVideoCheckChanged(isCheck)
        }
        control
    }
    private val videoControl: VideoViewControl by videoControlLazy
    /**
     * Last layer number written to the layer text. The value -1 forces the next
     * updateLayerProgress to redraw, and prepare and idle pages reset it to that value.
     */
    private var lastLayer: Int = -1
    /**
     * Card taps from the head panel are forwarded to chooseCard only when dataControl reports
     * write permission.
     */
    val headHelper: HeadParameterHelper by lazy {
        val helper = HeadParameterHelper(binding, dataControl)
        helper.setChooseCard { type: DevicesParameterControl.PageType ->
            if (dataControl.hasWritePermission()) {
                chooseCard?.invoke(type)
            }
        }
        helper
    }
    /**
     * When exclude-object data changes, re-evaluates the exclude button for the current page. If
     * no type is known it falls back to CONNECT_SUCCESS, which hides the button. Nothing happens
     * once the fragment is detached.
     */
    private val pageControlLazy: Lazy<ExcludeObjectController> = lazy {
        val controller = ExcludeObjectController(fragment, binding, fragment.requireContext(), dataControl)
        controller.setNotifyData {
            if (!fragment.isDetached) {
                updateExcludeFuncBtn(dataControl.mainPageType ?: DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS)
            }
        }
        controller
    }
    val pageControl: ExcludeObjectController by pageControlLazy

    /**
     * Runs before the property initializers declared below it. initListeners only registers
     * handlers and reads none of those later properties while it runs.
     */
    init {
        initListeners()
    }

    private var isVideoLayoutAdded: Boolean = true
    /**
     * -1 until the camera is first evaluated or opened. 0 means a missing camera has already been
     * reported. 1 means the player has been initialised. The failure report and player setup
     * therefore each happen once.
     */
    private var videoState: Int = -1
    /**
     * Persisted boolean that starts as true. It is set to false when the user ticks do-not-ask in
     * the first-print hint and confirms.
     */
    val firstDialogPref: SharePreferenceUtils<Boolean> by lazy {
        SharePreferenceUtils(Utils.getApp(), "first_dialog", true, "devices")
    }
    /**
     * Title of the print card, rebuilt by refreshPrintName and cleared on idle page types.
     */
    private var printName: String = ""
    /**
     * Last error code handled by updateErrCode. The initial MAX_VALUE lets the first real code
     * open its dialog. MIN_VALUE, set by updateErrorLayout(false), makes the next differing code
     * update the banner without popping the dialog.
     */
    private var lastErrCode: Int = Int.MAX_VALUE

    /**
     * Empties and hides masksTwo. clearAll always clears. With a tag, it clears only if the
     * current panel has that tag. With no tag, it clears any panel except the error dialog, so a
     * generic clear never removes an open error.
     */
    private fun clearMaskLayout(clearAll: Boolean = false, tag: String? = null) {
        if (clearAll) {
            binding.masksTwo.removeAllViews()
            binding.masksTwo.visibility = View.GONE
            return
        }
        val currentTag: String? = binding.masksTwo.getTag(BaseR.id.tag_view_state) as? String
        if (tag == null && currentTag != "showDeviceIotErrDialog" || currentTag == tag) {
            binding.masksTwo.removeAllViews()
            binding.masksTwo.visibility = View.GONE
        }
    }

    /**
     * Cancels the animation and detaches it, so that startIconRotation's null check starts a fresh
     * spin next time.
     */
    private fun stopIconAnimation(iv: AppCompatImageView) {
        val animation: Animation? = iv.animation
        animation?.cancel()
        iv.animation = null
    }

    private fun disposeTimer() {
        timerDisposable?.dispose()
    }

    /**
     * Refreshes the prepare checklist rows from iotInfo and leaves them unchanged when there is no
     * IoT info. The self-test row is visible only while withSelfTest is above zero, and it is
     * updated only while visible.
     */
    private fun refreshIotProgress() {
        val info: DevicesIotInfoBean = dataControl.iotInfo ?: return
        val prepare = binding.printLayout.prepareLayout
        updateDownloadProgress(prepare.downloadProgressIv, prepare.downloadProgressTv, info)
        updateUnzipProgress(prepare.unzipProgressIv, prepare.unzipProgressTv, info)
        updateNozzleTempProgress(prepare.nozzleTempProgressIv, prepare.nozzleTempProgressTv, info)
        updateBedTempProgress(prepare.bedTempProgressIv, prepare.bedTempProgressTv, info)
        if ((dataControl.iotInfo?.withSelfTest ?: 0) > 0) {
            if (prepare.withSelfTestProgressLayout.visibility != View.VISIBLE) {
                prepare.withSelfTestProgressLayout.visibility = View.VISIBLE
            }
        } else {
            prepare.withSelfTestProgressLayout.visibility = View.GONE
        }
        if (prepare.withSelfTestProgressLayout.visibility == View.VISIBLE) {
            updateSelfTestProgress(prepare.withSelfTestProgressIv, prepare.withSelfTestProgressTv, info)
        }
    }

    /**
     * Moves the player's root view into the video container at full size (-1 is MATCH_PARENT) and
     * centred (17 is Gravity.CENTER), then takes the player out of small mode. openVideo calls it
     * after initPlayer.
     */
    private fun refreshVideoLayout() {
        isVideoLayoutAdded = true
        binding.videoContentLayout.videoContainer.removeAllViews()
        val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(-1, -1)
        params.gravity = 17
        binding.videoContentLayout.videoContainer.addView(videoControl.player?.getRootView2(), params)
        videoControl.player?.setSmallMode(false)
    }

    /**
     * For the viewer's own task, shows the pause/stop row unless the print is local and not
     * allowed, then styles it by iotInfo.state. Other viewers get the row hidden. A null iotInfo,
     * or a state other than 1, 5, 6, 7 or 8, leaves the buttons as they were.
     */
    private fun updatePauseStopButtons(isMyTask: Boolean) {
        val buttons = binding.printLayout.progressLayout.printButtons
        if (isMyTask) {
            buttons.root.visibility =
                if (dataControl.isLocalPrint() && !dataControl.isLocalPrintAllowed()) View.GONE else View.VISIBLE
            val info: DevicesIotInfoBean? = dataControl.iotInfo
            if (info != null) {
                // States 1 and 5 enable both buttons and differ only in the pause or resume icon
                // and label. States 6, 7 and 8 disable both buttons and show the overlay views.
                // State 7 changes only the stop label and leaves the pause icon and text as they
                // were.
                when (info.state) {
                    1 -> {
                        buttons.printPauseBtn.isEnabled = true
                        buttons.printStopBtn.isEnabled = true
                        buttons.pauseUnableBgView.visibility = View.GONE
                        buttons.stopUnableBgView.visibility = View.GONE
                        buttons.printPauseIv.setImageResource(R.mipmap.m_devices_icon_main_pause)
                        buttons.printPauseTv.setText(R.string.m_devices_text_pause_printing)
                        buttons.printStopTv.setText(R.string.m_devices_text_stop)
                    }

                    5 -> {
                        buttons.printPauseBtn.isEnabled = true
                        buttons.printStopBtn.isEnabled = true
                        buttons.pauseUnableBgView.visibility = View.GONE
                        buttons.stopUnableBgView.visibility = View.GONE
                        buttons.printPauseIv.setImageResource(R.mipmap.m_devices_icon_main_start)
                        buttons.printPauseTv.setText(R.string.m_devices_text_resume_printing)
                        buttons.printStopTv.setText(R.string.m_devices_text_stop)
                    }

                    6 -> {
                        buttons.printPauseBtn.isEnabled = false
                        buttons.printStopBtn.isEnabled = false
                        buttons.pauseUnableBgView.visibility = View.VISIBLE
                        buttons.stopUnableBgView.visibility = View.VISIBLE
                        buttons.printPauseIv.setImageResource(R.mipmap.m_devices_icon_main_pause)
                        buttons.printPauseTv.setText(R.string.m_devices_state_to_pausing)
                        buttons.printStopTv.setText(R.string.m_devices_text_stop)
                    }

                    7 -> {
                        buttons.printPauseBtn.isEnabled = false
                        buttons.printStopBtn.isEnabled = false
                        buttons.pauseUnableBgView.visibility = View.VISIBLE
                        buttons.stopUnableBgView.visibility = View.VISIBLE
                        buttons.printStopTv.setText(R.string.m_devices_state_to_stop)
                    }

                    8 -> {
                        buttons.printPauseBtn.isEnabled = false
                        buttons.printStopBtn.isEnabled = false
                        buttons.pauseUnableBgView.visibility = View.VISIBLE
                        buttons.stopUnableBgView.visibility = View.VISIBLE
                        buttons.printPauseIv.setImageResource(R.mipmap.m_devices_icon_main_start)
                        buttons.printPauseTv.setText(R.string.m_devices_state_to_resume)
                        buttons.printStopTv.setText(R.string.m_devices_text_stop)
                    }
                }
            }
            return
        }
        buttons.root.visibility = View.GONE
    }

    /**
     * Shows the print record's author when it has author info, otherwise the logged-in user's
     * avatar and nickname. Null fields fall back to empty strings.
     */
    private fun refreshAuthorInfo() {
        binding.printLayout.printNameTv.text = printName
        var authorName: String = ""
        val avatarUrl: String
        if (dataControl.printRecord?.printInfo?.authorInfo != null) {
            avatarUrl = dataControl.printRecord?.printInfo?.authorInfo?.avatarUrl ?: ""
            val nickName: String? = dataControl.printRecord?.printInfo?.authorInfo?.nickName
            if (nickName != null) {
                authorName = nickName
            }
        } else {
            avatarUrl = LoginConstant.getUserInfo()?.profileUserInfo?.base?.avatar ?: ""
            val nickName: String? = LoginConstant.getUserInfo()?.profileUserInfo?.base?.nickName
            if (nickName != null) {
                authorName = nickName
            }
        }
        binding.printLayout.authorNameTv.text = authorName
        // The last loaded avatar URL is stored in the view tag, so the image reloads only when the
        // URL changes. The load-size tag is set before each load.
        val currentAvatarUrl: String? = binding.printLayout.authorAvatarIv.getTag(BaseR.id.tag_view_state) as? String
        if (currentAvatarUrl != avatarUrl) {
            binding.printLayout.authorAvatarIv.setTag(ImageGoR.id.load_image_size, "w_75,h_75")
            ImageLoader.loadImage(
                avatarUrl,
                binding.printLayout.authorAvatarIv,
                errorHolder = BaseR.mipmap.icon_avatar_default
            )
            binding.printLayout.authorAvatarIv.setTag(BaseR.id.tag_view_state, avatarUrl)
        }
    }

    /**
     * Offline or no permission takes precedence over isNoActivity and shows the grey offline icon.
     * Otherwise isNoActivity shows the inactive label. With no flags set, it shows online.
     */
    private fun updateOnlineState(isNoActivity: Boolean = false, isOffline: Boolean = false, noHasPermission: Boolean = false) {
        if (!isOffline && !noHasPermission) {
            if (isNoActivity) {
                binding.deviceInfoLayout.mDevicesIvState.setImageResource(R.mipmap.m_devices_ic_pie_offline_gray)
                binding.deviceInfoLayout.mDevicesTvState.text = fragment.getString(R.string.m_devices_text_un_active)
                return
            }
            binding.deviceInfoLayout.mDevicesIvState.setImageResource(DeviceR.mipmap.m_devices_ic_device_online)
            binding.deviceInfoLayout.mDevicesTvState.text = fragment.getString(R.string.m_devices_text_online)
            return
        }
        binding.deviceInfoLayout.mDevicesIvState.setImageResource(DeviceR.mipmap.m_devices_ic_device_offline_gray)
        binding.deviceInfoLayout.mDevicesTvState.text = context.getString(R.string.m_devices_text_offline)
    }

    /**
     * Changes only on a page change. Owners get the orange admin badge, and other users the green
     * badge with the shared label.
     */
    private fun updatePeopleTag(show: Boolean) {
        if (pageChanged) {
            binding.deviceInfoLayout.mDevicesTvPeople.visibility = if (show) View.VISIBLE else View.GONE
            if (show) {
                if (dataControl.isBoxOwner()) {
                    binding.deviceInfoLayout.mDevicesTvPeople.setBackgroundResource(BaseR.drawable.bg_orange_corner7)
                    binding.deviceInfoLayout.mDevicesTvPeople.text = context.getString(R.string.m_devices_text_admin)
                } else {
                    binding.deviceInfoLayout.mDevicesTvPeople.setBackgroundResource(BaseR.drawable.bg_green_corner7)
                    binding.deviceInfoLayout.mDevicesTvPeople.text =
                        context.getString(BaseR.string.m_model_text_share_model_to_storage)
                }
            }
        }
    }

    /**
     * Skips everything unless the page changed or DataControl flags a new thumbnail. The flag is
     * reset only when a non-empty thumbnail is loaded. An empty URL sets the placeholder image and
     * leaves the flag untouched.
     */
    private fun updateGcodePreview(isShow: Boolean) {
        if (!pageChanged && !dataControl.isThumbnailChanged()) {
            return
        }
        binding.printLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            refreshPrintName()
            val thumbnail: CharSequence = dataControl.thumbnailUrl
            if (thumbnail.isEmpty()) {
                binding.printLayout.gcodeThumbIv.setImageResource(BaseR.drawable.bg_ic_gcode_file)
            } else {
                dataControl.setThumbnailChanged(false)
                ImageLoader.loadImage(
                    thumbnail,
                    binding.printLayout.gcodeThumbIv,
                    UiR.color.transparent,
                    BaseR.drawable.bg_ic_gcode_file
                )
            }
        }
        // The incomplete-analysis banner follows the preview's visibility.
        updateIncompleteLayout(isShow)
    }

    /**
     * Fills the progress bar, percentage, copies, consumed length and filament length from iotInfo
     * and the print record. Each group is hidden when it has no data.
     */
    private fun refreshPrintStats() {
        val progress = binding.printLayout.progressLayout
        progress.printProgressBar.progress = dataControl.iotInfo?.printProgress ?: 0
        // A positive percent is divided by 100 and shown with two decimals, for example 4567
        // becomes 45.67. Otherwise printProgress is shown as a float, or 0.10 when there is no IoT
        // info.
        if ((dataControl.iotInfo?.percent ?: -1) > 0) {
            progress.printPercentTv.text =
                String.format("%.2f", (dataControl.iotInfo?.percent ?: 10).toDouble() / 100)
        } else {
            val value: Any = dataControl.iotInfo?.printProgress?.toFloat() ?: 0.1
            progress.printPercentTv.text = String.format("%.2f", value)
        }
        // For copy prints the run in progress counts as printed. With printedTimes 2 while
        // printing and timesLeftToPrint 3, this reads 3/5. The total is always printedTimes plus
        // timesLeftToPrint, and a zero total hides the group.
        val copied: Int = if (dataControl.isCopyPrint()) {
            (dataControl.iotInfo?.printedTimes ?: 0) + (if (dataControl.isInPrint()) 1 else 0)
        } else {
            dataControl.iotInfo?.printedTimes ?: 0
        }
        val total: Int = (dataControl.iotInfo?.printedTimes ?: 0) + (dataControl.iotInfo?.timesLeftToPrint ?: 0)
        if (total == 0) {
            progress.copiedGroup.visibility = View.GONE
        } else {
            progress.copiedGroup.visibility = View.VISIBLE
            val builder = SpannableStringBuilder()
            // Only the copied count is coloured green, and the "/total" suffix keeps the default
            // colour.
            val span = ForegroundColorSpan(Color.parseColor("#FF00C651"))
            val start: Int = builder.length
            builder.append(copied.toString())
            builder.setSpan(span, start, builder.length, 17)
            builder.append("/" + total + context.getString(BaseR.string.text_current_timers_number))
            progress.copiedTv.text = SpannedString(builder)
        }
        // consumablesLen is parsed as a number and divided by 1000 before the m suffix is added,
        // for example "12500" becomes 12.50m. Text that does not parse shows 0.00m, and blank or
        // null text hides the group.
        val consumablesLen: String? = dataControl.iotInfo?.consumablesLen
        if (!consumablesLen.isNullOrBlank()) {
            progress.consumablesGroup.visibility = View.VISIBLE
            val len: Double = dataControl.iotInfo?.consumablesLen?.toDoubleOrNull() ?: 0.0
            progress.consumablesLenTv.text = String.format("%.2f", len / 1000) + 'm'
        } else {
            progress.consumablesGroup.visibility = View.GONE
            progress.consumablesLenTv.text = "--m"
        }
        // The gcode filament length is shown unscaled with two decimals. Zero or a missing value
        // hides the group and resets the text to --m.
        val filamentLen: Double = dataControl.printRecord?.gcodeInfo?.filamentLen ?: 0.0
        if (filamentLen > 0.0) {
            progress.filamentGroup.visibility = View.VISIBLE
            val len: Double = dataControl.printRecord?.gcodeInfo?.filamentLen ?: 0.0
            progress.filamentLenTv.text = String.format("%.2f", len) + 'm'
            return
        }
        progress.filamentGroup.visibility = View.GONE
        progress.filamentLenTv.text = "--m"
    }

    /**
     * Shows or hides the preparation panel. The stop button appears only for the viewer's own task
     * and is disabled with the pending-stop label while state is 7. Hiding the panel also stops
     * the spinner on every row, so no endless rotation keeps running off screen.
     */
    private fun updateStopButtons(isShow: Boolean, isMyTask: Boolean) {
        val prepare = binding.printLayout.prepareLayout
        prepare.root.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            prepare.prePrintStopBtn.visibility = if (isMyTask) View.VISIBLE else View.GONE
            if (isMyTask) {
                if (dataControl.iotInfo?.state == 7) {
                    prepare.prePrintStopBtn.isEnabled = false
                    prepare.prePrintClickBg.visibility = View.VISIBLE
                    prepare.prePrintStopTv.setText(R.string.m_devices_state_to_stop)
                    return
                }
                prepare.prePrintStopBtn.isEnabled = true
                prepare.prePrintClickBg.visibility = View.GONE
                prepare.prePrintStopTv.setText(R.string.m_devices_text_stop)
            }
            return
        }
        stopIconAnimation(prepare.downloadProgressIv)
        stopIconAnimation(prepare.unzipProgressIv)
        stopIconAnimation(prepare.nozzleTempProgressIv)
        stopIconAnimation(prepare.bedTempProgressIv)
        stopIconAnimation(prepare.withSelfTestProgressIv)
    }

    /**
     * Non-cancellable confirmation. Only the confirm button runs cancelQueue, and both buttons
     * dismiss before tracking.
     */
    private fun showCloseQueueDialog() {
        val dialog = MessageDialog(
            fragment.requireActivity(),
            context.getString(R.string.m_devices_close_queue_msg),
            context.getString(R.string.m_devices_close_queue_title),
            fragment.resources.getString(DialogR.string.libdialog_cancel_text),
            { dialog1, which ->
                dialog1.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog1, which)
            },
            fragment.resources.getString(BaseR.string.sure_text),
            { dialog2, which ->
                dialog2.dismiss()
                cancelQueue?.invoke()
                SensorsDataAutoTrackHelper.trackDialog(dialog2, which)
            }
        )
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Changes only on a page change. When shown, a connected box with no device type id shows the
     * set-type prompt (only with permission) in place of the image, name and arrow. Otherwise the
     * image and arrow show, and the real name shows only when connected. The hidden case leaves
     * the name and arrow as they were.
     */
    private fun updateRealNameView(isShow: Boolean, hasPermission: Boolean = true) {
        if (!pageChanged) {
            return
        }
        val info = binding.deviceInfoLayout
        if (isShow && !isLocked) {
            if (dataControl.boxInfo.deviceType?.id.isNullOrBlank() && dataControl.isConnected()) {
                info.mDevicesTvSetType.visibility = if (hasPermission) View.VISIBLE else View.GONE
                info.mDevicesIvDevice.visibility = View.GONE
                info.mDevicesTvRealName.visibility = View.GONE
                info.mDevicesDeviceArrow.visibility = View.GONE
                return
            }
            info.mDevicesTvSetType.visibility = View.GONE
            info.mDevicesIvDevice.visibility = View.VISIBLE
            info.mDevicesTvRealName.visibility = if (dataControl.isConnected()) View.VISIBLE else View.GONE
            info.mDevicesDeviceArrow.visibility = View.VISIBLE
            return
        }
        info.mDevicesTvSetType.visibility = View.GONE
        info.mDevicesIvDevice.visibility = View.VISIBLE
    }

    /**
     * Shows or hides the print queue. When shown, it rebinds the close action and title and builds
     * a new adapter over boxInfo's queue every time.
     */
    private fun updateQueueView(isShow: Boolean) {
        binding.queueLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
        if (isShow) {
            binding.queueLayout.closeQueueTv.clickWithTrigger {
                showCloseQueueDialog()
            }
            // Remaining count is the queue size minus the items with printState 6. Five queued
            // items with two at state 6 give a title ending in (3/5). A null queue gives (0/0).
            val queueSize: Int = dataControl.boxInfo.referBlogPrintQueue?.size ?: 0
            val waitingCount: Int =
                dataControl.boxInfo.referBlogPrintQueue?.count { it.printState == 6 } ?: 0
            val remainCount: Int = queueSize - waitingCount
            binding.queueLayout.queueTitleTv.text = StringBuilder()
                .append(fragment.getString(CloudSliceR.string.e_cs_text_print_file)).append('(').append(remainCount)
                .append('/')
                .append(dataControl.boxInfo.referBlogPrintQueue?.size ?: 0).append(')')
                .toString()
            binding.queueLayout.queueRecyclerView.layoutManager = LinearLayoutManager(context)
            // A new adapter is created on every visible update, so toPrintShown starts as false
            // each time.
            val adapter = object :
                BaseQuickAdapter<GcodeQueueBean, BaseViewHolder>(R.layout.m_devices_item_queue) {
                // Only the first waiting item gets the print button.
                var toPrintShown: Boolean = false

                override fun convert(holder: BaseViewHolder, item: GcodeQueueBean) {
                    val imgView: AppCompatImageView = holder.getView(R.id.pModelIv)
                    imgView.setTag(ImageGoR.id.load_image_size, ImageLoadConfig.getListImageSize())
                    val radius: Int = imgView.context.resources.getDimensionPixelOffset(UiR.dimen.dp_8)
                    ImageLoader.showRound(
                        item.gcodeThumbnail,
                        imgView,
                        radius,
                        RoundType.ALL,
                        BaseR.drawable.bg_model_default,
                        BaseR.drawable.m_cs_upload_gcode_default
                    )
                    // The file label uses the 1-based adapter position followed by the gcode name.
                    val str: String = holder.itemView.context.getString(
                        CloudSliceR.string.e_cs_text_file,
                        holder.adapterPosition + 1
                    )
                    holder.getView<AppCompatTextView>(R.id.pDeviceNameTv).text = str + item.gcodeName
                    // Tapping the name opens the gcode view route. If that route resolves to a
                    // BottomSheetDialogFragment, it is shown in this fragment's child fragment
                    // manager.
                    holder.getView<AppCompatTextView>(R.id.pDeviceNameTv).clickWithTrigger {
                        DRouter.build("/slice/record/gcodeView").putExtra("gcodeId", item.gcodeId)
                            .putExtra("gcodeName", item.gcodeName)
                            .putExtra("eventObjType", "1")
                            .start(fragment.requireContext()) { builder ->
                                (builder.getFragment() as? BottomSheetDialogFragment)?.show(
                                    fragment.childFragmentManager,
                                    "gcode"
                                )
                            }
                    }
                    val tvStatus: AppCompatTextView = holder.getView(R.id.tvStatus)
                    val toPrintTv: AppCompatTextView = holder.getView(R.id.toPrintTv)
                    val uiContext: Context = this@ConnectionUiControl.context
                    // Among items with printState 6, only the first in the data list (compared by
                    // identity) gets the print button, which opens the pre-print check dialog.
                    // Later state-6 items show the waiting label in green, and any other state
                    // shows the grey label.
                    if (item.printState == 6) {
                        if (data.firstOrNull { it.printState == 6 } === item) {
                            toPrintTv.visibility = View.VISIBLE
                            tvStatus.visibility = View.GONE
                            toPrintShown = true
                            toPrintTv.clickWithTrigger {
                                showPrintCheckDialog(dataControl.boxInfo)
                            }
                            return
                        }
                        tvStatus.visibility = View.VISIBLE
                        toPrintTv.visibility = View.GONE
                        tvStatus.setTextColor(uiContext.resources.getColor(UiR.color.c00C651))
                        tvStatus.text = uiContext.getString(CloudSliceR.string.e_cs_text_record_state_waiting)
                        return
                    }
                    tvStatus.visibility = View.VISIBLE
                    toPrintTv.visibility = View.GONE
                    tvStatus.setTextColor(uiContext.resources.getColor(UiR.color.c_FF999999))
                    tvStatus.text = uiContext.getString(R.string.m_devices_really_print)
                }
            }
            adapter.setNewData(dataControl.boxInfo.referBlogPrintQueue)
            binding.queueLayout.queueRecyclerView.adapter = adapter
        }
    }

    private fun updateSettingView(isShow: Boolean) {
        binding.toolbarLayout.mDevicesSetting.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Most buttons go through this class's LazyClickListener (onClick, then onLazyClick by view
     * id). The camera switch and exclude button get their own handlers.
     */
    private fun initListeners() {
        binding.printLayout.prepareLayout.prePrintStopBtn.setOnClickListener(this)
        binding.printLayout.progressLayout.printButtons.printStopBtn.setOnClickListener(this)
        binding.printLayout.progressLayout.printButtons.printPauseBtn.setOnClickListener(this)
        binding.selectLayout.selectGcodeTv.setOnClickListener(this)
        binding.selectLayout.selectLocalTv.setOnClickListener(this)
        binding.mDevicesPower.setOnClickListener(this)
        binding.printLayout.progressLayout.printButtons.deviceStopTv.setOnClickListener(this)
        binding.printLayout.progressLayout.mDevicesLayer.setOnClickListener(this)
        binding.printLayout.minView.setOnClickListener(this)
        // Swallows taps so they do not reach the views underneath.
        binding.statusView.clickWithTrigger {
        }
        // The camera switch acts on its tag. 0 opens the video without autoplay. 1 hides the
        // player and returns to the closed icon and tag 0. -1 runs showBayDialog. Any other tag
        // only tracks the click.
        binding.cameraLayout.cameraSwitchIv.setOnClickListener { view ->
            Tracker.instance.trackDeviceListClick(dataControl.boxInfo.deviceName, "9")
            val tag: Any? = view.getTag(BaseR.id.tag_view_state)
            if (tag == 0) {
                openVideo(false)
            } else if (tag == 1) {
                videoControl.hideView(true)
                view.setTag(BaseR.id.tag_view_state, 0)
                binding.cameraLayout.cameraSwitchIv.setImageResource(R.mipmap.m_devices_ic_device_cm_close)
            } else if (tag == -1) {
                showBayDialog?.invoke()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        binding.printLayout.excludeFuncBtn.clickWithTrigger {
            pageControl.loadExcludeObjectUI()
            SensorsTracker.trackEvent("workbench_control_model", clickType = "19")
        }
        // Swallows taps so they do not reach the views underneath.
        binding.masksTwo.clickWithTrigger {
        }
    }

    /**
     * Title priority: the print info name, then the record's getName when gcode info exists, then
     * the model name. For local prints it is then the slice file name unless that is blank, equals
     * localhost or starts with http, in which case the default title is used. Next comes
     * iotInfo.print, and finally the default title.
     */
    private fun refreshPrintName() {
        if (!dataControl.printRecord?.printInfo?.name.isNullOrEmpty()) {
            printName = dataControl.printRecord?.printInfo?.name ?: ""
        } else if (dataControl.printRecord?.gcodeInfo != null) {
            if (printName != dataControl.printRecord?.getName()) {
                printName = dataControl.printRecord?.getName() ?: ""
            }
        } else if (!dataControl.printRecord?.printInfo?.modelName.isNullOrEmpty()) {
            printName = dataControl.printRecord?.printInfo?.modelName ?: ""
        } else if (dataControl.isLocalPrint()) {
            val fileName: String = dataControl.iotInfo?.localPrintSliceName ?: ""
            printName = if (fileName.equals("localhost", true) || fileName.isBlank() || fileName.startsWith("http", true)) {
                fragment.getString(R.string.m_devices_info_title_8)
            } else {
                fileName
            }
        }
        if (printName.isEmpty()) {
            printName = dataControl.iotInfo?.print ?: ""
        }
        if (printName.isEmpty()) {
            printName = fragment.getString(R.string.m_devices_info_title_8)
        }
        // The author row is refreshed after the name on every call.
        refreshAuthorInfo()
    }

    /**
     * Returns true (proceed) when the error code is unknown or is neither critical nor warning.
     * Otherwise it shows the error dialog and returns false, so the file selection that called it
     * does not continue.
     */
    private fun checkDeviceErr(boxInfoBean: DeviceBoxInfoBean): Boolean {
        val manager = DeviceErrorManager.getInstance()
        val errCodeBean: DeviceErrCodeBean =
            manager.findErrCode(boxInfoBean.extra.getCommonProperty().err, boxInfoBean.type) ?: return true
        if (!manager.isCriticalGrade(errCodeBean.errorGrade) && !manager.isWarningGrade(errCodeBean.errorGrade)) {
            return true
        }
        showErrorDialog(dataControl.mainPageType, errCodeBean)
        return false
    }

    /**
     * Built once with empty texts, but the message and the confirm action are reassigned on every
     * show. Confirming sends setPrinterPowerOff with value 1 to the listener.
     */
    private fun showPowerOffDialog() {
        if (this.powerOffDialog == null) {
            this.powerOffDialog = MessageDialog(
                fragment.requireContext(),
                "",
                "",
                rightText = fragment.getString(BaseR.string.text_confirm)
            )
            powerOffDialog?.setLeftClickAction { dialog, which ->
                dialog.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            }
        }
        powerOffDialog?.setMessageContent(fragment.getString(R.string.m_devices_tip_power_off))
        powerOffDialog?.setRightClickAction { dialog, which ->
            dialog.dismiss()
            listener?.onPowerOff(DevicesUpdateBean("setPrinterPowerOff", 1))
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        }
        powerOffDialog?.show()
    }

    private fun hasVideo(): Boolean {
        return dataControl.boxInfo.extra.getCommonProperty().hasVideo()
    }

    /**
     * Joins three strings and colours only the middle one red. The span runs from the end of the
     * first string to the end of the second. Confirming runs printQueue, and the dialog cannot be
     * cancelled or closed by an outside tap.
     */
    private fun showPrintCheckDialog(item: DeviceBoxInfoBean) {
        val string1: String = fragment.getString(BaseR.string.tip_dlp_print_before_check_1)
        val string2: String = fragment.getString(BaseR.string.tip_dlp_print_before_check_2)
        val string3: String = fragment.getString(BaseR.string.tip_dlp_print_before_check_3)
        val ss1 = SpannableString(string1 + string2 + string3)
        ss1.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), UiR.color.c_F7190D)),
            string1.length,
            string1.length + string2.length,
            17
        )
        val dialog = MessageDialog(
            fragment.requireActivity(),
            ss1,
            leftClickListener = { dialog1, which ->
                dialog1.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog1, which)
            },
            rightText = fragment.getString(BaseR.string.text_confirm_print),
            rightClickListener = { dialog2, which ->
                dialog2.dismiss()
                printQueue?.invoke()
                SensorsDataAutoTrackHelper.trackDialog(dialog2, which)
            }
        )
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Visible only when show is true, the user owns the box and newer firmware exists. The suffix
     * part is underlined and orange. Tapping opens the firmware list with boxInfo in a Bundle,
     * passing 4 and true to startFromFragment.
     */
    private fun updateUpgradeTip(show: Boolean) {
        if (show) {
            if (dataControl.isBoxOwner() && dataControl.boxInfo.newerFirmware != null) {
                val string1: String = fragment.getString(R.string.m_devices_tips_upgrade_prefix)
                val string2: String = fragment.getString(R.string.m_devices_tips_upgrade_suffix)
                val text: String = string1 + string2
                val ss1 = SpannableString(text)
                ss1.setSpan(UnderlineSpan(), string1.length, text.length, 17)
                ss1.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), UiR.color.cFF7200)),
                    string1.length,
                    text.length,
                    17
                )
                binding.deviceInfoLayout.mDevicesTvUpdate.visibility = View.VISIBLE
                binding.deviceInfoLayout.upgradeTipsIv.visibility = View.VISIBLE
                binding.deviceInfoLayout.mDevicesTvUpdate.text = ss1
                binding.deviceInfoLayout.mDevicesTvUpdate.clickWithTrigger {
                    val bundle = Bundle()
                    bundle.putSerializable("boxInfo", dataControl.boxInfo)
                    CommonActivity.startFromFragment(
                        fragment,
                        fragment.getString(R.string.m_devices_text_box_update_item),
                        FirmwareListFragment::class.java,
                        bundle,
                        4,
                        true
                    )
                    SensorsTracker.trackEvent("workbench_control_model", clickType = "14")
                }
                return
            }
            binding.deviceInfoLayout.mDevicesTvUpdate.visibility = View.GONE
            binding.deviceInfoLayout.upgradeTipsIv.visibility = View.GONE
            return
        }
        binding.deviceInfoLayout.mDevicesTvUpdate.visibility = View.GONE
        binding.deviceInfoLayout.upgradeTipsIv.visibility = View.GONE
    }

    /**
     * Runs every second. Print pages refresh the elapsed and remaining time, prepare pages refresh
     * the checklist, and any other type does nothing, for example a tick that arrives after a page
     * change but before the timer is disposed.
     */
    private fun onTimerTick() {
        when (dataControl.mainPageType) {
            DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT -> refreshPrintInfo()
            DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE -> refreshIotProgress()
            else -> {}
        }
    }

    /**
     * A new dialog is built on each call. Only the confirm button calls onStopPrint.
     */
    private fun showStopPrintDialog() {
        val dialog = MessageDialog(
            context,
            "",
            "",
            context.resources.getString(MatisseR.string.cancel),
            { dialog1, which ->
                dialog1.dismiss()
                SensorsDataAutoTrackHelper.trackDialog(dialog1, which)
            },
            context.resources.getString(BaseR.string.sure_text),
            { dialog2, which ->
                dialog2.dismiss()
                listener?.onStopPrint()
                SensorsDataAutoTrackHelper.trackDialog(dialog2, which)
            }
        )
        dialog.setGravity(17)
        dialog.setMessageContent(R.string.m_devices_text_whether_terminate_printing)
        dialog.show()
    }

    /**
     * Picks the name by box type: types 1 and 2 map to fixed names, and every other type uses the
     * device type name. A blank name opens nothing.
     */
    private fun showDistributionMsg() {
        val name: String = if (dataControl.boxInfo.type == 3) {
            dataControl.boxInfo.deviceType?.name ?: ""
        } else if (dataControl.boxInfo.type == 1) {
            "box1"
        } else if (dataControl.boxInfo.type == 2) {
            "box2"
        } else {
            dataControl.boxInfo.deviceType?.name ?: ""
        }
        if (name.isNotBlank()) {
            val param = Bundle()
            param.putSerializable("deviceName", name)
            DRouter.build("/devices/distributionMsg").putExtras(param).start(fragment.requireActivity())
        }
    }

    /**
     * Without a page change, only updates the text of the upgrading panel already in masksTwo, and
     * does nothing if that panel is absent. On a page change it inflates a new panel, spins its
     * icon, fills the text and installs it, tagged showUpgradeDialog.
     */
    private fun updateUpgradingView() {
        if (!pageChanged) {
            val upgrading: ViewGroup? = binding.masksTwo.findViewById(R.id.upgradingLayout)
            val upgradingTv: TextView? = upgrading?.findViewById(R.id.upgradingTv)
            when (dataControl.boxInfo.extra.getCommonProperty().upgradeStatus) {
                // upgradeStatus 1 formats dProgress into the download tip and appends %, and
                // languages with short tips leave out the second sentence. Every other status
                // shows the updating label.
                1 -> {
                    val tip: String = context.getString(R.string.m_devices_download_tip)
                    val hint: String =
                        String.format(tip, dataControl.boxInfo.extra.getCommonProperty().dProgress) + "%"
                    if (LanguageHelper.useShortTip()) {
                        upgradingTv?.text = hint
                    } else {
                        upgradingTv?.text = hint + context.getString(R.string.m_devices_download_tip_2)
                    }
                }

                2 -> upgradingTv?.setText(R.string.m_devices_text_updating)
                else -> upgradingTv?.setText(R.string.m_devices_text_updating)
            }
            return
        }
        val binding: UpgradingDialogBinding = UpgradingDialogBinding.inflate(LayoutInflater.from(context))
        val iv: AppCompatImageView = binding.upgradingIv
        iv.setImageResource(BaseR.mipmap.m_devices_ic_blue_loading2)
        val animation: Animation? = iv.animation
        if (animation == null || animation.hasEnded()) {
            // Rotates 1800 degrees (five turns) every 4 s about its centre (pivot type 1 is
            // relative to self) and repeats forever (-1). It restarts only when there is no
            // animation or the previous one has ended.
            val rotate = RotateAnimation(0f, 1800f, 1, 0.5f, 1, 0.5f)
            rotate.duration = 4000
            rotate.repeatCount = -1
            iv.startAnimation(rotate)
        }
        when (dataControl.boxInfo.extra.getCommonProperty().upgradeStatus) {
            1 -> {
                val tip: String = context.getString(R.string.m_devices_download_tip)
                val hint: String =
                    String.format(tip, dataControl.boxInfo.extra.getCommonProperty().dProgress) + "%"
                if (LanguageHelper.useShortTip()) {
                    binding.upgradingTv.text = hint
                } else {
                    binding.upgradingTv.text = hint + context.getString(R.string.m_devices_download_tip_2)
                }
            }

            2 -> binding.upgradingTv.setText(R.string.m_devices_text_updating)
            else -> binding.upgradingTv.setText(R.string.m_devices_text_updating)
        }
        // The panel is the screen width minus 100 dp wide, full height and centred. It replaces
        // whatever masksTwo held.
        val param = FrameLayout.LayoutParams(ScreenUtil.getScreenWidth() - DensityUtils.dp2px(100f), -1)
        param.gravity = 17
        this.binding.masksTwo.removeAllViews()
        this.binding.masksTwo.addView(binding.root, param)
        this.binding.masksTwo.visibility = View.VISIBLE
        this.binding.masksTwo.setTag(BaseR.id.tag_view_state, "showUpgradeDialog")
    }

    /**
     * Does nothing if the view is already animating, so repeated ticks do not restart the spin.
     * One turn takes 2 s and repeats forever.
     */
    private fun startIconRotation(iv: AppCompatImageView) {
        if (iv.animation != null) {
            return
        }
        val a1 = RotateAnimation(0f, 360f, 1, 0.5f, 1, 0.5f)
        a1.duration = 2000
        a1.repeatCount = -1
        a1.repeatMode = Animation.RESTART
        iv.startAnimation(a1)
    }

    /**
     * Rebuilds only when the wanted visibility differs from the current one, so the spans are not
     * recreated on every refresh. It shows the tip followed by an orange, underlined, touchable
     * link.
     */
    fun updateIncompleteLayout(isShow: Boolean) {
        val incomplete: Boolean = dataControl.printRecord?.gcodeInfo?.incompleteAnalysis() ?: false
        val show: Boolean = incomplete && isShow
        val progress = binding.printLayout.progressLayout
        if ((progress.incompletePrintLayout.visibility == View.VISIBLE) != show) {
            progress.incompletePrintLayout.visibility = if (show) View.VISIBLE else View.GONE
            val color1: Int = ContextCompat.getColor(context, UiR.color.c00C651)
            val color2: Int = ContextCompat.getColor(context, UiR.color.cFF7200)
            progress.incompletePrintTv.setMovementMethodDefault()
            val builder = SpannableStringBuilder()
            builder.append(context.getString(R.string.m_devices_tip_print_incomplete_gcode))
            // start, start2 and strStart are all read after the tip is appended, so the colour,
            // underline and touch spans all cover exactly the link text.
            val colorTemp = ForegroundColorSpan(color2)
            val start: Int = builder.length
            val underLineSpan = UnderlineSpan()
            val start2: Int = builder.length
            val clickSpan = object : QMUITouchableSpan(color2, color1, 0, 0) {
                override fun onSpanClick(widget: View) {
                }
            }
            val strStart: Int = builder.length
            builder.append(context.getString(CloudSliceR.string.e_cs_text_incomplete_view))
            builder.setSpan(clickSpan, strStart, builder.length, 17)
            builder.setSpan(underLineSpan, start2, builder.length, 17)
            builder.setSpan(colorTemp, start, builder.length, 17)
            progress.incompletePrintTv.text = SpannedString(builder)
        }
    }

    /**
     * Ends the sub-state held in pageType. Machine tests and in/out start their finish countdowns.
     * The combined test clears pageType, starts the leveling countdown and pushes the latest
     * status. Null only clears the status view.
     */
    fun updateStateMachine() {
        when (pageType) {
            null -> statusControl.clearStatusView()

            DeviceMainPageTypeEnum.STATUS_DEVICE_CHATTERING_OPT, DeviceMainPageTypeEnum.STATUS_DEVICE_AUTO_LEVELING, DeviceMainPageTypeEnum.STATUS_DEVICE_CUTTER_CALIBRATION, DeviceMainPageTypeEnum.STATUS_DEVICE_START_UP_TEST -> {
                finishMachineTest()
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_IN_OR_OUT -> {
                finishInOrOut()
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_COMB_TEST -> {
                pageType = null
                statusControl.startLevelingCountdown()
                dataControl.iotInfo?.let {
                    statusControl.updateMachineStatus(it)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Shown once per armed job while the preference still allows it. It records printId and
     * disarms itself before building the dialog, so a second call cannot show it twice.
     */
    fun showFirstPrintHint() {
        if (firstHintPending && firstDialogPref.value) {
            printId = dataControl.iotInfo?.printId
            firstHintPending = false
            val dialog = DialogHelper.create(fragment.requireActivity())
                .setLayoutRes(R.layout.m_devices_dialog_first_print_hint).setWidthPercent(1.0f).setHeight(-2)
                .setDimAmount(0.5f).setGravity(17).build()
            val sureTv = dialog.findView(R.id.m_devices_tv_sure) as AppCompatTextView
            val noAskTv = dialog.findView(R.id.tv_no_ask) as AppCompatTextView
            // The do-not-ask option only toggles its selected state. The preference is written
            // only when confirm is tapped while it is selected.
            noAskTv.clickWithTrigger {
                it.isSelected = !it.isSelected
            }
            sureTv.clickWithTrigger {
                if (noAskTv.isSelected) {
                    firstDialogPref.value = false
                }
                dialog.dismiss()
            }
            dialog.setCancelable(false)
            dialog.setCanceledOnTouchOutside(false)
            dialog.show()
        }
    }

    fun setCancelQueue(cancelQueue: (() -> Unit)?) {
        this.cancelQueue = cancelQueue
    }

    /**
     * Three modes: not-activated devices get one activation button, online devices with permission
     * get the selection buttons or the cluster-task view, and offline or no-permission devices get
     * one retry button.
     */
    fun updateDeviceActionButtons(
        isShow: Boolean,
        isNoActivity: Boolean = false,
        isOffline: Boolean = false,
        noHasPermission: Boolean = false
    ) {
        val select = binding.selectLayout
        select.root.visibility = if (isShow) View.VISIBLE else View.GONE
        // A not-activated device always shows the row, whatever isShow says, and its single button
        // opens the credential page with boxInfo.
        if (isNoActivity) {
            select.root.visibility = View.VISIBLE
            select.selectLocalTv.text = fragment.getString(R.string.m_devices_go_to_activity)
            select.selectLocalTv.setBackgroundResource(R.drawable.m_devices_bg_main_choose_2)
            select.selectGcodeTv.visibility = View.GONE
            select.clusterTaskLayout.visibility = View.GONE
            select.selectLocalTv.clickWithTrigger {
                val bundle = Bundle()
                bundle.putSerializable("unActive_pie", dataControl.boxInfo)
                CommonActivity.startFromFragment(fragment, "", "/device/pie/credential", bundle)
            }
            return
        }
        // Makes this class the click handler again for the local button, which the other modes
        // give their own handlers.
        if (!isOffline && !noHasPermission) {
            select.selectLocalTv.setOnClickListener(this)
            val hasClusterTask: Boolean =
                !dataControl.boxInfo.singleTask && !dataControl.boxInfo.taskId.isNullOrEmpty()
            // Without a page change, the layout is left alone when the cluster-task view's
            // visibility already matches hasClusterTask.
            if (!pageChanged && hasClusterTask == (select.clusterTaskLayout.visibility == View.VISIBLE)) {
                return
            }
            if (hasClusterTask) {
                select.selectLocalTv.visibility = View.GONE
                select.selectGcodeTv.visibility = View.GONE
                select.clusterTaskLayout.visibility = View.VISIBLE
                return
            }
            select.selectLocalTv.visibility = View.VISIBLE
            select.selectGcodeTv.visibility = View.VISIBLE
            select.clusterTaskLayout.visibility = View.GONE
            // Both branches use the same background and differ only in the label: TF selection for
            // other models, local selection for the four special ones. Boxes for which
            // isRaspberryPie() is true then hide the local button.
            if (!dataControl.boxInfo.isSmart() && !dataControl.boxInfo.isSonic() && !dataControl.boxInfo.isHighSpeed() && !dataControl.boxInfo.isNebula()) {
                select.selectLocalTv.text = context.getString(R.string.m_devices_select_tf)
                select.selectLocalTv.setBackgroundResource(R.drawable.m_devices_bg_main_choose_2)
            } else {
                select.selectLocalTv.text = context.getString(R.string.m_devices_select_local)
                select.selectLocalTv.setBackgroundResource(R.drawable.m_devices_bg_main_choose_2)
            }
            select.selectLocalTv.visibility =
                if (!dataControl.boxInfo.isRaspberryPie()) View.VISIBLE else View.GONE
            select.selectGcodeTv.text = context.getString(R.string.m_devices_text_select_cloud_gcode)
            return
        }
        // Offline or no permission: one retry button. PIE boxes go to the credential page, and
        // every other type opens the distribution message.
        select.root.visibility = View.VISIBLE
        select.selectGcodeTv.visibility = View.GONE
        select.selectLocalTv.visibility = View.VISIBLE
        select.clusterTaskLayout.visibility = View.GONE
        select.selectLocalTv.text = context.getString(R.string.m_devices_retry_connect_to_printer)
        select.selectLocalTv.setBackgroundResource(R.drawable.m_devices_bg_main_choose_3)
        select.selectLocalTv.clickWithTrigger {
            if (dataControl.boxInfo.type == DeviceBoxType.PIE.v) {
                val bundle = Bundle()
                bundle.putSerializable("unActive_pie", dataControl.boxInfo)
                CommonActivity.startFromFragment(fragment, "", "/device/pie/credential", bundle)
            } else {
                showDistributionMsg()
            }
        }
    }

    fun setChooseCard(chooseCard: ((DevicesParameterControl.PageType) -> Unit)?) {
        this.chooseCard = chooseCard
    }

    /**
     * Progress ratio: below target with a non-negative current value, current divided by target,
     * so 30 of 60 gives 50%. A negative current gives |c|/(target+|c|), so -10 with target 60
     * gives 10/70, shown as 14%. At or above target it is target divided by current, so 60 and 75
     * give 80%.
     */
    fun updateBedTempProgress(iconIv: AppCompatImageView, textView: AppCompatTextView, iotInfo: DevicesIotInfoBean) {
        val text: String
        val done: Boolean
        if (iotInfo.isOkBedTemp(dataControl.boxInfo.hasHotBed())) {
            text = context.getString(R.string.m_devices_text_condition_bed_completed)
            done = true
        } else {
            val ratio: Float = if (iotInfo.currentBedTemp < iotInfo.targetBedTemp) {
                if (iotInfo.currentBedTemp < 0f) {
                    abs(iotInfo.currentBedTemp) / (iotInfo.targetBedTemp + abs(iotInfo.currentBedTemp))
                } else {
                    iotInfo.currentBedTemp / iotInfo.targetBedTemp
                }
            } else {
                iotInfo.targetBedTemp / iotInfo.currentBedTemp
            }
            text = context.resources.getString(
                R.string.m_devices_text_condition_bed_progress,
                "${(ratio * 100).toInt()}%"
            )
            done = false
        }
        if (done) {
            stopIconAnimation(iconIv)
            iconIv.setImageResource(R.mipmap.m_devices_check_box_done2)
        } else {
            iconIv.setImageResource(BaseR.mipmap.m_devices_ic_blue_loading2)
            startIconRotation(iconIv)
        }
        textView.text = text
    }

    fun setChooseCardHide(chooseCardHide: (() -> Unit)?) {
        this.chooseCardHide = chooseCardHide
    }

    /**
     * Entry point for each state update. pageChanged compares the incoming type with
     * dataControl.mainPageType as it stands at call time and must be set before the updaters that
     * read it. updateStatusLayout runs before updateCmSwitch, because the camera switch is
     * disabled while masksTwo is visible.
     */
    fun updatePageByType(type: DeviceMainPageTypeEnum, isForce: Boolean) {
        pageChanged = dataControl.mainPageType != type || isForce
        if (isForce) {
            binding.deviceNameTv.text = dataControl.boxInfo.name
        }
        updatePeopleTag(!(type == DeviceMainPageTypeEnum.STATUS_DEVICE_NO_ACTIVE || type == DeviceMainPageTypeEnum.STATUS_DEVICE_NO_PERMISSION))
        refreshFuncStatus()
        updateStatusLayout(type, dataControl.boxInfo)
        updateCmSwitch(type)
        updateDialogsByType(type)
        updateExcludeFuncBtn(type)
        updateStateMachineForPage(type)
        updateTimer(type)
    }

    /**
     * Done when dProgress is 100 or unzipping has already finished. Otherwise it shows the
     * percentage with a spinning icon.
     */
    fun updateDownloadProgress(iconIv: AppCompatImageView, textView: AppCompatTextView, iotInfo: DevicesIotInfoBean) {
        val text: String
        val done: Boolean
        if (iotInfo.dProgress != 100 && !iotInfo.isUnzipFinish()) {
            text = context.resources.getString(
                R.string.m_devices_text_condition_download_progress,
                "${iotInfo.dProgress}%"
            )
            done = false
        } else {
            text = context.getString(R.string.m_devices_text_condition_download_completed)
            done = true
        }
        if (done) {
            stopIconAnimation(iconIv)
            iconIv.setImageResource(R.mipmap.m_devices_check_box_done2)
        } else {
            iconIv.setImageResource(BaseR.mipmap.m_devices_ic_blue_loading2)
            startIconRotation(iconIv)
        }
        textView.text = text
    }

    /**
     * A positive printLeftTime is read as seconds and shown directly. A negative one counts as
     * zero and hides the group. When it is zero, the time is estimated from gcode printTime minus
     * elapsed time, divided by the feed-rate factor.
     */
    fun updatePrintLeftTime(it: DevicesIotInfoBean) {
        var timeStr: String? = null
        if (it.printLeftTime != 0L) {
            val leftMillis: Long = if (it.printLeftTime <= 0L) 0L else it.printLeftTime * 1000
            if (leftMillis > 0L) {
                timeStr = formatDuration(TimeUtils.splitDuration(leftMillis))
            }
        } else {
            val startPrintTime: Long = if (it.printedTimes > 0) {
                (it.printedUpdateTimes.toLongOrNull() ?: 0L) / 1000
            } else {
                it.printStartTime.toLongOrNull() ?: 0L
            }
            // Elapsed time runs from printedUpdateTimes divided by 1000 once copies were printed,
            // otherwise from printStartTime, both then treated as seconds. It is 0 when no start
            // time parses.
            val deltaUse: Long = if (startPrintTime > 0L) System.currentTimeMillis() - startPrintTime * 1000L else 0L
            val printTime: Long = dataControl.printRecord?.gcodeInfo?.printTime ?: 0L
            if (printTime > 0L) {
                val feedRate: Int = if (it.curFeedratePct > 0) it.curFeedratePct else 100
                // Example: printTime 3600, 600 000 ms elapsed, feed 200% gives (3 600 000 − 600
                // 000) / 2.0 = 1 500 000 ms, which is 25 min. A zero or negative feed rate counts
                // as 100%, and the result never drops below 1 s.
                val remain: Long = ((printTime * 1000L - deltaUse) / (feedRate / 100.0f)).toLong()
                timeStr = formatDuration(TimeUtils.splitDuration(if (remain >= 1000L) remain else 1000L))
            }
        }
        if (!timeStr.isNullOrEmpty()) {
            binding.printLayout.progressLayout.leftTimeGroup.visibility = View.VISIBLE
            binding.printLayout.progressLayout.leftTimeTv.text = timeStr
            return
        }
        binding.printLayout.progressLayout.leftTimeGroup.visibility = View.GONE
        binding.printLayout.progressLayout.leftTimeTv.text = "-"
    }

    /**
     * Changes only on a page change. It anchors the selection row below the device card when true,
     * and below the video layout otherwise.
     */
    fun updateBindHeadLayout(isBindHead: Boolean) {
        if (!pageChanged) {
            return
        }
        val lp: ConstraintLayout.LayoutParams =
            binding.selectLayout.root.layoutParams as ConstraintLayout.LayoutParams
        if (isBindHead) {
            lp.topToBottom = binding.deviceInfoLayout.root.id
        } else {
            lp.topToBottom = binding.videoContentLayout.root.id
        }
        binding.selectLayout.root.layoutParams = lp
    }

    fun setListener(listener: ControlListener) {
        this.listener = listener
    }

    /**
     * Sonic boxes always use iotInfo.totalLayer, even when it is 0. Other boxes fall back to the
     * gcode layerCount when the device reports none. Nothing is drawn without iotInfo.
     */
    fun updateLayerProgress(type: DeviceMainPageTypeEnum?) {
        val totalLayer: Long = if (dataControl.boxInfo.isSonic()) {
            (dataControl.iotInfo?.totalLayer ?: 0).toLong()
        } else if ((dataControl.iotInfo?.totalLayer ?: 0) <= 0) {
            dataControl.printRecord?.gcodeInfo?.layerCount ?: 0L
        } else {
            (dataControl.iotInfo?.totalLayer ?: 0).toLong()
        }
        val deviceInfo: DevicesIotInfoBean = dataControl.iotInfo ?: return
        // The layer is 0 outside print and pause pages, 1 while the device reports 0, and the
        // reported value otherwise. It is then capped at the total.
        var layer: Int = if (type != DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT && type != DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE) {
            0
        } else if (deviceInfo.layer == 0) {
            1
        } else {
            deviceInfo.layer
        }
        val progress = binding.printLayout.progressLayout
        // With no total, the layer texts are hidden only while the suffix is still visible, so the
        // change happens once per transition.
        if (totalLayer == 0L) {
            if (progress.printProgressSuffixTv.visibility == View.VISIBLE) {
                progress.printProgressTextTv.visibility = View.GONE
                progress.mDevicesTitle.visibility = View.INVISIBLE
                progress.rightIcon.visibility = View.GONE
                progress.printProgressSuffixTv.visibility = View.GONE
            }
            return
        }
        if (layer > totalLayer) {
            runCatching {
                layer = totalLayer.toInt()
            }
        }
        // Redraws only when the layer changes. A negative layer shows the printing-now title.
        // Otherwise layer 12 of 200 shows 12 with the suffix /200.
        if (layer != lastLayer) {
            lastLayer = layer
            if (layer < 0) {
                progress.mDevicesTitle.visibility = View.VISIBLE
                progress.mDevicesTitle.text = context.getString(R.string.m_devices_base_print_now)
                progress.printProgressTextTv.visibility = View.GONE
                progress.printProgressSuffixTv.visibility = View.GONE
                progress.rightIcon.visibility = View.VISIBLE
            } else {
                progress.rightIcon.visibility = View.VISIBLE
                progress.mDevicesTitle.visibility = View.VISIBLE
                progress.printProgressTextTv.visibility = View.VISIBLE
                progress.printProgressTextTv.text = lastLayer.toString()
                progress.mDevicesTitle.text = context.getString(BaseR.string.m_devices_text_layer_progress)
                progress.printProgressSuffixTv.visibility = View.VISIBLE
                progress.printProgressSuffixTv.text = "/$totalLayer"
            }
        }
    }

    /**
     * The back button shows only when requested and the box is not connected.
     */
    fun updateBackButton(show: Boolean) {
        binding.mDevicesTvBack.visibility =
            if (show && !dataControl.isConnected()) View.VISIBLE else View.GONE
    }

    /**
     * Finished unzipping shows the completed text and a check. Otherwise it shows a fixed
     * in-progress text with a spinner, with no percentage.
     */
    fun updateUnzipProgress(iconIv: AppCompatImageView, textView: AppCompatTextView, iotInfo: DevicesIotInfoBean) {
        val text: String
        val done: Boolean
        if (iotInfo.isUnzipFinish()) {
            text = context.getString(R.string.m_devices_text_condition_unzip_completed)
            done = true
        } else {
            text = context.resources.getString(R.string.m_devices_text_condition_unzip_progress)
            done = false
        }
        if (done) {
            stopIconAnimation(iconIv)
            iconIv.setImageResource(R.mipmap.m_devices_check_box_done2)
        } else {
            iconIv.setImageResource(BaseR.mipmap.m_devices_ic_blue_loading2)
            startIconRotation(iconIv)
        }
        textView.text = text
    }

    fun setPrintQueue(printQueue: (() -> Unit)?) {
        this.printQueue = printQueue
    }

    /**
     * Uses the same ratio rules as the bed row, for example 100 of 200 gives 50%. Unlike the bed,
     * readiness takes no hot-bed flag, and the text is set before the icon.
     */
    fun updateNozzleTempProgress(iconIv: AppCompatImageView, textView: AppCompatTextView, iotInfo: DevicesIotInfoBean) {
        val text: String
        val done: Boolean
        if (iotInfo.isOkNozzleTemp()) {
            text = context.getString(R.string.m_devices_text_condition_nozzle_completed)
            done = true
        } else {
            val ratio: Float = if (iotInfo.currentNozzleTemp < iotInfo.targetNozzleTemp) {
                if (iotInfo.currentNozzleTemp < 0f) {
                    abs(iotInfo.currentNozzleTemp) / (iotInfo.targetNozzleTemp + abs(iotInfo.currentNozzleTemp))
                } else {
                    iotInfo.currentNozzleTemp / iotInfo.targetNozzleTemp
                }
            } else {
                iotInfo.targetNozzleTemp / iotInfo.currentNozzleTemp
            }
            text = context.resources.getString(
                R.string.m_devices_text_condition_nozzle_progress,
                "${(ratio * 100).toInt()}%"
            )
            done = false
        }
        textView.text = text
        if (done) {
            stopIconAnimation(iconIv)
            iconIv.setImageResource(R.mipmap.m_devices_check_box_done2)
            return
        }
        iconIv.setImageResource(BaseR.mipmap.m_devices_ic_blue_loading2)
        startIconRotation(iconIv)
    }

    /**
     * The cumulative value is divided by 3600 and truncated, so 7200 shows "2 h". Zero, or values
     * under 3600, show --.
     */
    fun updateCumulativeTime() {
        var cumulativeTime: String = "--"
        if (dataControl.getCumulativeTime() > 0L) {
            try {
                val hours: Long = dataControl.getCumulativeTime() / 3600
                if (hours >= 1L) {
                    cumulativeTime = "$hours h"
                }
            } catch (e: Throwable) {
            }
        }
        binding.deviceInfoLayout.mDevicesTvCumulativeTime.text =
            context.getString(R.string.m_devices_cumulative_time) + " " + cumulativeTime
    }

    /**
     * Refreshes the elapsed and remaining time together, and does nothing without iotInfo.
     */
    fun refreshPrintInfo() {
        val info: DevicesIotInfoBean? = dataControl.iotInfo
        if (info != null) {
            updatePrintTime(info)
            updatePrintLeftTime(info)
        }
    }

    /**
     * Applies the recording setting only when the player already exists, so no player is created
     * just for this.
     */
    fun updateVideoCheck(isCheck: Boolean) {
        if (videoControlLazy.isInitialized()) {
            videoControl.setRecordingEnabled(isCheck)
        }
    }

    /**
     * When the device reports work time, printJobTime is read as seconds. Otherwise elapsed time
     * is measured from the same start time as the remaining-time estimate. A null result from
     * formatDuration, or no start time, hides the group.
     */
    fun updatePrintTime(info: DevicesIotInfoBean) {
        val printObj = binding.printLayout.progressLayout
        val duration: String? = if (info.hasWorkTime()) {
            formatDuration(TimeUtils.splitDuration(info.printJobTime * 1000L))
        } else {
            val startTime: Long = if (info.printedTimes > 0) {
                (info.printedUpdateTimes.toLongOrNull() ?: 0L) / 1000
            } else {
                info.printStartTime.toLongOrNull() ?: 0L
            }
            val deltaTime: Long = if (startTime > 0L) System.currentTimeMillis() - startTime * 1000L else 0L
            if (deltaTime > 0L) formatDuration(TimeUtils.splitDuration(deltaTime)) else null
        }
        if (!duration.isNullOrEmpty()) {
            printObj.printTimeTv.text = duration
            printObj.printTimeGroup.visibility = View.VISIBLE
            return
        }
        printObj.printTimeTv.text = "-"
        printObj.printTimeGroup.visibility = View.GONE
    }

    /**
     * Shows the TF/printer icon group, the cumulative-time variant, or nothing, depending on the
     * model.
     */
    fun updateDeviceGroup(isShow: Boolean, isOffline: Boolean = false) {
        if (!pageChanged) {
            // Without a page change, only refreshes the TF and printer icons, and only for online
            // boxes where isWifiBoxAndPie is true.
            if (isShow && !isOffline && dataControl.boxInfo.isWifiBoxAndPie()) {
                updateBoxIcons(false, dataControl.boxInfo)
            }
            return
        }
        if (isShow) {
            // High-speed and nebula models switch the card to the cumulative-time variant. Sonic
            // hides the icon group. Every other model shows the TF and printer icons.
            if (!dataControl.boxInfo.isHighSpeed() && !dataControl.boxInfo.isNebula()) {
                if (dataControl.boxInfo.isSonic()) {
                    binding.deviceInfoLayout.mDevicesGroup.visibility = View.GONE
                    binding.deviceInfoLayout.setIsHighSpeed(false)
                    return
                }
                binding.deviceInfoLayout.mDevicesGroup.visibility = View.VISIBLE
                binding.deviceInfoLayout.setIsHighSpeed(false)
                updateBoxIcons(isOffline, dataControl.boxInfo)
                return
            }
            binding.deviceInfoLayout.mDevicesGroup.visibility = View.GONE
            binding.deviceInfoLayout.setIsHighSpeed(true)
            updateCumulativeTime()
            return
        }
        binding.deviceInfoLayout.setIsHighSpeed(false)
        binding.deviceInfoLayout.mDevicesGroup.visibility = View.GONE
    }

    fun setShowBayDialog(showBayDialog: (() -> Unit)?) {
        this.showBayDialog = showBayDialog
    }

    /**
     * Created once with the first message, then reused with the message replaced on each call. A
     * call while the dialog is showing is ignored, so its text stays as it is. Both buttons only
     * dismiss it.
     */
    fun showResumeDialog(str: String) {
        if (this.resumePrintDialog == null) {
            this.resumePrintDialog = MessageDialog(
                fragment.requireActivity(),
                str,
                leftText = "",
                leftClickListener = { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                },
                rightText = fragment.getString(BaseR.string.text_next_ok),
                rightClickListener = { dialog2, which ->
                    dialog2.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog2, which)
                }
            )
        }
        val e: MessageDialog? = resumePrintDialog
        if (e != null && e.isShowing) {
            return
        }
        resumePrintDialog?.setMessageContent(str)
        val e3: MessageDialog? = resumePrintDialog
        if (e3 != null) {
            e3.setCancelable(false)
            e3.setCanceledOnTouchOutside(false)
            e3.show()
        }
    }

    /**
     * period holds days, hours, minutes and seconds. Over 30 days returns null so callers hide the
     * field. Once a larger unit is printed, every smaller unit down to minutes follows even when
     * zero, and seconds appear only when days and hours are zero. [0,2,0,5] gives "2h 0m",
     * [0,0,3,7] gives "3m 7s", [1,0,0,0] gives "1d 0h 0m", and all zeros give "".
     */
    fun formatDuration(period: LongArray): String? {
        val sb = StringBuilder("")
        val day: String = "${period[0]}d"
        val hour: String = "${period[1]}h"
        val minute: String = "${period[2]}m"
        val second: String = "${period[3]}s"
        if (period[0] > 30L) return null
        if (period[0] != 0L) sb.append(day)
        if (period[1] != 0L || sb.length > 0) {
            if (sb.length > 0) sb.append(" ")
            sb.append(hour)
        }
        if (sb.length > 0) {
            sb.append(" ")
            sb.append(minute)
        } else if (period[2] != 0L) {
            sb.append(minute)
        }
        if (period[0] == 0L && period[1] == 0L) {
            if (sb.length > 0) {
                sb.append(" ")
                sb.append(second)
            } else if (period[3] != 0L) {
                sb.append(second)
            }
        }
        return sb.toString()
    }

    /**
     * Changes only on a page change. When disconnected, the image is chosen by box type and the
     * name is filled in but kept hidden. When connected, it shows the device type's thumbnail and
     * name.
     */
    fun updateDeviceThumbnail(isShow: Boolean) {
        if (pageChanged) {
            binding.deviceInfoLayout.root.visibility = if (isShow) View.VISIBLE else View.GONE
            if (isShow) {
                if (!dataControl.isConnected()) {
                    val thumbnail: Any
                    val deviceName: String?
                    val type: Int = dataControl.boxInfo.type
                    if (type == DeviceBoxType.NO_NET_BOX.v) {
                        thumbnail = dataControl.boxInfo.deviceType?.thumbnail ?: BaseR.mipmap.m_devices_ic_box_type_2
                        deviceName = dataControl.boxInfo.deviceType?.name
                            ?: context.getString(BaseR.string.m_devices_blue_add_hint)
                    } else if (type == DeviceBoxType.PIE.v) {
                        thumbnail = BaseR.mipmap.m_devices_ic_box_type_5
                        deviceName = context.getString(BaseR.string.m_devices_blue_add_hint)
                    } else if (type == DeviceBoxType.BLE_BOX.v) {
                        thumbnail = BaseR.mipmap.m_devices_ic_box_type_0
                        deviceName = context.getString(BaseR.string.m_devices_blue_add_hint)
                    } else {
                        thumbnail = BaseR.mipmap.m_devices_ic_box_type_0
                        deviceName = context.getString(BaseR.string.m_devices_blue_add_hint)
                    }
                    ImageLoader.showRound(thumbnail, binding.deviceInfoLayout.mDevicesIvDevice)
                    binding.deviceInfoLayout.mDevicesTvRealName.text = deviceName
                    binding.deviceInfoLayout.mDevicesTvRealName.visibility = View.GONE
                    return
                }
                ImageLoader.showRound(
                    dataControl.boxInfo.deviceType?.thumbnail ?: BaseR.mipmap.m_devices_ic_box_type_2,
                    binding.deviceInfoLayout.mDevicesIvDevice
                )
                binding.deviceInfoLayout.mDevicesTvRealName.text = dataControl.boxInfo.deviceType?.name
                binding.deviceInfoLayout.mDevicesTvRealName.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Unlike refreshPrintStats, a copy print adds 1 here whether or not a print is running. With 2
     * printed copies of 5 it reads 3/5, and a total of 0 hides the group.
     */
    fun updateCopiesView() {
        val copied: Int = if (dataControl.isCopyPrint()) dataControl.getPrintedCopies() + 1 else dataControl.getPrintedCopies()
        val total: Int = dataControl.getTotalCopies()
        val progress = binding.printLayout.progressLayout
        if (total == 0) {
            progress.copiedGroup.visibility = View.GONE
            return
        }
        progress.copiedGroup.visibility = View.VISIBLE
        val builder = SpannableStringBuilder()
        val span = ForegroundColorSpan(Color.parseColor("#FF00C651"))
        val start: Int = builder.length
        builder.append(copied.toString())
        builder.setSpan(span, start, builder.length, 17)
        builder.append("/" + total + context.getString(BaseR.string.text_current_timers_number))
        progress.copiedTv.text = SpannedString(builder)
    }

    /**
     * Changes only on a page change. It controls the power button, which shows only when requested
     * and dataControl supports power off.
     */
    fun updateCaptureButton(canShow: Boolean) {
        if (!pageChanged) {
            return
        }
        binding.mDevicesPower.visibility = if (canShow && dataControl.supportPowerOff()) View.VISIBLE else View.GONE
    }

    /**
     * withSelfTest equal to 3 counts as finished. Every other value shows the in-progress text
     * with a spinner.
     */
    fun updateSelfTestProgress(iconIv: AppCompatImageView, textView: AppCompatTextView, iotInfo: DevicesIotInfoBean) {
        val text: String
        val done: Boolean
        if (iotInfo.withSelfTest == 3) {
            text = context.getString(R.string.m_devices_check_finish)
            done = true
        } else {
            text = context.getString(R.string.m_devices_state_ai)
            done = false
        }
        if (done) {
            stopIconAnimation(iconIv)
            iconIv.setImageResource(R.mipmap.m_devices_check_box_done2)
        } else {
            iconIv.setImageResource(BaseR.mipmap.m_devices_ic_blue_loading2)
            startIconRotation(iconIv)
        }
        textView.text = text
    }

    /**
     * Records the test type and starts the tip animation only when the type changes, so repeated
     * updates do not restart it. The start-up test gets its own label.
     */
    fun updateMachineTestText(type: DeviceMainPageTypeEnum?) {
        if (pageType == type) {
            return
        }
        pageType = type
        val string: String = if (type == DeviceMainPageTypeEnum.STATUS_DEVICE_START_UP_TEST) {
            context.getString(R.string.m_devices_status_start_up_ing)
        } else {
            context.getString(R.string.m_devices_state_machine_test)
        }
        statusControl.startTipAnimation(string)
    }

    /**
     * When shown, refreshes times, stats and layers. If the panel was hidden, it makes it visible
     * and refreshes the times once more.
     */
    fun updatePrintProgressView(type: DeviceMainPageTypeEnum?, isShow: Boolean) {
        if (isShow) {
            refreshPrintInfo()
            refreshPrintStats()
            updateLayerProgress(type)
            if (binding.printLayout.progressLayout.root.visibility != View.VISIBLE) {
                binding.printLayout.progressLayout.root.visibility = View.VISIBLE
                refreshPrintInfo()
            }
            return
        }
        binding.printLayout.progressLayout.root.visibility = View.GONE
    }

    /**
     * The retry/stop controls are enabled only on a paused page or with state 6, and only for
     * writers or owners. CFS support counts if either the IoT info or the device type reports it.
     * The panel goes into masksTwo tagged showDeviceIotErrDialog, screen width minus 100 dp,
     * wrap-content height (-2).
     */
    fun showErrorDialog(type: DeviceMainPageTypeEnum?, deviceErr: DeviceErrCodeBean?) {
        val canControl: Boolean =
            (type == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE || dataControl.iotInfo?.state == 6) &&
                (dataControl.hasWritePermission() || dataControl.isBoxOwner())
        val supportCfs: Boolean = dataControl.boxInfo.extra.getNormalIotInfo().isSupportCFS() ||
            dataControl.boxInfo.deviceType?.isSupportCFS() == true
        val dialog = ErrorTipDialog(
            context,
            canControl,
            supportCfs,
            deviceErr,
            { action: Int, _: Boolean ->
                when (action) {
                    // Every action first removes only the error panel. Action 1 pauses or resumes
                    // and reports handled, 2 stops and reports handled, 3 sends onErrorAction(2)
                    // and 4 sends onErrorAction(0).
                    1 -> {
                        clearMaskLayout(tag = "showDeviceIotErrDialog")
                        listener?.onPauseOrResume()
                        listener?.onErrorHandled()
                    }

                    2 -> {
                        clearMaskLayout(tag = "showDeviceIotErrDialog")
                        listener?.onStopPrint()
                        listener?.onErrorHandled()
                    }

                    3 -> {
                        clearMaskLayout(tag = "showDeviceIotErrDialog")
                        listener?.onErrorAction(2)
                    }

                    4 -> {
                        clearMaskLayout(tag = "showDeviceIotErrDialog")
                        listener?.onErrorAction(0)
                    }
                }
            },
            { checked: Boolean ->
                clearMaskLayout(tag = "showDeviceIotErrDialog")
                // On close, writers and owners send onErrorAction(1) when the checkbox was ticked
                // and onErrorHandled otherwise. Other users only close the panel.
                if (dataControl.hasWritePermission() || dataControl.isBoxOwner()) {
                    if (checked) {
                        listener?.onErrorAction(1)
                    } else {
                        listener?.onErrorHandled()
                    }
                }
            },
            { url: String ->
                RouteNavigator.openWebPage(
                    context, -1, 1, 100,
                    BoxInfoParser.boxToJson(dataControl.boxInfo), null, url
                )
            }
        )
        val i1: Int = ScreenUtil.getScreenWidth() - DensityUtils.dp2px(100.0f)
        val param = FrameLayout.LayoutParams(i1, -2)
        param.gravity = 17
        binding.masksTwo.removeAllViews()
        binding.masksTwo.addView(dialog.getContentView(), param)
        binding.masksTwo.visibility = View.VISIBLE
        binding.masksTwo.setTag(BaseR.id.tag_view_state, "showDeviceIotErrDialog")
    }

    /**
     * Built once. Confirming dismisses it and sends emergencyStop with value 1 to the listener.
     */
    fun showStopConfirmDialog() {
        if (this.stopConfirmDialog == null) {
            this.stopConfirmDialog = MessageDialog(
                fragment.requireContext(),
                fragment.getString(R.string.m_devices_text_stop_confirm_tip),
                rightText = fragment.getString(BaseR.string.text_sure_confirm),
                rightClickListener = { dialog, which ->
                    stopConfirmDialog?.dismiss()
                    listener?.onEmergencyStop(DevicesUpdateBean("emergencyStop", 1))
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
            )
        }
        stopConfirmDialog?.show()
    }

    /**
     * The variant is chosen by box type on the first call and kept afterwards. Sonic gets one
     * button that finishes the activity. Every other type sends repoPlrStatus 6 for stop and 5 for
     * resume. A call while it is showing is ignored.
     */
    fun showUnpoweredDialog() {
        if (this.unpoweredDialog == null) {
            if (dataControl.boxInfo.isSonic()) {
                this.unpoweredDialog = MessageDialog(
                    fragment.requireActivity(),
                    fragment.getString(R.string.m_devices_sonic_un_powered),
                    leftText = "",
                    rightText = fragment.getString(BaseR.string.text_next_ok_en),
                    rightClickListener = { dialog, which ->
                        unpoweredDialog?.dismiss()
                        fragment.activity?.finish()
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    }
                )
            } else {
                this.unpoweredDialog = MessageDialog(
                    fragment.requireActivity(),
                    fragment.getString(R.string.m_devices_un_powered),
                    leftText = fragment.getString(R.string.m_devices_text_stop),
                    leftClickListener = { dialog3, which ->
                        dialog3.dismiss()
                        listener?.onPowerLossRecovery(DevicesUpdateBean("repoPlrStatus", 6))
                        SensorsDataAutoTrackHelper.trackDialog(dialog3, which)
                    },
                    rightText = fragment.getString(R.string.m_devices_text_resume_printing),
                    rightClickListener = { dialog2, which ->
                        dialog2.dismiss()
                        listener?.onPowerLossRecovery(DevicesUpdateBean("repoPlrStatus", 5))
                        SensorsDataAutoTrackHelper.trackDialog(dialog2, which)
                    }
                )
            }
        }
        val f: MessageDialog? = unpoweredDialog
        if (f != null && f.isShowing) {
            return
        }
        val f2: MessageDialog? = unpoweredDialog
        if (f2 != null) {
            f2.setCancelable(false)
            f2.setCanceledOnTouchOutside(false)
            f2.show()
        }
    }

    /**
     * Lays out every area for one page type. Each branch sets visibility for its own areas and
     * leaves others to earlier calls or to the other updaters.
     */
    fun updateStateMachineForPage(type: DeviceMainPageTypeEnum) {
        when (type) {
            DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT, DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE -> {
                updateOnlineState()
                updateQueueView(false)
                showFirstPrintHint()
                updateStateMachine()
                // Settings show for a writer on their own task, or for the owner. && binds more
                // tightly than ||, and the same grouping applies to the button checks below.
                updateSettingView(dataControl.isMyPrintTask() && dataControl.hasWritePermission() || dataControl.isBoxOwner())
                updateBackButton(false)
                updateGcodePreview(true)
                updateDeviceThumbnail(false)
                updateDeviceGroup(false)
                updateBindHeadLayout(false)
                updateRealNameView(false)
                updateDeviceActionButtons(false)
                updatePrintProgressView(type, true)
                updateStopButtons(false, dataControl.isMyPrintTask() && dataControl.hasWritePermission() || dataControl.isBoxOwner())
                updatePauseStopButtons(dataControl.isMyPrintTask() && dataControl.hasWritePermission() || dataControl.isBoxOwner())
                updateCaptureButton(false)
                headHelper.setUseFlow(true)
                headHelper.setClickable(true)
                headHelper.setDisconnected(false)
                // The head panel uses the compact layout while the video is visible.
                headHelper.setCompactLayout(binding.videoContentLayout.root.visibility == View.VISIBLE)
                binding.printLayout.progressLayout.printButtons.deviceStopTv.visibility =
                    if (dataControl.boxInfo.isSonic()) View.VISIBLE else View.GONE
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE -> {
                updateSettingView(false)
                updateQueueView(false)
                // A printId different from the last hinted one arms the first-print hint for the
                // coming print page.
                if (dataControl.iotInfo?.printId != printId) {
                    firstHintPending = true
                }
                updateStateMachine()
                lastLayer = -1
                updateBackButton(false)
                updateBindHeadLayout(true)
                updateOnlineState()
                updateDeviceThumbnail(true)
                updateDeviceGroup(true)
                updateGcodePreview(true)
                updateRealNameView(false)
                updateDeviceActionButtons(false)
                updatePrintProgressView(type, false)
                updateStopButtons(true, dataControl.isMyPrintTask() || dataControl.isBoxOwner())
                updatePauseStopButtons(false)
                updateCaptureButton(false)
                headHelper.setUseFlow(false)
                headHelper.setClickable(true)
                headHelper.setDisconnected(false)
                headHelper.setCompactLayout(false)
                binding.printLayout.progressLayout.printButtons.deviceStopTv.visibility =
                    if (dataControl.boxInfo.isSonic()) View.VISIBLE else View.GONE
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_NO_ACTIVE -> {
                updateSettingView(false)
                updateOnlineState(isNoActivity = true)
                updateDeviceThumbnail(true)
                headHelper.setDisconnected(true)
                headHelper.setUseFlow(true)
                headHelper.refreshPanel()
                updateDeviceGroup(false, true)
                updateUpgradeTip(false)
                updatePrintProgressView(type, false)
                updateGcodePreview(false)
                updateQueueView(false)
                updateCaptureButton(false)
                updatePauseStopButtons(false)
                updateDeviceActionButtons(true, true)
                headHelper.setClickable(false)
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_OFFLINE, DeviceMainPageTypeEnum.STATUS_DEVICE_NO_PERMISSION -> {
                updateBindHeadLayout(true)
                updateDeviceGroup(true, true)
                updateQueueView(false)
                updateSettingView(false)
                updateDeviceThumbnail(true)
                updateStateMachine()
                headHelper.setDisconnected(true)
                headHelper.setUseFlow(true)
                headHelper.refreshPanel()
                updateUpgradeTip(false)
                updatePrintProgressView(type, false)
                updateGcodePreview(false)
                updatePauseStopButtons(false)
                updateStopButtons(false, dataControl.isMyPrintTask() || dataControl.isBoxOwner())
                updateCaptureButton(false)
                updateBackButton(false)
                if (type == DeviceMainPageTypeEnum.STATUS_DEVICE_OFFLINE) {
                    updateDeviceActionButtons(true, isOffline = true)
                    updateOnlineState(isOffline = true)
                } else {
                    updateDeviceActionButtons(true, noHasPermission = true)
                    updateOnlineState(noHasPermission = true)
                    // For no permission without a page change, this returns before the head panel
                    // is made unclickable. The offline case always makes it unclickable.
                    if (!pageChanged) {
                        return
                    }
                }
                headHelper.setClickable(false)
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS, DeviceMainPageTypeEnum.STATUS_DEVICE_UNCONNECTED, DeviceMainPageTypeEnum.STATUS_DEVICE_TF_FORMAT, DeviceMainPageTypeEnum.STATUS_DEVICE_UPGRADING, DeviceMainPageTypeEnum.STATUS_DEVICE_QUEUE -> {
                // Idle page types clear the title cache, disarm the first-print hint and reset
                // lastLayer, so the next print starts fresh.
                printName = ""
                firstHintPending = false
                updateStateMachine()
                lastLayer = -1
                updateOnlineState()
                updateSettingView(dataControl.hasWritePermission() && dataControl.isConnected())
                updateDeviceThumbnail(true)
                updateDeviceGroup(true)
                updateUpgradeTip(true)
                updateBindHeadLayout(true)
                updateRealNameView(true, dataControl.hasWritePermission())
                updateDeviceActionButtons(dataControl.hasWritePermission() && dataControl.isConnected())
                updatePrintProgressView(type, false)
                updateGcodePreview(false)
                updatePauseStopButtons(false)
                updateStopButtons(false, dataControl.isMyPrintTask() || dataControl.isBoxOwner())
                updateCaptureButton(type == DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS && dataControl.hasWritePermission())
                updateBackButton(type != DeviceMainPageTypeEnum.STATUS_DEVICE_QUEUE)
                stopConfirmDialog?.dismiss()
                binding.printLayout.progressLayout.printButtons.deviceStopTv.visibility = View.GONE
                headHelper.setUseFlow(true)
                headHelper.setDisconnected(!dataControl.isConnected())
                headHelper.setClickable(dataControl.hasWritePermission() && dataControl.isConnected())
                // The queue page uses the compact head, hides the selection buttons and shows the
                // queue list. Other idle types show the buttons only for connected writers and
                // hide the queue.
                if (type == DeviceMainPageTypeEnum.STATUS_DEVICE_QUEUE) {
                    headHelper.setCompactLayout(true)
                    updateDeviceActionButtons(false)
                    updateQueueView(true)
                    return
                }
                headHelper.setCompactLayout(false)
                updateDeviceActionButtons(dataControl.hasWritePermission() && dataControl.isConnected())
                updateQueueView(false)
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_CHATTERING_OPT, DeviceMainPageTypeEnum.STATUS_DEVICE_AUTO_LEVELING, DeviceMainPageTypeEnum.STATUS_DEVICE_CUTTER_CALIBRATION, DeviceMainPageTypeEnum.STATUS_DEVICE_START_UP_TEST -> {
                updateOnlineState()
                updateDeviceThumbnail(true)
                updateDeviceGroup(true)
                updateBindHeadLayout(true)
                updateBackButton(false)
                updateMachineTestText(type)
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_IN_OR_OUT -> {
                updateOnlineState()
                updateDeviceThumbnail(true)
                updateDeviceGroup(true)
                updateBindHeadLayout(true)
                updateBackButton(false)
                // A repeat update of the same in/out page only pushes the new status. The first
                // entry hides the choose card and records the sub-state through switchToPageType.
                if (this.pageType == type) {
                    dataControl.iotInfo?.let {
                        statusControl.updateInOrOutStatus(it)
                    }
                    return
                }
                switchToPageType(type)
            }

            DeviceMainPageTypeEnum.STATUS_DEVICE_COMB_TEST -> {
                updateOnlineState()
                updateDeviceThumbnail(true)
                updateDeviceGroup(true)
                updateBindHeadLayout(true)
                updateBackButton(false)
                // A repeat combined-test update pushes status. The first entry records the type
                // and shows the leveling status view.
                if (this.pageType == type) {
                    dataControl.iotInfo?.let {
                        statusControl.updateMachineStatus(it)
                    }
                    return
                }
                this.pageType = type
                statusControl.showLevelingStatus(false)
            }
        }
    }

    /**
     * These four model checks decide between local file selection and TF selection, both here and
     * in the action button labels.
     */
    fun isSpecialModel(): Boolean {
        return dataControl.boxInfo.isSmart() || dataControl.boxInfo.isSonic() || dataControl.boxInfo.isHighSpeed() || dataControl.boxInfo.isNebula()
    }

    /**
     * Always hides the choose card. The feedback status view is shown only when the type differs
     * from the recorded one.
     */
    fun switchToPageType(type: DeviceMainPageTypeEnum?) {
        chooseCardHide?.invoke()
        if (pageType == type) {
            return
        }
        pageType = type
        statusControl.showFeedbackStatus(false)
    }

    /**
     * Only print and prepare pages keep the one-second timer. Every other type disposes it.
     */
    fun updateTimer(type: DeviceMainPageTypeEnum) {
        when (type) {
            DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT, DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE -> startTimer(type)
            else -> disposeTimer()
        }
    }

    /**
     * TF icon priority: offline, then no card, then card error, then low space, then normal. The
     * printer icon shows offline, connected or disconnected.
     */
    fun updateBoxIcons(isOffline: Boolean, item: DeviceBoxInfoBean) {
        binding.deviceInfoLayout.mDevicesIvTf.setImageResource(
            if (isOffline) {
                R.mipmap.m_devices_tf_error_gray
            } else if (!item.hasTFCard()) {
                R.mipmap.m_devices_tf_error
            } else if (item.tfError()) {
                R.mipmap.m_devices_tf_error
            } else if ((item.extra.getCommonProperty() as? DevicesIotInfoBean)?.tfNotEnoughSpace() == true) {
                R.mipmap.m_devices_tf_question
            } else {
                R.mipmap.m_devices_ic_device_has_tfcard
            }
        )
        binding.deviceInfoLayout.mDevicesIvPrinter.setImageResource(
            if (isOffline)
                R.mipmap.m_devices_ic_printer_offline_gray
            else if (item.isConnect())
                R.mipmap.m_devices_ic_device_connected
            else
                R.mipmap.m_devices_ic_printer_offline
        )
    }

    fun refreshFuncStatus() {
        headHelper.refreshPanel()
    }

    fun clearFuncStatus() {
        headHelper.reset()
    }

    /**
     * Ignores repeats of the same code. An unknown code hides the banner and removes only the
     * error panel. A known code shows the banner, whose taps open the dialog for the page type
     * current at tap time.
     */
    fun updateErrCode(type: DeviceMainPageTypeEnum?, item: DeviceBoxInfoBean) {
        val errCode: Int = item.extra.getCommonProperty().err
        if (lastErrCode == errCode) {
            return
        }
        val openDialog: Boolean = lastErrCode != Int.MIN_VALUE
        lastErrCode = errCode
        val manager = DeviceErrorManager.getInstance()
        val code: DeviceErrCodeBean? = manager.findErrCode(lastErrCode, item.type)
        if (code == null) {
            binding.errorLayout.root.visibility = View.GONE
            clearMaskLayout(false, "showDeviceIotErrDialog")
            return
        }
        chooseCardHide?.invoke()
        binding.errorLayout.root.visibility = View.VISIBLE
        binding.errorLayout.errorContentLayout.setBackgroundResource(UiR.drawable.bg_radius8_white)
        binding.errorLayout.errorContentLayout.clickWithTrigger {
            showErrorDialog(dataControl.mainPageType, code)
        }
        val errorTv = binding.errorLayout.errorTvView
        errorTv.clickWithTrigger {
            showErrorDialog(dataControl.mainPageType, code)
        }
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 14 dp. A movement method is set
        // only when the code has a wiki URL.
        errorTv.setTextSize(1, 14.0f)
        if (!code.wikiUrl.isNullOrEmpty()) {
            errorTv.setMovementMethodDefault()
        }
        errorTv.text = manager.getErrorMessage(context, code)
        // The dialog opens by itself only for critical or warning codes, and not when
        // updateErrorLayout(false) has just reset lastErrCode.
        if (openDialog && (manager.isCriticalGrade(code.errorGrade) || manager.isWarningGrade(code.errorGrade))) {
            showErrorDialog(type, code)
        }
    }

    /**
     * Success hides the banner. Failure arms lastErrCode so the next differing code updates the
     * banner quietly.
     */
    fun updateErrorLayout(isSuccess: Boolean) {
        if (isSuccess) {
            binding.errorLayout.root.visibility = View.GONE
        } else {
            lastErrCode = Int.MIN_VALUE
        }
    }

    /**
     * Only print and pause pages can show the button. Data is refreshed before hasMultipleObjects
     * is checked, and this creates the exclude controller on first use.
     */
    fun updateExcludeFuncBtn(type: DeviceMainPageTypeEnum?) {
        if (type != DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT && type != DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE) {
            binding.printLayout.excludeFuncBtn.visibility = View.GONE
            return
        }
        pageControl.refreshExcludeData()
        binding.printLayout.excludeFuncBtn.visibility =
            if (pageControl.hasMultipleObjects()) View.VISIBLE else View.GONE
    }

    /**
     * Priority: TF format, upgrading, then unconnected sonic, each owning masksTwo. Other
     * connected types run the error check and keep an error panel if one is showing, otherwise
     * clear the overlay. Offline, no-permission and not-activated pages always clear it.
     */
    fun updateStatusLayout(type: DeviceMainPageTypeEnum?, info: DeviceBoxInfoBean) {
        if (type == DeviceMainPageTypeEnum.STATUS_DEVICE_TF_FORMAT) {
            showTfFormatDialog()
            return
        }
        if (type == DeviceMainPageTypeEnum.STATUS_DEVICE_UPGRADING) {
            updateUpgradingView()
            return
        }
        if (type == DeviceMainPageTypeEnum.STATUS_DEVICE_UNCONNECTED && dataControl.isSonicDisconnected()) {
            showSonicUnconnectDialog()
            return
        }
        if (type != DeviceMainPageTypeEnum.STATUS_DEVICE_NO_PERMISSION && type != DeviceMainPageTypeEnum.STATUS_DEVICE_OFFLINE && type != DeviceMainPageTypeEnum.STATUS_DEVICE_NO_ACTIVE) {
            updateErrCode(type, info)
            if (binding.masksTwo.getTag(BaseR.id.tag_view_state) == "showDeviceIotErrDialog") {
                return
            }
            clearMaskLayout(true)
            return
        }
        clearMaskLayout(true)
    }

    fun resetFuncStatus() {
        headHelper.refreshPanel()
    }

    /**
     * Calls the LazyClickListener default before recording the click for analytics.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Dispatches by view id. Both file selections are blocked for revoked accounts and by critical
     * or warning device errors.
     */
    override fun onLazyClick(v: View) {
        val id: Int = v.id
        if (id == R.id.selectGcodeTv) {
            if (LoginConstant.getUserInfo()?.isRevoke() == true) {
                AccountDeletionDialogManager.showFromComponent(fragment.requireActivity())
                return
            }
            Tracker.instance.trackDeviceListClick(dataControl.boxInfo.deviceName, "4")
            // Only after the error check passes does the selection go through lifecycleHelper to
            // the listener.
            if (checkDeviceErr(dataControl.boxInfo)) {
                lifecycleHelper.submitTask(dataControl.boxInfo) {
                    listener?.onSelectCloudGcode()
                }
            }
        } else if (id == R.id.selectLocalTv) {
            if (LoginConstant.getUserInfo()?.isRevoke() == true) {
                AccountDeletionDialogManager.showFromComponent(fragment.requireActivity())
                return
            }
            Tracker.instance.trackDeviceListClick(dataControl.boxInfo.deviceName, "3")
            if (checkDeviceErr(dataControl.boxInfo)) {
                lifecycleHelper.submitTask(dataControl.boxInfo) {
                    if (isSpecialModel()) {
                        listener?.onSelectLocalFile()
                    } else {
                        listener?.onSelectTfFile()
                    }
                }
            }
        } else if (id == R.id.prePrintStopBtn) {
            // While preparing on a model other than high-speed, once unzipping has finished a
            // toast appears in place of the stop dialog.
            if (dataControl.mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE && !dataControl.boxInfo.isHighSpeed()) {
                val info: DevicesIotInfoBean? = dataControl.iotInfo
                if (info != null && info.isUnzipFinish()) {
                    ToastUtils.show(fragment.getString(R.string.m_devices_print_up_now))
                    return
                }
            }
            // A paused print with filament run out shows the resume dialog in place of the stop
            // dialog.
            if (dataControl.mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE && dataControl.isFilamentRunOut()) {
                showResumeDialog(fragment.getString(R.string.m_devices_continue_print))
                return
            }
            showStopPrintDialog()
        } else if (id == R.id.printStopBtn) {
            if (dataControl.mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE && dataControl.isFilamentRunOut()) {
                showResumeDialog(context.getString(R.string.m_devices_consumable_stop_print))
                return
            }
            showStopPrintDialog()
        } else if (id == R.id.printPauseBtn) {
            // Paused with filament run out: a CFS-inserted device gets the runout message, and
            // others get the continue message. In any other case the button toggles pause or
            // resume through the listener.
            if (dataControl.mainPageType == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE && dataControl.isFilamentRunOut()) {
                val info2: DevicesIotInfoBean? = dataControl.iotInfo
                if (info2 != null && info2.isInsertCFS()) {
                    showResumeDialog(fragment.getString(BaseR.string.m_devices_filament_runout))
                    return
                }
                showResumeDialog(fragment.getString(R.string.m_devices_continue_print))
                return
            }
            listener?.onPauseOrResume()
        } else if (id == R.id.m_devices_layer || id == R.id.minView) {
            listener?.onLayerClick()
        } else if (id == R.id.mDevicesPower) {
            showPowerOffDialog()
        } else if (id == R.id.deviceStopTv) {
            Tracker.instance.trackDeviceListClick(dataControl.boxInfo.deviceName, "8")
            showStopConfirmDialog()
        }
    }

    /**
     * Changes only on a page change. It installs a button-less warning panel in masksTwo tagged
     * showSonicUnconnectedDialog.
     */
    fun showSonicUnconnectDialog() {
        if (!pageChanged) {
            return
        }
        val dialog = CommonDialog(
            fragment.requireContext(),
            context.getString(R.string.m_devices_tips_sonic_unconnect),
            context.getString(BaseR.string.text_warning),
            null,
            null,
            null,
            null
        ) {
        }
        val i1: Int = ScreenUtil.getScreenWidth() - DensityUtils.dp2px(100.0f)
        val params = FrameLayout.LayoutParams(i1, -2)
        params.gravity = 17
        binding.masksTwo.removeAllViews()
        binding.masksTwo.addView(dialog.rootView, params)
        binding.masksTwo.visibility = View.VISIBLE
        binding.masksTwo.setTag(BaseR.id.tag_view_state, "showSonicUnconnectedDialog")
    }

    fun getDisposable(): Disposable? {
        return disposable
    }

    /**
     * Call on teardown. It dismisses the cached dialogs, stops the timer and removes the exclude
     * sheet only if that controller was ever created.
     */
    fun releaseDialogs() {
        powerOffDialog?.dismiss()
        resumePrintDialog?.dismiss()
        unpoweredDialog?.dismiss()
        stopConfirmDialog?.dismiss()
        disposeTimer()
        if (pageControlLazy.isInitialized()) {
            pageControl.removeBottomSheetView()
        }
    }

    /**
     * Changes only on a page change. It builds the same spinning panel as the upgrade view with
     * the TF format text, tagged showTFFormatDialog.
     */
    fun showTfFormatDialog() {
        if (!pageChanged) {
            return
        }
        val binding: UpgradingDialogBinding = UpgradingDialogBinding.inflate(LayoutInflater.from(context))
        val iv: AppCompatImageView = binding.upgradingIv
        iv.setImageResource(BaseR.mipmap.m_devices_ic_blue_loading2)
        val animation: Animation? = iv.animation
        if (animation == null || animation.hasEnded()) {
            val rotate = RotateAnimation(0f, 1800f, 1, 0.5f, 1, 0.5f)
            rotate.duration = 4000
            rotate.repeatCount = -1
            iv.startAnimation(rotate)
        }
        binding.upgradingTv.setText(R.string.m_devices_format_tf)
        val param = FrameLayout.LayoutParams(ScreenUtil.getScreenWidth() - DensityUtils.dp2px(100f), -1)
        param.gravity = 17
        this.binding.masksTwo.removeAllViews()
        this.binding.masksTwo.addView(binding.root, param)
        this.binding.masksTwo.visibility = View.VISIBLE
        this.binding.masksTwo.setTag(BaseR.id.tag_view_state, "showTFFormatDialog")
    }

    /**
     * Disabled on upgrade, TF format, no-permission, not-activated and offline pages, and greyed
     * out while any masksTwo overlay is visible. When enabled, the tag is -1 with no camera, 1
     * while the video is visible and 0 otherwise.
     */
    fun updateCmSwitch(type: DeviceMainPageTypeEnum?) {
        binding.cameraLayout.root.visibility = View.VISIBLE
        val disable: Boolean = type == DeviceMainPageTypeEnum.STATUS_DEVICE_UPGRADING ||
            type == DeviceMainPageTypeEnum.STATUS_DEVICE_TF_FORMAT ||
            type == DeviceMainPageTypeEnum.STATUS_DEVICE_NO_PERMISSION ||
            type == DeviceMainPageTypeEnum.STATUS_DEVICE_NO_ACTIVE ||
            type == DeviceMainPageTypeEnum.STATUS_DEVICE_OFFLINE
        val switchIv: AppCompatImageView = binding.cameraLayout.cameraSwitchIv
        if (!disable && binding.masksTwo.visibility != View.VISIBLE) {
            val iconRes: Int
            val switchState: Int
            if (!hasVideo()) {
                iconRes = R.mipmap.m_devices_ic_device_cm_no
                switchState = -1
            } else if (binding.videoContentLayout.root.visibility == View.VISIBLE) {
                iconRes = R.mipmap.m_devices_ic_device_cm_open
                switchState = 1
            } else {
                iconRes = R.mipmap.m_devices_ic_device_cm_close
                switchState = 0
            }
            switchIv.isClickable = true
            switchIv.setImageResource(iconRes)
            switchIv.setTag(BaseR.id.tag_view_state, switchState)
            // After the first evaluation, a missing camera hides the player, or the bare layout if
            // no player exists. The first evaluation with no camera reports a notFound failure
            // once and sets videoState to 0.
            if (videoState != -1) {
                if (switchState == -1) {
                    if (videoControlLazy.isInitialized()) {
                        videoControl.hideView(false)
                        return
                    }
                    binding.videoContentLayout.root.visibility = View.GONE
                }
                return
            }
            if (switchState == -1) {
                videoState = 0
                CameraReportHelper.instance.reportOpenCameraFailure(
                    dataControl.boxInfo.webrtcV2,
                    true,
                    dataControl.boxInfo.deviceName,
                    dataControl.boxInfo.deviceType?.internalName,
                    "notFound"
                )
                binding.videoContentLayout.root.visibility = View.GONE
            }
            return
        }
        switchIv.isClickable = false
        switchIv.setImageResource(R.mipmap.m_devices_ic_device_cm_unable)
        // Only disabling page types hide the video. A switch greyed out just because an overlay is
        // visible leaves the video as it is.
        if (disable) {
            if (videoControlLazy.isInitialized()) {
                videoControl.hideView(false)
                return
            }
            binding.videoContentLayout.root.visibility = View.GONE
        }
    }

    fun setVideoVisible(isVisible: Boolean) {
        if (videoControlLazy.isInitialized()) {
            videoControl.onPageVisibleChange(isVisible)
        }
    }

    /**
     * Marks the switch open. The first open defers initPlayer and layout to a post so the
     * container has been laid out, and skips them if the fragment's view is gone. Later opens only
     * restart playback.
     */
    fun openVideo(autoPlay: Boolean) {
        val switchIv: AppCompatImageView = binding.cameraLayout.cameraSwitchIv
        switchIv.setImageResource(R.mipmap.m_devices_ic_device_cm_open)
        switchIv.setTag(BaseR.id.tag_view_state, 1)
        binding.videoContentLayout.root.visibility = View.VISIBLE
        if (videoState == 1) {
            videoControl.startPlayback(autoPlay)
            return
        }
        videoState = 1
        binding.videoContentLayout.root.post {
            if (fragment.isViewDestroyed()) {
                return@post
            }
            videoControl.initPlayer()
            refreshVideoLayout()
            videoControl.startPlayback(autoPlay)
        }
    }

    /**
     * Clears the sub-state and starts the finish countdown on the status view.
     */
    fun finishMachineTest() {
        pageType = null
        statusControl.startFinishCountdown()
    }

    /**
     * Does nothing while a live timer exists. It ticks once at once, and interval with 0 delay
     * emits right away as well, so the first two ticks come together. Ticks run on the main
     * thread.
     */
    fun startTimer(type: DeviceMainPageTypeEnum?) {
        val current: Disposable? = timerDisposable
        if (current != null && !current.isDisposed()) {
            return
        }
        onTimerTick()
        timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                onTimerTick()
            }
    }

    /**
     * Clears the sub-state, starts the countdown and pushes the final in/out status when iotInfo
     * exists.
     */
    fun finishInOrOut() {
        pageType = null
        statusControl.startCountdown()
        dataControl.iotInfo?.let {
            statusControl.updateInOrOutStatus(it)
        }
    }

    /**
     * The power-loss dialog is handled on print, prepare, pause, connect-success and queue pages.
     * The filament-runout dialog is handled on print, prepare and pause pages, unless CFS is
     * inserted. Each is shown once while its condition holds and dismissed when the condition or
     * the page type ends.
     */
    fun updateDialogsByType(type: DeviceMainPageTypeEnum?) {
        if (type == DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT || type == DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE || type == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE || type == DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS || type == DeviceMainPageTypeEnum.STATUS_DEVICE_QUEUE) {
            if (!unpoweredDialogShown) {
                if (dataControl.hasPlrAdditional()) {
                    unpoweredDialogShown = true
                    showUnpoweredDialog()
                }
            } else if (!dataControl.hasPlrAdditional()) {
                unpoweredDialogShown = false
                val f: MessageDialog? = unpoweredDialog
                if (f != null && f.isShowing) {
                    f.dismiss()
                }
            }
        } else {
            unpoweredDialogShown = false
            val f2: MessageDialog? = unpoweredDialog
            if (f2 != null && f2.isShowing) {
                f2.dismiss()
            }
        }
        if (type == DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT || type == DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE || type == DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE) {
            if (dataControl.iotInfo?.isInsertCFS() == true) {
                return
            }
            if (!resumeDialogShown) {
                if (dataControl.isFilamentRunOut()) {
                    resumeDialogShown = true
                    // Two specific device type names, compared ignoring case, get the
                    // stop-printing message. Every other device gets the generic runout message.
                    if (dataControl.boxInfo.deviceType?.name.equals(
                            "Sermoon V1",
                            ignoreCase = true
                        ) || dataControl.boxInfo.deviceType?.name.equals(
                            "Sermoon V1 pro",
                            ignoreCase = true
                        )
                    ) {
                        showResumeDialog(fragment.getString(R.string.m_devices_stop_printing_v1))
                    } else {
                        showResumeDialog(fragment.getString(BaseR.string.m_devices_filament_runout))
                    }
                }
            } else if (!dataControl.isFilamentRunOut()) {
                resumeDialogShown = false
                val e: MessageDialog? = resumePrintDialog
                if (e != null && e.isShowing) {
                    e.dismiss()
                }
            }
        } else {
            resumeDialogShown = false
            val e2: MessageDialog? = resumePrintDialog
            if (e2 != null && e2.isShowing) {
                e2.dismiss()
            }
        }
    }

    companion object {
        /** The fragment the control lays out; GcodeDialogSpan shows its dialog there. */
        fun getFragment(control: ConnectionUiControl): BaseFragment = control.fragment
    }

    /**
     * Outgoing actions. Every call site uses listener?., so missing callbacks are silently
     * skipped.
     */
    interface ControlListener {
        fun onVideoCheckChanged(isCheck: Boolean)

        fun onErrorHandled()

        fun onLayerClick()

        /**
         * Receives 2 from error action 3, 0 from action 4, and 1 when the error panel is closed
         * with its checkbox ticked.
         */
        fun onErrorAction(action: Int)

        fun onSelectCloudGcode()

        fun onSelectLocalFile()

        fun onPowerOff(devicesUpdateBean: DevicesUpdateBean)

        fun onSelectTfFile()

        fun onEmergencyStop(devicesUpdateBean: DevicesUpdateBean)

        /**
         * Receives repoPlrStatus 5 for resume and 6 for stop from the non-sonic unpowered dialog.
         */
        fun onPowerLossRecovery(devicesUpdateBean: DevicesUpdateBean)

        fun onStopPrint()

        fun onPauseOrResume()
    }
}
