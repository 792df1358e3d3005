/*
 * Drives a layer panel inside parentView. init finds the expand button, check box, tip text and
 * layer container, then builds a StickerLayerPanel that reports layer events back to this object
 * as its LayerChangeListener. Each event goes on to an optional host callback set through the
 * setters, and most events also refresh the single preview area or hide the panel. Add, remove and
 * reset requests go to that StickerLayerPanel, which holds the sticker list. The query methods
 * read the same list to build "0"/"1" flags, alignment codes and name lists.
 */
package unnamed

import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.rentetia.weights.R
import com.rentetia.weights.view.CommonContainerBottomBaseView

class LayerPanel(
    private val activity: AppCompatActivity,
    private val parentView: ViewGroup,
    private val index: Int = -1
) : LayerChangeListener {
    /**
     * Assigned once at the end of init and never replaced, but every use still goes through safe
     * calls.
     */
    var layerManager: StickerLayerPanel? = null
        private set
    /**
     * Holds the most recent delete-confirm dialog; each showDeleteConfirmDialog call overwrites
     * it.
     */
    var dialog: MessageDialog2? = null
    var expandButton: LinearLayout? = null
        private set
    /**
     * The callbacks stay null until their setters run, and each is invoked with a safe call, so an
     * unset one is simply skipped.
     */
    private var checkCallBack: ((Boolean) -> Unit)? = null
    private var selectLayerCallback: ((Sticker, Sticker?) -> Unit)? = null
    private var editCallback: ((Sticker, Sticker?) -> Unit)? = null
    private var eysLayerCallback: ((Sticker) -> Unit)? = null
    private var delCallback: ((Sticker) -> Unit)? = null
    private var swapLayerCallback: ((List<Sticker>) -> Unit)? = null

    init {
        // The cast is to a nullable type, so a layout without this view leaves expandButton null
        // and no click handler is attached.
        expandButton = parentView.findViewById(R.id.layerExpandBtn) as LinearLayout?
        expandButton?.clickWithTrigger {
            val data = layerManager?.getStickers()
            // Only a list known to be empty shows the tip toast; a null list falls to the else
            // branch, where show() is then a no-op.
            if (data != null && data.isEmpty()) {
                ToastUtils.showToast(
                    activity.resources.getString(com.rentetia.baselibrary.R.string.m_moon_click_tip)
                )
            } else {
                layerManager?.show()
            }
        }
        (parentView.findViewById(R.id.checkView) as CheckBox).setOnCheckedChangeListener { _, isChecked ->
            checkCallBack?.invoke(isChecked)
        }
        val checkTipTv = parentView.findViewById(R.id.checkTip) as AppCompatTextView
        if (index == CommonContainerBottomBaseView.WidgetType.TYPE_IMAGE.index) {
            checkTipTv.setTextColor(ContextCompat.getColor(activity, com.rentetia.ui.R.color.white))
        }
        val layerContainer = parentView.findViewById(R.id.layerFl) as ViewGroup
        // Built after expandButton is resolved so the panel receives it; passing this routes the
        // layer events to the overrides below.
        layerManager = StickerLayerPanel(
            activity,
            layerContainer,
            this,
            expandButton
        )
    }

    fun resetPanel() {
        layerManager?.clearStickers()
        val list = layerManager
            ?.getStickers()
        // A null list (no manager) counts as not empty, so hide is skipped.
        if (list?.isEmpty() == true) {
            layerManager?.hide()
        }
        // Runs even when stickers remain, so after a reset the preview is always hidden.
        updatePreview(null)
    }

    /**
     * Removes one sticker by id and hides the panel once none remain; the preview is left as it
     * was.
     */
    fun updateByLayerId(layerId: Long) {
        layerManager?.removeStickerById(layerId)
        val list = layerManager
            ?.getStickers()
        if (list?.isEmpty() == true) {
            layerManager?.hide()
        }
    }

    fun setCheckCallBack(checkCallBack: ((Boolean) -> Unit)?) {
        this.checkCallBack = checkCallBack
    }

    fun setDelCallback(delCallback: ((Sticker) -> Unit)?) {
        this.delCallback = delCallback
    }

    fun setEditCallback(editCallback: ((Sticker, Sticker?) -> Unit)?) {
        this.editCallback = editCallback
    }

    fun setEysLayerCallback(eysLayerCallback: ((Sticker) -> Unit)?) {
        this.eysLayerCallback = eysLayerCallback
    }

    fun setSelectLayerCallback(selectLayerCallback: ((Sticker, Sticker?) -> Unit)?) {
        this.selectLayerCallback = selectLayerCallback
    }

    /**
     * A null sticker hides both preview views. An image renderer shows its drawable, and both text
     * kinds show their text. Any other sticker type leaves both views untouched.
     */
    fun updatePreview(sticker: Sticker?) {
        val stickerImageView = parentView.findViewById(R.id.imageView) as AppCompatImageView
        val stickerTextTv = parentView.findViewById(R.id.textView) as AppCompatTextView
        if (sticker == null) {
            stickerImageView.setVisibility(View.GONE)
            stickerTextTv.setVisibility(View.GONE)
            return
        }
        // The type checks run in this order, and the first match decides which view is shown.
        if (sticker is FitDrawableRenderer) {
            stickerImageView.setImageDrawable(sticker.drawable)
            stickerImageView.setVisibility(View.VISIBLE)
            stickerTextTv.setVisibility(View.GONE)
        } else if (sticker is TextDrawable) {
            stickerTextTv.text = sticker.text
            stickerImageView.setVisibility(View.GONE)
            stickerTextTv.setVisibility(View.VISIBLE)
        } else if (sticker is StickerTextView) {
            stickerTextTv.text = sticker.textView.text
            stickerImageView.setVisibility(View.GONE)
            stickerTextTv.setVisibility(View.VISIBLE)
        }
    }

    fun setSwapLayerCallback(swapLayerCallback: ((List<Sticker>) -> Unit)?) {
        this.swapLayerCallback = swapLayerCallback
    }

    /**
     * Builds a two-button dialog. The left button only dismisses it, while the right button
     * dismisses it and then runs confirm.
     */
    fun showDeleteConfirmDialog(confirm: () -> Unit) {
        val string = activity.getString(R.string.action_del_toast)
        val negativeContent = activity.getString(com.rentetia.ui.R.string.cancel_text)
        val dialogInterfaceClickListener = activity.getString(com.rentetia.baselibrary.R.string.text_del)
        var messageDialog = MessageDialog2(
            activity,
            message = string,
            leftText = negativeContent,
            leftClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            },
            rightText = dialogInterfaceClickListener,
            rightClickListener = DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
                confirm()
            }
        )
        // Back presses and outside taps cannot close it, so one of the two buttons must be
        // pressed.
        messageDialog.setCancelable(false)
        messageDialog.setCanceledOnTouchOutside(false)
        dialog = messageDialog
        messageDialog.show()
    }

    override fun onLayerSelected(
        currentLayer: Sticker,
        oldLayer: Sticker?
    ) {
        // The host callback runs first, then the preview updates and the panel hides.
        selectLayerCallback?.invoke(currentLayer, oldLayer)
        updatePreview(currentLayer)
        layerManager?.hide()
        // Selection reports click type 3; onEysLayer reports 1 and onIdChanged reports 2.
        trackClickType(3)
    }

    override fun onLayerEdited(
        currentLayer: Sticker,
        oldLayer: Sticker?
    ) {
        editCallback?.invoke(currentLayer, oldLayer)
        layerManager?.hide()
        updatePreview(currentLayer)
    }

    override fun onEysLayer(currentLayer: Sticker) {
        eysLayerCallback?.invoke(currentLayer)
        trackClickType(1)
    }

    override fun onIdChanged(
        oldId: Long,
        newId: Long
    ) {
        // When both ids are -1, only a click is reported. Any other pair hands the current sticker
        // order to swapLayerCallback, and a null list skips that call.
        if (oldId == -1L && newId == -1L) {
            trackClickType(2)
        } else {
            val alist = layerManager
                ?.getStickers()
            if (alist != null) {
                swapLayerCallback?.invoke(alist)
            }
        }
    }

    override fun onLayerDeleteRequested(currentLayer: Sticker) {
        // The delete callback and preview clearing run only after the user presses the right-hand
        // button.
        showDeleteConfirmDialog {
            delCallback?.invoke(currentLayer)
            updatePreview(null)
        }
    }

    /**
     * Membership uses indexOf, so it follows the sticker's equals. A sticker already present is
     * removed. Otherwise it is added and previewed. With no manager, indexOf falls back to -1, so
     * only the preview updates.
     */
    fun toggleLayer(moonTextureBean: Sticker, isDouble: Boolean = false) {
        val selected = layerManager?.getStickers()?.indexOf(moonTextureBean) ?: -1
        if (selected > -1) {
            removeLayer(moonTextureBean)
        } else {
            layerManager?.addSticker(moonTextureBean, isDouble)
            updatePreview(moonTextureBean)
        }
    }

    fun deselect() {
        layerManager?.hide()
    }

    /**
     * Delegates to notifyStickerChanged, since this class keeps no sticker list of its own.
     */
    fun removeLayer(sticker: Sticker) {
        layerManager?.notifyStickerChanged(sticker)
    }

    /**
     * With image set, only image renderers are checked; otherwise only text views. Any checked
     * sticker whose y offset is not 50 makes the result "1". For example, offsets 50 and 62 give
     * "1", while an empty or null list gives "0". The return inside forEach leaves the whole
     * function at the first hit.
     */
    fun getYOffsetFlag(image: Boolean = false): String {
        layerManager
            ?.getStickers()
            ?.forEach {
                if (image) {
                    if (it is FitDrawableRenderer && it.getActionInfo().yOffsetPosition != 50) {
                        return "1"
                    }
                } else {
                    if (it is StickerTextView && it.getActionInfo().yOffsetPosition != 50) {
                        return "1"
                    }
                }
            }
        return "0"
    }

    /**
     * Same scan as getYOffsetFlag, applied to the x offset.
     */
    fun getXOffsetFlag(image: Boolean = false): String {
        layerManager
            ?.getStickers()
            ?.forEach {
                if (image) {
                    if (it is FitDrawableRenderer && it.getActionInfo().xOffsetPosition != 50) {
                        return "1"
                    }
                } else {
                    if (it is StickerTextView && it.getActionInfo().xOffsetPosition != 50) {
                        return "1"
                    }
                }
            }
        return "0"
    }

    /**
     * Same scan, applied to the scale position; 50 counts as unchanged.
     */
    fun getScaleFlag(image: Boolean = false): String {
        layerManager
            ?.getStickers()
            ?.forEach {
                if (image) {
                    if (it is FitDrawableRenderer && it.getActionInfo().scalePosition != 50) {
                        return "1"
                    }
                } else {
                    if (it is StickerTextView && it.getActionInfo().scalePosition != 50) {
                        return "1"
                    }
                }
            }
        return "0"
    }

    /**
     * Same scan, applied to the rotate position.
     */
    fun getRotateFlag(image: Boolean = false): String {
        layerManager
            ?.getStickers()
            ?.forEach {
                if (image) {
                    if (it is FitDrawableRenderer && it.getActionInfo().rotatePosition != 50) {
                        return "1"
                    }
                } else {
                    if (it is StickerTextView && it.getActionInfo().rotatePosition != 50) {
                        return "1"
                    }
                }
            }
        return "0"
    }

    /**
     * Only the horizontal bits are kept, so Gravity.CENTER maps to "1". Gravity with no horizontal
     * bits falls to "2", the same as left.
     */
    fun getHorizontalAlignCode(gravity: Int): String {
        return when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.CENTER_HORIZONTAL -> "1"
            Gravity.LEFT, Gravity.START -> "2"
            Gravity.RIGHT, Gravity.END -> "3"
            else -> "2"
        }
    }

    /**
     * Only the vertical bits are kept, so Gravity.CENTER gives "4". Anything unmatched counts as
     * top, giving "5".
     */
    fun getVerticalAlignCode(gravity: Int): String {
        return when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.CENTER_VERTICAL -> "4"
            Gravity.TOP -> "5"
            Gravity.BOTTOM -> "6"
            else -> "5"
        }
    }

    /**
     * Only text-view stickers count. Vertical-mode text contributes a vertical code, and other
     * text a horizontal one. Duplicates are dropped in first-seen order, so two centred horizontal
     * texts plus one top vertical text give ["1","5"].
     */
    fun getAlignCodes(): ArrayList<String> {
        val list = ArrayList<String>()
        layerManager
            ?.getStickers()
            ?.forEach {
                if (it is StickerTextView) {
                    if (it.textView.isVerticalMode()) {
                        if (!list.contains(getVerticalAlignCode(it.textView.gravity))) {
                            list.add(getVerticalAlignCode(it.textView.gravity))
                        }
                    } else {
                        if (!list.contains(getHorizontalAlignCode(it.textView.gravity))) {
                            list.add(getHorizontalAlignCode(it.textView.gravity))
                        }
                    }
                }
            }
        return list
    }

    /**
     * isText collects names of TextDrawable stickers; otherwise every other sticker's name is
     * collected. Duplicates are dropped, keeping first-seen order.
     */
    fun getLayerNames(isText: Boolean): ArrayList<String> {
        val list = ArrayList<String>()
        layerManager
            ?.getStickers()
            ?.forEach {
                if (isText) {
                    if (it is TextDrawable && !list.contains(it.getName())) {
                        list.add(it.getName())
                    }
                } else {
                    // return@forEach skips just this sticker, unlike the flag methods, whose
                    // return ends the function.
                    if (it is TextDrawable) return@forEach
                    if (!list.contains(it.getName())) {
                        list.add(it.getName())
                    }
                }
            }
        return list
    }

    /**
     * Null when no layer manager exists; otherwise the manager's current list.
     */
    fun getLayers(): List<Sticker>? {
        return layerManager?.getStickers()
    }

    fun trackClickType(clickType: Int) {
        val value = buildMap {
            put("click_type", clickType)
        }
    }
}
