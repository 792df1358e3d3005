/*
 * Manages a parameter panel that is attached to the bottom of the activity's content frame. The
 * panel has two bottom sheets: an outer sheet with a grid of parameter entries, and an inner sheet
 * that shows one detail page at a time. The grid is built from the device's parameter list, or
 * from a fixed fallback list when that list is empty. A grid click goes through onItemSelected and
 * switchPage, which detach the old page and show the new one; pages are created on first use and
 * reused after that. currentPage records the open page, pages send their edits to
 * ControlListener.onUpdate, and onUpdateResult routes the device's answers back by key name.
 * onStatusChanged enables or disables grid entries and shows or hides the panel as the print
 * status changes.
 */
package com.rentetia.moduledevices.module.print.pagecontrol

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.baselibrary.model.bean.CommonItemBean
import com.rentetia.cloudslice.model.bean.BaseSimpleGCodeBean
import com.rentetia.cloudslice.model.bean.CFSIotPortBean
import com.rentetia.cloudslice.model.bean.FDMParamsIndex
import com.rentetia.cloudslice.model.bean.GCodeFilamentsItemBean
import com.rentetia.device.model.CFSType
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceMainPageTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesParameterTypeEnum
import com.rentetia.moduledevices.model.bean.DevicesUpdateBean
import com.rentetia.moduledevices.module.print.DeviceMainFragment
import com.rentetia.moduledevices.module.print.adapter.OuterTabAdapter
import com.rentetia.moduledevices.module.print.cfs.DeviceCFSMiniPage
import com.rentetia.moduledevices.module.print.cfs.DeviceCFSPage
import com.rentetia.moduledevices.module.print.cfs.FilamentsSelectionPage
import com.rentetia.moduledevices.module.print.cfs.SelectCfsPortPage
import com.rentetia.moduledevices.module.print.parameterpage.DeviceFlowRatePage
import com.rentetia.moduledevices.module.print.parameterpage.DeviceOtherPage
import com.rentetia.moduledevices.module.print.parameterpage.DeviceSpeedPage
import com.rentetia.moduledevices.module.print.parameterpage.DeviceSpeedTypePage
import com.rentetia.moduledevices.module.print.parameterpage.PrintingSpeedModePage
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.launch
import unnamed.CutterSettingsDialog
import unnamed.DataControl
import unnamed.DeviceAxisPage
import unnamed.DeviceProfileResolver
import unnamed.DeviceViewBinding
import unnamed.DevicesParameterBinding
import unnamed.FeedTempHolder
import unnamed.LoopTimesPanel
import unnamed.MessageDialog2
import unnamed.PrintJobListener
import unnamed.Tracker
import unnamed.ZOffsetAdjuster
import unnamed.clickWithTrigger
import java.util.ArrayList

/**
 * 设备弹窗页面管理
 */
