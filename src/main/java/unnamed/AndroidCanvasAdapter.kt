/*
 * Forwards a set of abstract canvas operations to an android.graphics.Canvas held in a mutable
 * field, which each call reads at the moment it runs. Clip operations arrive as ints and are
 * turned into Region.Op values. Paths must be AndroidPath so the Android path inside them can be
 * reached. Image drawing unpacks long-encoded offsets and sizes into two Rect objects that are
 * kept for reuse. Save and saveLayer calls push state onto the canvas, and the caller must balance
 * them with restore.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.Region
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Path

@PublishedApi
internal class AndroidCanvasAdapter : CanvasOperations {
    /**
     * Public and mutable so the target canvas can be swapped. Every later call draws on whichever
     * canvas is set at that moment.
     */
    var canvas: Canvas = CanvasFactory.createCanvas()

    override fun clipRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        clipOp: Int,
    ) {
        canvas.clipRect(left, top, right, bottom, clipOp.toRegionOp())
    }

    override fun translate(dx: Float, dy: Float) {
        canvas.translate(dx, dy)
    }

    override fun clipPath(path: Path, clipOp: Int) {
        // Only AndroidPath exposes internalPath. Any other Path implementation fails here instead
        // of being drawn.
        if (path !is AndroidPath) {
            throw UnsupportedOperationException(
                "Unable to obtain android.graphics.Path"
            )
        }
        canvas.clipPath(
            path.internalPath,
            clipOp.toRegionOp()
        )
    }

    // Only the difference clip op maps to DIFFERENCE; everything else intersects.
    private fun Int.toRegionOp(): Region.Op =
        if (BlendModeHolder.areEqual(this, BlendModeHolder.Difference.value)) {
            Region.Op.DIFFERENCE
        } else {
            Region.Op.INTERSECT
        }

    /**
     * Toggles the barrier on the current canvas. This call and disableBarrier are expected to
     * bracket the drawing they affect.
     */
    override fun enableBarrier() {
        BarrierMethods.setEnabled(canvas, true)
    }

    override fun concat(matrix: FloatArray) {
        // An identity matrix changes nothing, so it is skipped and no Matrix is allocated.
        if (!isIdentityMatrix(matrix)) {
            val correctedMatrix = Matrix()
            correctedMatrix.applyTransposedValues(matrix)
            canvas.concat(correctedMatrix)
        }
    }

    override fun restore() {
        canvas.restore()
    }

    override fun saveLayer(
        bounds: Rect2,
        paint: PaintSettings
    ) {
        // Pushes an offscreen layer bounded by the rect and composited with this paint. A matching
        // restore is required to pop it.
        canvas.saveLayer(
            bounds.left,
            bounds.top,
            bounds.right,
            bounds.bottom,
            paint.paint,
            Canvas.ALL_SAVE_FLAG
        )
    }

    override fun disableBarrier() {
        BarrierMethods.setEnabled(canvas, false)
    }

    override fun drawPath(
        path: Path,
        paint: PaintSettings
    ) {
        if (path !is AndroidPath) {
            throw UnsupportedOperationException(
                "Unable to obtain android.graphics.Path"
            )
        }
        canvas.drawPath(
            path.internalPath,
            paint.paint
        )
    }

    override fun drawRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        paint: PaintSettings
    ) {
        canvas.drawRect(left, top, right, bottom, paint.paint)
    }

    override fun drawRoundRect(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        radiusX: Float,
        radiusY: Float,
        paint: PaintSettings
    ) {
        canvas.drawRoundRect(
            left,
            top,
            right,
            bottom,
            radiusX,
            radiusY,
            paint.paint
        )
    }

    override fun save() {
        canvas.save()
    }

    override fun scale(sx: Float, sy: Float) {
        canvas.scale(sx, sy)
    }

    /**
     * Both rects are allocated lazily on the first drawImageRect and overwritten on each later
     * call. This avoids a Rect allocation per draw.
     */
    private var srcRect: Rect? = null

    private var dstRect: Rect? = null


    // Sizes are packed longs: width in the high 32 bits, height in the low 32 bits.
    override fun drawImageRect(
        image: SizedItem,
        srcOffset: Long,
        srcSize: Long,
        dstOffset: Long,
        dstSize: Long,
        paint: PaintSettings
    ) {
        // Both rects are created together, so dstRect is never null once srcRect exists, which the
        // !! below depends on.
        if (srcRect == null) {
            srcRect = Rect()
            dstRect = Rect()
        }
        canvas.drawBitmap(
            image.toBitmap(),
            srcRect!!.apply {
                left = PackedIntPair.getX(srcOffset)
                top = PackedIntPair.getY(srcOffset)
                // Right is x plus width, and width comes from the high 32 bits. The mask takes
                // height from the low 32 bits. For example, offset (10, 20) with width 100 and
                // height 50 gives the rect 10, 20, 110, 70.
                right = PackedIntPair.getX(srcOffset) + (srcSize shr 32).toInt()
                bottom = PackedIntPair.getY(srcOffset) + (srcSize and 4294967295L).toInt()
            },
            dstRect!!.apply {
                left = PackedIntPair.getX(dstOffset)
                top = PackedIntPair.getY(dstOffset)
                right = PackedIntPair.getX(dstOffset) + (dstSize shr 32).toInt()
                bottom = PackedIntPair.getY(dstOffset) + (dstSize and 4294967295L).toInt()
            },
            paint.paint
        )
    }

}
