/*
 * StickerEditor drives a sticker canvas that it inflates from a layout. It forwards text, font,
 * layout and bitmap edits to that canvas and reports each change to StickerDataController by
 * toggling the affected layer. Delete, edit, select and check events from the controller's sticker
 * operator are routed to the listeners held here. They are also turned into a tab index for the
 * UI. When a text sticker is dismissed, it is rendered, cropped to its bounds and saved through
 * the controller. The view appears only after attachTo, and rest detaches it again.
 */
package com.rentetia.sdpriter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.drawToBitmap
import com.rentetia.weights.TabCrateIndex
import com.rentetia.weights.bean.ActionInfoBean
import unnamed.DensityUtils
import unnamed.Sticker
import unnamed.StickerDataController
import unnamed.StickerTextView
import unnamed.FitDrawableRenderer

class StickerEditor(
    val context: Context,
    val dataController: StickerDataController
) {

    /**
     * Inflated lazily with a null parent, so init's findViewById is the first access, and attachTo
     * must supply the MATCH_PARENT layout params.
     */
    val contentView: View by lazy { createContentView() }
    /**
     * vertical and gravity persist between calls: setVerticalGravity stores them even with no
     * sticker selected, and applyGravity uses them for the next text sticker.
     */
    var vertical: Boolean = false
    var gravity: Int = Gravity.CENTER
    var stickerView: MyStickerView? = null
    var typeface: Typeface

    private var layerSelect: ((sticker: Sticker) -> Unit)? = null
    private var notifyTabView: ((tabIndex: Int, sticker: Sticker, isEdit: Boolean) -> Unit)? = null
    private var txtTextureView: ((string: String?) -> Unit)? = null
    private var actionTextureView: ((action: ActionInfoBean?) -> Unit)? = null
    private var vhStatus: ((vertical: Boolean, gravity: Int) -> Unit)? = null
    private var mainTextureRemove: (() -> Unit)? = null
    private var topBottomTextureRemove: (() -> Unit)? = null

    init {
        stickerView = contentView.findViewById(R.id.stickerView)
        stickerView?.imageBeginScale = 0.4f
        // Converts a 2dp outline width to pixels for the current screen density.
        stickerView?.outLineWidth = DensityUtils.dp2px(2f)
        typeface = Typeface.create(Typeface.DEFAULT, 0)

        // Runs last in init and registers callbacks only if the operator exists at construction
        // time; listeners set later are still consulted, because the callbacks read the fields
        // when they fire.
        bindOperatorListeners()
    }

    private fun createContentView(): View =
        LayoutInflater.from(context).inflate(R.layout.m_pc_center_sticker, null)

    fun setLayerSelectListener(listener: ((sticker: Sticker) -> Unit)?) {
        layerSelect = listener
    }

    fun setNotifyTabViewListener(listener: ((tabIndex: Int, sticker: Sticker, isEdit: Boolean) -> Unit)?) {
        notifyTabView = listener
    }

    fun setTxtTextureListener(listener: ((string: String?) -> Unit)?) {
        txtTextureView = listener
    }

    fun setActionTextureListener(listener: ((action: ActionInfoBean?) -> Unit)?) {
        actionTextureView = listener
    }

    fun setVhStatusListener(listener: ((vertical: Boolean, gravity: Int) -> Unit)?) {
        vhStatus = listener
    }

    fun setMainTextureRemoveListener(listener: (() -> Unit)?) {
        mainTextureRemove = listener
    }

    fun setTopBottomTextureRemoveListener(listener: (() -> Unit)?) {
        topBottomTextureRemove = listener
    }

    /**
     * Adds the view only when it has no parent, since adding a parented view throws; a view
     * already attached elsewhere stays in that other container.
     */
    fun attachTo(container: ViewGroup) {
        val parent = contentView.parent
        if (parent == null) {
            container.addView(contentView, ViewGroup.LayoutParams(-1, -1))
        }
        contentView.visibility = View.VISIBLE
    }

    /**
     * The drawable is replaced first so that toggleLayer sees the new bitmap.
     */
    fun replaceDrawableBitmap(drawableSticker: FitDrawableRenderer, bitmap: Bitmap) {
        drawableSticker.drawable = BitmapDrawable(context.resources, bitmap)
        dataController.getStickerOperator()?.toggleLayer(drawableSticker)
    }

    fun updateText(scale: Float, txt: String) {
        stickerView?.updateText(scale, txt)
        notifyStickerChanged()
    }

    fun applyTypeface(typeface: Typeface, familyName: String?) {
        stickerView?.updateTextFont(typeface, familyName)
        notifyStickerChanged()
    }

    /**
     * The stored values are always updated, but the visible layout changes only when a sticker is
     * currently selected.
     */
    fun setVerticalGravity(isVerticalMode: Boolean, gravity: Int) {
        this.vertical = isVerticalMode
        this.gravity = gravity
        if (stickerView?.currentSticker != null) {
            stickerView?.updateTextLayout(isVerticalMode, gravity)
        }
    }

    /**
     * Text stickers with blank text are not reported, drawable stickers always are, and any other
     * sticker type is ignored.
     */
    fun notifyStickerChanged() {
        val sticker = getCurrentSticker() ?: return
        when (sticker) {
            is StickerTextView -> {
                if (sticker.textView.text.isNotBlank()) {
                    dataController.getStickerOperator()?.toggleLayer(sticker)
                }
            }
            is FitDrawableRenderer -> {
                dataController.getStickerOperator()?.toggleLayer(sticker)
            }
        }
    }

    fun addBitmapSticker(bitmap: Bitmap, textureType: Int) {
        // notifyStickerChanged then reports whatever getCurrentSticker returns after the add.
        stickerView?.addDrawableSticker(BitmapDrawable(context.resources, bitmap), 0f, textureType)
        notifyStickerChanged()
    }

    // Renders the sticker view and crops it to the current sticker's bounds.
    fun cacheStickerBitmap(sticker: Sticker?) {
        // Only text stickers with non-blank text are rasterized; every other case returns with no
        // side effects.
        val originalSticker = sticker as? StickerTextView ?: return
        if (originalSticker.textView.text.isBlank()) {
            return
        }
        // drawRound is switched off before rendering and is not restored in this method.
        stickerView?.drawRound = false
        // drawToBitmap throws if the view has not been laid out; any throwable makes the method
        // return silently.
        val bitmap = try {
            (stickerView ?: return).drawToBitmap(Bitmap.Config.ARGB_8888)
        } catch (e: Throwable) {
            null
        } ?: return
        // Crop example: bounds (-10,20,300,220) on a 250x200 bitmap give left 0, top 20, width
        // min(300,250)=250 and height min(200,180)=180.
        val rect = computeStickerBounds()
        var left = rect.left
        if (left < 0) {
            left = 0
        }
        var top = rect.top
        if (top < 0) {
            top = 0
        }
        var right = rect.right - left
        if (right > bitmap.width - left) {
            right = bitmap.width - left
        }
        var bottom = rect.bottom - top
        if (bottom > bitmap.height - top) {
            bottom = bitmap.height - top
        }
        // A zero or negative size would make createBitmap throw, so the capture is dropped
        // instead.
        if (right <= 0 || bottom <= 0) {
            bitmap.recycle()
            return
        }
        val clipped = Bitmap.createBitmap(bitmap, left, top, right, bottom)
        // clipped is recycled right after this call, so saveTextBitmap must finish with or copy
        // its pixels before returning.
        dataController.saveTextBitmap(originalSticker.getLayerId(), clipped, originalSticker.getActionInfo())
        clipped.recycle()
        bitmap.recycle()
    }

    fun applyGravity() {
        stickerView?.addTextSticker(vertical, gravity)
    }

    fun getCurrentSticker(): Sticker? = stickerView?.currentSticker

    fun getScale(): Double = dataController.getScale()

    /**
     * Returns the first drawable layer whose index equals type, or null if the operator is missing
     * or nothing matches.
     */
    fun findDrawableStickerByType(type: Int): FitDrawableRenderer? {
        val stickers = dataController.getStickerOperator()?.getLayers() ?: return null
        for (sticker in stickers) {
            val drawable = sticker as? FitDrawableRenderer ?: continue
            if (drawable.index == type) {
                return drawable
            }
        }
        return null
    }

    /**
     * Throws if stickerView or its current sticker is null. The rect is seeded from points 0, 2, 1
     * and 5 and then widened over all points. For a diamond with points [50,0, 100,50, 50,100,
     * 0,50], the seed is (50,0,100,100) and the loop lowers left to 0. Coordinates are truncated
     * by toInt.
     */
    fun computeStickerBounds(): Rect {
        val rect = Rect()
        stickerView!!.currentSticker?.let {
            rect.left = it.getBoundPoints()[0].toInt()
            rect.right = it.getBoundPoints()[2].toInt()
            rect.top = it.getBoundPoints()[1].toInt()
            rect.bottom = it.getBoundPoints()[5].toInt()
        }
        val currentSticker = stickerView!!.currentSticker!!
        // Even indices hold x coordinates, odd indices hold y coordinates.
        for ((i, value) in currentSticker.getBoundPoints().withIndex()) {
            if (i % 2 == 0) {
                if (value < rect.left) {
                    rect.left = value.toInt()
                }
                if (value > rect.right) {
                    rect.right = value.toInt()
                }
            } else {
                if (value < rect.top) {
                    rect.top = value.toInt()
                }
                if (value > rect.bottom) {
                    rect.bottom = value.toInt()
                }
            }
        }
        return rect
    }

    /**
     * The second argument of the edit and select callbacks is ignored.
     */
    private fun bindOperatorListeners() {
        dataController.getStickerOperator()?.run {
            setDelCallback { sticker ->
                onStickerDeleted(sticker)
            }
            setEditCallback { sticker, _ ->
                onStickerMoved(sticker)
            }
            setSelectLayerCallback { sticker, _ ->
                onStickerChanged(sticker)
            }
            setCheckCallBack { isEdit ->
                onEditModeChanged(isEdit)
            }
        }
    }

    private fun onStickerDeleted(sticker: Sticker) {
        // The operator is updated by layer id before any branch runs, for text and drawable
        // stickers alike.
        dataController.getStickerOperator()?.updateByLayerId(sticker.getLayerId())
        when (sticker) {
            is StickerTextView -> {
                txtTextureView?.invoke(null)
                dataController.removeTextLayer(sticker.getLayerId())
            }
            is FitDrawableRenderer -> {
                // Only the TYPE_MAIN index removes the main texture; every other drawable index is
                // treated as the top/bottom texture.
                if (sticker.index == PenContainerStepOneHelper.TypeImage.TYPE_MAIN.index) {
                    dataController.removeMainTexture()
                    mainTextureRemove?.invoke()
                } else {
                    dataController.removeTopBottomTexture()
                    topBottomTextureRemove?.invoke()
                }
            }
        }
        refreshCurrentSticker()
    }

    /**
     * Edit callbacks select with isEdit true, which also fires layerSelect; select callbacks pass
     * false.
     */
    private fun onStickerMoved(sticker: Sticker) {
        selectSticker(sticker, true)
    }

    private fun onStickerChanged(sticker: Sticker) {
        selectSticker(sticker, false)
    }

    private fun onEditModeChanged(isEdit: Boolean) {
        dataController.updateCheckState(isEdit)
    }

    private fun selectSticker(sticker: Sticker, isEdit: Boolean) {
        dataController.selectLayer(sticker.getLayerId())
        // Text stickers push their name, vertical mode, gravity and action to listeners and map to
        // TAB_TEXT. Drawable index 0 maps to TAB_IMAGE, any other index to TAB_THICKNESS, and an
        // unknown type to -1.
        val tabIndex = when (sticker) {
            is StickerTextView -> {
                txtTextureView?.invoke(sticker.getName())
                vhStatus?.invoke(
                    sticker.textView.isVerticalMode(),
                    sticker.textView.gravity
                )
                actionTextureView?.invoke(sticker.getActionInfo())
                TabCrateIndex.TAB_TEXT.index
            }
            is FitDrawableRenderer -> {
                if (sticker.index == 0) {
                    TabCrateIndex.TAB_IMAGE.index
                } else {
                    TabCrateIndex.TAB_THICKNESS.index
                }
            }
            else -> -1
        }
        // The redraw happens before the new sticker becomes current, so it is skipped when nothing
        // was selected.
        refreshCurrentSticker()
        stickerView?.currentSticker = sticker
        notifyTabView?.invoke(tabIndex, sticker, isEdit)
        if (isEdit) {
            layerSelect?.invoke(sticker)
        }
    }

    fun setTransX(transX: Double) {
        dataController.setTransX(transX)
    }

    fun applyAction(actionInfoBean: ActionInfoBean) {
        // Actions apply only to a current text sticker with non-blank text, and drawRound is
        // turned off first.
        val sticker = stickerView?.currentSticker as? StickerTextView ?: return
        if (sticker.textView.text.isBlank()) {
            return
        }
        stickerView?.drawRound = false
        dataController.applyAction(sticker.getLayerId(), actionInfoBean)
    }

    fun refreshCurrentSticker() {
        // Invalidates only while a sticker is current; with none it does nothing.
        getCurrentSticker()?.let { stickerView?.invalidate() }
    }

    /** Takes the view out of its container and drops the current sticker; attachTo adds it again. */
    fun rest() {
        (contentView.parent as? ViewGroup)?.removeView(contentView)
        stickerView?.currentSticker = null
    }

    fun onStickerDismissed(sticker: Sticker) {
        // The sticker passed in is cached regardless of which sticker is current, and the text
        // texture listener is cleared only for text stickers.
        cacheStickerBitmap(sticker)
        if (sticker is StickerTextView) {
            txtTextureView?.invoke(null)
        }
    }

}
