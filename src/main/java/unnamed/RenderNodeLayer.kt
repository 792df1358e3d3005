package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import androidx.compose.ui.graphics.Path

/**
 * Per-layer drawing state: bounds, transforms, clipping, shadows, alpha and recorded content.
 */
internal interface RenderNodeLayer {
    /**
     * Shifts the current bounds by offset pixels rather than setting them.
     */
    fun offsetLeftAndRight(offset: Int)

    fun getLeft(): Int

    fun setPivotX(value: Float)

    fun setPivotY(value: Float)

    fun setOutline(outline: Outline)

    fun setClipToOutline(value: Boolean)

    /**
     * Sets the destination bounds of the graphics layer.
     *
     * @param left The left-most point of the bounds
     * @param top The top-most point of the bounds
     * @param right The right-most point of the bounds
     * @param bottom The bottom-most point of the bounds
     */
    fun setPosition(left: Int, top: Int, right: Int, bottom: Int): Boolean

    fun getClipToOutline(): Boolean

    fun getTop(): Int

    /**
     * drawBlock draws the layer's content; clipPath may be null.
     */
    fun record(canvasHolder: StoreHolder, clipPath: Path?, drawBlock: (DrawCanvas) -> Unit)

    fun setAmbientShadowColor(value: Int)

    fun setSpotShadowColor(value: Int)

    fun getElevation(): Float

    fun setAlpha(value: Float)

    fun getAlpha(): Float

    fun setCameraDistance(value: Float)

    fun setRenderEffect(renderEffect: LayerEffect?)

    fun setScaleX(value: Float)

    fun setScaleY(value: Float)

    fun getHeight(): Int

    fun getWidth(): Int

    fun setTranslationX(value: Float)

    fun setTranslationY(value: Float)

    fun setElevation(value: Float)

    fun setRotationX(value: Float)

    fun setRotationY(value: Float)

    /**
     * Strategy is passed as an Int code.
     */
    fun setCompositingStrategy(value: Int)

    fun getClipToBounds(): Boolean

    fun getRight(): Int

    fun getBottom(): Int

    fun discardDisplayList()

    /**
     * Draws the recorded content onto a platform canvas.
     */
    fun drawInto(canvas: Canvas)

    fun setClipToBounds(value: Boolean)

    fun setRotationZ(value: Float)

    fun offsetTopAndBottom(offset: Int)

    fun hasDisplayList(): Boolean

    fun setHasOverlappingRendering(hasOverlappingRendering: Boolean): Boolean

    /**
     * Writes into the given matrix instead of returning a new one.
     */
    fun getMatrix(matrix: Matrix)
}
