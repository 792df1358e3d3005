/*
 * Hosts a bottom-sheet editing panel whose tab bar switches between lazily built image, text,
 * effect and size panels, and connects those panels to a sticker editor that moves, scales and
 * rotates layers over a texture viewer. Construction runs initViews and then setupTabs, so the
 * overlay, viewer controller and sticker editor exist before any tab is configured. show()
 * attaches the inflated root to the parent, binds every panel callback and selects the first tab.
 * Slider values flow from panel callbacks into the selected sticker's ActionInfo and the editor's
 * transform calls. Sticker selections flow back through listeners that switch tabs and refresh
 * panel values. onDestroyView drops the panels so the getters rebuild them on next use.
 */
package unnamed

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.rentetia.baselibrary.weight.BottomNavigationView
import com.rentetia.baselibrary.weight.BottomNavigationView.BottomMenuItem
import com.rentetia.jni.MultiTouchViewer
import com.rentetia.jni.PlanetaryLamp
import com.rentetia.ui.R
import com.rentetia.weights.TabCrateIndex
import com.rentetia.weights.bean.ActionInfoBean
import com.rentetia.weights.view.CommonContainerBottomBaseView
import com.rentetia.weights.view.CommonContainerEffectView
import com.rentetia.weights.view.CommonContainerSizeView
import com.rentetia.weights.view.TextureBottomView
import com.google.android.material.bottomsheet.BottomSheetBehavior

