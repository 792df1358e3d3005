package unnamed

import android.content.Context
import android.graphics.Bitmap
import com.rentetia.jni.ModelExtruder
import com.rentetia.weights.bean.ActionInfoBean

/**
 * Pen-holder editor's link between the sticker layers and the model: keeps each texture (the main
 * picture, the rim picture and one per text layer) with its placement and carves it into the
 * extruder's model.
 */
class StickerDataController(
    private val context: Context,
    private val extruder: ModelExtruder?,
    private val layerPanel: LayerPanel
) {
    private val textures = HashMap<Int, Bitmap>()
    private val actions = HashMap<Int, ActionInfoBean>()
    // layer id of a text sticker -> its texture index
    private val textIndexes = HashMap<Long, Int>()
    private var nextTextIndex = TEXT_INDEX_START
    private var selectedLayerId = -1L
    private var watching = false

    fun initView() {
        layerPanel.resetPanel()
        textures.clear()
        actions.clear()
        textIndexes.clear()
        nextTextIndex = TEXT_INDEX_START
    }

    fun getStickerOperator(): LayerPanel? = layerPanel

    /**
     * The caller recycles bitmap right after this returns, so a copy is kept.
     */
    fun saveTextBitmap(layerId: Long, bitmap: Bitmap, actionInfo: ActionInfoBean) {
        val index = textIndexes.getOrPut(layerId) { nextTextIndex++ }
        setTexture(index, bitmap.copy(Bitmap.Config.ARGB_8888, false), actionInfo)
    }

    /** Scale of the selected text layer, 1.0 when none is selected. */
    fun getScale(): Double = textIndexes[selectedLayerId]?.let { actions[it]?.scale } ?: 1.0

    fun removeTextLayer(layerId: Long) {
        textIndexes.remove(layerId)?.let { removeTexture(it) }
    }

    fun removeMainTexture() = removeTexture(MAIN_INDEX)

    fun removeTopBottomTexture() = removeTexture(ROUND_INDEX)

    /** The layer list's check box shows or hides the grid under the model. */
    fun updateCheckState(isEdit: Boolean) {
        extruder?.setGridVisible(isEdit)
        refreshView()
    }

    fun selectLayer(layerId: Long) {
        selectedLayerId = layerId
    }

    fun setTransX(transX: Double) {
        extruder?.setTextureTransX(transX.toFloat())
        refreshView()
    }

    fun applyAction(layerId: Long, actionInfoBean: ActionInfoBean) {
        val index = textIndexes[layerId] ?: return
        val bitmap = textures[index] ?: return
        setTexture(index, bitmap, actionInfoBean)
    }

    /** In watch mode the carved relief is shown; otherwise the flat textures. */
    fun watchMode(isWatch: Boolean) {
        watching = isWatch
        extruder?.setCarveState(isWatch)
        refreshView()
    }

    fun refreshView() {
        extruder?.mViewer?.requestRender()
    }

    fun setSpliterCnt(count: Int) {
        extruder?.setSpliterCount(count)
        refreshView()
    }

    fun setBorderThickness(level: Int) {
        extruder?.setBorderThickness(level)
        refreshView()
    }

    fun setSizeRatio(level: Int) {
        extruder?.setSizeRatio(level)
        refreshView()
    }

    fun setBottomTexture(bitmap: Bitmap) {
        setTexture(ROUND_INDEX, bitmap, actions[ROUND_INDEX] ?: ActionInfoBean())
    }

    /**
     * A new picture (from the album or camera) starts from the default placement; a list texture
     * keeps the placement of the one it replaces.
     */
    fun setCurrentTexture(bitmap: Bitmap, isNew: Boolean) {
        val action = if (isNew) ActionInfoBean() else actions[MAIN_INDEX] ?: ActionInfoBean()
        setTexture(MAIN_INDEX, bitmap, action)
    }

    private fun setTexture(index: Int, bitmap: Bitmap, action: ActionInfoBean) {
        val old = textures.put(index, bitmap)
        if (old != null && old !== bitmap && index >= TEXT_INDEX_START) {
            old.recycle()
        }
        actions[index] = action
        extruder?.carveTexture(
            index, bitmap,
            action.xOffset.toFloat(), action.yOffset.toFloat(), action.scale.toFloat(), action.rotate.toFloat()
        )
    }

    private fun removeTexture(index: Int) {
        val old = textures.remove(index)
        actions.remove(index)
        if (old != null && index >= TEXT_INDEX_START) {
            old.recycle()
        }
        extruder?.removeTexture(index)
        refreshView()
    }

    companion object {
        // The same values as PenContainerStepOneHelper.TypeImage.
        private const val MAIN_INDEX = 0
        private const val ROUND_INDEX = 1
        private const val TEXT_INDEX_START = 2
    }
}
