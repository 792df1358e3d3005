/*
 * Inflates a container layout, builds a layer panel and a sticker data controller on it, and
 * connects a five-item bottom navigation to bottom sheet views for texture, text, frame picture,
 * effect and size, each created on first use. Callbacks from each sheet push changes into the
 * sticker editor, the preview controller or the model extruder, and the sheets' open or closed
 * state goes to the host through mBottomSheetStatus while the touch layer is shifted. The init
 * block order matters, because stickerEditor's lazy initializer dereferences previewHelper, which
 * only initSubViews sets. The mark flags record effect and texture choices, and printerCount
 * reports them together with the panel's layer state.
 */
package com.rentetia.sdpriter

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.rentetia.baselibrary.weight.BottomNavigationView
import com.rentetia.jni.IModelExtruderListener
import com.rentetia.jni.ModelExtruder
import com.rentetia.libutils.LogUtils
import com.rentetia.sdpriter.view.PenPhotoCropActivity
import com.rentetia.ui.R
import com.rentetia.weights.TabCrateIndex
import com.rentetia.weights.bean.ActionInfoBean
import com.rentetia.weights.view.CommonContainerBottomBaseView
import com.rentetia.weights.view.CommonContainerEffectView
import com.rentetia.weights.view.CommonContainerSizeView
import com.rentetia.weights.view.PictureBottomView
import com.rentetia.weights.view.TextureBottomView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import unnamed.ContainerParentView
import unnamed.DensityUtils
import unnamed.LayerPanel
import unnamed.PickerLauncher
import unnamed.SensorsTracker2
import unnamed.StickerDataController
import unnamed.TextBottomView

/**
 * Implements IModelExtruderListener with empty bodies. parentView receives the inflated root, and
 * mBottomSheetStatus is told true when a sheet opens and false when it closes.
 */
