/*
 * Connects the editor's image and text stickers to the sphere textures. Every sticker change ends
 * in a controller call keyed by the sticker's layer id, and the layer panel's callbacks lead back
 * into select and removeSticker. Text is edited in one StickerView, which holds the current
 * sticker; pushText renders that sticker to a bitmap and replaces its texture. Selection runs
 * through select, which focuses the texture first and then tells the registered listeners, split
 * between the text tab and the image tab.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.rentetia.baselibrary.model.bean.TextureType
import com.rentetia.weights.TabCrateIndex
import com.rentetia.weights.sticker.StickerView

/**
 * Moon-lamp stickers: keeps the image and text stickers, lists them in the layer panel and puts
 * each one on the sphere as a texture through the viewer controller, keyed by the sticker id.
 */
class StickerEditor(private val activity: AppCompatActivity, private val controller: MoonTextureController) {

    private val stickerView = StickerView(activity)
    /**
     * May be null; every use goes through a safe call, so a controller without a layer panel still
     * drives the textures.
     */
    private val layerHelper = controller.layerHelper
    private var selected: Sticker? = null
    /**
     * vertical and gravity are kept so that a text sticker created later by ensureTextSticker
     * starts with the last chosen layout.
     */
    private var vertical = false
    private var gravity = Gravity.CENTER

    private var selectListener: ((Int, Sticker, Boolean) -> Unit)? = null
    private var imageIdListener: ((String?) -> Unit)? = null
    private var textStickerListener: ((StickerTextView) -> Unit)? = null
    private var textIdListener: ((String?) -> Unit)? = null
    private var actionListener: ((Sticker?) -> Unit)? = null

    init {
        // Picking a layer selects it with edit false; the edit callback selects it with edit true,
        // which reaches selectListener as its third argument.
        layerHelper?.setSelectLayerCallback { s, _ -> select(s, false) }
        layerHelper?.setEditCallback { s, _ -> select(s, true) }
        // Hiding, grid and reordering go straight to the controller; deletion goes through
        // removeSticker so the texture, panel entry and selection are cleared together.
        layerHelper?.setEysLayerCallback { controller.setTextureVisibility(it.getLayerId(), it.isVisible) }
        layerHelper?.setCheckCallBack { controller.setGridVisible(it) }
        layerHelper?.setSwapLayerCallback { controller.applyLayerOrder(it) }
        layerHelper?.setDelCallback { removeSticker(it) }
    }

    /** Puts the text editing view in the given container, taking it from any former parent. */
    fun attachTouchOutside(container: ViewGroup) {
        // The early return keeps a repeated call from removing and re-adding the same view.
        if (stickerView.parent === container) return
        (stickerView.parent as? ViewGroup)?.removeView(stickerView)
        container.addView(stickerView)
    }

    fun setOnStickerSelectListener(listener: ((Int, Sticker, Boolean) -> Unit)?) {
        selectListener = listener
    }

    fun setOnImageIdListener(listener: ((String?) -> Unit)?) {
        imageIdListener = listener
    }

    fun setOnTextStickerListener(listener: ((StickerTextView) -> Unit)?) {
        textStickerListener = listener
    }

    fun setOnTextIdListener(listener: ((String?) -> Unit)?) {
        textIdListener = listener
    }

    fun setOnStickerActionListener(listener: ((Sticker?) -> Unit)?) {
        actionListener = listener
    }

    fun getSelectedSticker(): Sticker? = selected

    fun setTranslateX(id: Long, value: Float) = controller.setLongitudeAt(id, value)

    fun setTranslateY(id: Long, value: Float) = controller.setLatitudeAt(id, value)

    fun setScale(id: Long, value: Float) = controller.setScaleAt(id, value)

    fun setRotate(id: Long, value: Float) = controller.setRotationAt(id, value)

    /** A picked image becomes a new sticker; id is the texture item it came from ("0" for the album). */
    fun addBitmapSticker(bitmap: Bitmap, id: String) {
        // Half the screen width, e.g. 540 px on a 1080 px screen, is passed as both of the last
        // two sizes.
        val size = ScreenUtils.getScreenWidth() / 2
        val sticker = FitDrawableRenderer(BitmapDrawable(activity.resources, bitmap), ScreenUtils.getScreenWidth(), size, size)
        sticker.setTabId(id)
        // The texture is handed over under the new layer id before the sticker is listed and
        // selected, so select focuses a layer id the controller has already received.
        controller.replaceTexture(sticker.getLayerId(), bitmap, TextureType.IMG.v)
        layerHelper?.toggleLayer(sticker)
        select(sticker, false)
    }

