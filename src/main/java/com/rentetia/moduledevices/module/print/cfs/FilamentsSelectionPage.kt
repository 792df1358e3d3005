/*
 * Drives a page that matches the filaments a sliced print needs to ports of the printer's filament
 * system, from parsing the file to a pre-print check. retryParse binds the slice info, sets
 * PARSING and starts a coroutine that asks the repository to parse. The coroutine then polls every
 * 2 seconds for up to 5 minutes. A finished list goes through setFilaments, which resolves each
 * item's port and moves the page to PICK_PORT; failures end in PARSE_ERROR. The shared pageState
 * field decides what every button does. checkAndPrint folds each filament's outcome into the most
 * severe CfsPickState, then either stops with a toast or dialog or hands a result map to
 * PageListener.onPrint.
 */
package com.rentetia.moduledevices.module.print.cfs

import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.base.DataBindBaseViewHolder
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.CFSIotPortBean
import com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean
import com.rentetia.cloudslice.view.TraysView
import com.rentetia.device.model.CFSType
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.module.print.videodelay.FilamentWarning
import com.rentetia.moduledevices.module.print.videodelay.WarningType
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.rentetia.baselibrary.R as BaseR
import unnamed.BasePage
import unnamed.AppConfig3
import unnamed.DensityUtils
import unnamed.DialogHelper
import unnamed.FilamentsPageBinding
import unnamed.ImageLoadConfig
import unnamed.IotDevicesRepository2
import unnamed.ItemBinding
import unnamed.LengthHintDialogBinding
import unnamed.MessageDialog2
import unnamed.PicturePreviewLauncher
import unnamed.DataControl
import unnamed.RouteNavigator
import unnamed.ToastUtils
import unnamed.clickWithTrigger

/**
 * The page's view is the lazily inflated binding root, which getRootView returns. The base class
 * receives parentView, and updateTitle looks up the tab title inside that parent layout.
 */