class EditPanelController(
    context: AppCompatActivity,
    viewerSurface: MultiTouchViewer,
    projectorMoon: PlanetaryLamp,
    parent: FrameLayout,
) {
    private val activity = context
    private val viewerSurface = viewerSurface
    private val projector = projectorMoon
    private val parentLayout = parent

    /**
     * Stays -1 until selectTab or a sticker selection stores an index.
     */
    private var selectedIndex: Int = -1
    private val menuItems: ArrayList<BottomMenuItem> = arrayListOf()

    /**
     * Inflated without attaching; show() adds the root to parentLayout and detachFromParent
     * removes it.
     */
    private val binding = ContainerParentView.inflate(context.layoutInflater, parent, false)

    /**
     * Panel most recently shown by selectTab; reselecting the active tab hides it.
     */
    private var currentPanel: CommonContainerBottomBaseView? = null
    private var overlay: LayerPanel? = null
    private var stickerEditor: StickerEditor? = null
    private var viewerController: MoonTextureController? = null

    /**
     * The four panel fields start null and are filled by their getters on first use, then nulled
     * again by onDestroyView.
     */
    private var textPanel: TextPanel? = null
    private var imagePanel: TextureBottomView? = null
    private var effectPanel: CommonContainerEffectView? = null
    private var sizePanel: CommonContainerSizeView? = null

    /**
     * Assigned from outside; selectTab only reads it to bring a hidden sheet back.
     */
    var sheetBehavior: BottomSheetBehavior<View>? = null

    /**
     * Receives the text panel's key-back index, registered through setKeyBackListener.
     */
    private var keyBack: ((Int) -> Unit)? = null

    init {
        initViews()
        setupTabs()
    }

    /**
     * Records the index, re-attaches the touch-outside view to the sticker editor and syncs the
     * tab bar, then initializes and shows the matching panel, creating it on first use. An index
     * matching no tab leaves currentPanel as it was. For example, TAB_TEXT builds the TextPanel on
     * the first call and reuses it afterwards.
     */
    fun selectTab(index: Int) {
        selectedIndex = index
        stickerEditor?.attachTouchOutside(binding.touchOutside)
        binding.bottomNavView.setCurrentIndex(index)
        if (index == TabCrateIndex.TAB_IMAGE.index) {
            val panel = getImagePanel()
            panel.initContent()
            panel.show2()
            currentPanel = panel
        } else if (index == TabCrateIndex.TAB_TEXT.index) {
            val panel = getTextPanel()
            panel.initContent()
            panel.show2()
            currentPanel = panel
        } else if (index == TabCrateIndex.TAB_EFFECT.index) {
            val panel = getEffectPanel()
            panel.initContent()
            panel.show2()
            currentPanel = panel
        } else if (index == TabCrateIndex.TAB_SIZE.index) {
            val panel = getSizePanel()
            panel.initContent()
            panel.show2()
            currentPanel = panel
        }
        // Only a hidden sheet is moved to collapsed so the chosen panel becomes visible; collapsed
        // or expanded sheets keep their state.
        if (sheetBehavior?.state == BottomSheetBehavior.STATE_HIDDEN) {
            sheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Builds the panel on the first call and returns that same instance until onDestroyView clears
     * it; the other panel getters follow the same pattern.
     */
    fun getEffectPanel(): CommonContainerEffectView {
        if (effectPanel == null) {
            effectPanel = CommonContainerEffectView(activity, binding)
        }
        return effectPanel!!
    }

    fun getViewerController(): MoonTextureController? = viewerController

    fun getImagePanel(): TextureBottomView {
        if (imagePanel == null) {
            // Image, size and text panels receive the TYPE_MOON widget type index, while the
            // effect panel is built without one.
            imagePanel = TextureBottomView(activity, binding, CommonContainerBottomBaseView.WidgetType.TYPE_MOON.index)
        }
        return imagePanel!!
    }

    fun getSizePanel(): CommonContainerSizeView {
        if (sizePanel == null) {
            sizePanel = CommonContainerSizeView(activity, binding, CommonContainerBottomBaseView.WidgetType.TYPE_MOON.index)
        }
        return sizePanel!!
    }

    fun getTextPanel(): TextPanel {
        if (textPanel == null) {
            textPanel = TextPanel(activity, binding, CommonContainerBottomBaseView.WidgetType.TYPE_MOON.index)
        }
        return textPanel!!
    }

    /**
     * Removes the root only while it has a parent, so repeated calls do nothing extra.
     */
    fun detachFromParent() {
        if (binding.root.parent != null) {
            parentLayout.removeView(binding.root)
        }
    }

    /**
     * Adds three tabs in the order image, text, size, each with a label and an icon pair for the
     * normal and selected states.
     */
    fun setupTabs() {
        binding.bottomNavView.setTextColors(R.color.c_FF999999, R.color.colorPrimary)
        binding.bottomNavView.setTextTypeStyle(Typeface.defaultFromStyle(Typeface.BOLD))

        menuItems.add(BottomMenuItem(
            TabCrateIndex.TAB_IMAGE.index, activity.getString(com.rentetia.weights.R.string.m_moon_image),
            com.rentetia.weights.R.mipmap.icon_bottom_pic, com.rentetia.weights.R.mipmap.m_moon_tab_2_select)
        )
        menuItems.add(BottomMenuItem(
            TabCrateIndex.TAB_TEXT.index, activity.getString(com.rentetia.weights.R.string.m_moon_txt),
            com.rentetia.weights.R.mipmap.icon_bottom_text, com.rentetia.weights.R.mipmap.icon_bottom_text_select)
        )
        menuItems.add(BottomMenuItem(
            TabCrateIndex.TAB_SIZE.index, activity.getString(com.rentetia.ui.R.string.m_cs_text_ruler),
            com.rentetia.baselibrary.R.mipmap.icon_bottom_size, com.rentetia.baselibrary.R.mipmap.icon_bottom_size_select)
        )

        // A first selection routes to selectTab. Reselecting the current tab re-applies it on the
        // tab bar and hides the open panel.
        binding.bottomNavView.setTabSelectedListener(object : BottomNavigationView.OnTabSelectedListener {
            override fun onTabClicked(index: Int) {}

            override fun onTabReselected(index: Int) {
                binding.bottomNavView.reselectTab(binding.bottomNavView.currentIndex)
                currentPanel?.hide()
            }

            override fun onTabSelected(index: Int) {
                selectTab(index)
            }

            override fun onTabUnselected(index: Int) {}
        })
        binding.bottomNavView.setMenuItems(menuItems)
        // Starts with no tab selected; show() later selects position 0 through the tab bar.
        binding.bottomNavView.setFirstSelectedPosition(-1).initialise()
    }

    /**
     * Once viewerController has been released, sticker selections are ignored. Otherwise the tab
     * bar moves to the sticker's tab when it differs from the current one or when force is set.
     * With force, the image panel opens its change container and the text panel enters edit mode.
     * For example, picking a text sticker while the image tab is active switches to the text tab.
     */
    fun bindStickerCallbacks() {
        stickerEditor?.setOnStickerSelectListener { index, _, force ->
            if (viewerController == null) return@setOnStickerSelectListener
            selectedIndex = index
            if (index != binding.bottomNavView.currentIndex || force) {
                binding.bottomNavView.selectTab(index)
                if (force) {
                    when {
                        index == TabCrateIndex.TAB_IMAGE.index -> {
                            getImagePanel().showChangeContainer()
                        }
                        index == TabCrateIndex.TAB_TEXT.index -> {
                            getTextPanel().showEditMode()
                        }
                    }
                }
            }
        }

        stickerEditor?.setOnImageIdListener { bpMoon ->
            getImagePanel().selectItemById(bpMoon)
        }

        stickerEditor?.setOnTextStickerListener { textBaseView ->
            getTextPanel().bindSticker(textBaseView)
        }

        stickerEditor?.setOnTextIdListener { bpMoon ->
            bpMoon?.let {
                getTextPanel().selectItemById(it)
            }
        }

        // A null sticker means nothing is selected, so both panels fall back to a default
        // ActionInfoBean. Otherwise only the panel matching the sticker's type receives its
        // ActionInfo, so the sliders show that sticker's values.
        stickerEditor?.setOnStickerActionListener { stickerBase ->
            if (stickerBase == null) {
                resetActionInfo()
                return@setOnStickerActionListener
            }
            when (stickerBase) {
                is FitDrawableRenderer -> getImagePanel().applyActionInfo(stickerBase.getActionInfo())
                is StickerTextView -> getTextPanel().applyActionInfo(stickerBase.getActionInfo())
            }
        }
    }

    /**
     * Each slider callback stores the value and its position type in the selected sticker's
     * ActionInfo, then applies the value as a float to that sticker's layer id. When no sticker is
     * selected the callback does nothing.
     */
    fun bindImageCallbacks() {
        // Opening the image sheet hides text on the viewer; closing it deselects the overlay.
        getImagePanel().bottomSheetStatusListener = { bl: Boolean ->
            if (bl) {
                viewerController?.setTextVisibility(false)
            } else {
                overlay?.deselect()
            }
        }
        getImagePanel().setTranXCallback { p: Double, type: Int ->
            stickerEditor?.getSelectedSticker()?.let {
                it.getActionInfo().xOffset = p
                it.getActionInfo().xOffsetPosition = type
                stickerEditor?.setTranslateX(it.getLayerId(), p.toFloat())
            }
        }
        getImagePanel().setTranYCallback { p: Double, type: Int ->
            stickerEditor?.getSelectedSticker()?.let {
                it.getActionInfo().yOffset = p
                it.getActionInfo().yOffsetPosition = type
                stickerEditor?.setTranslateY(it.getLayerId(), p.toFloat())
            }
        }
        getImagePanel().setScaleCallback { p: Double, type: Int ->
            stickerEditor?.getSelectedSticker()?.let {
                it.getActionInfo().scale = p
                it.getActionInfo().scalePosition = type
                stickerEditor?.setScale(it.getLayerId(), p.toFloat())
            }
        }
        getImagePanel().setRotateCallback { p: Double, type: Int ->
            stickerEditor?.getSelectedSticker()?.let {
                it.getActionInfo().rotate = p
                it.getActionInfo().rotatePosition = type
                stickerEditor?.setRotate(it.getLayerId(), p.toFloat())
            }
        }
        // A chosen bitmap becomes a new sticker, and both panels are reset to default action
        // values.
        getImagePanel().setChooseTabCallback { bp, type ->
            stickerEditor?.addBitmapSticker(bp, type)
            resetActionInfo()
        }
    }

    /**
     * Showing the size sheet applies the chosen size profile. Hiding it passes false to text
     * visibility, deselects the overlay and sets render mode 0, undoing the mode 1 that
     * applySizeProfile sets.
     */
    fun bindSizeCallbacks() {
        getSizePanel().bottomSheetStatusListener = { blShow ->
            if (blShow) {
                applySizeProfile()
            } else {
                viewerController?.setTextVisibility(blShow)
                overlay?.deselect()
                viewerController?.setRenderMode(0)
            }
        }

        // Reapplies the profile whenever the size type changes inside the panel.
        getSizePanel().renderSizeType = {
            applySizeProfile()
        }
    }

    /**
     * show() calls this on every display, so the same listeners are assigned again. Panels
     * recreated after onDestroyView receive their callbacks this way.
     */
    fun bindAllCallbacks() {
        bindImageCallbacks()
        bindTextCallbacks()
        bindStickerCallbacks()
        bindSizeCallbacks()
    }

    fun bindTextCallbacks() {
        // Opening the text sheet re-attaches the touch-outside view and hides text on the viewer.
        getTextPanel().bottomSheetStatusListener = { bLShow ->
            if (bLShow) {
                stickerEditor?.attachTouchOutside(binding.touchOutside)
                viewerController?.setTextVisibility(false)
            } else {
                overlay?.deselect()
            }
        }
        getTextPanel().setTypefaceCallback { typeface, s ->
            stickerEditor?.setTextTypeface(typeface, s)
        }
        getTextPanel().setTextStyleCallback { enabled: Boolean, value: Int ->
            stickerEditor?.setTextStyle(enabled, value)
        }
        getTextPanel().setTextSizeCallback { size: Float, s ->
            stickerEditor?.setTextSize(size, s)
        }
        getTextPanel().setConfirmCallback {
            stickerEditor?.finishEdit(true)
        }
        // true starts editing the selected text sticker; false removes it and resets both panels.
        getTextPanel().setEditStateCallback { editing: Boolean ->
            stickerEditor?.getSelectedSticker()?.let {
                if (it is StickerTextView) {
                    if (editing) {
                        stickerEditor?.editSticker(it)
                    } else {
                        stickerEditor?.removeSticker(it)
                        resetActionInfo()
                    }
                }
            }
        }
        // Unlike the image panel's callbacks, these transform callbacks act only when the selected
        // sticker is a StickerTextView.
        getTextPanel().setTranXCallback { p: Double, type: Int ->
            stickerEditor?.getSelectedSticker()?.let {
                if (it is StickerTextView) {
                    it.getActionInfo().xOffset = p
                    it.getActionInfo().xOffsetPosition = type
                    stickerEditor?.setTranslateX(it.getLayerId(), p.toFloat())
                }
            }
        }
        getTextPanel().setTranYCallback { p: Double, type: Int ->
            stickerEditor?.getSelectedSticker()?.let {
                if (it is StickerTextView) {
                    it.getActionInfo().yOffset = p
                    it.getActionInfo().yOffsetPosition = type
                    stickerEditor?.setTranslateY(it.getLayerId(), p.toFloat())
                }
            }
        }
        getTextPanel().setScaleCallback { p: Double, type: Int ->
            stickerEditor?.getSelectedSticker()?.let {
                if (it is StickerTextView) {
                    it.getActionInfo().scale = p
                    it.getActionInfo().scalePosition = type
                    stickerEditor?.setScale(it.getLayerId(), p.toFloat())
                }
            }
        }
        getTextPanel().setRotateCallback { p: Double, type: Int ->
            stickerEditor?.getSelectedSticker()?.let {
                if (it is StickerTextView) {
                    it.getActionInfo().rotate = p
                    it.getActionInfo().rotatePosition = type
                    stickerEditor?.setRotate(it.getLayerId(), p.toFloat())
                }
            }
        }
        getTextPanel().setKeyBackCallback { index: Int ->
            keyBack?.invoke(index)
        }
    }

    /**
     * The order matters: the controller needs the overlay and the editor needs the controller, so
     * each is built from the previous one.
     */
    fun initViews() {
        overlay = LayerPanel(activity, binding.floatingView as ViewGroup)
        viewerController = MoonTextureController(activity, viewerSurface, projector, overlay!!)
        stickerEditor = StickerEditor(activity, viewerController!!)
    }

    /**
     * True while the editor reports a selected sticker.
     */
    fun hasSticker(): Boolean {
        return stickerEditor?.getSelectedSticker() != null
    }

    /**
     * Only data is inspected. The first returned Uri is loaded into the image panel and its
     * selection cleared before returning true. Null data or an empty list returns false.
     */
    fun handleImageResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (data != null) {
            val uriList = PickerLauncher.getUriResult(data)!!
            if (uriList.isNotEmpty()) {
                getImagePanel().loadImageFromUri(uriList[0])
                getImagePanel().clearSelection()
                return true
            }
        }
        return false
    }

    /**
     * After this, the sticker selection listener returns early and the other viewerController
     * calls are skipped through the safe calls.
     */
    fun releaseViewer() {
        viewerController?.release()
        viewerController = null
    }

    /**
     * Clears the overlay, stickers and textures but keeps the editor, overlay and viewer
     * references; only the panels are dropped, so the next getter call builds fresh ones.
     */
    fun onDestroyView() {
        overlay?.resetPanel()
        stickerEditor?.clearStickers()
        stickerEditor?.release()
        viewerController?.clearTextures()
        imagePanel = null
        textPanel = null
        effectPanel = null
        sizePanel = null
    }

    /**
     * Creates either panel if it does not exist yet, then gives both default action values.
     */
    fun resetActionInfo() {
        getImagePanel().applyActionInfo(ActionInfoBean())
        getTextPanel().applyActionInfo(ActionInfoBean())
    }

    /**
     * Indices 0, 1 and 2 select export quality 80, 150 and 250; any other index keeps the previous
     * quality. Render mode 1 is then set, and the projector size follows the quality. For example,
     * index 1 gives setSize(150f, 0.8f).
     */
    fun applySizeProfile() {
        when (getSizePanel().selectedIndex) {
            0 -> viewerController?.setExportQuality(80)
            1 -> viewerController?.setExportQuality(150)
            2 -> viewerController?.setExportQuality(250)
        }
        viewerController?.setRenderMode(1)
        val size = viewerController?.getExportQuality()
        projector.setSize(size!!.toFloat(), 0.8f)
    }

    fun setKeyBackListener(keyBack: (Int) -> Unit) {
        this.keyBack = keyBack
    }

    /**
     * Attaches the root only once, binds the callbacks, then selects the first tab on the tab bar.
     */
    fun show() {
        if (binding.root.parent == null) {
            parentLayout.addView(binding.root)
        }
        bindAllCallbacks()
        binding.bottomNavView.selectTab(0)
    }
}
