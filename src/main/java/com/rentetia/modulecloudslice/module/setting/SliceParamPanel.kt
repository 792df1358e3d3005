/*
 * Shows a read-only sheet inside a given FrameLayout that lists the slicing parameters of a
 * profile, either FDM or DLP. showProfile is the entry point. For a device that is not custom, it
 * first loads printer parameter ranges behind a loading dialog. applyProfile then inflates the
 * matching content layout if the slice type changed, attaches the panel to the parent and fills
 * each section through the update functions. The FDM and DLP bindings never coexist, so each
 * update function writes through a nullable binding and does nothing for the other type.
 * hideOverlay detaches the panel, and the lifecycle observer dismisses the dialog when its owner
 * is destroyed.
 */
package com.rentetia.modulecloudslice.module.setting

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.PaintDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.rentetia.cloudslice.model.ParamsFDMKey
import com.rentetia.cloudslice.model.ParamsLcdKey
import com.rentetia.cloudslice.model.ParamsType
import com.rentetia.cloudslice.model.bean.DeviceTypeInfoBean
import com.rentetia.cloudslice.model.bean.MaterialBean
import com.rentetia.cloudslice.model.bean.ParamsRangeBean
import com.rentetia.cloudslice.model.bean.SliceType
import com.rentetia.cloudslice.model.bean.SupportPlacement
import com.rentetia.cloudslice.model.bean.SupportStructure
import com.rentetia.modulecloudslice.R
import com.rentetia.modulecloudslice.model.bean.ParamsUiBean
import com.rentetia.modulecloudslice.model.bean.SliceProfileBean
import unnamed.AppConfig3
import unnamed.CloudSliceRepository
import unnamed.DlpAllParamsBinding
import unnamed.FdmPanelBinding
import unnamed.ListCallback
import unnamed.LoadingDialog
import unnamed.ModelSliceSettingViewModel
import unnamed.ParamsDataHelper
import unnamed.PrintParamRules
import unnamed.SlicePanelBinding
import unnamed.StatusBarUtils
import unnamed.AdhesionTextHelper
import unnamed.clickWithTrigger
import unnamed.DensityUtils
import unnamed.ScreenUtils
import java.util.HashMap

/**
 * 切片参数侧边栏
 */