class DevicesParameterControl(
    private val mFragment: Fragment,
    private val viewBinding: DeviceViewBinding,
    private val mContext: Context,
    private val mDataControl: DataControl
) {
    /**
     * Only the v string is ever compared: it is stored in CommonItemBean.type and in currentPage,
     * and every when branch matches on it. Renaming a v value breaks those matches without any
     * compile error. TEMP opens the combined temperature control, while BOX_TEMP, NOZZLE_TEMP and
     * HOTBED_TEMP open that same control at a specific tab.
     */
    enum class PageType(val v: String) {
        TEMP("temp"),
        NOZZLE_TEMP("nozzle_temp"),
        HOTBED_TEMP("hotbed_temp"),
        SPEED("speed"),
        AXIS("axis"),
        PRINT_NUMBER("print_number"),

        OTHER("other"),
        FUN("fun"),
        LED("led"),
        Z_COMP("z"),
        OUT_OR_IN("out_or_in"),
        FLOW_RATE("flow_rate"),
        CHECK("check"),
        SPEED_TYPE("speed_type"),
        COMB_TEST("combinationTest"),

        CFS("devicesCFS"),
        FILAMENTS_SELECTION("filaments_selection"),
        SELECT_CFS_PORT("select_cfs_port"), //选择cfs端口
        SPEED_MODE("speed_model"), // 打印速度模式
        BOX_TEMP("box_temp"), // 箱体温度
    }

    /**
     * Every outward effect of this controller goes through this interface. Every call site uses
     * listener?., so if setListener has not been called, submissions, print requests and loading
     * states are dropped without any error.
     */
    interface ControlListener {
        fun onUpdate(vararg update: DevicesUpdateBean)
        fun onFilamentsChanged()
        fun onPrintRequest(bean: BaseSimpleGCodeBean?, printParams: HashMap<String, Any>)
        fun onBlocked(backAction: () -> Unit)
        fun onRetryLater(backAction: () -> Unit)
        fun onLoading(status: DeviceMainFragment.LoadingState)
    }

    /**
     * Both sheets stay null until initOuterPanel and initInnerSheet run from init. They are
     * accessed with ?. everywhere, so a call made before that point has no effect.
     */
    private var outerSheet: BottomSheetBehavior<ConstraintLayout>? = null
    private var innerSheet: BottomSheetBehavior<ConstraintLayout>? = null

    /**
     * Built once in initOuterPanel over outerItems. Its data is read back in onStatusChanged to
     * toggle isEnable on individual entries.
     */
    private var outerAdapter: OuterTabAdapter? = null

    /**
     * Each page field below starts as null. The matching show method creates the page on first use
     * and keeps it for the life of this controller. detachPage tears down its UI when another page
     * takes over, and a later show reuses the same instance.
     */
    private var speedPage: DeviceSpeedPage? = null
    private var speedTypePage: DeviceSpeedTypePage? = null
    private var flowRatePage: DeviceFlowRatePage? = null
    private var axisPage: DeviceAxisPage? = null

    /**
     * otherPage serves the LED and fan keys. loopTimesPanel serves the print-count keys and builds
     * its submit key when the user confirms.
     */
    private var otherPage: DeviceOtherPage? = null
    private var loopTimesPanel: LoopTimesPanel? = null

    /**
     * Unlike most pages, this one is built without a grid item; it only receives the context, the
     * data control and the inner sheet layout.
     */
    private var zOffsetAdjuster: ZOffsetAdjuster? = null

    //out or in
    private var feedTempHolder: FeedTempHolder? = null

    //check
    private var cutterDialog: CutterSettingsDialog? = null

    // 材料进出页面
    private var printJobListener: PrintJobListener? = null

    //耗材选择页面
    private var filamentsPage: FilamentsSelectionPage? = null

    //选择CFS端口
    private var selectCfsPortPage: SelectCfsPortPage? = null

    /**
     * Receives both "speedMode" and feed-rate "gcodeCmd" results in onUpdateResult. It is
     * refreshed in applyPrintState through syncSelectedSpeed.
     */
    private var printingSpeedModePage: PrintingSpeedModePage? = null

    //梳理测试
    private var combTestDialog: Dialog? = null

    /**
     * Set through setListener. It may stay null; see ControlListener.
     */
    private var listener: ControlListener? = null

    /**
     * Holds the v string of the page shown in the inner sheet, or null when none is shown.
     * showPage and onItemSelected compare an incoming type against it: the same type refreshes the
     * open page, a different type detaches the old page first. hideInnerTab and hideOuterTab reset
     * it to null.
     */
    private var currentPage: String? = null

    /**
     * The same list instance is handed to OuterTabAdapter. For that reason refreshOuterItems
     * clears and refills it rather than assigning a new list, and callers notify the adapter
     * afterwards.
     */
    private val outerItems = ArrayList<CommonItemBean>()

    /**
     * Inflated without a parent. initViews adds its root to the activity's content frame, anchored
     * at the bottom.
     */
    private val paramBinding: DevicesParameterBinding =
        DevicesParameterBinding.inflate(LayoutInflater.from(mContext))

    /**
     * Created on first access. refreshOuterItems touches it during init, so in practice it exists
     * from construction. Its temperature submissions are forwarded unchanged to listener.onUpdate.
     */
    val pageControl: TempTabControl by lazy {
        TempTabControl(mFragment, paramBinding, mContext, mDataControl).apply {
            setSubmitListener { update ->
                listener?.onUpdate(update)
            }
        }
    }

    //随打印状态启用/禁用的CommonItemBean.type集合
    private val checkTypes = arrayListOf(PageType.CHECK.v, PageType.COMB_TEST.v)
    /**
     * Kept separate from checkTypes because a pause treats the two groups differently: check
     * entries are disabled while out/in entries are enabled again.
     */
    private val outInTypes = arrayListOf(PageType.OUT_OR_IN.v)

    companion object {
        // A linear scan by type string. buildItems uses it so that several parameter keys collapse
        // into one TEMP entry or one OTHER entry.
        fun hasItemType(list: ArrayList<CommonItemBean>, type: String): Boolean {
            for (bean in list) {
                if (bean.type == type) return true
            }
            return false
        }

        // Walks the parameter list in order and adds at most one entry per recognised key, so the
        // grid follows the order of the parameter list. It returns an empty list when the
        // parameter list is null or empty, and refreshOuterItems then falls back to
        // buildCommonItems. Keys that match no branch add nothing.
        fun buildItems(context: Context, dataControl: DataControl): ArrayList<CommonItemBean> {
            val paramList = dataControl.paramList.value?.paramsList
            val list = ArrayList<CommonItemBean>()
            if (paramList.isNullOrEmpty()) return list
            //改成调整速度模式k1SpeedType
            if (dataControl.boxInfo.isK1Series() || dataControl.isGearRegulation()) {
                // Renames only the first FeedratePct entry, and it does so inside the list held by
                // dataControl. The same entry then falls into the K1SpeedType branch below, giving
                // a SPEED_MODE entry when isAvailable, instead of a SPEED entry. Later reads of
                // the same list, such as hasPageParam or a second buildItems, see K1SpeedType.
                paramList.firstOrNull { it.key == FDMParamsIndex.FeedratePct.value }
                    ?.key = FDMParamsIndex.K1SpeedType.value
            }
            // Created before the loop so that the CurPrintNum branch and the final check after the
            // loop share one instance. This lets the contains test recognise an entry that was
            // already added.
            val printTime = CommonItemBean(
                0,
                R.mipmap.m_devices_print_number,
                context.resources.getString(R.string.m_devices_times),
                PageType.PRINT_NUMBER.v
            )
            for (paramBean in paramList) {
                when {
                    // Nozzle and bed temperature share one TEMP entry, placed where the first of
                    // them appears. For example, a list with NozzleTemp, BedTemp and ZOffset
                    // yields TEMP followed by Z_COMP.
                    paramBean.key == FDMParamsIndex.NozzleTemp.value || paramBean.key == FDMParamsIndex.BedTemp.value -> {
                        if (!hasItemType(list, PageType.TEMP.v)) {
                            list.add(
                                CommonItemBean(
                                    0,
                                    R.mipmap.m_devices_ic_temp,
                                    context.resources.getString(BaseR.string.m_cs_text_temp),
                                    PageType.TEMP.v
                                )
                            )
                        }
                    }

                    // Box temperature counts toward the TEMP entry only when showBoxTemp is true.
                    // A device that reports only BoxTemp, with showBoxTemp false, gets no
                    // temperature entry at all.
                    paramBean.key == FDMParamsIndex.BoxTemp.value -> {
                        if (dataControl.boxInfo.showBoxTemp()) {
                            if (!hasItemType(list, PageType.TEMP.v)) {
                                list.add(
                                    CommonItemBean(
                                        0,
                                        R.mipmap.m_devices_ic_temp,
                                        context.resources.getString(BaseR.string.m_cs_text_temp),
                                        PageType.TEMP.v
                                    )
                                )
                            }
                        }
                    }

                    // The label comes from the parameter's own nameLanguage name when present,
                    // with the local string as the fallback. remoteIcon becomes an empty string
                    // when the entry has no icon. The same pattern repeats in the branches below.
                    paramBean.key == FDMParamsIndex.FeedratePct.value -> {
                        if (dataControl.isVersionSupported()) {
                            val item = CommonItemBean(
                                0,
                                R.mipmap.m_devices_ic_speed,
                                paramBean.nameLanguage?.name
                                    ?: context.resources.getString(R.string.m_devices_speed_regulation),
                                PageType.SPEED.v
                            )
                            item.remoteIcon = paramBean.icon ?: ""
                            list.add(item)
                        }
                    }

                    paramBean.key == FDMParamsIndex.Position.value -> {
                        // The axis entry needs a supported version and an inactive status.
                        // isAxisAvailable repeats exactly these conditions so that onStatusChanged
                        // can tell when this entry should appear or disappear.
                        if (dataControl.isVersionSupported() && !dataControl.isStatusActive(false)) {
                            val item = CommonItemBean(
                                0,
                                R.mipmap.m_devices_ic_move,
                                paramBean.nameLanguage?.name
                                    ?: context.resources.getString(R.string.m_devices_moving_axis),
                                PageType.AXIS.v
                            )
                            item.remoteIcon = paramBean.icon ?: ""
                            list.add(item)
                        }
                    }

                    // Adds the shared printTime instance only when the device has print times. Its
                    // icon is taken from this parameter entry.
                    paramBean.key == FDMParamsIndex.CurPrintNum.value -> {
                        if (dataControl.hasPrintTimes()) {
                            printTime.remoteIcon = paramBean.icon ?: ""
                            list.add(printTime)
                        }
                    }

                    // The LED light and the four fan keys collapse into a single OTHER entry.
                    paramBean.key == FDMParamsIndex.LedLight.value || paramBean.key == FDMParamsIndex.Fan1.value
                            || paramBean.key == FDMParamsIndex.ModelFan.value
                            || paramBean.key == FDMParamsIndex.AuxiliaryFan.value
                            || paramBean.key == FDMParamsIndex.CaseFan.value -> {
                        if (!hasItemType(list, PageType.OTHER.v)) {
                            list.add(
                                CommonItemBean(
                                    0,
                                    R.mipmap.m_devices_ic_other,
                                    context.resources.getString(R.string.m_devices_other_control),
                                    PageType.OTHER.v
                                )
                            )
                        }
                    }

                    // Added without any version or status condition. It reuses the speed icon
                    // resource.
                    paramBean.key == FDMParamsIndex.ZOffset.value -> {
                        val zItem = CommonItemBean(
                            0,
                            R.mipmap.m_devices_ic_speed,
                            paramBean.nameLanguage?.name
                                ?: context.resources.getString(R.string.m_devices_z_comp),
                            PageType.Z_COMP.v
                        )
                        zItem.remoteIcon = paramBean.icon ?: ""
                        list.add(zItem)
                    }

                    paramBean.key == FDMParamsIndex.FlowratePct.value -> {
                        val printTimeItem = CommonItemBean(
                            0,
                            R.mipmap.m_devices_ic_speed,
                            paramBean.nameLanguage?.name
                                ?: context.resources.getString(R.string.m_devices_text_flow_rate),
                            PageType.FLOW_RATE.v
                        )
                        printTimeItem.remoteIcon = paramBean.icon ?: ""
                        list.add(printTimeItem)
                    }

                    // CHECK and COMB_TEST use the same icon and the same fallback title. Only the
                    // type string tells them apart, and onItemSelected routes COMB_TEST to a
                    // confirmation dialog instead of a page.
                    paramBean.key == FDMParamsIndex.K1WithSelfTest.value -> {
                        val saveItem = CommonItemBean(
                            0,
                            R.mipmap.m_devices_ic_check_machine,
                            paramBean.nameLanguage?.name
                                ?: context.resources.getString(R.string.m_devices_ai_check_title),
                            PageType.CHECK.v
                        )
                        saveItem.remoteIcon = paramBean.icon ?: ""
                        list.add(saveItem)
                    }

                    paramBean.key == FDMParamsIndex.CombinationTest.value -> {
                        val saveItem = CommonItemBean(
                            0,
                            R.mipmap.m_devices_ic_check_machine,
                            paramBean.nameLanguage?.name
                                ?: context.resources.getString(R.string.m_devices_ai_check_title),
                            PageType.COMB_TEST.v
                        )
                        saveItem.remoteIcon = paramBean.icon ?: ""
                        list.add(saveItem)
                    }

                    paramBean.key == FDMParamsIndex.K1Feed.value -> {
                        val saveItem = CommonItemBean(
                            0,
                            R.mipmap.m_devices_ic_in,
                            paramBean.nameLanguage?.name
                                ?: context.resources.getString(R.string.m_devices_out_or_in_title),
                            PageType.OUT_OR_IN.v
                        )
                        saveItem.remoteIcon = paramBean.icon ?: ""
                        list.add(saveItem)
                    }

                    // Gated by isAvailable. When it is false this key adds nothing here, although
                    // hasPageParam maps the same key to SPEED_TYPE in that case.
                    paramBean.key == FDMParamsIndex.K1SpeedType.value -> {
                        if (dataControl.isAvailable()) {
                            val saveItem = CommonItemBean(
                                0,
                                R.mipmap.m_devices_ic_speed,
                                paramBean.nameLanguage?.name
                                    ?: context.resources.getString(R.string.m_devices_speed_regulation),
                                PageType.SPEED_MODE.v
                            )
                            saveItem.remoteIcon = paramBean.icon ?: ""
                            list.add(saveItem)
                        }
                    }

                    paramBean.key == FDMParamsIndex.DevicesCFS.value -> {
                        val item = CommonItemBean(
                            0,
                            R.mipmap.m_devices_ic_filaments,
                            paramBean.nameLanguage?.name
                                ?: context.resources.getString(BaseR.string.m_cs_text_my_filament),
                            PageType.CFS.v
                        )
                        item.remoteIcon = paramBean.icon ?: ""
                        list.add(item)
                    }
                }
            }

            // When the device has print times but the list has no CurPrintNum key, the entry is
            // still appended at the end. If the loop already added it, contains finds that same
            // instance and the entry is not added twice.
            if (dataControl.hasPrintTimes() && !list.contains(printTime)) {
                list.add(printTime)
            }
            return list
        }
    }

    /**
     * Fallback grid used when buildItems returns nothing. The fixed order is TEMP, SPEED, AXIS,
     * CFS, PRINT_NUMBER, OTHER. TEMP and OTHER are always added, so the result is never empty.
     * Unlike buildItems, the print-number entry here also requires isPrinterPrinting.
     */
    fun buildCommonItems(): ArrayList<CommonItemBean> {
        val temp = ArrayList<CommonItemBean>()
        temp.add(
            CommonItemBean(
                0,
                R.mipmap.m_devices_ic_temp,
                mContext.resources.getString(BaseR.string.m_cs_text_temp),
                PageType.TEMP.v
            )
        )
        // SPEED and AXIS depend on the version check, and AXIS additionally requires an inactive
        // status, which matches isAxisAvailable when there is no parameter list.
        if (mDataControl.isVersionSupported()) {
            temp.add(
                CommonItemBean(
                    0,
                    R.mipmap.m_devices_ic_speed,
                    mContext.resources.getString(R.string.m_devices_speed_regulation),
                    PageType.SPEED.v
                )
            )
            if (!mDataControl.isStatusActive(false)) {
                temp.add(
                    CommonItemBean(
                        0,
                        R.mipmap.m_devices_ic_move,
                        mContext.resources.getString(R.string.m_devices_moving_axis),
                        PageType.AXIS.v
                    )
                )
            }
        }

        // 支持CFS的设备加入CFS参数
        if (mDataControl.boxInfo.extra.getNormalIotInfo().isSupportCFS()) {
            // The CFS entry here reuses the move-axis icon resource.
            temp.add(
                CommonItemBean(
                    0,
                    R.mipmap.m_devices_ic_move,
                    mContext.resources.getString(BaseR.string.m_cs_text_my_filament),
                    PageType.CFS.v
                )
            )
        }

        if (mDataControl.hasPrintTimes() && mDataControl.isPrinterPrinting()) {
            temp.add(
                CommonItemBean(
                    0,
                    R.mipmap.m_devices_print_number,
                    mContext.resources.getString(R.string.m_devices_times),
                    PageType.PRINT_NUMBER.v
                )
            )
        }
        temp.add(
            CommonItemBean(
                0,
                R.mipmap.m_devices_ic_other,
                mContext.resources.getString(R.string.m_devices_other_control),
                PageType.OTHER.v
            )
        )
        return temp
    }

    /**
     * Runs all the view setup during construction. Because initViews calls requireActivity, the
     * fragment must already be attached to an activity, otherwise that call throws.
     */
    init {
        initViews()
    }

    /**
     * Both sheets are set up before the root is added. The outer layout then starts GONE with its
     * sheet HIDDEN, so nothing is visible until applyPrintState shows it.
     */
    fun initViews() {
        initOuterPanel()
        initInnerSheet()
        val decorView =
            mFragment.requireActivity().findViewById<FrameLayout>(android.R.id.content)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.gravity = Gravity.BOTTOM
        decorView.addView(paramBinding.root, params)
        paramBinding.outerTabLayout.visibility = View.GONE
        outerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        // The inner page's back button returns to the outer grid through hideInnerTab, which
        // detaches the page and clears currentPage.
        paramBinding.innerTab.backIv.clickWithTrigger {
            hideInnerTab()
        }
        // The mask click closes one layer at a time. If the inner sheet is expanded or collapsed
        // while the outer sheet is expanded, only the inner sheet is hidden. Otherwise, if the
        // outer sheet is hidden, a hidden inner sheet means the mask itself is hidden, and a
        // visible inner sheet gets hidden. A visible outer sheet is hidden.
        viewBinding.masks.clickWithTrigger {
            if (innerSheet?.state == BottomSheetBehavior.STATE_EXPANDED || innerSheet?.state == BottomSheetBehavior.STATE_COLLAPSED) {
                if (outerSheet?.state == BottomSheetBehavior.STATE_EXPANDED) {
                    innerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
                    return@clickWithTrigger
                }
            }
            if (outerSheet?.state == BottomSheetBehavior.STATE_HIDDEN) {
                if (innerSheet?.state == BottomSheetBehavior.STATE_HIDDEN) {
                    // viewLifecycleOwner throws when the fragment has no view. runCatching absorbs
                    // that, and the mask is then left as it is.
                    runCatching {
                        mFragment.viewLifecycleOwner.lifecycleScope.launch {
                            viewBinding.masks.visibility = View.GONE
                        }
                    }
                } else {
                    innerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
                }
            } else {
                outerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
            }
        }
    }

    /**
     * outerItems is filled before the adapter is created, so the first bind already shows entries.
     * The grid column count comes from an integer resource.
     */
    fun initOuterPanel() {
        refreshOuterItems()
        paramBinding.outerTabRv.layoutManager = GridLayoutManager(
            mContext, mContext.resources.getInteger(R.integer.m_devices_group_count)
        )
        outerAdapter = OuterTabAdapter(outerItems)
        outerAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = outerItems.getOrNull(position)
            // Ignores disabled entries and out-of-range positions. onStatusChanged marks check and
            // out/in entries disabled while printing.
            if (item == null || !item.isEnable) {
                return@setOnItemClickListener
            }
            // The page is opened first. onItemChanged then rebuilds the temperature tabs when the
            // clicked entry is one of the temperature types.
            onItemSelected(item.type)
            val clickItem = adapter.getItem(position)
            if (clickItem != null && clickItem is CommonItemBean) {
                onItemChanged(clickItem)
            }
        }
        paramBinding.outerTabRv.adapter = outerAdapter
        val behavior = BottomSheetBehavior.from(paramBinding.outerTabLayout)
        behavior.isHideable = true
        // The arrow points one way only in STATE_EXPANDED, at 0 degrees. Every other state,
        // including collapsed, hidden, dragging and settling, turns it to 180 degrees.
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    paramBinding.arrowIv.rotation = 0f
                } else {
                    paramBinding.arrowIv.rotation = 180f
                }
            }

            // For a hideable sheet, BottomSheetBehavior reports -1 when hidden, 0 when collapsed
            // and 1 when expanded. The mask is gone at exactly -1, and its alpha follows 1 +
            // offset, so -0.5 gives 0.5 and collapsed gives 1.
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset == -1f) {
                    binding.masks.visibility = View.GONE
                } else if (slideOffset > -1f) {
                    binding.masks.visibility = View.VISIBLE
                }
                binding.masks.let {
                    it.alpha = 1f + slideOffset
                }
            }
        })
        outerSheet = behavior
        paramBinding.outerTabLayout.let {
            // The peek height can only be read after the first layout. It is set to the full
            // measured height of the outer layout, so the collapsed state shows the whole grid.
            // The listener removes itself so later layouts don't reset the peek height.
            it.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    outerSheet?.setPeekHeight(paramBinding.outerTabLayout.height, true)
                    paramBinding.outerTabLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            })
        }

        // Reports the click to Tracker, then toggles the sheet. Any state other than expanded,
        // including collapsed, goes to expanded.
        paramBinding.expandLayer.clickWithTrigger {
            Tracker.instance.trackDeviceListClick(mDataControl.boxInfo.deviceName, "7")
            if (outerSheet?.state == BottomSheetBehavior.STATE_EXPANDED) {
                outerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                outerSheet?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Rebuilds the temperature tabs, then replaces the contents of the shared outerItems list. It
     * does not notify the adapter; refreshOuterTab and onStatusChanged do that after calling it.
     */
    fun refreshOuterItems() {
        pageControl.buildItems()
        outerItems.clear()
        val temp = buildItems(mContext, mDataControl)
        if (temp.isNotEmpty()) {
            outerItems.addAll(temp)
        } else {
            outerItems.addAll(buildCommonItems())
        }
    }

    fun refreshOuterTab() {
        refreshOuterItems()
        outerAdapter?.notifyDataSetChanged()
    }

    /**
     * When the inner sheet reaches STATE_HIDDEN, for example after the user swipes it down,
     * hideInnerTab runs so the page is detached and the outer grid comes back.
     */
    fun initInnerSheet() {
        val behavior = BottomSheetBehavior.from(paramBinding.innerTab.innerTabLayout)
        behavior.isHideable = true
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    hideInnerTab()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // While the outer sheet is expanded, that sheet owns the mask, and the inner
                // sheet's slide leaves the mask untouched.
                if (outerSheet?.state == BottomSheetBehavior.STATE_EXPANDED) return
                if (slideOffset == -1f) {
                    binding.masks.visibility = View.GONE
                } else if (slideOffset > -1f) {
                    binding.masks.visibility = View.VISIBLE
                }
                binding.masks.let {
                    it.alpha = 1f + slideOffset
                }
            }
        })
        innerSheet = behavior
    }

    /**
     * Exposes the constructor's view binding. The sheet callbacks use it to reach the shared mask
     * view.
     */
    val binding: DeviceViewBinding
        get() = viewBinding

    /**
     * Created once. The submit key is chosen each time the user confirms. On a smart device it is
     * changeCurPrintCount while printing and numberOfCopies otherwise; every other device uses
     * timesLeftToPrint. onUpdateResult sends all three keys back to onSubmitFinished.
     */
    fun showLoopTimesPanel() {
        if (loopTimesPanel == null) {
            loopTimesPanel = LoopTimesPanel(
                mContext,
                mFragment.requireActivity(),
                DevicesParameterTypeEnum.PARAMETER_TIMES,
                mDataControl,
                paramBinding.innerTab.innerTabLayout
            )
            loopTimesPanel?.setOnConfirmListener { _, which ->
                val key = when {
                    mDataControl.boxInfo.isSmart() -> {
                        if (mDataControl.isPrinterPrinting()) {
                            "changeCurPrintCount"
                        } else {
                            "numberOfCopies"
                        }
                    }

                    else -> "timesLeftToPrint"
                }
                listener?.onUpdate(
                    DevicesUpdateBean(
                        key, which,
                        time = System.currentTimeMillis()
                    )
                )
            }
        }
        loopTimesPanel?.show()
    }

    /**
     * 切换到其他页面之前，直到先销毁前面的页面UI
     */
    fun detachPage(typePage: String, report: Boolean = false) {
        // An empty or unknown type, such as the empty string passed when no page is open, matches
        // no branch and does nothing. report only reaches the temperature control; hideInnerTab
        // and hideOuterTab pass true. COMB_TEST is a dialog, so here it is dismissed.
        when (typePage) {
            PageType.TEMP.v, PageType.BOX_TEMP.v, PageType.NOZZLE_TEMP.v, PageType.HOTBED_TEMP.v -> {
                pageControl.detachPage(report)
            }

            PageType.SPEED.v -> {
                speedPage?.detach()
            }

            PageType.SPEED_TYPE.v -> {
                speedTypePage?.detach()
            }

            PageType.AXIS.v -> {
                axisPage?.detach()
            }

            PageType.PRINT_NUMBER.v -> {
                loopTimesPanel?.detach()
            }

            PageType.OTHER.v -> {
                otherPage?.detach()
            }

            PageType.Z_COMP.v -> {
                zOffsetAdjuster?.detach()
            }

            PageType.OUT_OR_IN.v -> {
                detachOutOrIn()
            }

            PageType.FLOW_RATE.v -> {
                flowRatePage?.detach()
            }

            PageType.CHECK.v -> {
                cutterDialog?.detach()
            }

            PageType.COMB_TEST.v -> {
                combTestDialog?.dismiss()
            }

            PageType.CFS.v -> {
                detachCfsPage()
            }

            PageType.FILAMENTS_SELECTION.v -> {
                filamentsPage?.detach()
            }

            PageType.SPEED_MODE.v -> printingSpeedModePage?.detach()
            PageType.SELECT_CFS_PORT.v -> selectCfsPortPage?.detach()
        }
    }

    /**
     * 销毁 CFS 页面
     */
    fun detachCfsPage() {
        // printJobListener holds whichever CFS page createCfsPage built, either the mini page or
        // the full page. Both the CFS entry and the out/in entry on CFS devices close through this
        // call.
        printJobListener?.detach()
    }

    /**
     * 销毁选择进料/出料的弹窗
     */
    fun detachOutOrIn() {
        // Checks the same isSupportCFS condition as showOutOrIn, so that the page detached here is
        // the one that was actually shown for OUT_OR_IN.
        if (mDataControl.boxInfo.extra.getNormalIotInfo().isSupportCFS()) {
            detachCfsPage()
        } else {
            feedTempHolder?.detach()
        }
    }

    /**
     * 打开对应界面的曾加参数，各界面将这里定义的type作为唯一标识
     */
    fun openPage(type: PageType, reselect: Boolean, params: Any?) {
        // When reselect is true, the existing page is refreshed, and nothing happens if that page
        // was never created. When it is false, the page is created if needed and shown. Only the
        // filament selection and CFS port pages use params. CHECK and COMB_TEST have no branch
        // here; they open through switchPage or onItemSelected.
        val t = type.v
        when (t) {
            PageType.TEMP.v -> {
                if (reselect) {
                    pageControl.showPage()
                } else {
                    pageControl.showTab()
                }
            }

            // The subtype string is passed on, so the temperature control opens or refreshes that
            // specific tab.
            PageType.BOX_TEMP.v, PageType.NOZZLE_TEMP.v, PageType.HOTBED_TEMP.v -> {
                if (reselect) {
                    pageControl.showPage(t)
                } else {
                    pageControl.showTab(t)
                }
            }

            PageType.SPEED.v -> {
                if (reselect) {
                    speedPage?.refresh()
                } else {
                    showSpeedPage()
                }
            }

            PageType.SPEED_TYPE.v -> {
                if (reselect) {
                    speedTypePage?.refresh()
                } else {
                    showSpeedTypePage()
                }
            }

            PageType.AXIS.v -> {
                if (reselect) {
                    axisPage?.refresh()
                } else {
                    showAxisPage()
                }
            }

            PageType.PRINT_NUMBER.v -> {
                if (reselect) {
                    loopTimesPanel?.refresh()
                } else {
                    showLoopTimesPanel()
                }
            }

            PageType.OTHER.v -> {
                if (reselect) {
                    otherPage?.refresh()
                } else {
                    showOtherPage()
                }
            }

            PageType.Z_COMP.v -> {
                if (reselect) {
                    zOffsetAdjuster?.refresh()
                } else {
                    showZOffsetPage()
                }
            }

            PageType.OUT_OR_IN.v -> {
                showOutOrIn(reselect)
            }

            PageType.FLOW_RATE.v -> {
                if (reselect) {
                    flowRatePage?.refresh()
                } else {
                    showFlowRatePage()
                }
            }

            PageType.CFS.v -> {
                showCfsPage(reselect)
            }

            PageType.FILAMENTS_SELECTION.v -> {
                if (reselect) {
                    filamentsPage?.refresh()
                    // params is matched by runtime type: a filament item updates that filament,
                    // and a G-code bean binds the file info. Any other value is ignored after the
                    // refresh.
                    when (params) {
                        is GCodeFilamentsItemBean -> {
                            filamentsPage?.updateFilament(params)
                        }

                        is BaseSimpleGCodeBean -> {
                            filamentsPage?.bindGCodeInfo(params)
                        }
                    }
                } else {
                    showFilamentsPage(params)
                }
            }

            PageType.SELECT_CFS_PORT.v -> {
                if (reselect) {
                    selectCfsPortPage?.refresh()
                    // When params is not a GCodeFilamentsItemBean, null is set as the filament
                    // item.
                    selectCfsPortPage?.setFilamentItem(if (params is GCodeFilamentsItemBean) params else null)
                } else {
                    showSelectCfsPort(params)
                }
            }

            PageType.SPEED_MODE.v -> {
                if (reselect) {
                    printingSpeedModePage?.refresh()
                } else {
                    showSpeedModePage()
                }
            }
        }
    }

    //打印机状态变更回调
    fun onStatusChanged(type: DeviceMainPageTypeEnum) {
        // Printing-related statuses are handled in four steps. Double-nozzle devices hide the
        // panel. If the axis entry is out of step with the current rules, the grid is rebuilt.
        // Check and out/in entries are then enabled or disabled for the specific status. Finally
        // applyPrintState shows or hides the panel. Every other status hides the mask and both
        // layouts.
        when (type) {
            DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS,
            DeviceMainPageTypeEnum.STATUS_DEVICE_QUEUE,
            DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE,
            DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT,
            DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE -> {
                if (mDataControl.boxInfo.isDoubleNozzle()) {
                    //双喷头现在不显示
                    if (paramBinding.outerTabLayout.visibility == View.GONE) return
                    paramBinding.outerTabLayout.visibility = View.GONE
                    paramBinding.innerTab.innerTabLayout.visibility = View.GONE
                    outerItems.clear()
                    outerAdapter?.notifyDataSetChanged()
                    return
                }
                // 设备状态变更时，调整轴位调整面板
                val isMyTask = mDataControl.isMyPrintTask() || mDataControl.isBoxOwner()
                if (isMyTask && mDataControl.hasWritePermission()) {
                    // 轴位调整项是否有变化
                    val axisRequired = outerItems.any { it.type == PageType.AXIS.v }
                    if (axisRequired != isAxisAvailable()) {
                        hideInnerTab()
                        refreshOuterItems()
                        outerAdapter?.notifyDataSetChanged()
                    }
                }
                var showPanel = true
                when (type) {
                    DeviceMainPageTypeEnum.STATUS_DEVICE_CONNECT_SUCCESS -> {
                        // checkCom and outInCom keep only the types that the parameter list
                        // actually carries. If the adapter already contains all of them, the
                        // disabled ones are enabled again in place, with one notifyItemChanged
                        // each. Otherwise the grid is rebuilt in full.
                        val checkCom = checkTypes.filter { hasPageParam(it) }
                        val outInCom = outInTypes.filter { hasPageParam(it) }
                        val itemsType = outerAdapter?.data?.map { it.type }
                        if (itemsType != null) {
                            if (itemsType.containsAll(checkCom) && itemsType.containsAll(outInCom)) {
                                checkCom.forEach { t ->
                                    outerAdapter?.data?.forEachIndexed { index, item ->
                                        if (t == item.type && !item.isEnable) {
                                            item.isEnable = true
                                            outerAdapter?.notifyItemChanged(index)
                                        }
                                    }
                                }
                                outInCom.forEach { t ->
                                    outerAdapter?.data?.forEachIndexed { index, item ->
                                        if (t == item.type && !item.isEnable) {
                                            item.isEnable = true
                                            outerAdapter?.notifyItemChanged(index)
                                        }
                                    }
                                }
                            } else {
                                hideInnerTab()
                                refreshOuterItems()
                                outerAdapter?.notifyDataSetChanged()
                            }
                        }
                    }

                    // While printing is being prepared, the panel is hidden whatever the task
                    // ownership.
                    DeviceMainPageTypeEnum.STATUS_DEVICE_PREPARE -> {
                        showPanel = false
                    }

                    // During printing, every carried check and out/in entry is disabled, and the
                    // panel is shown only for the user's own task.
                    DeviceMainPageTypeEnum.STATUS_DEVICE_PRINT -> {
                        val checkCom = checkTypes.filter { hasPageParam(it) }
                        val outInCom = outInTypes.filter { hasPageParam(it) }
                        checkCom.forEach { t ->
                            outerAdapter?.data?.forEachIndexed { index, item ->
                                if (t == item.type && item.isEnable) {
                                    item.isEnable = false
                                    outerAdapter?.notifyItemChanged(index)
                                }
                            }
                        }
                        outInCom.forEach { t ->
                            outerAdapter?.data?.forEachIndexed { index, item ->
                                if (t == item.type && item.isEnable) {
                                    item.isEnable = false
                                    outerAdapter?.notifyItemChanged(index)
                                }
                            }
                        }
                        showPanel = isMyTask
                    }

                    // During a pause, check entries stay disabled while out/in entries are enabled
                    // again.
                    DeviceMainPageTypeEnum.STATUS_DEVICE_PAUSE -> {
                        val checkCom = checkTypes.filter { hasPageParam(it) }
                        val outInCom = outInTypes.filter { hasPageParam(it) }
                        checkCom.forEach { t ->
                            outerAdapter?.data?.forEachIndexed { index, item ->
                                if (t == item.type && item.isEnable) {
                                    item.isEnable = false
                                    outerAdapter?.notifyItemChanged(index)
                                }
                            }
                        }
                        outInCom.forEach { t ->
                            outerAdapter?.data?.forEachIndexed { index, item ->
                                if (t == item.type && !item.isEnable) {
                                    item.isEnable = true
                                    outerAdapter?.notifyItemChanged(index)
                                }
                            }
                        }
                        showPanel = isMyTask
                    }

                    else -> {
                        showPanel = isMyTask
                    }
                }
                // applyPrintState also requires write permission. A showPanel of true therefore
                // hides the panel when hasWritePermission is false.
                applyPrintState(showPanel)
                return
            }

            else -> {
                // The mask is cleared before the early return, so it goes away even when the
                // layouts are already GONE.
                if (viewBinding.masks.visibility == View.VISIBLE) {
                    viewBinding.masks.visibility = View.GONE
                }
                if (paramBinding.outerTabLayout.visibility == View.GONE) return
                paramBinding.outerTabLayout.visibility = View.GONE
                paramBinding.innerTab.innerTabLayout.visibility = View.GONE
            }
        }
    }

    /**
     * 查找type对应的outSheet item，主要用来标记
     */
    fun findItem(type: PageType): CommonItemBean? {
        // Looks up the first entry whose type equals the enum's v string in the current grid, and
        // returns null when there is none. Pages receive the result only at the moment they are
        // created.
        return outerItems.find { it.type == type.v }
    }

    /**
     * 轴位调整是否可用
     * true - 可用
     */
    fun isAxisAvailable(): Boolean {
        // With no parameter list this depends on a supported version and the print status, as in
        // buildCommonItems. Otherwise it needs a
        // Position entry, a supported version and an inactive status, the same conditions
        // buildItems uses for the AXIS item.
        val paramList = mDataControl.paramList.value?.paramsList
        return if (paramList.isNullOrEmpty()) {
            mDataControl.isVersionSupported() && !mDataControl.isStatusActive(false)
        } else {
            var isSupported = false
            for (paramBean in paramList) {
                if (paramBean.key == FDMParamsIndex.Position.value) {
                    isSupported =
                        if (mDataControl.isVersionSupported() && !mDataControl.isStatusActive(false)) {
                            true
                        } else {
                            false
                        }
                    // Only the first Position entry decides the result. Without a Position entry
                    // the result stays false, even on a supported, idle device.
                    break
                }
            }
            isSupported
        }
    }

    /**
     * 参数提交结果回调
     */
    fun onUpdateResult(success: Boolean, updateBean: DevicesUpdateBean) {
        // Routes the device's answer by key name to the page that submitted it. The names must
        // match the keys those pages send; keys with no branch are ignored.
        when (updateBean.keyName) {
            "boxTemp2", "nozzleTemp2", "bedTemp2" -> {
                pageControl.onUpdateResult(updateBean.keyName, success, mDataControl.iotInfo)
            }

            "feedStateTemp2", "feed" -> {
                // If the device reports an in/out status while the CFS page is open, both sheets
                // are closed. Otherwise the CFS page receives the result under the name "feed",
                // whichever of the two keys arrived.
                if (mDataControl.boxInfo.extra.getNormalIotInfo().isInOrOutStatus()) {
                    if (currentPage == PageType.CFS.v) {
                        if (innerSheet?.state != BottomSheetBehavior.STATE_HIDDEN) {
                            innerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                        outerSheet?.takeIf { it.state != BottomSheetBehavior.STATE_HIDDEN }
                            ?.let { it.state = BottomSheetBehavior.STATE_HIDDEN }
                    }
                } else {
                    printJobListener?.onFeedResult("feed", success)
                }
            }

            "speedMode" -> {
                speedTypePage?.updateFromDevice(success, mDataControl.iotInfo)
                printingSpeedModePage?.onSubmitResult(
                    updateBean.keyName,
                    success,
                    mDataControl.iotInfo
                )
            }

            "gcodeCmd" -> {
                // keyValue is turned into a string and classified by DeviceProfileResolver.
                // Feed-rate commands update both the speed page and the speed-mode page; flow-rate
                // commands update the flow-rate page. Anything else is ignored.
                if (DeviceProfileResolver.isFeedRateCommand(updateBean.keyValue.toString())) {
                    speedPage?.onSubmitResult(success, mDataControl.iotInfo)
                    printingSpeedModePage?.onSubmitResult(
                        updateBean.keyName,
                        success,
                        mDataControl.iotInfo
                    )
                } else if (DeviceProfileResolver.isFlowRateCommand(updateBean.keyValue.toString())) {
                    flowRatePage?.onSubmitResult(success, mDataControl.iotInfo)
                }
            }

            "changeCurPrintCount", "timesLeftToPrint", "numberOfCopies" -> {
                loopTimesPanel?.onSubmitFinished(success, mDataControl.iotInfo)
            }

            "led", "fan" -> {
                // The page is refreshed from the current iotInfo whether or not the submission
                // succeeded.
                otherPage?.onIotInfoChanged(mDataControl.iotInfo)
            }

            "setFeedratePct" -> {
                speedPage?.onSubmitResult(success, mDataControl.iotInfo)
            }
        }
    }

    fun setListener(listener: ControlListener) {
        this.listener = listener
    }

    /**
     * 根据是否可操作显示或隐藏参数面板
     */
    fun applyPrintState(isMyTask: Boolean) {
        // Showing requires both this flag and write permission. It then resyncs every page created
        // so far with the device state. The outer layout is made visible only when neither layout
        // is visible, so an open inner page is not covered. onStart on the CFS page runs in both
        // branches.
        if (isMyTask && mDataControl.hasWritePermission()) {
            pageControl.releaseAll()
            loopTimesPanel?.refresh()
            otherPage?.updateIotInfo(mDataControl.iotInfo)
            speedPage?.syncFromDevice(true)
            axisPage?.notifyAxis2()
            zOffsetAdjuster?.syncZOffset()
            flowRatePage?.syncState()
            printingSpeedModePage?.syncSelectedSpeed()
            if (paramBinding.outerTabLayout.visibility != View.VISIBLE && paramBinding.innerTab.innerTabLayout.visibility != View.VISIBLE) {
                paramBinding.outerTabLayout.visibility = View.VISIBLE
            }
        } else {
            if (paramBinding.outerTabLayout.visibility == View.GONE) return
            paramBinding.outerTabLayout.visibility = View.GONE
            paramBinding.innerTab.innerTabLayout.visibility = View.GONE
            viewBinding.masks.visibility = View.GONE
        }
        printJobListener?.onStart()
    }

    /**
     * 切换到其他页面
     */
    fun switchPage(oldPageTYpe: String, pageType: String, reselect: Boolean = false) {
        // The old page is detached only when switching to a different page. Unlike openPage, the
        // temperature subtypes all open the generic tab without their subtype, CHECK and COMB_TEST
        // have branches, filament selection opens without params, and SELECT_CFS_PORT has no
        // branch.
        if (!reselect) detachPage(oldPageTYpe)
        when (pageType) {
            PageType.BOX_TEMP.v, PageType.TEMP.v, PageType.NOZZLE_TEMP.v, PageType.HOTBED_TEMP.v -> {
                if (reselect) {
                    pageControl.showPage()
                } else {
                    pageControl.showTab()
                }
            }
            PageType.SPEED.v -> {
                if (reselect) {
                    speedPage?.refresh()
                } else {
                    showSpeedPage()
                }
            }

            PageType.SPEED_TYPE.v -> {
                if (reselect) {
                    speedTypePage?.refresh()
                } else {
                    showSpeedTypePage()
                }
            }

            PageType.AXIS.v -> {
                if (reselect) {
                    axisPage?.refresh()
                } else {
                    showAxisPage()
                }
            }

            PageType.PRINT_NUMBER.v -> {
                if (reselect) {
                    loopTimesPanel?.refresh()
                } else {
                    showLoopTimesPanel()
                }
            }

            PageType.OTHER.v -> {
                if (reselect) {
                    otherPage?.refresh()
                } else {
                    showOtherPage()
                }
            }

            PageType.Z_COMP.v -> {
                if (reselect) {
                    zOffsetAdjuster?.refresh()
                } else {
                    showZOffsetPage()
                }
            }

            PageType.OUT_OR_IN.v -> {
                showOutOrIn(reselect)
            }

            PageType.FLOW_RATE.v -> {
                if (reselect) {
                    flowRatePage?.refresh()
                } else {
                    showFlowRatePage()
                }
            }

            PageType.CHECK.v -> {
                if (reselect) {
                    cutterDialog?.refresh()
                } else {
                    showCutterPage()
                }
            }

            PageType.COMB_TEST.v -> {
                // onItemSelected catches COMB_TEST before it reaches switchPage. This branch
                // covers other callers of switchPage.
                showCombTestDialog()
            }

            PageType.CFS.v -> {
                showCfsPage(reselect)
            }

            PageType.FILAMENTS_SELECTION.v -> {
                if (reselect) {
                    filamentsPage?.refresh()
                } else {
                    showFilamentsPage(null)
                }
            }

            PageType.SPEED_MODE.v -> {
                if (reselect) {
                    printingSpeedModePage?.refresh()
                } else {
                    showSpeedModePage()
                }
            }
        }
    }

    /**
     * 供料页面
     */
    fun showOutOrIn(reselect: Boolean) {
        // On CFS-capable devices the out/in entry opens the CFS page instead of the feed page.
        // detachOutOrIn uses the same condition when closing.
        if (mDataControl.boxInfo.extra.getNormalIotInfo().isSupportCFS()) {
            showCfsPage(reselect)
        } else {
            if (reselect) {
                feedTempHolder?.refresh()
            } else {
                openOutOrInPage()
            }
        }
    }

    /**
     * 选择进料/出料
     */
    fun openOutOrInPage() {
        if (feedTempHolder == null) {
            feedTempHolder = FeedTempHolder(
                mContext, mDataControl, findItem(PageType.OUT_OR_IN), paramBinding.innerTab.innerTabLayout
            )
            // After a submission, the update is sent first, then both sheets are hidden, and then
            // the OUT_OR_IN loading state is reported.
            feedTempHolder?.setSubmitListener(object : FeedTempHolder.OnSubmitListener {
                override fun submit(vararg update: DevicesUpdateBean) {
                    listener?.onUpdate(*update)
                    if (innerSheet?.state != BottomSheetBehavior.STATE_HIDDEN) {
                        innerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                    outerSheet?.takeIf { it.state != BottomSheetBehavior.STATE_HIDDEN }
                        ?.let { it.state = BottomSheetBehavior.STATE_HIDDEN }
                    listener?.onLoading(DeviceMainFragment.LoadingState.OUT_OR_IN)
                }
            })
        }
        feedTempHolder?.show()
    }

    /**
     * 检测页面
     */
    fun showCutterPage() {
        if (cutterDialog == null) {
            cutterDialog = CutterSettingsDialog(
                mContext, mDataControl, findItem(PageType.CHECK), paramBinding.innerTab.innerTabLayout
            )
            // Same sequence as the feed page: send the update, close both sheets, then report the
            // CHECK loading state.
            cutterDialog?.setOnSubmitListener(object : CutterSettingsDialog.OnSubmitListener {
                override fun onSubmit(vararg update: DevicesUpdateBean) {
                    listener?.onUpdate(*update)
                    if (innerSheet?.state != BottomSheetBehavior.STATE_HIDDEN) {
                        innerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
                    }
                    outerSheet?.takeIf { it.state != BottomSheetBehavior.STATE_HIDDEN }
                        ?.let { it.state = BottomSheetBehavior.STATE_HIDDEN }
                    listener?.onLoading(DeviceMainFragment.LoadingState.CHECK)
                }
            })
        }
        cutterDialog?.show()
    }

    fun showSpeedPage() {
        if (speedPage == null) {
            // The page is built with the SPEED entry as it exists in the grid at creation time.
            // Each speed change is forwarded as a single update.
            speedPage = DeviceSpeedPage(mContext, mDataControl, findItem(PageType.SPEED), paramBinding.innerTab.innerTabLayout)
            speedPage?.setListener(object : DeviceSpeedPage.SpeedUpdateListener {
                override fun onSpeedUpdate(updateBean: DevicesUpdateBean) {
                    listener?.onUpdate(updateBean)
                }
            })
        }
        speedPage?.show()
    }

    fun showSpeedTypePage() {
        if (speedTypePage == null) {
            // This page also receives the SPEED entry; buildItems never creates a SPEED_TYPE
            // entry. A submit reports the SPEED_MODE loading state after the update.
            speedTypePage =
                DeviceSpeedTypePage(mContext, mDataControl, findItem(PageType.SPEED), paramBinding.innerTab.innerTabLayout)
            speedTypePage?.setListener(object : DeviceSpeedTypePage.SpeedTypeSubmitListener {
                override fun onSubmit(vararg update: DevicesUpdateBean) {
                    listener?.onUpdate(*update)
                    listener?.onLoading(DeviceMainFragment.LoadingState.SPEED_MODE)
                }
            })
        }
        speedTypePage?.show()
    }

    fun showAxisPage() {
        if (axisPage == null) {
            axisPage = DeviceAxisPage(mContext, mDataControl, findItem(PageType.AXIS), paramBinding.innerTab.innerTabLayout)
            // The blocked and retry-later callbacks pass the page's backAction to the listener
            // unchanged, so the listener decides when that action runs.
            axisPage?.setListener(object : DeviceAxisPage.AxisActionListener {
                override fun onUpdate(updateBean: DevicesUpdateBean) {
                    LogUtils.d("YST", "submit=${updateBean.keyValue.toString()}")
                    listener?.onUpdate(updateBean)
                }

                override fun onBlocked(backAction: () -> Unit) {
                    listener?.onBlocked(backAction)
                }

                override fun onRetryLater(backAction: () -> Unit) {
                    listener?.onRetryLater(backAction)
                }
            })
        }
        axisPage?.show()
    }

    fun showZOffsetPage() {
        if (zOffsetAdjuster == null) {
            // Built without a grid item. Each z-offset change is forwarded as one update.
            zOffsetAdjuster = ZOffsetAdjuster(mContext, mDataControl, paramBinding.innerTab.innerTabLayout)
            zOffsetAdjuster?.setOnSubmitListener(object : ZOffsetAdjuster.ZOffsetSubmitListener {
                override fun onSubmit(update: DevicesUpdateBean) {
                    listener?.onUpdate(update)
                }
            })
        }
        zOffsetAdjuster?.show()
    }

    /**
     * Created once with the FLOW_RATE entry. Results come back through the flow-rate gcodeCmd
     * branch of onUpdateResult.
     */
    fun showFlowRatePage() {
        if (flowRatePage == null) {
            flowRatePage = DeviceFlowRatePage(
                mContext, mDataControl, findItem(PageType.FLOW_RATE), paramBinding.innerTab.innerTabLayout
            ).apply {
                setListener(object : DeviceFlowRatePage.FlowRateUpdateListener {
                    override fun onFlowRateUpdate(updateBean: DevicesUpdateBean) {
                        listener?.onUpdate(updateBean)
                    }
                })
            }
        }
        flowRatePage?.show()
    }

    /**
     * Reports only through its update listener. onUpdateResult refreshes it for the led and fan
     * keys, and applyPrintState does so through updateIotInfo.
     */
    fun showOtherPage() {
        if (otherPage == null) {
            otherPage = DeviceOtherPage(
                mContext,
                DevicesParameterTypeEnum.PARAMETER_OTHER,
                mDataControl,
                paramBinding.innerTab.innerTabLayout
            ).apply {
                setUpdateListener(object : DeviceOtherPage.UpdateListener {
                    override fun onUpdate(bean: DevicesUpdateBean) {
                        listener?.onUpdate(bean)
                    }
                })
            }
        }
        otherPage?.show()
    }

    /**
     * cfs 页面
     */
    fun showCfsPage(reselect: Boolean) {
        // A reselect calls onResume on the existing CFS page. Otherwise createCfsPage builds the
        // page if needed and shows it.
        if (reselect) {
            printJobListener?.onResume()
        } else {
            createCfsPage()
        }
    }

    /**
     * 创建并显示 CFS 页面
     */
    fun createCfsPage() {
        // The variant is chosen only once, when the page is first created: the mini page when
        // fromInnerName returns CFS_MINI, and the full page for any other result. Later calls
        // reuse that instance even if cfsName changes.
        if (printJobListener == null) {
            val cfsName = mDataControl.iotInfo?.cfsName.orEmpty()
            if (CFSType.fromInnerName(cfsName) == CFSType.CFS_MINI) {
                printJobListener = DeviceCFSMiniPage(
                    mFragment,
                    mContext,
                    mFragment.requireActivity(),
                    mDataControl,
                    findItem(PageType.CFS),
                    paramBinding.innerTab.innerTabLayout
                ).apply {
                    setListener(object : DeviceCFSMiniPage.PageListener {
                        // Unlike the other pages, the CFS pages report the OUT_OR_IN loading state
                        // before forwarding the update.
                        override fun onUpdate(vararg update: DevicesUpdateBean) {
                            //添加弹窗
                            listener?.onLoading(DeviceMainFragment.LoadingState.OUT_OR_IN)
                            listener?.onUpdate(*update)
                        }

                        override fun onStateChanged() {
                            // When the page signals a state change, the inner sheet is expanded,
                            // pulling a collapsed sheet back up.
                            innerSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    })
                }
            } else {
                printJobListener = DeviceCFSPage(
                    mFragment,
                    mContext,
                    mFragment.requireActivity(),
                    mDataControl,
                    findItem(PageType.CFS),
                    paramBinding.innerTab.innerTabLayout
                ).apply {
                    setListener(object : DeviceCFSPage.PageListener {
                        override fun onRefresh() {
                            innerSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                        }

                        override fun onUpdate(vararg update: DevicesUpdateBean) {
                            //添加弹窗
                            listener?.onLoading(DeviceMainFragment.LoadingState.OUT_OR_IN)
                            listener?.onUpdate(*update)
                        }
                    })
                }
            }
        }
        // The last step calls onStop on the page, whether it was just built or reused.
        printJobListener?.onStop()
    }

    fun showFilamentsPage(params: Any?) {
        if (filamentsPage == null) {
            filamentsPage = FilamentsSelectionPage(
                mContext,
                mFragment.requireActivity(),
                mDataControl,
                paramBinding.innerTab.innerTabLayout
            )
            // Choosing a filament opens the CFS port page. Choosing a port calls showPage with
            // FILAMENTS_SELECTION and the item; because currentPage differs, this detaches the
            // port page and passes the item to showFilamentsPage. Cancelling a parse closes the
            // page through hideInnerTab.
            filamentsPage?.setPageListener(object : FilamentsSelectionPage.PageListener {
                override fun onPrint(
                    bean: BaseSimpleGCodeBean?,
                    printParams: HashMap<String, Any>
                ) {
                    listener?.onPrintRequest(bean, printParams)
                }

                override fun onFilamentsChanged() {
                    listener?.onFilamentsChanged()
                }

                override fun onCancelParse() {
                    hideInnerTab()
                }

                override fun onItemSelected(item: GCodeFilamentsItemBean) {
                    showPage(PageType.SELECT_CFS_PORT, item)
                }

                override fun onLocalPrintBlocked() {
                    innerSheet?.state = BottomSheetBehavior.STATE_EXPANDED
                }
            })
        }
        filamentsPage?.show()
        // params is applied after show: a filament item updates that filament, and a G-code bean
        // binds the file info. null and other types only show the page.
        when (params) {
            is GCodeFilamentsItemBean -> {
                filamentsPage?.updateFilament(params)
            }

            is BaseSimpleGCodeBean -> {
                filamentsPage?.bindGCodeInfo(params)
            }
        }
    }

    fun showSelectCfsPort(params: Any?) {
        // The page opens only for a GCodeFilamentsItemBean. With any other params nothing is
        // shown, even though showPage has already set currentPage and made the inner layout
        // visible.
        val p = if (params is GCodeFilamentsItemBean) params else null
        if (p != null) {
            if (selectCfsPortPage == null) {
                selectCfsPortPage = SelectCfsPortPage(
                    mContext,
                    mFragment.requireActivity(),
                    mDataControl,
                    paramBinding.innerTab.innerTabLayout
                )
                selectCfsPortPage?.setListener(object : SelectCfsPortPage.OnPortSelectedListener {
                    override fun onPortSelected(item: GCodeFilamentsItemBean?, port: CFSIotPortBean?) {
                        showPage(PageType.FILAMENTS_SELECTION, item)
                    }
                })
            }
            selectCfsPortPage?.setFilamentItem(p)
            selectCfsPortPage?.show()
        }
    }

    /**
     * 打印速度模式选择页面
     */
    fun showSpeedModePage() {
        // Created once with the SPEED_MODE entry. Each submit forwards all the updates, then
        // reports the SPEED_MODE loading state.
        if (printingSpeedModePage == null) {
            printingSpeedModePage = PrintingSpeedModePage(
                mFragment,
                mContext,
                mDataControl,
                findItem(PageType.SPEED_MODE),
                paramBinding.innerTab.innerTabLayout
            )
            printingSpeedModePage?.setOnSubmitCallback {
                listener?.onUpdate(*it)
                listener?.onLoading(DeviceMainFragment.LoadingState.SPEED_MODE)
            }
        }
        printingSpeedModePage?.show()
    }

    /**
     * 重新选中时，传递一些特殊参数更新页面
     */
    fun showPage(pageType: PageType, params: Any? = null) {
        // Calls are ignored while the fragment is hidden. The same page refreshes in place with
        // the new params. For a different page, the inner layout replaces the outer one,
        // currentPage is switched, the old page is detached, and the new one is opened. A hidden
        // inner sheet is expanded at the end.
        if (mFragment.isHidden) return
        if (currentPage == pageType.v) {
            openPage(pageType, true, params)
            return
        }
        paramBinding.innerTab.innerTabLayout.visibility = View.VISIBLE
        paramBinding.outerTabLayout.visibility = View.GONE
        val oldPage = currentPage
        currentPage = pageType.v
        detachPage(oldPage ?: "")
        openPage(pageType, false, params)
        if (innerSheet?.state == BottomSheetBehavior.STATE_HIDDEN) {
            innerSheet?.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    fun expandOuterSheet() {
        // Opens the grid sheet fully. It does not change the outer layout's visibility, which
        // onStatusChanged and applyPrintState control.
        outerSheet?.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hideInnerTab() {
        // From the CFS port page, going back returns to filament selection instead of the grid.
        // Setting STATE_HIDDEN can call back into this method through the inner sheet callback; by
        // then currentPage is null and the detach does nothing.
        if (currentPage == PageType.SELECT_CFS_PORT.v) {
            showPage(PageType.FILAMENTS_SELECTION)
            return
        }
        detachPage(currentPage ?: "", true)
        currentPage = null
        paramBinding.innerTab.innerTabLayout.visibility = View.GONE
        innerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        paramBinding.outerTabLayout.visibility = View.VISIBLE
    }

    fun hideOuterTab() {
        // Follows the same port-page rule as hideInnerTab, but this method also hides the mask,
        // both sheets and the outer layout, leaving no part of the panel on screen.
        if (currentPage == PageType.SELECT_CFS_PORT.v) {
            showPage(PageType.FILAMENTS_SELECTION)
            return
        }
        detachPage(currentPage ?: "", true)
        currentPage = null
        paramBinding.innerTab.innerTabLayout.visibility = View.GONE
        viewBinding.masks.visibility = View.GONE
        innerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        outerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
        paramBinding.outerTabLayout.visibility = View.GONE
    }

    /**
     * Releases the CFS page and the filament selection page.
     */
    fun release() {
        printJobListener?.detach()
        filamentsPage?.release()
    }

    fun onItemSelected(pageType: String) {
        // The combination test is a confirmation dialog and not an inner page, so currentPage and
        // the sheets are left unchanged.
        if (pageType == PageType.COMB_TEST.v) {
            //梳理测试
            showCombTestDialog()
            return
        }
        if (currentPage == pageType) {
            // Clicking the entry that is already open refreshes that page instead of rebuilding
            // it.
            switchPage(pageType, pageType, true)
        } else {
            paramBinding.innerTab.innerTabLayout.visibility = View.VISIBLE
            paramBinding.outerTabLayout.visibility = View.GONE
            val oldPage = currentPage
            currentPage = pageType
            switchPage(oldPage ?: "", pageType, false)
            // Expands the inner sheet only if it was hidden, so a sheet the user left collapsed
            // stays collapsed.
            if (innerSheet?.state == BottomSheetBehavior.STATE_HIDDEN) {
                LogUtils.e("456","==SuperBottomSheetBehavior.STATE_HIDDEN")
                innerSheet?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    fun onItemChanged(item: CommonItemBean) {
        // Runs after onItemSelected for temperature entries and rebuilds the temperature tabs.
        // Other types do nothing.
        when (item.type) {
            PageType.BOX_TEMP.v,PageType.TEMP.v,
            PageType.NOZZLE_TEMP.v,
            PageType.HOTBED_TEMP.v -> {
                pageControl.buildItems()
            }
            else -> {}
        }
    }

    /**
     * 移除外侧侧滑面板
     */
    fun removeRootFromParent() {
        (paramBinding.root.parent as? ViewGroup)?.removeView(paramBinding.root)
    }

    /** Shows or hides the panel with its page (it sits in the activity's content frame, over the other tabs). */
    fun setRootShown(shown: Boolean) {
        paramBinding.root.visibility = if (shown) View.VISIBLE else View.GONE
    }

    /**
     * 判断参数列表是否包含对应 PageType 的参数
     */
    fun hasPageParam(value: String): Boolean {
        // Maps each parameter key to the page type that would represent it and reports whether any
        // entry maps to value. BoxTemp is not mapped, so "temp" comes only from nozzle or bed
        // entries. K1SpeedType maps to SPEED_MODE or SPEED_TYPE depending on isAvailable. A null
        // or empty list gives false.
        var isSelectProperty = false
        mDataControl.paramList.value?.paramsList?.forEach {
            val v = when (it.key) {
                FDMParamsIndex.NozzleTemp.value, FDMParamsIndex.BedTemp.value -> PageType.TEMP.v
                FDMParamsIndex.FeedratePct.value -> PageType.SPEED.v
                FDMParamsIndex.Position.value -> PageType.AXIS.v
                FDMParamsIndex.CurPrintNum.value -> PageType.PRINT_NUMBER.v
                FDMParamsIndex.LedLight.value,
                FDMParamsIndex.Fan1.value,
                FDMParamsIndex.ModelFan.value,
                FDMParamsIndex.AuxiliaryFan.value,
                FDMParamsIndex.CaseFan.value -> PageType.OTHER.v

                FDMParamsIndex.ZOffset.value -> PageType.Z_COMP.v
                FDMParamsIndex.FlowratePct.value -> PageType.FLOW_RATE.v
                FDMParamsIndex.K1WithSelfTest.value -> PageType.CHECK.v
                FDMParamsIndex.CombinationTest.value -> PageType.COMB_TEST.v
                FDMParamsIndex.K1Feed.value -> PageType.OUT_OR_IN.v
                FDMParamsIndex.K1SpeedType.value -> (if (mDataControl.isAvailable()) PageType.SPEED_MODE.v else PageType.SPEED_TYPE.v)
                else -> ""
            }
            if (value == v) {
                isSelectProperty = true
                // return@forEach only ends the current lambda call and iteration continues. The
                // flag is only ever set to true, so the result is unaffected.
                return@forEach
            }
        }
        return isSelectProperty
    }

    /**
     * 梳理测试
     */
    fun showCombTestDialog() {
        // A second tap while the dialog is showing is ignored. Otherwise a new dialog is built
        // each time.
        if (combTestDialog?.isShowing == true) {
            return
        }
        val message =
            mContext.getString(R.string.m_devices_dialog_start_machine_combination_test)
        val cancelListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
        }
        // Confirming sends zCompensateTest=1 and autoLeveling=1 together in one onUpdate call,
        // each with its own timestamp. Both sheets are then closed and the CHECK loading state is
        // reported. Cancelling only dismisses the dialog.
        val okListener = DialogInterface.OnClickListener { dialog, _ ->
            dialog.dismiss()
            listener?.onUpdate(
                DevicesUpdateBean(
                    "zCompensateTest", 1,
                    time = System.currentTimeMillis()
                )
                , DevicesUpdateBean(
                    "autoLeveling", 1,
                    time = System.currentTimeMillis()
                )
            )
            if (innerSheet?.state != BottomSheetBehavior.STATE_HIDDEN) {
                innerSheet?.state = BottomSheetBehavior.STATE_HIDDEN
            }
            outerSheet?.takeIf { it.state != BottomSheetBehavior.STATE_HIDDEN }
                ?.let { it.state = BottomSheetBehavior.STATE_HIDDEN }
            listener?.onLoading(DeviceMainFragment.LoadingState.CHECK)
        }
        combTestDialog = MessageDialog2(
            mContext, message, null,
            leftClickListener = cancelListener, rightClickListener = okListener
        )
        // The dialog can also be dismissed with back or an outside tap; neither sends anything.
        combTestDialog?.setCancelable(true)
        combTestDialog?.setCanceledOnTouchOutside(true)
        combTestDialog?.show()
    }
}
