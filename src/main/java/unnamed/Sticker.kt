package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path
import com.rentetia.weights.bean.ActionInfoBean

/**
 * A layer drawn by StickerView: a width x height box placed by [getMatrix]. mappedPoints() are its
 * four corners on screen; points() is a copy of them that the view may move to keep buttons in view.
 */
abstract class Sticker {
    private var matrix = Matrix()
    private var bounds = FloatArray(8)
    private var mappedBounds = FloatArray(8)
    private var cornerPoints = FloatArray(8)
    private var width = 0
    private var height = 0
    private var initialized = false
    private var minSize = 0f
    private var createTime = 0L
    private var tabId = ""
    private var copied = false
    private var stickerInfo: Any? = null
    private var actionInfo = ActionInfoBean()
    private val outline = Path()

    var id: Long = nextId++
    var isVisible = true
    var planeFace = 0

    abstract fun draw(canvas: Canvas)

    fun getLayerId(): Long = id

    open fun copy(isPre: Boolean): Sticker = throw UnsupportedOperationException("copy")

    fun getWidth(): Int = width

    fun getHeight(): Int = height

    fun setWidth(width: Int) {
        this.width = width
    }

    fun setHeight(height: Int) {
        this.height = height
    }

    fun setSize(width: Int, height: Int) {
        setWidth(width)
        setHeight(height)
        refreshBounds()
    }

    fun width(): Int = getWidth()

    fun height(): Int = getHeight()

    fun getMatrix(): Matrix = matrix

    fun setMatrix(matrix: Matrix) {
        this.matrix = matrix
    }

    fun matrix(): Matrix = matrix

    fun setBounds(bounds: FloatArray) {
        this.bounds = bounds
    }

    fun setMappedBounds(mappedBounds: FloatArray) {
        this.mappedBounds = mappedBounds
    }

    fun setCornerPoints(cornerPoints: FloatArray) {
        this.cornerPoints = cornerPoints
    }

    /** The box corners, clockwise from the top left, mapped through the matrix. */
    fun refreshBounds() {
        val w = getWidth().toFloat()
        val h = getHeight().toFloat()
        bounds[0] = 0f; bounds[1] = 0f
        bounds[2] = w; bounds[3] = 0f
        bounds[4] = w; bounds[5] = h
        bounds[6] = 0f; bounds[7] = h
        matrix.mapPoints(mappedBounds, bounds)
        mappedBounds.copyInto(cornerPoints)
    }

    fun updateMatrix() = refreshBounds()

    fun mappedPoints(): FloatArray = mappedBounds

    fun points(): FloatArray = cornerPoints

    fun getPoints(): FloatArray = points()

    fun updatePoints() = refreshBounds()

    fun getBoundPoints(): FloatArray = mappedBounds

    fun outlinePath(): Path {
        outline.reset()
        outline.moveTo(mappedBounds[0], mappedBounds[1])
        outline.lineTo(mappedBounds[2], mappedBounds[3])
        outline.lineTo(mappedBounds[4], mappedBounds[5])
        outline.lineTo(mappedBounds[6], mappedBounds[7])
        outline.close()
        return outline
    }

    fun isInitialized(): Boolean = initialized

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    /** The smallest distance from the centre to a corner that scaling may shrink the sticker to. */
    fun setInitialSize(size: Int) {
        minSize = size.toFloat()
    }

    fun minSize(): Float = minSize

    fun setMinSize(size: Float) {
        minSize = size
    }

    fun setCreateTime(time: Long) {
        createTime = time
    }

    fun setTabId(tabId: String) {
        this.tabId = tabId
    }

    /** The id of the tab (image or font) the sticker was made from; layer lists report it as the name. */
    fun getName(): String = tabId

    fun setCopied(copied: Boolean) {
        this.copied = copied
    }

    fun getStickerInfo(): Any? = stickerInfo

    fun setStickerInfo(stickerInfo: Any?) {
        this.stickerInfo = stickerInfo
    }

    fun getActionInfo(): ActionInfoBean = actionInfo

    fun setActionInfo(actionInfo: ActionInfoBean) {
        this.actionInfo = actionInfo
    }

    private companion object {
        var nextId = 1L
    }
}
