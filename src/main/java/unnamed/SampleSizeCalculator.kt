package unnamed

import coil3.size.Scale
import kotlin.jvm.JvmStatic
import kotlin.math.max
import kotlin.math.min

/**
 * Utility object for computing bitmap sample sizes and scales.
 */
object SampleSizeCalculator {

    /**
     * Calculates the [Bitmap Sampling size][BitmapFactory.Options.inSampleSize] that should be used
     * for a bitmap given a target [dstWidth] and [dstHeight] and a [scale].
     */
    @JvmStatic
    fun calculateInSampleSize(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: Scale,
    ): Int {
        // Rounds down to a power of two, e.g. 1000/300 = 3 gives 2. When the target is larger,
        // this is 0 and becomes 1 below. A zero dimension throws.
        val widthInSampleSize = (srcWidth / dstWidth).takeHighestOneBit()
        val heightInSampleSize = (srcHeight / dstHeight).takeHighestOneBit()

        val sampleSize = when (scale) {
            // FILL takes the smaller sample so both sides stay at least the target; FIT takes the
            // larger.
            Scale.FILL -> min(widthInSampleSize, heightInSampleSize)
            Scale.FIT -> max(widthInSampleSize, heightInSampleSize)
        }
        return sampleSize.coerceAtLeast(1)
    }

    /**
     * Returns a packed long containing the target pixel dimensions, each limited to the
     * maximum size where that is given in pixels.
     */
    @JvmStatic
    fun computeTargetSize(
        srcWidth: Int,
        srcHeight: Int,
        targetSize: Size2,
        scale: Scale,
        maxSize: Size2,
    ): Long {
        val (dstWidth, dstHeight) = when {
            targetSize.isOriginalSize -> srcWidth to srcHeight
            else -> {
                val dstWidth = targetSize.width.resolve(scale)
                val dstHeight = targetSize.height.resolve(scale)
                dstWidth to dstHeight
            }
        }

        // Limit the target size to the max size
        val outWidth = when {
            // Only a max given in pixels limits the size.
            maxSize.width is ed5.a && !coil3.util.c.n(dstWidth) ->
                dstWidth.coerceAtMost((maxSize.width as ed5.a).f())
            else -> dstWidth
        }
        val outHeight = when {
            maxSize.height is ed5.a && !coil3.util.c.n(dstHeight) ->
                dstHeight.coerceAtMost((maxSize.height as ed5.a).f())
            else -> dstHeight
        }

        return PackedSizeUtils.pack(outWidth, outHeight)
    }

    /**
     * Returns the double-precision scale factor applied to a bitmap that transforms it from
     * [srcWidth] x [srcHeight] to [dstWidth] x [dstHeight] using the [scale].
     */
    @JvmStatic
    fun computeDoubleScale(
        srcWidth: Double,
        srcHeight: Double,
        dstWidth: Double,
        dstHeight: Double,
        scale: Scale,
    ): Double {
        val widthPercent = dstWidth / srcWidth
        val heightPercent = dstHeight / srcHeight
        return when (scale) {
            // Example: src 200x100, dst 100x100 gives 0.5 and 1.0. FILL picks 1.0, FIT picks 0.5.
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }

    /**
     * Returns the double-precision scale factor applied to a bitmap that transforms it from
     * [srcWidth] x [srcHeight] to [dstWidth] x [dstHeight] using the [scale].
     */
    @JvmStatic
    fun computeScale(
        srcWidth: Int,
        srcHeight: Int,
        dstWidth: Int,
        dstHeight: Int,
        scale: Scale,
    ): Double {
        val widthPercent = dstWidth / srcWidth.toDouble()
        val heightPercent = dstHeight / srcHeight.toDouble()
        return when (scale) {
            Scale.FILL -> max(widthPercent, heightPercent)
            Scale.FIT -> min(widthPercent, heightPercent)
        }
    }

    // ---- Extension helpers ----

    fun ed5.resolve(scale: Scale): Int {
        return when (this) {
            is ed5.a -> f()
            else -> when (scale) {
                // A non-pixel side resolves to MIN for FILL and MAX for FIT, so the min/max scale
                // choice takes the other side.
                Scale.FILL -> Int.MIN_VALUE
                Scale.FIT -> Int.MAX_VALUE
            }
        }
    }
}
