/*
 * Runs the bottom tool area of the 3D image print screen. It inflates a container layout and fills
 * a bottom tab bar: image and size tabs are added only for FRAME_SPE frames, and the text tab is
 * added for every frame type. Selecting a tab shows the matching container, and each container is
 * created on first use by its getter and cached in a field. Container callbacks go to the
 * Photo3DEditor render controller or to TextStickerController, and sticker events come back to
 * switch tabs and refresh the text container. setBitmaps is the entry point: it applies textures,
 * attaches the panel, wires callbacks through setupPanels and selects the first tab.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rentetia.baselibrary.weight.BottomNavigationView
import com.rentetia.baselibrary.weight.BottomNavigationView.BottomMenuItem
import com.rentetia.sdprinter.imageprint.ImagePrint3DActivity
import com.rentetia.sdprinter.imageprint.PhotoFrameType
import com.rentetia.weights.R
import com.rentetia.weights.TabCrateIndex
import com.rentetia.weights.bean.ActionInfoBean
import com.rentetia.weights.view.CommonContainerBottomBaseView
import com.rentetia.weights.view.CommonContainerEffectView
import com.rentetia.weights.view.CommonContainerMorePicView
import com.rentetia.weights.view.CommonContainerSizeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 3D图片打印工具面板
 */
