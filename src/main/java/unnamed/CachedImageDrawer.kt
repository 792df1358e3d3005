/*
 * Keeps one offscreen ImageBitmap and its Canvas and reuses them across calls, so content drawn
 * once can be drawn again without re-running its drawing code. drawIntoCache makes a new bitmap
 * only when none exists, the requested size is larger in either dimension, or the config changes.
 * It then points a shared CanvasDrawScope at the cached canvas, clears it, runs the block, and
 * puts the scope's previous density, direction, canvas and size back. drawCachedImage paints only
 * the region from the last drawIntoCache call, so drawIntoCache must run first or the check fails.
 */
package unnamed

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageBitmapConfig
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.toSize

/**
 * Internal class used to create an image buffer to draw content into, so that the same
 * content does not need to be repeatedly re-drawn
 */
internal class CachedImageDrawer {

    /**
     * The bitmap can grow but never shrinks: after a smaller request it keeps its larger size, and
     * only the top-left region given by size holds current content.
     */
    var image: ImageBitmap? = null
        private set

    var canvas: Canvas? = null
        private set

    private var density: Density? = null
    private var layoutDirection = LayoutDirection.Ltr
    /**
     * The size of the last drawIntoCache request, passed as srcSize so that unused area of a
     * larger cached bitmap is not drawn.
     */
    private var size = IntSize.Zero
    var config: ImageBitmapConfig = ImageBitmapConfig.Argb8888
        private set

    /**
     * DrawScope used to draw into the canvas of the cached [ImageBitmap]
     */
    private val drawScope = CanvasDrawScope()
    fun DrawScope.drawBackground() {
        // The Clear blend mode erases the covered area to transparent, whatever the colour, so
        // content from the previous call does not show through; the rect covers the draw context
        // size, that is the requested region.
        drawRect(color = Color.Black, blendMode = BlendMode.Clear)
    }

    /**
     * Draws the given block into the cached [ImageBitmap], re-creating it when it is
     * missing, too small or of another configuration
     */
    fun drawIntoCache(
        config: ImageBitmapConfig,
        size: IntSize,
        density: Density,
        layoutDirection: LayoutDirection,
        block: DrawScope.() -> Unit
    ) {
        this.density = density
        this.layoutDirection = layoutDirection
        var imageBitmap = image
        var canvas = this.canvas
        // Example: a cached 200x100 bitmap is reused for 150x80, but a 150x120 request exceeds its
        // height and replaces it with a new 150x120 bitmap, whose width is now smaller.
        if (
            imageBitmap == null ||
            canvas == null ||
            size.width > imageBitmap.width ||
            size.height > imageBitmap.height ||
            this.config != config
        ) {
            imageBitmap = ImageBitmap(
                width = size.width,
                height = size.height,
                config = config
            )
            canvas = Canvas(imageBitmap)
            image = imageBitmap
            this.canvas = canvas
            this.config = config
        }

        this.size = size

        val drawSize = size.toSize()
        val drawContext = drawScope.drawContext
        // The old context values are saved so that the shared drawScope is left exactly as found
        // once this call is done.
        val previousDensity = drawContext.density
        val previousLayoutDirection = drawContext.layoutDirection
        val previousCanvas = drawContext.canvas
        val previousSize = drawContext.size

        with(drawContext) {
            this.density = density
            this.layoutDirection = layoutDirection
            this.canvas = canvas
            this.size = drawSize
        }

        // save and restore keep any clip or transform set by the block from carrying over into
        // later calls on the reused canvas.
        canvas.save()
        drawScope.drawBackground()
        drawScope.block()
        canvas.restore()

        with(drawContext) {
            this.density = previousDensity
            this.layoutDirection = previousLayoutDirection
            this.canvas = previousCanvas
            this.size = previousSize
        }

        // Build the bitmap's drawing caches before it is drawn elsewhere
        imageBitmap.prepareToDraw()
    }

    fun drawCachedImage(
        target: DrawScope,
        alpha: Float,
        colorFilter: ColorFilter?,
    ) {
        // Copying into a local lets the null check smart-cast the value for drawImage.
        val image = image
        check(image != null) {
            "drawCachedImage must be invoked first before attempting to draw " +
                "the result into another destination"
        }
        target.drawImage(
            image = image,
            srcSize = size,
            alpha = alpha,
            colorFilter = colorFilter
        )
    }
}