class FilamentsSelectionPage(
    private val mContext: Context,
    private val activity: FragmentActivity,
    control: DataControl?,
    parentView: ConstraintLayout
): BasePage(parentView){

    /**
     * Callbacks to the host. The page never starts a print or a cancellation itself; every such
     * action goes through these methods.
     */
    interface PageListener{

        /**
         * 取消解析（准备或者下载状态）
         */
        fun onCancelParse()

        /**
         * 耗材（盘）选择改变或者类型改变
         */
        fun onFilamentsChanged()

        /**
         * 禁止本地打印，缺材问题
         */
        fun onLocalPrintBlocked()

        /**
         * 选择耗材
         *
         * @param item 当前的item
         */
        fun onItemSelected(item: GCodeFilamentsItemBean)

        /**
         * 耗材选择状态下打印
         *
         * @param sliceInfo 切片信息
         * @param checkResult 检查结果
         */
        fun onPrint(sliceInfo: BaseSimpleGCodeBean?, checkResult: HashMap<String, Any>)
    }

    /**
     * PARSING and PARSE_ERROR come from the parse flow. PICK_PORT is entered after a list arrives,
     * and the pick toggle flips between PICK_PORT and NOT_PICK.
     */
    enum class PageState{

        /** 状态：解析中*/
        PARSING,

        /** 状态：解析错误*/
        PARSE_ERROR,

        /** 状态：已识别料盘*/
        PICK_PORT,

        /** 状态：未识别料盘*/
        NOT_PICK
    }

    /** 解析状态*/
    enum class GCodeParseState(val v: Int){

        /** 状态：准备解析*/
        PREPARE(0),

        /** 状态：下载中*/
        DOWNLOAD(1),

        /** 状态：解析中*/
        PARSE(2)
    }

    /** 设备信息*/
    var control: DataControl? = control
        /**
         * Only the constructor sets this, so every lookup below (boxInfo, iotInfo, cfsResult)
         * reads through the same control instance, whose contents may change.
         */
        private set

    private val binding by lazy {
        // Inflation happens on first access, which is initViews during construction, so every view
        // exists before any public method runs.
        FilamentsPageBinding.inflate(LayoutInflater.from(mContext))
    }

    /** 服务*/
    private val repository = IotDevicesRepository2()

    /** 耗材列表*/
    private val filaments = ArrayList<GCodeFilamentsItemBean>()

    /** 协程任务*/
    private var printJob: Job? = null

    /** 耗材警告弹窗*/
    private var confirmDialog: MessageDialog2? = null

    /** 断料警告弹窗*/
    private var warningDialog: MessageDialog2? = null

    /** CFS类型*/
    private val cfsType by lazy {
        // Computed once on first use, so later changes to iotInfo.cfsName are not seen by this
        // page. A null name is passed to fromInnerName as an empty string.
        control?.iotInfo?.cfsName
            .orEmpty()
            .let { CFSType.fromInnerName(it) }
    }

    /** 是否由设备上报下载进度*/
    private var printing = false

    /** page事件监听*/
    private var pageListener: PageListener? = null

    /** 耗材列表适配器*/
    private val filamentsAdapter: GCodeFilamentsAdapter by lazy {
        // The adapter wraps the same filaments list instance, so in-place edits made by
        // refreshFilaments and updateFilament show up after a notify call.
        GCodeFilamentsAdapter(filaments, cfsType).also {
            // Fires for views registered with addOnClickListener in convert, which is the selectCl
            // area of each row.
            it.setOnItemChildClickListener { _, _, position ->
                // 小CFS，全部按仓显示
                if (it.cfsType != CFSType.CFS_MINI) {
                    // getItem may return null for a position that is no longer in the list; in
                    // that case nothing is reported.
                    it.getItem(position)?.let { item ->
                        notifyItemSelected(item)
                    }
                }
            }
        }
    }

    /**
     * Rows for the shortage dialog. Each string is set on a row whose root view is expected to be
     * a TextView; any other root is left blank.
     */
    private val lengthTipAdapter: BaseQuickAdapter<String, BaseViewHolder> =
        object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.m_devices_item_filaments_tip, ArrayList()) {
            override fun convert(helper: BaseViewHolder, item: String?) {
                (helper.itemView as? TextView)?.text = item
            }
        }

    /** 是否启用选择进行自检*/
    private var withSelfTest = true

    /** 当前page状态*/
    private var pageState = PageState.PARSING

    /** 解析轮询超时时间*/
    private val printTimeout: Int = 5 * 60 * 1000

    /** 缺料警告信息*/
    private val filamentWarnings = ArrayList<FilamentWarning>()

    init {
        // initViews needs the binding and the lazily built adapter; because of that, this block
        // has to come after the field declarations above.
        initViews()
    }

    /**
     * 开始旋转
     *
     */
    private fun startRotate(iv: AppCompatImageView) {
        // Returns early when an animation is already attached, so repeated PARSING updates do not
        // restart the spin from 0 degrees.
        if (iv.animation != null) {
            return
        }
        // Pivots at the view's centre (0.5 of its own width and height) and turns once every 2000
        // ms, looping with no end until stopRotate.
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 2000
        rotateAnimation.repeatCount = RotateAnimation.INFINITE
        rotateAnimation.repeatMode = RotateAnimation.RESTART
        iv.startAnimation(rotateAnimation)
    }

    /**
     * 停止旋转
     *
     */
    private fun stopRotate(iv: AppCompatImageView) {
        iv.animation?.cancel()
        // Clearing the animation is what lets a later startRotate pass its guard and start again.
        iv.setAnimation(null)
    }

    private fun initViews() {
        // Four columns per row.
        binding.recyclerView.layoutManager = GridLayoutManager(mContext, 4)
        binding.recyclerView.adapter = filamentsAdapter

        // 点击选择耗材判断是否切换选择耗材状态
        binding.pickToggle.clickWithTrigger {
            // Toggling only works once a list is shown. Clicks during PARSING or PARSE_ERROR are
            // ignored.
            when(pageState) {
                PageState.PICK_PORT -> {
                    updatePageState(PageState.NOT_PICK)
                }
                PageState.NOT_PICK -> {
                    updatePageState(PageState.PICK_PORT)
                }
                else -> {}
            }
        }

        // 是否开启自检
        binding.selfTestToggle.clickWithTrigger {
            // The flag goes into checkResult on the next print. The binding is updated at once so
            // the toggle shows the new value.
            withSelfTest = !withSelfTest
            binding.withSelfTest = withSelfTest
            // The setting is only saved when boxInfo exists. Without it the change lasts only for
            // this page instance.
            control?.boxInfo?.let { boxInfo ->
                // 保存是否自动自检状态
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    repository.setCfsSelfTest(boxInfo, if (withSelfTest) 1 else 0)
                }
            }
        }

        binding.retryButton.clickWithTrigger {
            // Does nothing until bindGCodeInfo has stored slice info.
            gCodeInfo?.let {
                // 解析出错重试，重新解析
                if (pageState == PageState.PARSE_ERROR) {
                    retryParse(it)
                } else { // 其他，检查打印
                    checkAndPrint(it)
                }
            }
        }

        binding.actionButton.clickWithTrigger {
            when(pageState) {
                // 正在解析，点击取消按钮
                PageState.PARSING -> {
                    pageListener?.onCancelParse()
                }
                // 解析失败，点击重试按钮
                PageState.PARSE_ERROR -> {
                    // In the error state this loads a single placeholder item. Through
                    // setFilaments the page moves to PICK_PORT, so the user can continue without a
                    // parsed list.
                    setFilaments(arrayListOf(GCodeFilamentsItemBean("")))
                }
                else -> {}
            }
        }

        // 缩略图预览
        binding.thumbnailImage.clickWithTrigger {
            gCodeInfo?.let {
                val thumbnail = it.thumbnail
                // A null or empty thumbnail opens no preview.
                if (thumbnail?.isEmpty() == false) {
                    PicturePreviewLauncher.openPreview(0, thumbnail, activity)
                }
            }
        }
        binding.helpIcon.clickWithTrigger {
            showEnableCfsHint()
        }

        binding.warningLayout.clickWithTrigger {
            // Each stored warning is turned into one line of text, with both lengths passed
            // through formatLength. The auto-refill template is used only when a target port name
            // exists.
            showFilamentWarnings(ArrayList(filamentWarnings.map { warning ->
                val remain = formatLength(warning.remain)
                val need = formatLength(warning.need)
                if (warning.messageType == WarningType.AUTO_REFILL && !warning.autoRefillTarget.isNullOrBlank()) {
                    activity.getString(R.string.m_devices_filament_warning_auto_refill_template, warning.port, remain, need, warning.autoRefillTarget)
                } else {
                    activity.getString(R.string.m_devices_filament_warning_template, warning.port, remain, need)
                }
            }))
        }
    }

    // 毫米转米，向上保留两位小数
    private fun formatLength(mm: String): String {
        // A value that does not parse as a number, for example an empty string, is returned
        // unchanged.
        val millimeters = mm.toFloatOrNull() ?: return mm
        val scaled = millimeters / 10f
        val truncated = scaled.toInt()
        // Rounds up, never down, to two decimals of a metre. For "1234" mm: 1234 / 10 =
        // 123.4, truncated to 123, and the fraction is above zero, so 124 / 100 = "1.24". For
        // "1200" the result stays at "1.20". Text that is not a number is returned unchanged.
        val result = if (scaled - truncated > 0f) (truncated + 1) / 100f else truncated.toFloat() / 100
        // Formatting uses the device locale, so the decimal separator may be a comma, e.g. "1,24".
        return String.format(Locale.getDefault(), "%.2f", result)
    }

    private fun updateTitle(showHint: Boolean, title: String) {
        // The title view lives in the parent layout, not in this page's binding. If the parent has
        // no such view, the title is left untouched.
        val tvTitle = getParentLayout()
            .findViewById<AppCompatTextView>(R.id.innerTabTitle)
            ?: return
        // Without a movement method the ClickableSpan added below would not receive taps.
        tvTitle.movementMethod = LinkMovementMethod.getInstance()

        val builder = SpannableStringBuilder()
        builder.append(title)
        if (showHint) {
            val drawable = ContextCompat.getDrawable(mContext, BaseR.mipmap.m_devices_icon_question_grey)
            if (drawable != null) {
                // Two plain spaces separate the title from the icon. The icon itself takes the
                // place of one further space character.
                builder.append("  ")
                // An ImageSpan needs drawable bounds; here they are the drawable's own size.
                drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
                val span = ImageSpan(drawable, ImageSpan.ALIGN_BASELINE)
                val spanStart = builder.length
                builder.append(" ")
                // The image span and the click span cover the same single character, so tapping
                // the icon opens the print hint dialog.
                builder.setSpan(span, spanStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                builder.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        showPrintHintDialog()
                    }
                }, spanStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }
        tvTitle.apply {
            text = builder
        }
    }

    /**
     * 解释如何开启CFS
     *
     */
    fun showEnableCfsHint() {
        // A full-width bottom sheet with a half dim. Either of its two buttons dismisses it.
        val dialog = DialogHelper.create(activity)
            .setLayoutRes(R.layout.m_devices_dialog_cfs_enable_hint)
            .setWidthPercent(1.0f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        dialog.findView<View>(R.id.enableCfsTipBtn).clickWithTrigger {
            dialog.dismiss()
        }
        dialog.findView<View>(R.id.cfsPrintHintClose).clickWithTrigger {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 设置耗材列表
     *
     * @param filamentsList，耗材列表
     */
    fun setFilaments(filamentsList: ArrayList<GCodeFilamentsItemBean>) {
        // The contents are copied into the list the adapter already holds, so the adapter keeps
        // the same backing list.
        filaments.clear()
        filaments.addAll(filamentsList)
        // refresh = true forces setNewData even when no item has a cId, for example with a list of
        // placeholders.
        refreshFilaments(true)
        // The listener may be called again right after this, if updatePageState sees that the
        // state actually changes.
        pageListener?.onFilamentsChanged()
        updatePageState(PageState.PICK_PORT)
    }

    /**
     * 是否确认打印弹窗
     *
     * @param print 打印
     * @param msg 提示信息
     */
    fun showConfirmDialog(print: ()->Unit,msg: String) {
        // The dialog is built once and reused. Only its message and its confirm action change
        // between calls.
        if (confirmDialog == null) {
            confirmDialog = MessageDialog2(
                context = activity,
                message = msg,
                leftText = activity.getString(com.zhihu.matisse.R.string.cancel),
                leftClickListener = { dialog, _ ->
                    dialog.dismiss()

                },
                rightText = activity.getString(BaseR.string.text_confirm),
            )
        }
        confirmDialog?.setMessageContent(msg)
        // The confirm action is replaced on every call, so the print lambda from the latest
        // checkAndPrint is the one that runs.
        confirmDialog?.setRightClickAction { dialog, _ ->
            dialog.dismiss()
            print()
        }
        confirmDialog?.show()
    }

    /**
     * 耗材断料警告
     *
     */
    fun showWarningDialog(@StringRes strId: Int) {
        // Built once. It cannot be dismissed by a touch outside or by back; only the single got-it
        // button closes it.
        if (warningDialog == null) {
            warningDialog = MessageDialog2(
                context = activity,
                message = activity.getString(strId),
                title = activity.getString(BaseR.string.text_warning),
                leftText = null,
                rightText = activity.getString(BaseR.string.got_it),
                rightClickListener = DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                }
            ).apply {
                setCanceledOnTouchOutside(false)
                setCancelable(false)
            }
        }
        warningDialog?.run {
            // The message is set again on each call, because the cached dialog still holds the
            // text from its first use.
            setMessageContent(activity.getString(strId))
        }
        warningDialog?.show()
    }

    /**
     * 重试解析
     *
     * @param bean 切片信息
     */
    fun retryParse(bean: BaseSimpleGCodeBean) {
        // 如果支持直接解析
        if (bean.downloadLink.isNullOrBlank()) {
            // With no download link, the full slice info is first loaded on the IO dispatcher.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val info = repository.loadGCodeInfo(bean)
                withContext(Dispatchers.Main) {
                    // A response that still has no download link is treated as a failed parse.
                    if (info == null || info.downloadLink.isNullOrBlank()) {
                        onParseError(null, null)
                    } else {
                        // UI work is done on the main thread, inside withContext.
                        bindGCodeInfo(info)
                        updatePageState(PageState.PARSING)
                        startPickCFS(info)
                    }
                }
            }
        } else {
            // If the bean already has a link, parsing starts directly on the calling thread.
            // Because it binds views, that should be the main thread.
            bindGCodeInfo(bean)
            updatePageState(PageState.PARSING)
            startPickCFS(bean)
        }
    }

    /**
     * Set only by bindGCodeInfo. The retry button and the thumbnail preview do nothing while it is
     * null.
     */
    private var gCodeInfo: BaseSimpleGCodeBean? = null

    /** 自定义打印检查枚举值*/
    enum class CfsPickState(val level: Int) {

        /** 打印*/
        PRINT(0),

        /** 打印，未识别材料*/
        PRINT_TIP_UNKNOWN(1),

        /** 打印，未连接CFS，且未识别料盘*/
        PRINT_SLICK_UNKNOWN(2),

        /** 打印，材料型号不匹配*/
        FILAMENT_NOT_MATCH(3),

        /** 不允许打印，存在多余未选择材料*/
        HAS_EMPTY_PICK(4),

        /** 本地打印，断料*/
        RACK_PRINT_BREAK(5);

        fun tryUpdatePickState(newState: CfsPickState): CfsPickState {
            // Keeps the more severe of the two states. For example, PRINT_TIP_UNKNOWN(1) updated
            // with FILAMENT_NOT_MATCH(3) gives FILAMENT_NOT_MATCH, and a later PRINT(0) leaves it
            // at 3. Because of this the order of filaments does not change the outcome.
            return if (newState.level > level) newState else this
        }
    }

    /**
     * 检查打印
     *
     * @param gCodeInfo 切片信息
     */
    fun checkAndPrint(gCodeInfo: BaseSimpleGCodeBean) {
        // 支持选择自检
        val checkResult = hashMapOf<String, Any>(
            "withSelfTest" to withSelfTest
        )
        // 如果是非即插即用的盒子，不可进入非选择状态打印
        if (pageState == PageState.NOT_PICK && control?.isConsumablesReported() == true) {
            // When the device reports its consumables, printing without a port choice is refused
            // and left to the host.
            pageListener?.onLocalPrintBlocked()
            return
        }

        // 耗材列表
        val filamentsList = ArrayList<Map<String,Any?>>()

        // 检查结果
        var result = CfsPickState.PRINT

        // 第一次出现空选择位位置
        var firstPickEmptyAt: Int? = null

        // 废料更换提示
        var blankCfsPort = ""

        // 选择耗材
        if (pageState == PageState.PICK_PORT) {
            // Example: item 0 is on a matching loaded port, item 1 has no port and item 2 has a
            // type mismatch. The states go PRINT, then HAS_EMPTY_PICK(4); the mismatch (3) cannot
            // lower that. The user gets the incomplete toast and the list scrolls to position 1.
            filaments.forEachIndexed eachLabel@ { pos, itemBean ->
                // 未选择料盘的耗材
                if (itemBean.cfsPort == null) {
                    // Marks the row so it can show a missing-port hint, and refreshes only that
                    // row.
                    itemBean.emptyPortHint = true
                    result = result.tryUpdatePickState(CfsPickState.HAS_EMPTY_PICK)
                    if (firstPickEmptyAt == null) {
                        firstPickEmptyAt = pos
                    }
                    filamentsAdapter.notifyItemChanged(pos)
                } else {
                    itemBean.emptyPortHint = false
                    val id = itemBean.cfsPort?.cId.orEmpty()
                    // Only items that have a port are sent to the printer. In NOT_PICK mode this
                    // list stays empty.
                    filamentsList.add(
                        mapOf(
                        "filamentId" to itemBean.filamentId,
                        "filamentType" to itemBean.filamentType,
                        "filamentsColor" to itemBean.filamentsColor,
                        "cId" to id
                    ))
                    // 料盘不匹配，禁止打印
                    result = result.tryUpdatePickState(
                        resolvePickState(result, itemBean, itemBean.cfsPort, false, control, cfsType)
                    )
                    // If several ports are marked as scrap, the toast names the last one found.
                    if (itemBean.cfsPort?.scrapState == true) {
                        blankCfsPort =
                            mContext.getString(BaseR.string.m_devices_filament_scrap_replace_tip, itemBean.cfsPort?.getPortName())
                    }
                }
            }
        } else if (pageState == PageState.NOT_PICK) {
            // Without a port choice, every filament is checked against the same rack source.
            val rack = control?.cfsResult?.rackFilament
            filaments.forEach {
                result = result.tryUpdatePickState(
                    resolvePickState(result, it, rack, true, control, cfsType)
                )
            }
        }

        // A scrap port stops the print before any other outcome is shown, even an incomplete
        // selection.
        if (blankCfsPort.isNotEmpty()) {
            ToastUtils.showText(blankCfsPort)
            return
        }

        // 检查断料
        when(result) {
            // PRINT falls through to the direct print at the end of the method.
            CfsPickState.PRINT -> {

            }
            CfsPickState.PRINT_TIP_UNKNOWN -> {
                if (pageState == PageState.PICK_PORT) {
                    showConfirmDialog({
                        // Inside each confirm lambda, pageState is read when the user confirms,
                        // not when the dialog opened.
                        pageListener?.onCancelParse()
                        checkResult["filamentsList"] = filamentsList
                        checkResult["enableCfs"] = pageState == PageState.PICK_PORT
                        pageListener?.onPrint(gCodeInfo,checkResult)
                    }, mContext.getString(R.string.m_devices_cfs_print_unknown_tip,  cfsType.outerName))
                    return
                } else {
                    showConfirmDialog({
                        pageListener?.onCancelParse()
                        checkResult["filamentsList"] = filamentsList
                        checkResult["enableCfs"] = pageState == PageState.PICK_PORT
                        pageListener?.onPrint(gCodeInfo,checkResult)
                    }, mContext.getString(R.string.m_devices_rack_print_unknown_tip))
                    return
                }
            }
            // HAS_EMPTY_PICK only arises in PICK_PORT, from a filament with no port or one on an
            // empty port.
            CfsPickState.HAS_EMPTY_PICK -> {
                firstPickEmptyAt?.let {
                    binding.recyclerView.scrollToPosition(it)
                }
                ToastUtils.showText(mContext.getString(R.string.m_devices_filaments_incomplete, cfsType.outerName))
                return
            }
            CfsPickState.FILAMENT_NOT_MATCH -> {
                if (pageState == PageState.PICK_PORT) {
                    ToastUtils.showText(
                        mContext.getString(
                        R.string.m_devices_cfs_filament_not_match_tip,  cfsType.outerName
                    ))
                } else {
                    ToastUtils.showRes(R.string.m_devices_filament_not_match_tip)
                }
                return
            }
            // Shown in the non-dismissable warning dialog; printing does not continue.
            CfsPickState.RACK_PRINT_BREAK -> {
                showWarningDialog(R.string.m_devices_material_break_tip)
                return
            }
            CfsPickState.PRINT_SLICK_UNKNOWN -> {
                showConfirmDialog({
                    pageListener?.onCancelParse()
                    checkResult["filamentsList"] = filamentsList
                    checkResult["enableCfs"] = pageState == PageState.PICK_PORT
                    pageListener?.onPrint(gCodeInfo,checkResult)
                }, mContext.getString(R.string.m_devices_rack_print_unknown_tip))
                return
            }
        }



        // The host is told to cancel parsing first and then gets the print request. The result map
        // holds withSelfTest, filamentsList and enableCfs.
        pageListener?.onCancelParse()
        checkResult["filamentsList"] = filamentsList
        checkResult["enableCfs"] = pageState == PageState.PICK_PORT
        pageListener?.onPrint(gCodeInfo,checkResult)
    }

    /**
     * 通知耗材选择
     *
     * @param item iot 条目
     */
    private fun notifyItemSelected(item: GCodeFilamentsItemBean) {
        pageListener?.onItemSelected(item)
    }

    /**
     * 绑定切片信息
     *
     * @param bean 切片信息
     */
    fun bindGCodeInfo(bean: BaseSimpleGCodeBean) {
        this@FilamentsSelectionPage.gCodeInfo = bean
        binding.gCodeInfo = bean
        // TF-card and local Klipper files use their own placeholder; all other files use the cloud
        // placeholder.
        val default = if (bean.isTF || bean.klipperLocalPrint) {
            BaseR.drawable.m_cs_upload_gcode_default
        } else {
            com.rentetia.cloudslice.R.mipmap.e_cs_ic_placeholder_184x184
        }
        if (bean.thumbnail.isNullOrEmpty()) {
            binding.thumbnailImage.setImageResource(default)
        } else {
            if (bean.isTF || bean.klipperLocalPrint) {
                // A null size tag leaves those images without the thumbnail size limit that other
                // files get.
                binding.thumbnailImage.setTag(com.rentetia.imagego.core.R.id.load_image_size, null)
            } else {
                binding.thumbnailImage.setTag(com.rentetia.imagego.core.R.id.load_image_size, ImageLoadConfig.getThumbnailSize())
            }
            // The image is drawn with 4 dp corners on every side, and the placeholder is used
            // while loading or on failure.
            ImageLoader.showRound(
                bean.thumbnail,
                binding.thumbnailImage,
                DensityUtils.dp2px(4f),
                RoundType.ALL,
                default
            )
        }
    }

    /**
     * 更新page状态
     *
     * @param state 要更新的状态
     */
    fun updatePageState(state: PageState) {
        // 只有状态切换时候才刷新文案
        if (state != pageState) {
            // 刷新标题
            if (state == PageState.PARSING || state == PageState.PICK_PORT || state == PageState.NOT_PICK) {
                // The question-mark hint is added only for PARSING and PICK_PORT. NOT_PICK gets
                // the plain title, and PARSE_ERROR keeps whatever title was shown before.
                updateTitle(state == PageState.PARSING || state == PageState.PICK_PORT, titleFor(state))
            }
        }

        if (state == PageState.PICK_PORT || state == PageState.NOT_PICK) {
            // The adapter state is only changed for the two list states, so rows keep their last
            // mode through parsing.
            filamentsAdapter.updateState(state)
        }

        // 仅在解析中时显示旋转图标
        when(state) {
            PageState.PARSING -> {
                startRotate(binding.filamentsParsingIv)
            }
            else -> {
                stopRotate(binding.filamentsParsingIv)
            }
        }
        // The comparison must happen before pageState is assigned below, otherwise the listener
        // would never fire.
        if (pageState != state) {
            pageListener?.onFilamentsChanged()
        }
        pageState = state
        // The binding decides which layout parts show for each state.
        binding.pageState = state
    }

    /**
     * 更新page解析进度
     *
     * @param state 状态
     * @param progress 进度
     */
    suspend fun updateParseProgress(state: GCodeParseState, progress: Int) {
        // Can be called from the IO polling coroutine; UI fields are only touched on the main
        // thread. For DOWNLOAD, a progress of 42 is shown as "42%".
        withContext(Dispatchers.Main) {
            binding.parseState = state
            binding.parsingText = when(state) {
                GCodeParseState.PREPARE -> {
                    mContext.getString(R.string.m_devices_file_parsing_preparing_tip)
                }
                GCodeParseState.DOWNLOAD -> {
                    mContext.getString(R.string.m_devices_text_condition_download_progress, "$progress%")
                }
                else -> {
                    mContext.getString(R.string.m_devices_gcode_parsing)
                }
            }
        }
    }

    /**
     * 开始拾取CFS 耗材类型型号
     *
     * @param bean 切片信息
     */
    private fun startPickCFS(bean: BaseSimpleGCodeBean) {
        // Only one poll runs at a time; starting a new one stops the old one.
        printJob?.cancel()
        printJob = activity.lifecycleScope.launch(Dispatchers.IO) {
            runCatching {
                updateParseProgress(GCodeParseState.PREPARE, 0)
                // Reset for each parse. It becomes true only when the device, rather than the
                // parse status, reports download progress.
                printing = false
                val result = repository.parseGCode(control?.boxInfo,bean)
                // A missing response or any non-zero code ends the attempt at once, before polling
                // starts.
                if (result == null || result.code != 0) {
                    withContext(Dispatchers.Main){
                        onParseError(result?.code, result?.msg)
                    }
                    return@launch
                }

                var filamentsList: ArrayList<GCodeFilamentsItemBean>? = null

                // The loop runs while the job is active and less than printTimeout (300000 ms) has
                // passed. With a 2000 ms wait at the start of each round, that allows about 150
                // queries.
                val startAt = System.currentTimeMillis()

                // 下发以后同步等待获取结果，超时5分钟，每2秒轮询一次
                while (
                    // 协程还存活
                    printJob?.isActive == true
                    // 超过指定时间
                    && System.currentTimeMillis() - startAt < printTimeout
                ) {
                    delay(2000)
                    // 获取结果
                    val statusResponse = repository.queryParseGCode(control?.boxInfo,bean)
                    // 如果有具体的进度
                    val sliceProgress = statusResponse
                        ?.result
                        ?.progress
                    // Progress from the parse status takes priority. 1 to 99 shows a download, 100
                    // or more shows parsing, and 0 changes nothing.
                    if (null != sliceProgress) {
                        // 下载中
                        if (sliceProgress in 1..99) {
                            updateParseProgress(GCodeParseState.DOWNLOAD, sliceProgress)
                        } else if (sliceProgress >= 100) {
                            updateParseProgress(GCodeParseState.PARSE, sliceProgress)
                        }
                        if (statusResponse?.code == 0) {
                            val parseState = statusResponse.result?.state
                            // 解析成功
                            if (parseState == 2) {
                                val filamentsData = statusResponse.result?.getFilamentsData() ?: arrayListOf()
                                filamentsList = filamentsData
                                if (filamentsData.isEmpty()) {
                                    // 添加一条空数据
                                    filamentsData.add(GCodeFilamentsItemBean(""))
                                }
                                break
                            } else if (parseState == 3) {
                                // 结束轮询
                                break
                            }
                        }
                    } else {
                        // Without status progress, the device's own download progress is used.
                        // PARSE is shown only after a download was seen from the device.
                        val progress = control?.iotInfo?.dProgress ?: 0
                        if (progress in 1..99) {
                            printing = true
                            updateParseProgress(GCodeParseState.DOWNLOAD, progress)
                        }
                        if (printing && progress >= 100) {
                            updateParseProgress(GCodeParseState.PARSE, progress)
                        }
                        if (statusResponse != null && statusResponse.code == 0) {
                            val parseState = statusResponse.result?.state
                            if (parseState == 2) {
                                // If no device download was seen, PARSE is shown for 500 ms before
                                // the list appears, so the parsing step is still visible.
                                if (!printing) {
                                    updateParseProgress(GCodeParseState.PARSE, progress)
                                    delay(500)
                                }
                                val filamentsData = statusResponse.result?.getFilamentsData() ?: arrayListOf()
                                filamentsList = filamentsData
                                if (filamentsData.isEmpty()) {
                                    // 添加一条空数据
                                    filamentsData.add(GCodeFilamentsItemBean(""))
                                }
                                break
                            } else if (parseState == 3) {
                                // 结束轮询
                                break
                            }
                        }
                    }
                }
                // filamentsList is still null after a timeout, after state 3, or when the job
                // stopped; each of these is treated as a parse error.
                withContext(Dispatchers.Main) {
                    val list = filamentsList
                    if (list == null) {
                        onParseError(null, null)
                    } else {
                        setFilaments(list)
                    }
                }
            }.onFailure {
                // Any exception thrown in the block is logged and shown as a parse error.
                LogUtils.e("FilamentsSelectionPage error in startPickCFS :$it")
                withContext(Dispatchers.Main){
                    onParseError(null, null)
                }
            }
        }
    }

    override fun onShow() {
        super.onShow()
        // Any poll still running from startPickCFS stops each time the page is shown.
        printJob?.cancel()

        binding.titleText.text = mContext.getString(R.string.m_devices_text_open_cfs, cfsType.outerName)

        // The subtitle follows the state the page is in when shown. It is not changed when the
        // pick toggle is used later.
        binding.subtitleText.text = if(pageState == PageState.NOT_PICK)mContext.getString(R.string.m_devices_close_cfs_hint, cfsType.outerName)
        else mContext.getString(R.string.m_devices_filaments_selection_hint, cfsType.outerName)

        binding.cfsType = cfsType
        // The port hint is hidden for CFS_MINI and uses a separate string for that type.
        binding.fsHintTv.visibility =
            if(cfsType == CFSType.CFS_MINI) View.GONE
            else View.VISIBLE
        binding.fsHintTv.text =
            if (cfsType == CFSType.CFS_MINI) mContext.getString(R.string.m_devices_fs_ils_mini)
            else mContext.getString(R.string.m_devices_fs_ils, cfsType.outerName)
        updateTitle(pageState == PageState.PICK_PORT, titleFor(pageState))
        // No forced refresh here: the adapter is reset only if some item has a cId, while ports
        // and warnings are always recomputed.
        refreshFilaments()
    }


    /**
     * Finds the port that comes after port in its auto-refill group, wrapping at the end. For
     * example, a group of [A, B, C] with port C gives index (2 + 1) % 3 = 0, so A. Groups with one
     * member, and groups without the port, are skipped. The first group that gives a port wins,
     * and null means there is nothing to refill from.
     */
    fun findSwapPort(ignoreColorToRefill: Boolean, port: CFSIotPortBean): CFSIotPortBean? {
        val cfsResult = control?.cfsResult ?: return null
        val portId = port.cId
        // ignoreColorToRefill selects the colour-grouped list; otherwise the plain auto list of
        // port ids is used.
        return if (ignoreColorToRefill) {
            cfsResult.getColorAutoList().firstNotNullOfOrNull { group ->
                val items = group.items
                if (items.size <= 1) return@firstNotNullOfOrNull null
                val index = items.indexOfFirst { it.port == portId }
                if (index == -1) return@firstNotNullOfOrNull null
                val nextIndex = (index + 1) % items.size
                val nextItem = items[nextIndex]
                CFSIotPortBean(nextItem.port).apply {
                    setPortName(cfsType == CFSType.CFS || cfsType == CFSType.CFS_C)
                }
            }
        } else {
            cfsResult.getAutoList().firstNotNullOfOrNull { group ->
                val portList = group.portList
                val idx = portList?.indexOf(portId) ?: -1
                if (idx == -1 || portList.isNullOrEmpty() || portList.size <= 1) return@firstNotNullOfOrNull null
                val nextId = portList[(idx + 1) % portList.size]
                // A blank next id gives null for this group, and the search moves on to the next
                // group.
                if (nextId.isNotEmpty()) {
                    CFSIotPortBean(nextId).apply {
                        setPortName(cfsType == CFSType.CFS || cfsType == CFSType.CFS_C)
                    }
                } else null
            }
        }
    }

    /**
     * 决定打印检查状态
     *
     * @param pickState 当前检查状态
     * @param sliceBean 切片信息
     * @param portBean 料盘信息
     * @param isRack 是否在非选择状态下进行判断
     * @param dataControl 设备信息
     * @param cfsType CFS类型
     * @return 状态结果
     */
    fun resolvePickState(
        pickState: CfsPickState,
        sliceBean: GCodeFilamentsItemBean,
        portBean: CFSIotPortBean?,
        isRack: Boolean,
        dataControl: DataControl?,
        cfsType: CFSType
    ): CfsPickState {
         // The input state is the starting point, so the returned state is never lower than
         // pickState.
         var result = pickState
         // 正在打印的设备，插入了断料信息，此时无法打印
         if (isRack && dataControl?.iotInfo?.isNozzleMaterialBreak() == true) {
             result = result.tryUpdatePickState(CfsPickState.RACK_PRINT_BREAK)
         }

         // 料盘状态
         val style = if (isRack) {
            portBean?.rackStyle ?: TraysView.Style.UNKNOWN
         } else if (cfsType == CFSType.CFS_MINI){
            portBean?.getSmartRackStyle() ?: TraysView.Style.UNKNOWN
         } else {
            portBean?.style ?: TraysView.Style.OFF
         }
         val portFilamentType = portBean?.filamentType.orEmpty()
         val bValue = sliceBean.filamentType
         // A filament with a type must match a loaded port, ignoring case, so "pla" matches "PLA".
         // A match on an ON port falls through and keeps result unchanged.
         if (bValue.isNotBlank()) {
             when(style) {
                 TraysView.Style.ON -> {
                    // 匹配材料类型
                     if (!portFilamentType.equals(bValue, ignoreCase = true)) {
                         return result.tryUpdatePickState(CfsPickState.FILAMENT_NOT_MATCH)
                     }
                 }
                 TraysView.Style.UNKNOWN -> {
                     return result.tryUpdatePickState(CfsPickState.PRINT_TIP_UNKNOWN)
                 }
                 TraysView.Style.OFF -> {
                     return result.tryUpdatePickState(CfsPickState.HAS_EMPTY_PICK)
                 }
             }
         } else {
             // A filament without a type is accepted on any loaded port. An unknown state asks for
             // confirmation, and an empty port blocks only when a port choice was made.
             when(style) {
                 TraysView.Style.ON -> {
                      return result.tryUpdatePickState(CfsPickState.PRINT)
                 }
                 TraysView.Style.UNKNOWN -> {
                     return result.tryUpdatePickState(CfsPickState.PRINT_SLICK_UNKNOWN)
                 }
                 TraysView.Style.OFF -> {
                     if (isRack) {
                         return result.tryUpdatePickState(CfsPickState.PRINT_SLICK_UNKNOWN)
                     } else {
                         return result.tryUpdatePickState(CfsPickState.HAS_EMPTY_PICK)
                     }
                 }
             }
         }
         return result
    }

    /**
     * 取消解析
     *
     */
    private fun cancelParse() {
        // Stops the local poll and also asks the repository to cancel the parse for this box and
        // file.
        printJob?.cancel()
        repository.cancelParseGCode(control?.boxInfo, gCodeInfo, null)
    }

    /**
     * page已移除
     *
     */
    override fun detach() {
        super.detach()
        // Dialogs are dismissed so they do not outlive the page.
        confirmDialog?.dismiss()
        warningDialog?.dismiss()
        // 如果还在解析，取消解析
        if (pageState == PageState.PARSING) {
            cancelParse()
        }
    }

    /**
     * NOT_PICK gets the my-filament title; every other state uses the filament-selection title.
     */
    fun titleFor(pageState: PageState) = when(pageState) {
        PageState.NOT_PICK -> mContext.getString(BaseR.string.m_cs_text_my_filament)
        else -> mContext.getString(R.string.m_devices_text_filaments_selection)
    }


    override fun getRootView(): View {
        return binding.root
    }

    /**
     * 更新选择列表
     *
     */
    fun refreshFilaments(refresh: Boolean = false) {
        // Ports are resolved again from the latest device data each time, so a port that is
        // emptied after selection is dropped.
        binding.withSelfTest = withSelfTest
        var hasPort = false
        filaments.forEach { filamentsItemBean ->
            if (cfsType == CFSType.CFS_MINI) {
                // CFS_MINI has a single smart rack, and every filament is placed on it. In that
                // case hasPort stays false.
                val rack = control?.cfsResult?.smartRackFilament
                filamentsItemBean.cfsPort = rack
            } else if (filamentsItemBean.cId.isNotBlank()) {
                val port = control?.findCfsPort(filamentsItemBean.cId)
                // A port that is gone or empty clears both the port and the cId. checkAndPrint
                // then treats the item as unselected.
                if (null == port || port.style === TraysView.Style.OFF) {
                    filamentsItemBean.cfsPort = null
                    filamentsItemBean.cId = ""
                } else {
                    filamentsItemBean.cfsPort = port
                }
                // Set for any item that had a cId, even one that was just cleared, so the adapter
                // is reset and shows the change.
                hasPort = true
            }
        }
        if (hasPort || refresh) {
            filamentsAdapter.setNewData(filaments)
        }

        updateWarnings()
    }

    private fun updateWarnings() {
        // Warnings are left untouched while the page is not available.
        if (!isAvailable()) {
            return
        }
        filamentWarnings.clear()
        if (filaments.isEmpty()) {
            binding.warningText = null
            return
        }
        // A value of 1 makes findSwapPort use the colour-grouped refill list.
        val ignoreColorToRefill = control?.cfsResult?.ignoreColorAutoFeed == 1
        // Only RFID ports report a usable remaining length. Filaments on the same port are grouped
        // so that their usage adds up. For example, uses of 3000.0 and 2500.0 on a port with 5000
        // remaining give 5500 > 5000, so a warning is added.
        filaments.filter { it.cfsPort?.isRfid == true }
            .groupBy { it.cfsPort!!.cId }
            .forEach { (_, items) ->
                val portInfo = items.first().cfsPort ?: return@forEach
                val total = items.sumOf { it.use ?: 0.0 }
                // A port without a remaining length is skipped instead of being counted as empty.
                val remaining = portInfo.remaining_length ?: return@forEach
                if (remaining < total) {
                    // If a refill port exists, the warning becomes AUTO_REFILL and names that port
                    // as the target.
                    val swapPortInfo = findSwapPort(ignoreColorToRefill, portInfo)
                    val warning = FilamentWarning(
                        port = portInfo.getPortName(),
                        remain = remaining.toString(),
                        need = total.toString(),
                        autoRefillTarget = swapPortInfo?.getPortName(),
                        messageType = if (swapPortInfo != null) WarningType.AUTO_REFILL else WarningType.NORMAL
                    )
                    filamentWarnings += warning
                }
            }
        val message = if (filamentWarnings.isEmpty()) {
            null
        } else {
            val portNames = filamentWarnings.joinToString(", ") { it.port }
            // The port names are joined with ", " and filled into a single summary line; a null
            // summary hides the warning text.
            activity.getString(R.string.m_devices_insufficient_tip).format(portNames)
        }
        binding.warningText = message
    }

    /**
     * 更新耗材信息
     *
     * @param gCodeFilamentsItemBean 要更新的耗材信息
     */
    fun updateFilament(gCodeFilamentsItemBean: GCodeFilamentsItemBean) {
        // The row is found with indexOf, which uses the bean's equals. The stored item is updated
        // in place, so the adapter's list stays the same object. An item that is not found is
        // ignored.
        val index = filaments.indexOf(gCodeFilamentsItemBean)
        if (index != -1) {
            filaments[index].update(gCodeFilamentsItemBean)
            filamentsAdapter.notifyItemChanged(index)
            updateWarnings()
        }
    }

    /**
     * 绑定事件监听器
     *
     * @param listener 事件监听器
     */
    fun setPageListener(listener: PageListener) {
        pageListener = listener
    }

    /**
     * 解析错误
     *
     * @param code code
     * @param msg 错误信息
     */
    fun onParseError(code: Int?, msg: String?) {
        // Every failure path goes through here; it only switches the page to PARSE_ERROR.
        updatePageState(PageState.PARSE_ERROR)
    }

    /**
     * 耗材选择帮助说明
     *
     */
    fun showPrintHintDialog() {
        // Opened from the question-mark icon in the title; it is built like the CFS hint sheet.
        val dialog = DialogHelper.create(activity)
            .setLayoutRes(R.layout.m_devices_dialog_cfs_print_hint)
            .setWidthPercent(1.0f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        dialog.findView<View>(R.id.fsPrintBtn).clickWithTrigger {
            dialog.dismiss()
        }
        dialog.findView<View>(R.id.cfsPrintHintClose).clickWithTrigger {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * 耗材长度提示
     *
     */
    private fun showFilamentWarnings(data: ArrayList<String>) {
        // Each call inflates a new dialog but reuses the shared lengthTipAdapter, replacing its
        // rows with data.
        val bindingV = LengthHintDialogBinding.inflate(LayoutInflater.from(activity))
        val viewV = bindingV.root
        val dialog = DialogHelper.create(activity)
            .setLayoutView(viewV)
            .setWidthPercent(1.0f)
            .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setDimAmount(0.5f)
            .setGravity(Gravity.BOTTOM)
            .build()
        bindingV.iconImage.clickWithTrigger {
            dialog.dismiss()
        }
        bindingV.titleText.clickWithTrigger {
            // When useH5Dtc is not 1, the purchase page opens through an in-app route with back
            // navigation shown; otherwise it opens in the browser with a purchase title.
            if (AppConfig3.config().useH5Dtc != 1) {
                val params = hashMapOf(
                    "showBack" to "1",
                    "storeUrl" to "https://store.shop.example/collections/materials-tiered-discount?utm_source=cloud_app&utm_medium=workbench&utm_campaign=filament",
                    "tradeSource" to "7"
                )
                RouteNavigator.navigate(activity, "/dtc-mall", params)
            } else {
                RouteNavigator.openUrlInBrowser(activity.applicationContext,
                    "https://store.shop.example/collections/materials-tiered-discount?utm_source=cloud_app&utm_medium=workbench&utm_campaign=filament",
                    activity.getString(R.string.m_devices_filament_purchase))
            }
        }
        bindingV.recyclerView.adapter = lengthTipAdapter
        lengthTipAdapter.setNewData(data)
        dialog.show()
    }

    /**
     * Binds one row per filament. The row mode comes from the CFS type, and the pick or no-pick
     * look comes from a page state that only updateState changes.
     */
    class GCodeFilamentsAdapter(
        private val list: MutableList<GCodeFilamentsItemBean>,
        val cfsType: CFSType
    ) : BaseQuickAdapter<GCodeFilamentsItemBean, DataBindBaseViewHolder>(
        R.layout.m_devices_item_gcode_filaments_pick, list
    ) {

        /** 当前页面状态*/
        private var pageState = PageState.PICK_PORT

        override fun convert(holder: DataBindBaseViewHolder, item: GCodeFilamentsItemBean?) {
            item ?: return
            (holder.binding as? ItemBinding)?.run {
                setItem(item)
                setState(pageState)
                // For every type except CFS_MINI, rows are shown in rack mode.
                rackMode = cfsType != CFSType.CFS_MINI
                portNameText?.let {
                    // CFS_MINI rows always show "CFS", because every item sits on the one smart
                    // rack. Other rows show their port name, or nothing when no port is set.
                    it.text = if (cfsType == CFSType.CFS_MINI) {
                        "CFS"
                    } else {
                        item.cfsPort?.getPortName().orEmpty()
                    }
                }
                val style = if(cfsType == CFSType.CFS_MINI) {
                    item.cfsPort?.getSmartRackStyle()
                } else {
                    item.cfsPort?.style
                }
                setStyle(style)
                // Applies the binding at once, so recycled rows do not show old data for a frame.
                executePendingBindings()
            }

            // Registers selectCl with the adapter's child click listener, which the page uses for
            // selection.
            holder.addOnClickListener(R.id.selectCl)
        }

        /**
         * 更新列表状态
         *
         * @param state 要更新的状态
         */
        fun updateState(state: PageState) {
            this.pageState = state
            // Every row depends on the state, so the whole list is rebound.
            notifyDataSetChanged()
        }
    }
}