class ImagePrintToolPanel(
    private val activity: ImagePrint3DActivity,
    private val parentView: ViewGroup,
    private val renderController: Photo3DEditor
) {

    /**
     * Inflated without attaching to parentView. The root is added to parentView only in setBitmaps
     * and taken off again in removeFromParent.
     */
    private val binding: ContainerParentView = ContainerParentView.inflate(activity.layoutInflater, parentView, false)

    /** 分类的底部菜单 */
    private val menuItems = ArrayList<BottomMenuItem>()
    /**
     * Container shown by the last onTabChanged call. It is hidden when the already-selected tab is
     * tapped again; a tab index with no matching branch leaves it unchanged.
     */
    private var currentContainer: CommonContainerBottomBaseView? = null

    /** 当前选中的分类ID*/
    private var selectedIndex = -1

    /** 多图集合*/
    private var bitmaps: ArrayList<Bitmap> = ArrayList()

    /** 图片容器*/
    private var morePicView: CommonContainerMorePicView? = null

    /** 文字容器*/
    private var textView: CommonContainerTextView? = null

    /** 特效容器*/
    private var effectView: CommonContainerEffectView? = null

    /** 整体尺寸容器*/
    private var sizeView: CommonContainerSizeView? = null

    /**
     * Assigned in initHelpers, which init runs first, so it is set before any other member reads
     * it.
     */
    private lateinit var centerStickerHelper: TextStickerController
    /**
     * Layer panel built inside floatingView. The image, text and size containers deselect it when
     * their bottom sheet reports it is no longer enabled.
     */
    private var imageView: LayerPanel? = null
    /**
     * Created on the first showLoading call and reused afterwards; the texture wait in setBitmaps
     * cancels it.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Title-bar binding, inflated on first access. setupPanels inserts its root into contentLayout
     * only when the root has no parent.
     */
    private val toolPageBinding: ToolPageBinding by lazy {
        createPageBinding()
    }

    /**
     * initHelpers runs before setupBottomTabs, so the lateinit centerStickerHelper already exists
     * by the time tab handling is wired.
     */
    init {
        initHelpers()
        setupBottomTabs()
    }

    private fun initHelpers() {
        // The panel is given the TYPE_IMAGE widget index, the same index passed to the text and
        // size containers.
        imageView = LayerPanel(activity, binding.floatingView as ViewGroup, CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index)

        // imageView was assigned on the line above, so the non-null assertion holds here.
        centerStickerHelper = TextStickerController(activity, renderController, imageView!!)
    }

    private fun createPageBinding(): ToolPageBinding {
        return ToolPageBinding.inflate(activity.layoutInflater)
    }

    /**
     * Routes sticker-controller events into the panel: tab requests, layer selection, text
     * content, a sticker's action info and plane-facing requests.
     */
    private fun bindStickerCallbacks() {
        centerStickerHelper.setNotifyTabView { index, sticker, manual ->
            onStickerTabRequested(index, sticker, manual)
        }
        centerStickerHelper.setLayerSelect { sticker ->
            onStickerSelected(sticker)
        }
        centerStickerHelper.setTxtTextureView { text ->
            onTextChanged(text)
        }
        centerStickerHelper.setActionTextureView { sticker ->
            onStickerChanged(sticker)
        }
        centerStickerHelper.setPlaneFace { planeIndex ->
            onPlaneRequested(planeIndex)
        }
    }

    /**
     * Wired only for FRAME_SPE frames. The sheet-status listener is assigned before initView is
     * called.
     */
    private fun bindMorePicCallbacks() {
        getMorePicView().bottomSheetStatusListener = { isEnable: Boolean -> onMorePicToggled(isEnable) }
        getMorePicView().initView()
        getMorePicView().setOnPlaneSelectListener { position: Int ->
            onMorePicIndexChanged(position)
        }
    }

    /**
     * Every text edit callback forwards to centerStickerHelper. The position listener goes to
     * ignoreIndex, which does nothing.
     */
    private fun bindTextCallbacks() {
        getTextView().bottomSheetStatusListener = { isEnable: Boolean ->
            onTextToggled(isEnable)
        }
        getTextView().initView()
        getTextView().setOnFontChangeListener { font, fontName ->
            onTypefaceChanged(font, fontName)
        }
        getTextView().setOnVerticalChangeListener { gravity, line ->
            onCenterAlignChanged(gravity, line)
        }
        getTextView().setOnTextChangeListener { fontSize, fontName ->
            onTextFontSizeChanged(fontSize, fontName)
        }
        getTextView().setOnResetListener {
            onStickerCenterRequested()
        }
        getTextView().setOnEditListener { point ->
            onStickerEditToggled(point)
        }
        getTextView().setOnXOffsetChangeListener { x, sticker ->
            onXOffsetChanged(x, sticker)
        }
        getTextView().setOnYOffsetChangeListener { y, sticker ->
            onYOffsetChanged(y, sticker)
        }
        getTextView().setOnScaleChangeListener { scale: Double, sticker: Int ->
            onScaleChanged(scale, sticker)
        }
        getTextView().setOnRotateChangeListener { rotate, sticker: Int ->
            onRotationChanged(rotate, sticker)
        }
        getTextView().setOnPositionChangeListener { point ->
            ignoreIndex(point)
        }
    }

    private fun bindSizeCallbacks() {
        getSizeView().bottomSheetStatusListener = { isEnable: Boolean ->
            onSizeToggled(isEnable)
        }
        getSizeView().renderSizeType = { position: Int ->
            onSizeIndexChanged(position)
        }
    }

    /**
     * Called from setBitmaps, so it runs again on every setBitmaps call. The parent check keeps
     * repeated calls from adding the title bar twice.
     */
    fun setupPanels() {
        bindTextCallbacks()
        bindStickerCallbacks()
        if (activity.getFrameType() == PhotoFrameType.FRAME_SPE) {
            bindMorePicCallbacks()
            bindSizeCallbacks()
            // 顶部栏高度为70dp加状态栏高度
            val lParam = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                DensityUtils2.dp2px(70f) + ScreenUtils.getStatusBarHeight(activity))
            // The title bar is inserted at child index 0 of contentLayout, with a height of 70dp
            // plus the status bar height.
            if (getPageBinding().root.parent == null) {
                binding.contentLayout.addView(getPageBinding().root, 0, lParam)
            }
            // The title starts with the name of plane 0.
            getPageBinding().titleTv.text = getMorePicView().getPlaneName(0)
        }
    }

    /**
     * selectedIndex is updated even on the early return. A non-manual request for the tab that is
     * already current does nothing else; a manual request always selects the tab. For the text
     * tab, a manual request also starts editing.
     */
    private fun onStickerTabRequested(index: Int, sticker: Sticker, manual: Boolean) {
        selectedIndex = index
        if (index == binding.bottomNavView.currentIndex && !manual) return
        binding.bottomNavView.selectTab(index)
        if (manual && index == TabCrateIndex.TAB_TEXT.index) {
            getTextView().startEdit()
        }
    }

    private fun onStickerSelected(sticker: Sticker) {
        getTextView().bindSticker(sticker)
    }

    private fun onTextChanged(text: String?) {
        if (text != null) {
            getTextView().setText(text)
        }
    }

    /**
     * Text stickers push their action info into the text container, and other sticker types are
     * ignored. A null sticker resets the container to a default ActionInfoBean.
     */
    private fun onStickerChanged(sticker: Sticker?) {
        if (sticker != null) {
            if (sticker is StickerTextView) {
                getTextView().setActionInfo(sticker.getActionInfo())
            }
        } else {
            clearTextStyle()
        }
    }

    private fun onPlaneRequested(planeIndex: Int) {
        applyPlaneSelection(planeIndex)
    }

    private fun onMorePicToggled(enable: Boolean) {
        if (enable) {
            // When the sheet opens, the container's plane is resynced to the plane the renderer
            // faces, but only once the texture has loaded and the two differ.
            if (renderController.isTextureLoaded() && getMorePicView().getCurrentPlaneIndex() != renderController.getFaceToPlane()) {
                applyPlaneSelection(renderController.getFaceToPlane())
            }
            // Size marks are hidden whenever the image or text sheet opens; only the size sheet
            // shows them.
            renderController.setSizeMarksVisible(false)
        } else {
            imageView?.deselect()
        }
    }

    private fun onMorePicIndexChanged(position: Int) {
        // Turns the model toward the chosen plane with 0.5f as the second argument, then shows
        // that plane's name in the title bar.
        renderController.faceToPlane(position, 0.5f)
        getPageBinding().titleTv.text = getMorePicView().getPlaneName(position)
    }

    private fun onSizeToggled(enable: Boolean) {
        if (enable) {
            renderController.setSizeMarksVisible(true)
        } else {
            imageView?.deselect()
        }
    }

    private fun onSizeIndexChanged(position: Int) {
        // The position from the size container is passed to the renderer unchanged.
        renderController.setSizeType(position)
    }

    private fun onTextToggled(enable: Boolean) {
        if (enable) {
            renderController.setSizeMarksVisible(false)
        } else {
            imageView?.deselect()
        }
    }

    private fun onTypefaceChanged(font: Typeface, fontName: String) {
        centerStickerHelper.updateFont(font, fontName)
    }

    private fun onCenterAlignChanged(gravity: Boolean, line: Int) {
        centerStickerHelper.updateVerticalLayout(gravity, line)
    }

    private fun onTextFontSizeChanged(fontSize: Float, fontName: String) {
        centerStickerHelper.updateText(fontSize, fontName)
    }

    private fun onStickerCenterRequested() {
        centerStickerHelper.resetSticker(true)
    }

    /**
     * Acts only when the current sticker is a StickerTextView. true saves that sticker; false
     * saves the current text and then resets the container's style.
     */
    private fun onStickerEditToggled(point: Boolean) {
        val sticker = centerStickerHelper.getCurrentSticker()
        if (sticker == null || sticker !is StickerTextView) return
        if (point) {
            centerStickerHelper.saveTextSticker(sticker)
        } else {
            centerStickerHelper.saveCurrentText()
            clearTextStyle()
        }
    }

    /**
     * The Int parameter is a position, not a sticker. Both the offset and its position are written
     * into the sticker's ActionInfoBean before the texture layer is moved, so the stored info
     * matches what is drawn. The Y, scale and rotation handlers below follow the same pattern.
     */
    private fun onXOffsetChanged(x: Double, sticker: Int) {
        val sticker1 = centerStickerHelper.getCurrentSticker()
        if (sticker1 == null || sticker1 !is StickerTextView) return
        sticker1.getActionInfo().xOffset = x
        sticker1.getActionInfo().xOffsetPosition = sticker
        // The Double value is narrowed to Float for the controller, for example 12.5 becomes
        // 12.5f.
        centerStickerHelper.translateTextureX(sticker1.getLayerId(), x.toFloat())
    }

    private fun onYOffsetChanged(y: Double, sticker: Int) {
        val sticker1 = centerStickerHelper.getCurrentSticker()
        if (sticker1 == null || sticker1 !is StickerTextView) return
        sticker1.getActionInfo().yOffset = y
        sticker1.getActionInfo().yOffsetPosition = sticker
        centerStickerHelper.translateTextureY(sticker1.getLayerId(), y.toFloat())
    }

    private fun onScaleChanged(scale: Double, sticker: Int) {
        val sticker1 = centerStickerHelper.getCurrentSticker()
        if (sticker1 == null || sticker1 !is StickerTextView) return
        sticker1.getActionInfo().scale = scale
        sticker1.getActionInfo().scalePosition = sticker
        centerStickerHelper.scaleTexture(sticker1.getLayerId(), scale.toFloat())
    }

    private fun onRotationChanged(rotate: Double, sticker: Int) {
        val sticker1 = centerStickerHelper.getCurrentSticker()
        if (sticker1 == null || sticker1 !is StickerTextView) return
        sticker1.getActionInfo().rotate = rotate
        sticker1.getActionInfo().rotatePosition = sticker
        centerStickerHelper.rotateTexture(sticker1.getLayerId(), rotate.toFloat())
    }

    /**
     * Receives position changes from the text container and has an empty body.
     */
    private fun ignoreIndex(point: Int) {}

    /**
     * The container getters below create their container on first call and return the cached one
     * afterwards. Because release nulls textView and effectView, the next access builds new ones.
     */
    fun getEffectView(): CommonContainerEffectView {
        if (effectView == null) {
            effectView = CommonContainerEffectView(activity, binding)
        }
        return effectView!!
    }

    fun getImageView(): LayerPanel? {
        return imageView
    }

    fun getMorePicView(): CommonContainerMorePicView {
        if (morePicView == null) {
            morePicView = CommonContainerMorePicView(activity, binding)
        }
        return morePicView!!
    }

    fun getSizeCount(): Int {
        // Converts the zero-based index to a count, so selected index 2 gives 3.
        return getSizeView().selectedIndex + 1
    }

    fun getSizeView(): CommonContainerSizeView {
        if (sizeView == null) {
            sizeView = CommonContainerSizeView(activity, binding, CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index)
        }
        return sizeView!!
    }

    fun getPageBinding(): ToolPageBinding {
        return toolPageBinding
    }

    fun getTextView(): CommonContainerTextView {
        if (textView == null) {
            textView = CommonContainerTextView(activity, binding, CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index)
        }
        return textView!!
    }

    fun removeFromParent() {
        // Any parent counts as attached, but the view is removed from parentView specifically.
        if (binding.root.parent != null) {
            parentView.removeView(binding.root)
        }
    }

    private fun setupBottomTabs() {
        // Colours the divider and the bar, sets normal and selected text colours, and makes tab
        // labels bold.
        binding.bottomLine.setBackgroundColor(ContextCompat.getColor(activity, com.rentetia.ui.R.color.dn_lineColor))
        binding.bottomNavView.setBackgroundColor(ContextCompat.getColor(activity, com.rentetia.ui.R.color.dn_white_32353E))
        binding.bottomNavView.setTextColors(com.rentetia.ui.R.color.c_FF999999, com.rentetia.ui.R.color.colorPrimary)
        binding.bottomNavView.setTextTypeStyle(Typeface.defaultFromStyle(Typeface.BOLD))

        /*--- 底部分类 ---*/
        if (activity.getFrameType() == PhotoFrameType.FRAME_SPE) {
            menuItems.add(BottomMenuItem(TabCrateIndex.TAB_IMAGE.index,activity.getString(R.string.m_moon_image), R.mipmap.icon_bottom_pic, R.mipmap.m_moon_tab_2_select))
        }
        menuItems.add(BottomMenuItem(TabCrateIndex.TAB_TEXT.index, activity.getString(R.string.m_moon_txt), R.mipmap.icon_bottom_text, R.mipmap.icon_bottom_text_select))
        if (activity.getFrameType() == PhotoFrameType.FRAME_SPE) {
            menuItems.add(BottomMenuItem(TabCrateIndex.TAB_SIZE.index, activity.getString(com.rentetia.ui.R.string.m_cs_text_ruler), com.rentetia.baselibrary.R.mipmap.icon_bottom_size, com.rentetia.baselibrary.R.mipmap.icon_bottom_size_select))
        }

        binding.bottomNavView.setTabSelectedListener(object : BottomNavigationView.OnTabSelectedListener {
            override fun onTabSelected(id: Int) {
                onTabChanged(id)
            }

            override fun onTabUnselected(id: Int) {}

            override fun onTabReselected(id: Int) {
                // Tapping the current tab again reselects it in the bar and hides its container.
                binding.bottomNavView.reselectTab(binding.bottomNavView.currentIndex)
                currentContainer?.hide()
            }

            override fun onTabClicked(id: Int) {}

        })
        binding.bottomNavView.setMenuItems(menuItems)
        // -1 starts the bar with no tab selected, so the first selection comes from setBitmaps.
        binding.bottomNavView.setFirstSelectedPosition(-1).initialise()
    }

    fun hasStickerSelected(): Boolean {
        return centerStickerHelper.getCurrentSticker() != null
    }

    fun release() {
        // Resets the layer panel and redraws stickers before dropping the text and effect
        // containers. The image and size containers stay cached.
        imageView?.resetPanel()
        centerStickerHelper.redrawSticker()
        textView = null
        effectView = null
    }

    fun clearTextStyle() {
        // A fresh ActionInfoBean holds the default text style.
        val info = ActionInfoBean()
        getTextView().setActionInfo(info)
    }

    fun showLoading() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(activity, delayMillis = 0)
        }
        loadingDialog?.show()
    }

    fun setBitmaps(bitmaps: List<Bitmap>?) {
        // When the texture is not ready, a loading dialog is shown and an IO coroutine polls until
        // it is. The method does not wait, so the panel is attached and a tab is selected before
        // the textures are applied.
        if (!renderController.isTextureLoaded()) {
            showLoading()
            // Polls every 100 ms off the main thread until the texture is loaded. Textures are
            // applied once and the loop then ends.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                // 轮询等待纹理加载完成，再回到主线程设置纹理
                while (true) {
                    if (renderController.isTextureLoaded()) {
                        // The dialog is cancelled and the textures are set on the main thread. A
                        // null list only ends the wait.
                        withContext(Dispatchers.Main) {
                            loadingDialog?.cancel()
                            bitmaps?.let {
                                renderController.setBackTextures(it)
                            }
                        }
                        break
                    }
                    delay(100)
                }
            }
        } else {
            bitmaps?.let {
                renderController.setBackTextures(it)
            }
        }
        if (binding.root.parent == null) {
            parentView.addView(binding.root)
        }
        /*--- 保存传入的图片集合 ---*/
        if (bitmaps != null) {
            // Bitmaps are appended, never replaced, so repeated calls build up the list the image
            // tab shows.
            this.bitmaps.addAll(bitmaps)
        }

        setupPanels()
        // FRAME_SPE frames open on the image tab; other frames open on the text tab.
        if (activity.getFrameType() == PhotoFrameType.FRAME_SPE) {
            binding.bottomNavView.selectTab(TabCrateIndex.TAB_IMAGE.index)
        } else {
            binding.bottomNavView.selectTab(TabCrateIndex.TAB_TEXT.index)
        }
        // Runs last, after the panel is attached and a tab is selected.
        centerStickerHelper.attachView(binding.touchOutside)
    }

    /**
     * With isFace false, only the container selection and the title change, and the model is not
     * turned.
     */
    fun applyPlaneSelection(planeIndex: Int, isFace: Boolean = true) {
        getMorePicView().selectPlane(planeIndex)
        if (isFace) {
            renderController.faceToPlane(planeIndex, 0.5f)
        }
        getPageBinding().titleTv.text = getMorePicView().getPlaneName(planeIndex)
    }

    /**
     * Shows the container for the tab and records it as current. The image tab receives every
     * bitmap collected by setBitmaps, and the text tab reloads its data each time it opens. The
     * effect branch has no menu item in this bar and runs only if that index is passed in.
     */
    fun onTabChanged(index: Int) {
        selectedIndex = index
        binding.bottomNavView.setCurrentIndex(index)
        when (index) {
            TabCrateIndex.TAB_IMAGE.index -> {
                morePicView = getMorePicView()
                morePicView?.show2()
                morePicView?.setBitmaps(bitmaps)
                currentContainer = morePicView
            }
            TabCrateIndex.TAB_TEXT.index -> {
                textView = getTextView()
                textView?.show2()
                textView?.loadData()
                currentContainer = textView
            }
            TabCrateIndex.TAB_EFFECT.index -> {
                effectView = getEffectView()
                effectView?.show2()
                currentContainer = effectView
            }
            TabCrateIndex.TAB_SIZE.index -> {
                sizeView = getSizeView()
                sizeView?.show2()
                currentContainer = sizeView
            }
        }
    }
}
