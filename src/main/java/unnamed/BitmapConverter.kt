/*
 * Turns a Drawable into a Bitmap sized for a requested Size3 and Scale. toBitmap first tries to
 * return a BitmapDrawable's own bitmap, with hasSameConfig and canUseBitmap as the two checks it
 * must pass. Otherwise it works out a target size and a scale multiplier through
 * SampleSizeCalculator and draws the drawable into a new bitmap. The drawable is mutated before
 * its bounds change, and the old bounds are restored after drawing.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import coil3.size.Scale
import kotlin.math.roundToInt

/**
 * 功能描述
 *  将drawable转换成bitmap的工具类
 **/
object BitmapConverter {
    /**
     * The result may be the very bitmap the BitmapDrawable holds rather than a copy, so callers
     * must not assume they own it.
     */
    fun toBitmap(
        drawable: Drawable,
        config: Bitmap.Config?,
        size: Size3,
        scale: Scale,
        allowInexactSize: Boolean
    ): Bitmap {
        // Attempt to short circuit if we can use the input bitmap.
        if (drawable is BitmapDrawable) {
            val input = drawable.bitmap
            if (hasSameConfig(input, config) &&
                canUseBitmap(allowInexactSize, input, size, scale)
            ) {
                return input
            }
        }

        // Extract the drawable's width and height. Fall back to 512 if they're invalid values.
        val mutableDrawable = drawable.mutate()
        // A width or height of 0 or below becomes 512, so createBitmap always gets a positive
        // size.
        val sourceWidth = mutableDrawable.run {
            val width = coil3.util.d.g(this)
            if (width <= 0) 512 else width
        }
        val sourceHeight = mutableDrawable.run {
            val height = coil3.util.d.b(this)
            if (height <= 0) 512 else height
        }

        // Calculate the canvas size to maintain the drawable's aspect ratio.
        val dstSize = SampleSizeCalculator.computeTargetSize(
            sourceWidth = sourceWidth,
            sourceHeight = sourceHeight,
            targetSize = size,
            scale = scale,
            maxSize = Size3.UNSPECIFIED
        )
        val dstWidth = PackedSize.unpackWidth(dstSize)
        val dstHeight = PackedSize.unpackHeight(dstSize)
        val multiplier = SampleSizeCalculator.computeScale(
            sourceWidth = sourceWidth,
            sourceHeight = sourceHeight,
            targetWidth = dstWidth,
            targetHeight = dstHeight,
            scale = scale
        )
        // The canvas is the source size scaled by the multiplier. For example, a 512x512 source
        // with a multiplier of 0.5 gives a 256x256 canvas.
        val canvasWidth = (sourceWidth * multiplier).roundToInt()
        val canvasHeight = (multiplier * sourceHeight).roundToInt()

        // Draw the drawable into a bitmap.
        val output = Bitmap.createBitmap(canvasWidth, canvasHeight, config.normalizedConfig())
        // The four coordinates are copied into ints because bounds can be the drawable's own Rect,
        // which setBounds would overwrite before it could be restored.
        val oldBounds = mutableDrawable.bounds
        val oldLeft = oldBounds.left
        val oldTop = oldBounds.top
        val oldRight = oldBounds.right
        val oldBottom = oldBounds.bottom
        mutableDrawable.setBounds(0, 0, canvasWidth, canvasHeight)
        mutableDrawable.draw(Canvas(output))
        mutableDrawable.setBounds(oldLeft, oldTop, oldRight, oldBottom)

        return output
    }

    /** Return 'true' if the input [Bitmap.Config] matches the requested [Bitmap.Config]. */
    fun hasSameConfig(bitmap: Bitmap, config: Bitmap.Config?): Boolean {
        // Only the requested config goes through normalizedConfig. The bitmap's own config is
        // compared as it is.
        return bitmap.config == config.normalizedConfig()
    }

    /** Return 'true' if we can reuse the input [Bitmap] for the requested [Size3]/[Scale]. */
    fun canUseBitmap(
        allowInexactSize: Boolean,
        bitmap: Bitmap,
        requestedSize: Size3,
        requestedScale: Scale
    ): Boolean {
        // When inexact sizes are allowed, any bitmap size passes and only the config check
        // matters.
        if (allowInexactSize) {
            return true
        }
        val dstSize = SampleSizeCalculator.computeTargetSize(
            sourceWidth = bitmap.width,
            sourceHeight = bitmap.height,
            targetSize = requestedSize,
            scale = requestedScale,
            maxSize = Size3.UNSPECIFIED
        )
        val dstWidth = PackedSize.unpackWidth(dstSize)
        val dstHeight = PackedSize.unpackHeight(dstSize)
        val multiplier = SampleSizeCalculator.computeScale(
            sourceWidth = bitmap.width,
            sourceHeight = bitmap.height,
            targetWidth = dstWidth,
            targetHeight = dstHeight,
            scale = requestedScale
        )
        // Reuse needs a multiplier of exactly 1.0, which means the bitmap already has the size the
        // request works out to.
        return multiplier == 1.0
    }
}
