/*
 * Backs a graphics layer with an android.graphics.RenderNode (available from API 29) and forwards
 * each property getter and setter to that node. record temporarily points the shared canvas holder
 * at the node's recording canvas while the draw block runs, and can clip to a path during that
 * time. draw then replays the recorded content into a hardware canvas. The chosen compositing
 * strategy is translated into the node's compositing-layer and overlapping-rendering flags.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.RenderNode
import android.os.Build
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.AndroidComposeView

internal class RenderNodeLayer(
    val ownerView: AndroidComposeView
) : GraphicsLayerImpl {

    /**
     * A single node per layer holds all the geometry, transform, alpha, shadow and outline state,
     * so this class keeps no copy of any of it.
     */
    private val renderNode: RenderNode = RenderNodeFactory.create("Compose")

    /**
     * Only written by setCompositingStrategy. The platform flags derived from it are never read
     * back here.
     */
    private var compositingStrategy: CompositingStrategy = CompositingStrategy.Auto

    /**
     * When true, drawing from this node is clipped to its left/top/right/bottom bounds.
     */
    override fun setCanClip(canClip: Boolean) {
        renderNode.setClipToBounds(canClip)
    }

    override fun getCanClip(): Boolean = renderNode.clipToBounds

    /**
     * Moves the left and right edges together, so the width stays the same.
     */
    override fun offsetLeftAndRight(offset: Int) {
        renderNode.offsetLeftAndRight(offset)
    }

    override fun getLeft(): Int = renderNode.left

    override fun offsetTopAndBottom(offset: Int) {
        renderNode.offsetTopAndBottom(offset)
    }

    override fun getTop(): Int = renderNode.top

    override fun getRight(): Int = renderNode.right

    override fun getBottom(): Int = renderNode.bottom

    override fun getWidth(): Int = renderNode.width

    override fun getHeight(): Int = renderNode.height

    override fun setTranslationX(translationX: Float) {
        renderNode.setTranslationX(translationX)
    }

    override fun setTranslationY(translationY: Float) {
        renderNode.setTranslationY(translationY)
    }

    override fun setCameraDistance(distance: Float) {
        renderNode.setCameraDistance(distance)
    }

    override fun setAlpha(alpha: Float) {
        renderNode.setAlpha(alpha)
    }

    override fun getAlpha(): Float {
        return renderNode.alpha
    }

    override fun setHasOverlappingRendering(
        hasOverlappingRendering: Boolean
    ): Boolean {
        // Passes on the platform result, which is true only when the value actually changed.
        return renderNode.setHasOverlappingRendering(hasOverlappingRendering)
    }

    override fun setBlendMode(value: LayerEffect) {
        // Blend modes on RenderNode need Android 12 (API 31). On earlier versions the value is
        // simply ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderNodeApi31.setBlendMode(renderNode, value)
        }
    }

    override fun setElevation(elevation: Float) {
        renderNode.setElevation(elevation)
    }

    override fun getElevation(): Float = renderNode.elevation

    override fun setAmbientShadowColor(color: Int) {
        renderNode.setAmbientShadowColor(color)
    }

    override fun setSpotShadowColor(color: Int) {
        renderNode.setSpotShadowColor(color)
    }

    override fun setRotationZ(rotationZ: Float) {
        renderNode.setRotationZ(rotationZ)
    }

    override fun setRotationY(rotationY: Float) {
        renderNode.setRotationY(rotationY)
    }

    override fun setRotationX(rotationX: Float) {
        renderNode.setRotationX(rotationX)
    }

    override fun setScaleX(scaleX: Float) {
        renderNode.setScaleX(scaleX)
    }

    override fun setScaleY(scaleY: Float) {
        renderNode.setScaleY(scaleY)
    }

    override fun setPivotX(pivotX: Float) {
        renderNode.setPivotX(pivotX)
    }

    override fun setPivotY(pivotY: Float) {
        renderNode.setPivotY(pivotY)
    }

    override fun setPosition(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        // Returns true only if any of the four edges changed, which lets the caller skip extra
        // invalidation work.
        return renderNode.setPosition(
            left,
            top,
            right,
            bottom
        )
    }

    override fun setCompositingStrategy(strategy: CompositingStrategy) {
        this.compositingStrategy = strategy
        // ModulateAlpha uses no forced layer and declares no overlap, so alpha is applied to each
        // drawing operation. Offscreen forces a compositing layer. Auto and every other strategy
        // leave the choice of a layer to the renderer, while still treating the content as
        // overlapping for alpha purposes.
        when (compositingStrategy) {
            CompositingStrategy.ModulateAlpha -> {
                renderNode.setUseCompositingLayer(false, null)
                renderNode.setHasOverlappingRendering(false)
            }

            CompositingStrategy.Offscreen -> {
                renderNode.setUseCompositingLayer(true, null)
                renderNode.setHasOverlappingRendering(true)
            }

            else -> {
                renderNode.setUseCompositingLayer(false, null)
                renderNode.setHasOverlappingRendering(true)
            }
        }
    }

    override fun setClipToOutline(clipToOutline: Boolean) {
        // Clipping uses whatever outline was last given to setOutline.
        renderNode.setClipToOutline(clipToOutline)
    }

    override fun getClipToOutline(): Boolean = renderNode.clipToOutline

    override fun setOutline(outline: Outline?) {
        renderNode.setOutline(outline)
    }

    override fun hasDisplayList(): Boolean {
        // True between a finished record and discardDisplayList.
        return renderNode.hasDisplayList()
    }

    override fun discardDisplayList() {
        renderNode.discardDisplayList()
    }

    override fun record(
        canvasHolder: CanvasHolder,
        clipPath: Path?,
        drawBlock: (DrawCanvas) -> Unit
    ) {
        // The holder's previous canvas is saved and later restored, so the same holder can keep
        // drawing elsewhere after this recording.
        val canvas = renderNode.beginRecording()
        val previousCanvas = canvasHolder.androidCanvas.internalCanvas
        canvasHolder.androidCanvas.internalCanvas = canvas
        val drawCanvas = canvasHolder.androidCanvas
        if (clipPath != null) {
            // save and restore around the clip keep the clip path confined to this recording's
            // draw block.
            drawCanvas.save()
            drawCanvas.clipPath(clipPath)
        }
        drawBlock.invoke(drawCanvas)
        if (clipPath != null) {
            drawCanvas.restore()
        }
        // The holder is pointed back at its earlier canvas before endRecording, so it never keeps
        // a recording canvas that has already been finished.
        canvasHolder.androidCanvas.internalCanvas = previousCanvas
        renderNode.endRecording()
    }

    override fun draw(canvas: Canvas) {
        // This only works on a hardware-accelerated canvas, because a software canvas throws on
        // drawRenderNode.
        canvas.drawRenderNode(renderNode)
    }

    override fun getMatrix(matrix: Matrix) {
        // Fills the matrix with the node's combined translation, rotation, scale and pivot
        // transform.
        renderNode.getMatrix(matrix)
    }

}