internal class SliceParamPanel(
    private val context: Context,
    private val parent: FrameLayout,
    private val modelController: ModelSliceSettingViewModel,
    private val fromType: Int,
): DefaultLifecycleObserver {

    /**
     * Full-screen dimmed container, created only when fromType is not 0. It holds the panel and
     * consumes touches on the dim area.
     */
    private var overlayLayout: FrameLayout? = null
    /**
     * Assigned in initViews, which init calls, so it is set before any public method can run.
     */
    private lateinit var viewBinding: SlicePanelBinding
    /**
     * Optional callback run at the end of hideOverlay, after the panel has been detached.
     */
    private var updateViewStatus: (() -> Unit)? = null

    /**
     * At most one of fdmBinding and lcdBinding is non-null, because showFdmLayout and
     * showDlpLayout each clear the other before inflating. Both stay null until the first
     * applyProfile.
     */
    private var fdmBinding: FdmPanelBinding? = null
    private var lcdBinding: DlpAllParamsBinding? = null

    /**
     * Created lazily by showLoadingDialog and reused for every later load.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Slice type of the content layout currently inflated. The value -1 matches no type, so the
     * first applyProfile always inflates a layout.
     */
    private var sliceType = -1
    /**
     * Built in applyProfile: the device name for DLP, or the device and material names joined by
     * an underscore for FDM.
     */
    private var profileName = ""
    /**
     * True from applyProfile until hideOverlay. It stays false while printer ranges are still
     * loading.
     */
    private var panelShown = false
    /**
     * Detail level from the last showProfile. A value of 2 adds the speed and acceleration rows in
     * updateParamList.
     */
    private var profileLevel = 1
    private val paramLoader = CloudSliceRepository()


    init {
        // Registers for lifecycle callbacks only if the parent already has a view-tree
        // LifecycleOwner at construction time; otherwise onDestroy is never delivered to this
        // panel.
        parent.findViewTreeLifecycleOwner()?.lifecycle?.addObserver(this)

        initViews()
    }

    private fun initViews() {
        // In overlay mode the panel is inflated straight into the dim container. Otherwise it is
        // inflated against parent without attaching, so it still gets FrameLayout params but is
        // only added later by applyProfile.
        if (fromType != 0) {
            overlayLayout = FrameLayout(context).apply {
                setBackgroundResource(com.rentetia.ui.R.color.c_60_black)
                // Returning true consumes every touch on the dim area, so the touch never reaches
                // the views underneath.
                setOnTouchListener { _, _ -> true }
                layoutParams = FrameLayout.LayoutParams(-1, -1)
            }
            viewBinding = SlicePanelBinding.inflate(LayoutInflater.from(context), overlayLayout,true)
        } else {
            viewBinding = SlicePanelBinding.inflate(LayoutInflater.from(context), parent, false)
        }

        val color = ContextCompat.getColor(context, com.rentetia.ui.R.color.c_d8d8d8)
        val cornerRadii = DensityUtils.dp2px(2f).toFloat()
        // Grey indicator background with rounded corners of 2dp, built in code.
        val drawable = PaintDrawable(color).apply {
            setCornerRadius(cornerRadii)
        }
        viewBinding.indicatorView.background = drawable

        // Must run after inflation, because it edits the layout params that inflate created.
        updateLayoutAndHeight()

        // The close button hides the panel through the same path that outside callers use.
        viewBinding.closeLayout.clickWithTrigger {
            hideOverlay()
        }
    }

    private fun updateLayoutAndHeight() {
        // 侧边栏布局参数
        val layoutParams = viewBinding.root.layoutParams as FrameLayout.LayoutParams
        // The cast holds because both inflate calls give the root a FrameLayout parent to build
        // params from. Height is the screen minus the status bar and a 44dp gap. For example, a
        // 2400 px screen, an 80 px status bar and 132 px for 44dp give 2188 px, pinned to the
        // bottom.
        layoutParams.height = ScreenUtils.getScreenHeight() - StatusBarUtils.getStatusBarHeight(context) - DensityUtils.dp2px(44f)
        layoutParams.gravity = Gravity.BOTTOM
    }

    /**
     * 隐藏侧边栏
     */
    fun hideOverlay() {
        // Clears the shown flag first, then removes whichever view applyProfile added: the overlay
        // in overlay mode, the panel root otherwise. The parent checks make a repeated call
        // harmless.
        panelShown = false
        if (fromType != 0) {
            if (overlayLayout?.parent != null) {
                parent.removeView(overlayLayout)
            }
        } else {
            if (viewBinding.root.parent != null) {
                parent.removeView(viewBinding.root)
            }
        }
        // Runs last, so the callback sees the panel already hidden.
        updateViewStatus?.invoke()
    }

    /**
     * 侧边栏参数数据回显
     */
    fun showProfile(profileInfo: SliceProfileBean, profileLevel : Int) {
        val device = profileInfo.parameter?.device
        // Only a device that exists and is not custom triggers a range fetch. Custom or missing
        // devices are drawn at once with no range map.
        if (device != null && !device.custom){
            showLoadingDialog()
            var paramMap : HashMap<String, ParamsRangeBean> ? = null
            // onCache only remembers the cached map; applyProfile runs from onSuccess or onError.
            // On error, the cached map is used if one arrived, else null. On success, a non-null
            // result replaces it.
            paramLoader.loadPrinterParams(device.id, object : ListCallback<HashMap<String, ParamsRangeBean>?> {
                override fun onCache(t: HashMap<String, ParamsRangeBean>?) {
                    if (null !=t) paramMap=t
                }
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    dismissLoadingDialog()
                    applyProfile(profileInfo,paramMap,profileLevel)
                }
                override fun onSuccess(t: HashMap<String, ParamsRangeBean>?) {
                    dismissLoadingDialog()
                    if (null !=t) paramMap=t
                    applyProfile(profileInfo,paramMap,profileLevel)
                }
            })
        }else{
            applyProfile(profileInfo,null,profileLevel)
        }
    }

    private fun applyProfile(profileInfo: SliceProfileBean,paramRangeMap : HashMap<String, ParamsRangeBean>?,profileLevel : Int){
        // The level is stored before the sections are filled, because updateParamList reads
        // profileLevel later in this same call.
        panelShown = true
        this.profileLevel = profileLevel
        val paramInfo = profileInfo.parameter ?: return

        // 检查切片的类型是否一致,如果不一致就要重写初始化
        val paramType = paramInfo.device?.type ?: SliceType.FDM.v
        if (sliceType != paramType) {
            sliceType = paramType
            if (sliceType == SliceType.DLP.v) {
                showDlpLayout()
            } else {
                showFdmLayout()
            }
        }

        // Attaching happens after content exists. The parent checks stop the same view from being
        // added twice when an already shown panel receives a new profile.
        if (fromType != 0) {
            if (overlayLayout?.parent == null) {
                parent.addView(overlayLayout)
            }
        } else {
            if (viewBinding.root.parent == null) {
                parent.addView(viewBinding.root)
            }
        }

        if (sliceType == SliceType.DLP.v) {
            profileName = paramInfo.device?.name ?: ""

            updateLcdParams(paramInfo.kvParams,paramRangeMap,paramInfo.device)
        } else {

            // Joins device and material names; for example, device A with material PLA gives
            // A_PLA.
            profileName = "${paramInfo.device?.name}_${paramInfo.material?.name}"

            updateAllParams(paramInfo.kvParams,paramRangeMap,paramInfo.device,paramInfo.material)
        }
    }

    private fun showFdmLayout() {
        // Clears old content and drops the DLP binding, so the LCD update functions turn into
        // no-ops.
        viewBinding.contentLayout.removeAllViews()
        lcdBinding = null

        val binding = FdmPanelBinding.inflate(LayoutInflater.from(context)).apply {
            // 判断花瓶模式是否支持
            magicVaseLayout.visibility = if (AppConfig3.config().isOpenVaseMode == 1) View.VISIBLE else View.GONE
        }
        viewBinding.contentLayout.addView(binding.root)
        fdmBinding = binding
    }

    private fun showDlpLayout() {
        viewBinding.contentLayout.removeAllViews()
        fdmBinding = null

        val binding = DlpAllParamsBinding.inflate(LayoutInflater.from(context))
        viewBinding.contentLayout.addView(binding.root)
        lcdBinding = binding
    }

    private fun updateAllParams(kvParams : HashMap<String, String>?, paramRangeMap : HashMap<String, ParamsRangeBean>?, device : DeviceTypeInfoBean?, material : MaterialBean?) {
        // Every FDM section reads the same two maps. Device and material names go first.
        updateDeviceAndMaterial(device,material)

        updateAdhesion(kvParams,paramRangeMap)

        updateInfill(kvParams,paramRangeMap)

        updateTemperature(kvParams,paramRangeMap)

        updateLayerAndLine(kvParams,paramRangeMap)

        updateWall(kvParams,paramRangeMap)

        updateParamList(kvParams,paramRangeMap)

        updateSupport(kvParams,paramRangeMap)

        updateRetraction(kvParams,paramRangeMap)

        updateMagicVase(kvParams,paramRangeMap)

        updateIroning(kvParams,paramRangeMap)
    }

    private fun updateDeviceAndMaterial(device : DeviceTypeInfoBean?, material : MaterialBean?) {
        fdmBinding?.apply {
            deviceNameTv.text = device?.name ?: ""
            materialNameTv.text = material?.name ?: ""
        }
    }

    private fun updateAdhesion(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            // The raw adhesion value is turned into display text by AdhesionTextHelper.
            val value = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.ADHESION_TYPE, kv, range)
            val text= AdhesionTextHelper.getAdhesionText(context, value)
            adhesionTypeTv.text = text
        }
    }

    private fun updateInfill(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            val pattern = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.INFILL_PATTERN, kv, range)
            // An unparseable density becomes 0. The Float keeps its decimal, so 15 is shown as
            // 15.0%.
            val infillRate = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.INFILL_DENSITY, kv, range).toFloatOrNull() ?: 0f

            // Pattern keys are matched ignoring spaces. If none matches, the raw value is shown
            // unchanged.
            val patternBeans = PatternListFragment.buildInfillPatterns(range?.get(ParamsFDMKey.INFILL_PATTERN.v))
            var patternName = pattern
            for (it in patternBeans) {
                if (ParamsDataHelper.isSameIgnoringSpaces(pattern, it.key)) {
                    patternName = it.name
                    break
                }
            }

            infillPatternTv.text= patternName
            infillDensityTv.text = "${infillRate}%"
        }
    }

    private fun updateSupport(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            // 支撑启用
            val enable = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.SUPPORT_ENABLE, kv, range).toBoolean()
            supportEnableTv.setText(if (enable) com.rentetia.baselibrary.R.string.m_cs_text_yes else com.rentetia.baselibrary.R.string.m_cs_text_no)
            supportDetailLayout.visibility = if (enable) View.VISIBLE else View.GONE

            // 生成位置
            val placementNameRes = if (ParamsDataHelper.isSameIgnoringSpaces(ParamsDataHelper.resolveFdmValue(ParamsFDMKey.SUPPORT_TYPE, kv, range), SupportPlacement.All.v)) {
                com.rentetia.cloudslice.R.string.e_cs_text_support_placement_all
            } else {
                com.rentetia.cloudslice.R.string.e_cs_text_support_placement_build
            }
            supportPlacementTv.setText(placementNameRes)

            // 支撑图案
            val pattern = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.SUPPORT_PATTERN, kv, range)
            // Same key-to-name lookup as infill, run against the standard pattern list, with the
            // raw value as fallback.
            val patternBeans = PatternListFragment.buildStandardPatterns(range?.get(ParamsFDMKey.SUPPORT_PATTERN.v))
            var patternName = pattern
            for (it in patternBeans) {
                if (ParamsDataHelper.isSameIgnoringSpaces(pattern, it.key)) {
                    patternName = it.name
                    break
                }
            }
            supportPatternTv.setText(patternName)

            // 支撑角度
            val angle = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.SUPPORT_ANGLE, kv, range).toFloatOrNull() ?: 0f
            supportAngleTv.setText("${angle}°")
            // 支撑密度
            val infillRate = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.SUPPORT_INFILL_RATE, kv, range).toFloatOrNull() ?: 0f
            supportInfillRateTv.setText("${infillRate}%")

            // 支撑结构
            val supportStructure = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.SUPPORT_STRUCTURE, kv, range).replace(" ", "")
            val structureNameRes = if (supportStructure == SupportStructure.Tree.v) {
                R.string.m_cs_text_support_structure_tree
            } else if (supportStructure == SupportStructure.ThomasTree.v) {
                R.string.m_cs_text_support_structure_thomas_tree
            } else {
                R.string.m_cs_text_support_structure_normal
            }
            supportStructureTv.setText(structureNameRes)
            // Both the text and its row are forced visible on every update.
            supportStructureTv.visibility = View.VISIBLE
            supportStructureLayout.visibility = View.VISIBLE
        }
    }

    private fun updateLayerAndLine(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            val rules = PrintParamRules
            // 层高
            val layerHeight = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.LAYER_HEIGHT, kv, range).toFloatOrNull() ?: 0f
            val layerHeightText = rules.fdmFormat(ParamsFDMKey.LAYER_HEIGHT).format(layerHeight)
            layerHeightTv.text = "${layerHeightText}mm"
            // 线宽
            val lineWidth = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.LINE_WIDTH, kv, range).toFloatOrNull() ?: 0f
            val lineWidthText = rules.fdmFormat(ParamsFDMKey.LINE_WIDTH).format(lineWidth)
            lineWidthTv.text = "${lineWidthText}mm"
        }
    }

    private fun updateWall(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            // 是否隐藏Z缝
            val zSeamType = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.Z_SEAM_TYPE, kv, range)
            val zSeamCorner = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.Z_SEAM_CORNER, kv, range)
            // The hidden Z seam is reported as yes only when isSharpestInnerCorner accepts this
            // type and corner pair.
            val hiddenZText = if (ParamsDataHelper.isSharpestInnerCorner(zSeamType, zSeamCorner)) R.string.m_cs_text_hidden_z_yes else R.string.m_cs_text_hidden_z_no
            hiddenZSeamTv.setText(hiddenZText)

            val rules = PrintParamRules
            // 壁厚
            val wallThickness = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.WALL_THICKNESS, kv, range).toFloatOrNull() ?: 0f
            val wallThicknessText = rules.fdmFormat(ParamsFDMKey.WALL_THICKNESS).format(wallThickness)
            wallThicknessTv.text = "${wallThicknessText}mm"
            // 顶底厚度
            val bottomThickness = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.TB_THICKNESS, kv, range).toFloatOrNull() ?: 0f
            val bottomThicknessText = rules.fdmFormat(ParamsFDMKey.TB_THICKNESS).format(bottomThickness)
            tbThicknessTv.text = "${bottomThicknessText}mm"
        }
    }

    private fun updateRetraction(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            // 启用回抽
            val enable = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.RETRACTION_ENABLE, kv, range).toBoolean()
            retractionEnableTv.setText(if (enable) com.rentetia.baselibrary.R.string.m_cs_text_yes else com.rentetia.baselibrary.R.string.m_cs_text_no)
            retractionDetailLayout.visibility = if (enable) View.VISIBLE else View.GONE

            val rules = PrintParamRules
            // 回抽距离
            val retractionAmount = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.RETRACTION_AMOUNT, kv, range).toFloatOrNull() ?: 0f
            val retractionAmountText = rules.fdmFormat(ParamsFDMKey.RETRACTION_AMOUNT).format(retractionAmount)
            retractionAmountTv.text = "${retractionAmountText}mm"
            // 回抽速度
            val retractionSpeed = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.RETRACTION_SPEED, kv, range).toFloatOrNull() ?: 0f
            // Speed skips the format pattern and shows plain Float text, so 40 becomes 40.0mm/s.
            retractionSpeedTv.text = "${retractionSpeed}mm/s"
        }
    }

    private fun updateMagicVase(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            // Yes only when the resolved value is "true" in any letter case.
            val magicVese = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.MAGIC_VASE, kv, range).toBoolean()
            magicVaseTv.setText(if (magicVese) com.rentetia.baselibrary.R.string.m_cs_text_yes else com.rentetia.baselibrary.R.string.m_cs_text_no)
        }
    }

    private fun updateIroning(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            // Yes only when the resolved value is "true" in any letter case.
            val enable = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.IRONING, kv, range).toBoolean()
            ironingTv.setText(if (enable) com.rentetia.baselibrary.R.string.m_cs_text_yes else com.rentetia.baselibrary.R.string.m_cs_text_no)
        }
    }

    private fun updateParamList(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            // Rows are rebuilt from scratch for each profile, so rows from an earlier profile do
            // not pile up.
            paramListLayout.removeAllViews()

            // Print speed rows are always listed. Level 2 adds the speed rows, plus the
            // acceleration rows only when ACC_ENABLED resolves to true.
            PrintParamRules.printSpeedUiBeans().forEach {
                addParamRow(paramListLayout, it, kv,range)
            }
            if (profileLevel == 2) {
                PrintParamRules.speedUiBeans().forEach {
                    addParamRow(paramListLayout, it, kv,range)
                }

                val accEnable = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.ACC_ENABLED, kv, range).toBoolean()
                if (accEnable) {
                    // 加速度参数
                    PrintParamRules.accelUiBeans().forEach {
                        addParamRow(paramListLayout, it, kv,range)
                    }
                }
            }
        }
    }

    private fun updateTemperature(kv: HashMap<String, String>?, range: HashMap<String, ParamsRangeBean>?) {
        fdmBinding?.apply {
            // Both temperatures parse to Float, so 200 is shown as 200.0°c and bad input as 0.0°c.
            val nozzleTemp = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.PRINT_TEMPE, kv, range).toFloatOrNull() ?: 0f
            printTempTv.text = "${nozzleTemp}°c"

            val bedTemp = ParamsDataHelper.resolveFdmValue(ParamsFDMKey.BED_TEMPE, kv, range).toFloatOrNull() ?: 0f
            bedTempTv.text = "${bedTemp}°c"
        }
    }

    private fun updateLcdParams(kv : HashMap<String, String>?, paramRangeMap : HashMap<String, ParamsRangeBean>?, device: DeviceTypeInfoBean?) {
        val rules = PrintParamRules
        // Every DLP value is resolved before lcdBinding is touched. If the binding is null, the
        // values are computed but nothing is shown.
        val layerHeight = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.LAYER_HEIGHT, kv, paramRangeMap).toFloatOrNull() ?: 0f
        val layerHeightText = rules.lcdFormat(ParamsLcdKey.LAYER_HEIGHT).format(layerHeight)

        val extraEnable = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.SUPPORT_ENABLE, kv, paramRangeMap).toBoolean()
        val padEnable = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.PAD_ENABLE, kv, paramRangeMap).toBoolean()
        val density = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.SUPPORT_DENSITY, kv, paramRangeMap).toFloatOrNull() ?: 0f
        val xyOffset = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.XY_OFFSET, kv, paramRangeMap).toFloatOrNull() ?: 0f
        // Z offset and the gray bounds parse as Float and then truncate toward zero, so 1.8
        // becomes 1 and -1.8 becomes -1.
        val zOffset = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.Z_OFFSET, kv, paramRangeMap).toFloatOrNull()?.toInt() ?: 0
        val aliasing = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.ALIASING_ENABLE, kv, paramRangeMap).toBoolean()
        val min = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.MIN_GRAY, kv, paramRangeMap).toFloatOrNull()?.toInt() ?: 0
        val max = ParamsDataHelper.resolveLcdValue(ParamsLcdKey.MAX_GRAY, kv, paramRangeMap).toFloatOrNull()?.toInt() ?: 0
        lcdBinding?.apply {
            deviceNameTv.text = device?.name ?: ""
            // 层高
            layerHeightTv.text = "${layerHeightText}mm"
            // 支撑
            supportEnableTv.text = if (extraEnable) context.getString(com.rentetia.baselibrary.R.string.m_cs_text_yes) else context.getString(com.rentetia.baselibrary.R.string.m_cs_text_no)
            // Support density is written even when the detail row is hidden.
            supportDetailLayout.visibility = if (!extraEnable) View.GONE else View.VISIBLE
            supportDensityTv.text = "${density}%"
            // 底板
            padEnableTv.text = if (padEnable) context.getString(com.rentetia.baselibrary.R.string.m_cs_text_yes) else context.getString(com.rentetia.baselibrary.R.string.m_cs_text_no)
        }
        // XY偏移
        updateXyOffset(xyOffset)
        // Z偏移
        updateZOffset(zOffset)
        // 灰度平滑
        updateAliasing(aliasing,min,max)
    }

    /**
     * The range text is written only when smoothing is on. When it is off, the old text stays in
     * place but its view and row are hidden. For example, min 3 and max 10 show 3~10.
     */
    private fun updateAliasing(isAlia : Boolean, min: Int, max: Int) {
        lcdBinding?.run {
            // 抗锯齿开关
            aliasingEnableTv.text = if (isAlia) context.getString(com.rentetia.baselibrary.R.string.m_cs_text_yes) else context.getString(com.rentetia.baselibrary.R.string.m_cs_text_no)
            if (isAlia) grayRangeTv.text = "$min~$max"
            grayRangeTv.visibility = if (!isAlia) View.GONE else View.VISIBLE
            grayRangeLayout.visibility = if (!isAlia) View.GONE else View.VISIBLE
        }
    }

    private fun updateXyOffset(xy: Float?) {
        // Any offset other than exactly 0, including a negative one, counts as enabled and shows
        // its value. Zero shows no and hides the value row.
        if (xy != 0f) {
            lcdBinding?.xyOffsetEnableTv?.text = context.getString(com.rentetia.baselibrary.R.string.m_cs_text_yes)
            lcdBinding?.xyOffsetValueTv?.text = "${xy}"
            lcdBinding?.xyOffsetLayout?.visibility = View.VISIBLE
            lcdBinding?.xyOffsetValueTv?.visibility = View.VISIBLE
        } else {
            lcdBinding?.xyOffsetEnableTv?.text = context.getString(com.rentetia.baselibrary.R.string.m_cs_text_no)
            lcdBinding?.xyOffsetLayout?.visibility = View.GONE
            lcdBinding?.xyOffsetValueTv?.visibility = View.GONE
        }
    }

    private fun updateZOffset(z: Int?) {
        // Same rule as the XY offset, applied to the truncated whole-number Z value.
        if (z != 0) {
            lcdBinding?.zOffsetEnableTv?.text = context.getString(com.rentetia.baselibrary.R.string.m_cs_text_yes)
            lcdBinding?.zOffsetValueTv?.text = "${z}"
            lcdBinding?.zOffsetLayout?.visibility = View.VISIBLE
            lcdBinding?.zOffsetValueTv?.visibility = View.VISIBLE
        } else {
            lcdBinding?.zOffsetEnableTv?.text = context.getString(com.rentetia.baselibrary.R.string.m_cs_text_no)
            lcdBinding?.zOffsetLayout?.visibility = View.GONE
            lcdBinding?.zOffsetValueTv?.visibility = View.GONE
        }
    }

    /**
     * 添加参数行
     */
    private fun addParamRow(parent: LinearLayout, paramBean: ParamsUiBean, paramKv : HashMap<String, String>?,paramRangeMap : HashMap<String, ParamsRangeBean>?) {
        // The acceleration switch itself is never listed. It only decides whether updateParamList
        // adds the acceleration rows.
        if (paramBean.key == ParamsFDMKey.ACC_ENABLED) {
            return
        }
        val paramValue = ParamsDataHelper.resolveFdmValue(paramBean.key, paramKv, paramRangeMap)
        // Blank values show -- with no unit. INT keys parse as Float and truncate, so 2.7 shows 2.
        // FLOAT keys show Float text, so 60 shows 60.0. Other types show the raw string. The unit
        // is appended directly: 60.0 with unit mm/s gives 60.0mm/s.
        val resultValue= if (paramValue.isNotBlank()){
            val value= if (paramBean.key.type == ParamsType.INT.v) {
                (paramValue.toFloatOrNull() ?: 0f).toInt().toString()
            }else if (paramBean.key.type == ParamsType.FLOAT.v) {
                (paramValue.toFloatOrNull() ?: 0f).toString()
            } else {
                paramValue
            }
            String.format("%s%s",value, paramBean.unit)
        }else{
            "--"
        }
        // Rows added from this panel use normal weight for the value instead of the default bold.
        ParamRow.addRow(context, parent, context.getString(paramBean.str), resultValue, false)
    }

    /**
     * 检查侧边栏是否显示
     * <p>
     *
     * @return true：侧边栏已显示，false：侧边栏未显示
     */
    fun isPanelShown(): Boolean = panelShown


    /**
     * Dismisses the loading dialog when the owner is destroyed, so it does not stay on screen past
     * its host.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        dismissLoadingDialog()
    }

    private fun showLoadingDialog() {
        // Created once and then reused. The elvis branch calls show only when the dialog is not
        // already showing, so overlapping loads do not show it twice.
        if(null == loadingDialog) loadingDialog = LoadingDialog(context)
        loadingDialog?.takeIf { it.isShowing }?:loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        // Does nothing if the dialog was never created.
        loadingDialog?.dismiss()
    }

    /**
     * Builds one name and value row in code and appends it to the given LinearLayout.
     */
    internal object ParamRow {
        fun addRow(
            context: Context,
            parent: LinearLayout,
            name: String,
            value: String,
            isBold: Boolean = true
        ) {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
            }

            // 参数名
            val tvName = AppCompatTextView(context).apply {
                // Name text keeps its natural width on the left of the row.
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textEmptyColor))
                text = name
            }
            row.addView(tvName)

            // 参数值
            val tvValue = AppCompatTextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setTypeface(Typeface.DEFAULT, if (isBold) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(ContextCompat.getColor(context, com.rentetia.ui.R.color.textNormalColor))
                text = value
                gravity = Gravity.END
            }
            // Zero width with weight 1 gives the value all the space left after the name, and END
            // gravity right-aligns it.
            row.addView(
                tvValue, LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
            )

            // Despite its name, this value is the fixed row height of 29dp. Each row fills the
            // parent's width.
            val margin = DensityUtils.dp2px(29f)
            parent.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, margin))
        }
    }
}
