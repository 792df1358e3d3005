/*
 * Wraps an inflated StickerView and links its text stickers to the Photo3DEditor texture store and
 * an optional LayerPanel. Text, font and layout edits go to the StickerView first.
 * refreshStickerData then gives the current sticker a plane face and toggles it in the layer
 * panel. saveCurrentText and saveTextSticker render non-blank text to a bitmap and store it as a
 * texture keyed by layer id. Layer panel callbacks drive selection, visibility, grid and deletion,
 * and selectSticker passes each selection on to host callbacks registered through the setters.
 */
package unnamed

import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rentetia.sdprinter.imageprint.ImagePrint3DActivity
import com.rentetia.sdprinter.imageprint.PhotoFrameType
import com.rentetia.sdprinter.imageprint.R
import com.rentetia.weights.TabCrateIndex
import com.rentetia.weights.sticker.StickerView

class TextStickerController(val context: ImagePrint3DActivity, val dataController: Photo3DEditor, val layerHelper: LayerPanel?) {

    /**
     * Host callbacks stay null until their setter is called, and every call uses ?. so events
     * before registration are dropped.
     */
    private var actionTextureView: ((Sticker?) -> Unit)? = null
    private var txtTextureView: ((String?) -> Unit)? = null
    var rootView: View? = null
    private var planeFace: ((Int) -> Unit)? = null
    var stickerView: StickerView? = null
    private var layerSelect: ((Sticker) -> Unit)? = null
    private var notifyTabView: ((Int, Sticker, Boolean) -> Unit)? = null
    /**
     * Stored so that the next sticker made by resetSticker uses the last layout set in
     * updateVerticalLayout, even if no sticker existed at that time.
     */
    var verticalMode = false
    var gravity = Gravity.CENTER

    init {
        initView()
        // The layer's plane is activated before its texture visibility changes.
        layerHelper?.setEysLayerCallback {
            dataController.activatePlane(it.planeFace)
            dataController.setTextureVisible(it.getLayerId(), it.isVisible)
        }
        // layerSelect runs before selectSticker, which gets isEdit true here and false from the
        // select callback.
        layerHelper?.setEditCallback { s, d ->
            layerSelect?.invoke(s)
            selectSticker(s, true)
        }
        layerHelper?.setSelectLayerCallback { s, d ->
            selectSticker(s, false)
        }
        layerHelper?.setCheckCallBack {
            dataController.setGridVisible(it)
        }
        // The layer goes from the panel and the editor under the same id, then both views are told
        // null so they show no selection.
        layerHelper?.setDelCallback {
            layerHelper.updateByLayerId(it.getLayerId())
            dataController.removeTexture(it.getLayerId())
            redrawSticker()
            actionTextureView?.invoke(null)
            txtTextureView?.invoke(null)
        }
    }

    fun attachView(viewGroup: ViewGroup) {
        // A View can have only one parent, so it is removed from the old one before addView.
        if (rootView?.parent != null) {
            (rootView?.parent as ViewGroup).removeView(rootView)
        }
        viewGroup.addView(rootView)
    }

    fun saveCurrentText() {
        val currentSticker = stickerView?.getCurrentSticker() as? StickerTextView
        if (currentSticker != null) {
            val str = currentSticker.textView.text
            // Blank text adds no texture.
            if (str.isNotBlank()) {
                dataController.addTexture(currentSticker.getLayerId(), currentSticker.renderToBitmap())
            }
        }

    }

    fun updateText(size: Float, text: String) {
        stickerView?.updateText(size, text)
        refreshStickerData()
    }

    fun updateFont(type: Typeface, path: String?) {
        //预设一个初始化的状态
        if (stickerView?.getCurrentSticker() == null) {
            resetSticker(false)
            stickerView?.updateTypeface(type, path)
        } else
            stickerView?.updateTypeface(type, path)
        refreshStickerData()
    }

    fun updateVerticalLayout(mode: Boolean, gravity: Int) {
        verticalMode = mode
        this.gravity = gravity
        // With no sticker, the layout is only stored for the next resetSticker.
        if (stickerView?.getCurrentSticker() != null)
            stickerView?.updateTextLayout(mode, gravity)
    }