class PenContainerStepOneHelper(
    private val context: AppCompatActivity,
    private val mModelExtruder: ModelExtruder?,
    private val parentView: ViewGroup,
    private val mBottomSheetStatus: (Boolean) -> Unit) : IModelExtruderListener {
    /**
     * Inflated without attaching; switchTabLayout adds the root to parentView later.
     */
    private val mBinding: ContainerParentView = ContainerParentView.inflate(
        context.layoutInflater,
        parentView,
        false
    )
    /**
     * Filled once in initTabLayout, in the display order of the five tabs.
     */
    private val bottomMenuList: ArrayList<BottomNavigationView.BottomMenuItem> = ArrayList()
    private var toolsPanel: LayerPanel? = null
    private var previewHelper: StickerDataController? = null
    /**
     * Mirrors the last mode pushed to previewHelper, so watchMode can skip repeated calls with the
     * same value.
     */
    private var watchStatus = false
    /**
     * The sheet shown for the most recently selected tab; updateBaseViewStatus and tab reselection
     * act on it.
     */
    private var baseView: CommonContainerBottomBaseView? = null
    /**
     * Throws if previewHelper is still null on first access, so nothing may touch stickerEditor
     * before initSubViews has run.
     */
    private val stickerEditor by lazy { StickerEditor(context,previewHelper!!) }
    private var textBottomView: TextBottomView? = null
    private var textureBottomView: TextureBottomView? = null
    private var pictureBottomView: PictureBottomView? = null
    private var effectView: CommonContainerEffectView? = null
    private var sizeView: CommonContainerSizeView? = null


    /**
     * Stays "0" until the effect view reports a carve type: 0 sets it to "1", any other value sets
     * it to "2".
     */
    private var mark0Flag: String = "0"
    /**
     * Holds the last border thickness value from the effect view as text, and starts at "2".
     */
    private var mark1Flag: String = "2"
    /**
     * Becomes "1" the first time the texture view's X translation slider moves, and never goes
     * back to "0" here.
     */
    private var mark2Flag: String = "0"

    /**
     * initSubViews must come first because initListener reads stickerEditor, whose lazy
     * initializer needs previewHelper.
     */
    init {
        initSubViews()
        initTabLayout()
        initSheetBottom()
        initListener()
    }

    /**
     * Tags bitmap stickers, so the texture chooser and the frame picture chooser each replace
     * their own sticker instead of stacking new ones.
     */
    enum class TypeImage(val index: Int) {
        TYPE_MAIN(0),
        TYPE_ROUND(1)
    }

    /**
     * 判断当前图层中是否有选中的贴贴纸
     */
    fun currentStickerIsSelect() = stickerEditor.getCurrentSticker() != null

    /**
     * The texture view gets the first chance at the result, and creates itself if needed. Request
     * code 777 goes to handleImageSelect. Returns true when either path consumed the result, so
     * the caller can stop dispatching.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (ensureTextureBottomView().handleActivityResult(requestCode, resultCode, data)) {
            return true
        }
        if (requestCode == 777) {
            handleImageSelect(resultCode, data)
            return true
        }
        return false
    }

    /**
     * Results other than RESULT_OK are ignored. Only the first picked URI is used, and the model's
     * circumference and height are passed as crop dimensions. They fall back to 100 and 60 when
     * the extruder or its values are null.
     */
    fun handleImageSelect(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The !! throws if the picker returns no list at all, while an empty list just falls
        // through.
        val results = PickerLauncher.getUriResult(data)!!
        if (results.isNotEmpty()) {
            val modelWidth = mModelExtruder?.currentModelCircumference?.toInt() ?: 100
            val modelHeight = mModelExtruder?.currentModelHeight?.toInt() ?: 60
            PenPhotoCropActivity.start(context, results[0], modelWidth, modelHeight, 93333)
        }
    }

    /**
     * 打印
     * @param toolsId
     */
    fun printerCount(toolsId: String) {
        //右侧工具的统计值
        val command = StringBuilder()
        // Adds up to three names per pass, with commas between passes, so the result is every name
        // joined by commas. For four names a, b, c, d: (4+2)/3 = 2 passes, the first appends
        // "a,b,c", the second ",d", giving "a,b,c,d". An empty list leaves the string empty.
        val nameList = toolsPanel!!.getLayerNames(false)
        if (nameList.isNotEmpty()) {
            //每3个一行
            val size = nameList.size
            for (i in 0..((size + 2) / 3 - 1)) {
                if (i > 0) command.append(",")
                val positionFirst = i * 3
                command.append(nameList[positionFirst])
                if (positionFirst + 1 < size) {
                    command.append(",")
                    command.append(nameList[positionFirst + 1])
                }
                if (positionFirst + 2 < size) {
                    command.append(",")
                    command.append(nameList[positionFirst + 2])
                }
            }
        }
        // Same grouping as the layer names, applied to the panel's align codes.
        val mirrorLevelList = toolsPanel!!.getAlignCodes()
        val mirrorCommand = StringBuilder()
        if (mirrorLevelList.isNotEmpty()) {
            val size = mirrorLevelList.size
            for (i in 0..((size + 2) / 3 - 1)) {
                if (i > 0) mirrorCommand.append(",")
                val positionFirst = i * 3
                mirrorCommand.append(mirrorLevelList[positionFirst])
                if (positionFirst + 1 < size) {
                    mirrorCommand.append(",")
                    mirrorCommand.append(mirrorLevelList[positionFirst + 1])
                }
                if (positionFirst + 2 < size) {
                    mirrorCommand.append(",")
                    mirrorCommand.append(mirrorLevelList[positionFirst + 2])
                }
            }
        }
        // The size index is sent 1-based. The ensure calls may create views that were never
        // opened, just to read their selection. toolsPanel is assumed set by initSubViews.
        SensorsTracker2.getInstance().trackPenContainerFullClick(
            toolsId,
            command.toString(),
            mirrorCommand.toString(),
            toolsPanel!!.getXOffsetFlag(),
            toolsPanel!!.getYOffsetFlag(),
            toolsPanel!!.getScaleFlag(),
            toolsPanel!!.getRotateFlag(),
            (ensureSizeBottomView().selectedIndex + 1).toString(),
            mark0Flag,
            mark1Flag,
            ensureTextureBottomView().getSelectedId(),
            mark2Flag,
            ensurePictureBottomView().getSelectedId()
        )
    }

    /**
     * After this, the sheet fields are null and the ensure methods build fresh views. Those views
     * have no listeners until initListener runs again, which switchTabLayout does.
     */
    fun onDestroyView() {
        toolsPanel?.resetPanel()
        watchMode(false)
        stickerEditor.rest()
        textBottomView = null
        textureBottomView = null
        pictureBottomView = null
        effectView = null
        sizeView = null
    }

    fun watchMode(isWatch: Boolean) {
        // Returns early when the mode is unchanged, so previewHelper only hears real transitions.
        if (isWatch == watchStatus) return
        watchStatus = isWatch
        previewHelper?.watchMode(watchStatus)
    }

    /**
     * 外部tabLayout切入界面
     */
    fun switchTabLayout() {
        // Adding a view that already has a parent throws in Android, so the root is added only on
        // the first entry or after it was removed.
        if (mBinding.root.parent == null) {
            parentView.addView(mBinding.root)
        }
        // Registers the callbacks again so that views recreated after onDestroyView are wired.
        // Then it opens the first menu item, because initTabLayout leaves no tab selected.
        initListener()
        //切入第一个tab界面
        mBinding.bottomNavView.selectTab(0)
    }

    /**
     * Like the other ensure methods, this creates its view once against the shared binding and
     * keeps returning it until onDestroyView clears the field.
     */
    fun ensureEffectView(): CommonContainerEffectView {
        if (effectView == null) {
            effectView = CommonContainerEffectView(context, mBinding)
        }
        return effectView!!
    }

    /**
     * 内部表面层
     */
    fun ensureTextureBottomView(): TextureBottomView {
        // The texture, size and text sheets are built with the pen widget type index. The effect
        // and picture sheets take no type.
        if (textureBottomView == null) {
            textureBottomView = TextureBottomView(context, mBinding, CommonContainerBottomBaseView.WidgetType.TYPE_PEN.index)
        }
        return textureBottomView!!
    }

    fun ensurePictureBottomView(): PictureBottomView {
        if (pictureBottomView == null) {
            pictureBottomView = PictureBottomView(context, mBinding)
        }
        return pictureBottomView!!
    }

    fun ensureSizeBottomView(): CommonContainerSizeView {
        if (sizeView == null) {
            sizeView = CommonContainerSizeView(context, mBinding, CommonContainerBottomBaseView.WidgetType.TYPE_PEN.index)
        }
        return sizeView!!
    }

    fun ensureTextBottomView(): TextBottomView {
        if (textBottomView == null) {
            textBottomView = TextBottomView(context, mBinding, CommonContainerBottomBaseView.WidgetType.TYPE_PEN.index)
        }
        return textBottomView!!
    }

    /**
     * 根据当前状态收起或隐藏底部弹出框
     */
    fun updateBaseViewStatus() {
        // An expanded sheet taller than its peek height is first collapsed. A collapsed sheet, or
        // an expanded one no taller than its peek height, is hidden, and the current tab is
        // reselected. With peek 300 and height 600, the first call collapses the sheet and a
        // second call hides it. Hidden, dragging or settling states are left alone.
        if (baseView?.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED
            && mBinding.bottomSheetLayout.height > (baseView?.bottomSheetBehavior?.peekHeight ?: 0)
        ) {
            //弹框需要收回
            baseView?.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        } else if (baseView?.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED || baseView?.bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            baseView?.hide()
            mBinding.bottomNavView.reselectTab(mBinding.bottomNavView.currentIndex)
        }
    }

    /**
     * 底部弹出框的状态事件，同步给主ui并平移触摸层
     */
    private val bottomSheetStatus: (Boolean) -> Unit = { it ->
        mBottomSheetStatus.invoke(it)
        if (it) {
            // Lifts the touch layer by 100 dp while a sheet is open, and restores it on close.
            mBinding.touchOutside.setTranslationY(-DensityUtils.dpToPx(100).toFloat())
        } else {
            mBinding.touchOutside.setTranslationY(0f)
        }
    }

    /**
     * 内部子类初始化
     */
    private fun initSubViews() {
        // The panel is shared: the sticker data controller drives it, and printerCount reads it.
        val panel = LayerPanel(context, mBinding.floatingView as ViewGroup)
        toolsPanel = panel
        previewHelper = StickerDataController(context, mModelExtruder, panel)
        previewHelper!!.initView()
    }

    /**
     * 初始化底部弹出框
     */
    private fun initSheetBottom() {
        // Only the hidden state is reported here, as closed. Open states reach the host through
        // each sheet view's own status listener.
        val behavior = BottomSheetBehavior.from(mBinding.bottomSheetLayout)
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    //设置底部状态
                    bottomSheetStatus.invoke(false)
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    private fun initTabLayout() {
        // Items are added in the order image, text, frame, effect, size. Selection is resolved by
        // TabCrateIndex values rather than list position.
        mBinding.bottomNavView.setTextColors(R.color.c_FF999999, R.color.colorPrimary)
        mBinding.bottomNavView.setTextTypeStyle(Typeface.defaultFromStyle(Typeface.BOLD))
        bottomMenuList.add(BottomNavigationView.BottomMenuItem(
            TabCrateIndex.TAB_IMAGE.index,
            context.getString(com.rentetia.weights.R.string.m_moon_image),
            com.rentetia.weights.R.mipmap.icon_bottom_pic,
            com.rentetia.weights.R.mipmap.m_moon_tab_2_select
        ))
        bottomMenuList.add(BottomNavigationView.BottomMenuItem(
            TabCrateIndex.TAB_TEXT.index,
            context.getString(com.rentetia.weights.R.string.m_moon_txt),
            com.rentetia.weights.R.mipmap.icon_bottom_text,
            com.rentetia.weights.R.mipmap.icon_bottom_text_select
        ))
        bottomMenuList.add(BottomNavigationView.BottomMenuItem(
            TabCrateIndex.TAB_THICKNESS.index,
            context.getString(com.rentetia.weights.R.string.m_pc_frames),
            com.rentetia.weights.R.mipmap.m_pc_icon_bottom_round,
            com.rentetia.weights.R.mipmap.m_pc_icon_bottom_round_select
        ))
        bottomMenuList.add(BottomNavigationView.BottomMenuItem(
            TabCrateIndex.TAB_EFFECT.index,
            context.getString(com.rentetia.weights.R.string.action_effect_title),
            com.rentetia.weights.R.mipmap.m_pc_icon_tab_3,
            com.rentetia.weights.R.mipmap.m_pc_icon_tab_3_select
        ))
        bottomMenuList.add(BottomNavigationView.BottomMenuItem(
            TabCrateIndex.TAB_SIZE.index,
            context.getString(com.rentetia.ui.R.string.m_cs_text_ruler),
            com.rentetia.baselibrary.R.mipmap.icon_bottom_size,
            com.rentetia.baselibrary.R.mipmap.icon_bottom_size_select
        ))
        mBinding.bottomNavView.setTabSelectedListener(object : BottomNavigationView.OnTabSelectedListener {
            override fun onTabClicked(position: Int) {}

            // Each branch creates its sheet if needed, makes it the current baseView and shows it.
            // A position matching no TabCrateIndex leaves baseView unchanged.
            override fun onTabSelected(position: Int) {
                mBinding.bottomNavView.selectTab(position)
                if (position == TabCrateIndex.TAB_IMAGE.index) {
                    ensureTextureBottomView()
                    baseView = textureBottomView
                    baseView?.show2()
                    return
                }
                if (position == TabCrateIndex.TAB_TEXT.index) {
                    ensureTextBottomView()
                    baseView = textBottomView
                    baseView?.show2()
                    return
                }
                if (position == TabCrateIndex.TAB_THICKNESS.index) {
                    ensurePictureBottomView()
                    baseView = pictureBottomView
                    baseView?.show2()
                    return
                }
                if (position == TabCrateIndex.TAB_EFFECT.index) {
                    ensureEffectView()
                    baseView = effectView
                    baseView?.show2()
                    return
                }
                if (position == TabCrateIndex.TAB_SIZE.index) {
                    ensureSizeBottomView()
                    baseView = sizeView
                    baseView?.show2()
                }
            }

            override fun onTabUnselected(position: Int) {}
            // Tapping the selected tab again hides its sheet instead of reopening it.
            override fun onTabReselected(position: Int) {
                mBinding.bottomNavView.reselectTab(position)
                baseView?.hide()
            }
        })
        mBinding.bottomNavView.setMenuItems(bottomMenuList)
        // -1 leaves no tab selected at start, so no sheet opens until switchTabLayout or a tap
        // selects one.
        mBinding.bottomNavView.setFirstSelectedPosition(-1).initialise()
    }

    private fun initListener() {
        // These lambdas forward text sheet controls to the sticker editor. They are registered on
        // the text view below.
        val vhListener: (Typeface, String) -> Unit = { typeface, style ->
            stickerEditor.applyTypeface(typeface, style)
        }
        val vhGravity: (Boolean, Int) -> Unit = { isOne, gravity -> stickerEditor.setVerticalGravity(isOne, gravity) }
        val vhSize: (Float, String) -> Unit = { progress, text -> stickerEditor.updateText(progress, text) }
        val vhReset: () -> Unit = { stickerEditor.applyGravity() }
        // isOne only dismisses the current sticker. Otherwise the sticker is dismissed, its
        // offsets and rotation are reset to 0 with the editor's scale kept, and the text sheet is
        // refreshed. The slider position is derived from the scale. Scale 0.8 gives 50 - 0.2*100 =
        // 30, scale 0.3 gives 50 + 30 = 80, and scale 1.0 gives 50.
        val vhAction: (isOne: Boolean) -> Unit = { isOne ->
            val stickerInfo = stickerEditor.getCurrentSticker()
            if (stickerInfo != null) {
                if (isOne) {
                    LogUtils.e("action_${stickerInfo.getActionInfo().xOffset}")
                    stickerEditor.onStickerDismissed(stickerInfo)
                } else {
                    stickerEditor.onStickerDismissed(stickerInfo)
                    val scale = stickerEditor.getScale()
                    val po = if (scale >= 0.5) {
                        (50 - (1 - scale) * 100)
                    } else {
                        (50 + scale * 100)
                    }
                    stickerInfo.setActionInfo(ActionInfoBean(xOffset = 0.0, yOffset = 0.0, scale = scale, rotate = 0.0, scalePosition = po.toInt()))
                    ensureTextBottomView().setTextureActionInfo(stickerInfo.getActionInfo())
                }
            }
        }
        // The X, Y, scale and rotate sliders each change the selected sticker's action info in
        // place and reapply it. With no selected sticker they do nothing, since the null check
        // sits inside the let.
        val vhXOffset: (Double, Int) -> Unit = { progress, position ->
            stickerEditor.getCurrentSticker().let { stickerInfo ->
                if (stickerInfo != null) {
                    stickerInfo.getActionInfo().xOffset = progress
                    stickerInfo.getActionInfo().xOffsetPosition = position
                    stickerEditor.applyAction(stickerInfo.getActionInfo())
                }
            }
        }
        val vhYOffset: (Double, Int) -> Unit = { progress, position ->
            stickerEditor.getCurrentSticker().let { stickerInfo ->
                if (stickerInfo != null) {
                    stickerInfo.getActionInfo().yOffset = progress
                    stickerInfo.getActionInfo().yOffsetPosition = position
                    stickerEditor.applyAction(stickerInfo.getActionInfo())
                }
            }
        }
        val vhScale: (Double, Int) -> Unit = { progress, position ->
            stickerEditor.getCurrentSticker().let { stickerInfo ->
                if (stickerInfo != null) {
                    stickerInfo.getActionInfo().scale = progress
                    stickerInfo.getActionInfo().scalePosition = position
                    stickerEditor.applyAction(stickerInfo.getActionInfo())
                }
            }
        }
        val vhRotate: (Double, Int) -> Unit = { progress, position ->
            stickerEditor.getCurrentSticker().let { stickerInfo ->
                if (stickerInfo != null) {
                    stickerInfo.getActionInfo().rotate = progress
                    stickerInfo.getActionInfo().rotatePosition = position
                    stickerEditor.applyAction(stickerInfo.getActionInfo())
                }
            }
        }

        // Only the text sheet enters watch mode and attaches the editor to the touch layer when
        // opening. The picture and texture sheets leave watch mode. Every sheet except size hides
        // the model's size text.
        ensureTextBottomView().bottomSheetStatusListener = {
            if (it) {
                //展开时进入watch模式
                watchMode(it)
                stickerEditor.attachTo(mBinding.touchOutside)
            }
            mModelExtruder?.setSizeTextVisible(false)
            bottomSheetStatus.invoke(it)
        }
        ensureTextBottomView().setFontChangeListener(vhListener)
        ensureTextBottomView().setTextEffectListener(vhGravity)
        ensureTextBottomView().setTextSizeListener(vhSize)
        ensureTextBottomView().setResetListener(vhReset)
        ensureTextBottomView().setActionChangeListener(vhAction)
        ensureTextBottomView().setXOffsetListener(vhXOffset)
        ensureTextBottomView().setYOffsetListener(vhYOffset)
        ensureTextBottomView().setScaleListener(vhScale)
        ensureTextBottomView().setRotateListener(vhRotate)
        // Follows the editor's selection. It switches to the sticker's tab when that differs from
        // the current one, or always in watch mode, where it also opens the texture or text panel
        // for that tab.
        stickerEditor.setNotifyTabViewListener { selectPosition, lastSticker, watchMode ->
            if (previewHelper == null) return@setNotifyTabViewListener
            if (selectPosition != mBinding.bottomNavView.currentIndex || watchMode) {
                mBinding.bottomNavView.selectTab(selectPosition)
                if (watchMode) {
                    if (selectPosition == TabCrateIndex.TAB_IMAGE.index) {
                        ensureTextureBottomView().showChangeContainer()
                    } else if (selectPosition == TabCrateIndex.TAB_TEXT.index) {
                        ensureTextBottomView().showTextPanel()
                    }
                }
            }
        }
        // Removing a sticker clears the matching chooser's selection, so the sheets do not show a
        // bitmap that is no longer on the model.
        stickerEditor.setMainTextureRemoveListener {
            ensureTextureBottomView().clearSelection()
        }
        stickerEditor.setTopBottomTextureRemoveListener {
            ensurePictureBottomView().clearSelection()
        }
        stickerEditor.setTxtTextureListener {
            if (it != null) {
                ensureTextBottomView().updateEditText(it)
            }
        }
        stickerEditor.setVhStatusListener { enable, style ->
            if (enable != null && style != null) {
                ensureTextBottomView().updateFontStyle(enable, style)
            }
        }
        stickerEditor.setLayerSelectListener {
            ensureTextBottomView().selectFontStyle(it)
        }
        stickerEditor.setActionTextureListener {
            if (it != null) {
                //说明是当前选中文字的action
                ensureTextBottomView().setTextureActionInfo(it)
            }
        }
        ensureEffectView().bottomSheetStatusListener = {
            mModelExtruder?.setSizeTextVisible(false)
            previewHelper?.refreshView()
            bottomSheetStatus.invoke(it)
        }
        // The carve type goes to the preview as the splitter count, and is also recorded in
        // mark0Flag.
        ensureEffectView().renderCarveType = {
            previewHelper?.setSpliterCnt(it)
            mark0Flag = if (it == 0) "1" else "2"
        }
        ensureEffectView().renderThicknessType = {
            previewHelper?.setBorderThickness(it)
            mark1Flag = it.toString()
        }
        ensurePictureBottomView().bottomSheetStatusListener = {
            watchMode(false)
            mModelExtruder?.setSizeTextVisible(false)
            previewHelper?.refreshView()
            bottomSheetStatus.invoke(it)
        }
        // The frame bitmap goes to the preview as the bottom texture. It replaces the existing
        // round sticker, or adds one when none exists.
        ensurePictureBottomView().chooseCallback = { bitmap ->
            previewHelper?.setBottomTexture(bitmap)
            val drawableSticker = stickerEditor.findDrawableStickerByType(TypeImage.TYPE_ROUND.index)
            drawableSticker?.run {
                stickerEditor.replaceDrawableBitmap(this, bitmap)
            } ?: stickerEditor.addBitmapSticker(bitmap, TypeImage.TYPE_ROUND.index)
        }
        ensureTextureBottomView().bottomSheetStatusListener = {
            bottomSheetStatus.invoke(it)
            watchMode(false)
            mModelExtruder?.setSizeTextVisible(false)
            previewHelper?.refreshView()
        }
        // Only progress is forwarded, and any movement marks mark2Flag.
        ensureTextureBottomView().setTranXCallback { progress, max ->
            stickerEditor.setTransX(progress)
            mark2Flag = "1"
        }
        // Same replace-or-add rule as the frame picture, using the main sticker type. isNew is
        // passed to the preview only.
        ensureTextureBottomView().setChooseBitmapCallback { isNew, bitmap ->
            previewHelper?.setCurrentTexture(bitmap, isNew)
            val drawableSticker = stickerEditor.findDrawableStickerByType(TypeImage.TYPE_MAIN.index)
            drawableSticker?.run {
                stickerEditor.replaceDrawableBitmap(this, bitmap)
            } ?: stickerEditor.addBitmapSticker(bitmap, TypeImage.TYPE_MAIN.index)
        }
        // The size sheet is the only one that shows the model's size text.
        ensureSizeBottomView().bottomSheetStatusListener = {
            mModelExtruder?.setSizeTextVisible(true)
            previewHelper?.refreshView()
            bottomSheetStatus.invoke(it)
        }
        ensureSizeBottomView().renderSizeType = {
            previewHelper?.setSizeRatio(it)
        }
    }

    override fun onBaseModelGenerated(circumference: Int, height: Int) {
    }

    override fun onCarvedUpdated() {
    }

    override fun onModelExported(success: Boolean) {
    }

    override fun onTextureCarved(id: Int, success: Boolean) {
    }
}