    fun setTextTypeface(typeface: Typeface, id: String?) {
        // Setting a font with no text sticker current creates one first; pushText still draws
        // nothing while its text is blank.
        ensureTextSticker()
        stickerView.updateTypeface(typeface, id)
        pushText()
    }

    fun setTextStyle(vertical: Boolean, gravity: Int) {
        this.vertical = vertical
        this.gravity = gravity
        // Unlike the other text setters this one creates no sticker; with none current, the stored
        // values only shape the next one and pushText returns at once.
        stickerView.updateTextLayout(vertical, gravity)
        pushText()
    }

    fun setTextSize(size: Float, text: String) {
        ensureTextSticker()
        stickerView.updateText(size, text)
        pushText()
    }

    /** Ends text editing; with save the typed text stays on the sphere. */
    fun finishEdit(save: Boolean) {
        // Without save the text is not rendered again, so the sphere keeps whatever pushText last
        // sent.
        if (save) pushText()
        stickerView.clearSelection()
        selected = null
        actionListener?.invoke(null)
    }

    fun editSticker(sticker: StickerTextView) {
        stickerView.discardSticker(sticker)
        stickerView.setCurrentSticker(sticker)
        // edit is true here, so the select listener learns that this selection came from editing.
        select(sticker, true)
    }

    fun removeSticker(sticker: Sticker) {
        stickerView.removeSticker(sticker)
        controller.removeTexture(sticker.getLayerId())
        layerHelper?.updateByLayerId(sticker.getLayerId())
        // Selection is cleared only when the removed sticker is the selected one; other removals
        // leave it and the action listener untouched.
        if (selected == sticker) {
            selected = null
            actionListener?.invoke(null)
        }
    }

    fun clearStickers() {
        // toList walks a snapshot, because each removeSticker updates the panel's layers while the
        // loop runs.
        layerHelper?.getLayers()?.toList()?.forEach { removeSticker(it) }
        stickerView.clearSelection()
        selected = null
    }

    fun release() {
        (stickerView.parent as? ViewGroup)?.removeView(stickerView)
        // Stickers and their textures stay; only the view and the callbacks are let go.
        selectListener = null
        imageIdListener = null
        textStickerListener = null
        textIdListener = null
        actionListener = null
    }

    private fun ensureTextSticker() {
        // A new text sticker is taken as selected without calling select, so no listener fires and
        // no texture is focused.
        if (stickerView.getCurrentSticker() !is StickerTextView) {
            stickerView.addTextSticker(vertical, gravity)
            selected = stickerView.getCurrentSticker()
        }
    }

    /** Sends the current text sticker to the sphere; blank text is not drawn. */
    private fun pushText() {
        val sticker = stickerView.getCurrentSticker() as? StickerTextView ?: return
        if (sticker.textView.text.isBlank() || sticker.getWidth() <= 0 || sticker.getHeight() <= 0) return
        // Each push renders a fresh bitmap and replaces the texture under the same layer id, so
        // edits overwrite the earlier one rather than add another.
        controller.replaceTexture(sticker.getLayerId(), sticker.renderToBitmap(), TextureType.TXT.v)
        // The layer is listed on the first successful push only; the contains check stops a second
        // entry on later pushes.
        if (layerHelper?.getLayers()?.contains(sticker) != true) layerHelper?.toggleLayer(sticker)
    }

    private fun select(sticker: Sticker, edit: Boolean) {
        selected = sticker
        controller.focusTexture(sticker.getLayerId())
        actionListener?.invoke(sticker)
        // Text stickers report the text tab, their name through textIdListener and the sticker
        // itself; any other sticker counts as an image.
        if (sticker is StickerTextView) {
            textStickerListener?.invoke(sticker)
            textIdListener?.invoke(sticker.getName())
            selectListener?.invoke(TabCrateIndex.TAB_TEXT.index, sticker, edit)
        } else {
            imageIdListener?.invoke(sticker.getName())
            selectListener?.invoke(TabCrateIndex.TAB_IMAGE.index, sticker, edit)
        }
    }
}