    /**
     * 刷新数据并显示纹理
     */
    fun refreshStickerData() {
        val currentSticker = getCurrentSticker()
        if (currentSticker is StickerTextView) {
            val str = currentSticker.textView.text
            if (str.isNotBlank()) {
                // The sticker's plane face is overwritten with dataController.getFaceToPlane() on
                // each refresh, and the layer toggle flag is true only for FRAME_SPE frames.
                currentSticker.planeFace = dataController.getFaceToPlane()
                layerHelper?.toggleLayer(currentSticker, context.getFrameType() == PhotoFrameType.FRAME_SPE)
            }
        }
    }

    fun resetSticker(isChooseStatus: Boolean) {
        stickerView?.addTextSticker(verticalMode, gravity)
        val currentSticker = getCurrentSticker()
        currentSticker?.getActionInfo()?.xOffset = 0.5
        if (isChooseStatus)
            // An empty string is sent when there is no text, while selectSticker can send null.
            txtTextureView?.invoke((getCurrentSticker() as? StickerTextView)?.textView?.text?.toString() ?: "")
    }

    fun rotateTexture(key: Long, value: Float) {
        dataController.rotateTexture(key, value)
    }

    fun scaleTexture(key: Long, value: Float) {
        dataController.scaleTexture(key, value)
    }

    fun saveTextSticker(sticker: Sticker) {

        val textSticker = sticker as? StickerTextView
        if (textSticker != null) {
            val str = textSticker.textView.text
            if (str.isNotBlank()) {
                // Unlike saveCurrentText, this replaces the texture under both the sticker's plane
                // face and its layer id.
                dataController.replaceTexture(sticker.planeFace, sticker.getLayerId(), textSticker.renderToBitmap())
            }
        }
    }

    fun getCurrentSticker(): Sticker? {
        return stickerView?.getCurrentSticker()
    }

    private fun initView() {
        val inflate = LayoutInflater.from(context)
        rootView = inflate.inflate(R.layout.m_3dprint_font_text, null)
        stickerView = rootView?.findViewById<StickerView>(R.id.stickerView)?.apply {
            imageBeginScale = 0.4f
            outLineWidth = DensityUtils2.dpToPx(2f)
        }

    }

    fun translateTextureX(key: Long, value: Float) {
        dataController.translateTextureX(key, value)
    }

    fun translateTextureY(key: Long, value: Float) {
        dataController.translateTextureY(key, value)
    }


    fun redrawSticker() {
        stickerView?.clearSelection()
    }

    fun selectSticker(needEdit: Sticker, isEdit: Boolean) {
        stickerView?.discardSticker(needEdit)
        stickerView?.setCurrentSticker(needEdit)
        actionTextureView?.invoke(needEdit)
        txtTextureView?.invoke((needEdit as? StickerTextView)?.textView?.text?.toString())
        // planeFace is reported only for FRAME_SPE frames, the same condition refreshStickerData
        // uses.
        if (context.getFrameType() == PhotoFrameType.FRAME_SPE) {
            planeFace?.invoke(needEdit.planeFace)
        }
        // The text tab index is always sent, and isEdit tells the host whether the layer edit
        // action started the selection.
        notifyTabView?.invoke(TabCrateIndex.TAB_TEXT.index, needEdit, isEdit)
    }

    fun setActionTextureView(actionTextureView: ((Sticker?) -> Unit)?) {
        this.actionTextureView = actionTextureView
    }

    fun setLayerSelect(function: ((Sticker) -> Unit)?) {
        layerSelect = function
    }

    fun setNotifyTabView(function: ((Int, Sticker, Boolean) -> Unit)?) {
        notifyTabView = function
    }

    fun setPlaneFace(function: ((Int) -> Unit)?) {
        planeFace = function
    }

    fun setTxtTextureView(function: ((String?) -> Unit)?) {
        this.txtTextureView = function
    }
}
