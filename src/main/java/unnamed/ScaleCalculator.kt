/*
 * Defines strategies that turn a source size and a destination size, each packed as two Float bit
 * patterns in a Long, into a packed scale factor. The companion exposes fit, fill, shrinkOnly and
 * unit as shared instances. fit and fill put one ratio from ScaleMath into both halves, so the
 * scale stays uniform. Every ScaleCalculator here passes its result through LongPacker.pack before
 * returning it.
 */
package unnamed

interface ScaleCalculator {
  // Sizes and the result each pack two floats into one Long: the high 32 bits and the low 32 bits.
  fun computeScale(srcSize: Long, dstSize: Long): Long
  /**
   * Each getter returns the same private instance on every access, so callers can compare
   * strategies by identity.
   */
  companion object ScaleStrategies {
    val fit: ScaleCalculator
        get() = FIT
    val fill: ScaleCalculator
        get() = FILL
    val shrinkOnly: ScaleCalculator
        get() = SHRINK_ONLY
    val unit: FixedScale
        get() = UNIT

    private val FIT: ScaleCalculator = object : ScaleCalculator {
      override fun computeScale(srcSize: Long, dstSize: Long): Long {
        val ratio = ScaleMath.fitRatio(srcSize, dstSize)
        // The ratio's raw bits fill both 32-bit halves, so a ratio of 0.5 means a scale of 0.5 on
        // each axis.
        return LongPacker.pack(
          (ratio.toRawBits().toLong() shl 32) or (0xFFFFFFFFL and ratio.toRawBits().toLong())
        )
      }
    }
    private val FILL: ScaleCalculator = object : ScaleCalculator {
      override fun computeScale(srcSize: Long, dstSize: Long): Long {
        val ratio = ScaleMath.fillRatio(srcSize, dstSize)
        return LongPacker.pack(
          (ratio.toRawBits().toLong() shl 32) or (0xFFFFFFFFL and ratio.toRawBits().toLong())
        )
      }
    }
    private val SHRINK_ONLY: ScaleCalculator = object : ScaleCalculator {
      override fun computeScale(srcSize: Long, dstSize: Long): Long {
        val srcWidth = Float.fromBits((srcSize shr 32).toInt())
        val dstWidth = Float.fromBits((dstSize shr 32).toInt())
        val srcHeight = Float.fromBits((srcSize and 0xFFFFFFFFL).toInt())
        val dstHeight = Float.fromBits((dstSize and 0xFFFFFFFFL).toInt())
        // A source that already fits on both axes is left at scale 1, so it is never enlarged.
        // Otherwise it falls back to the fit ratio.
        if (srcWidth <= dstWidth && srcHeight <= dstHeight) {
          // Example: a 100x50 source inside a 200x100 destination fits on both axes and gets 1.0
          // in both halves, while a 400x50 source does not and gets the fit ratio.
          return LongPacker.pack(
            (1.0f.toRawBits().toLong() shl 32) or (1.0f.toRawBits().toLong() and 0xFFFFFFFFL)
          )
        }
        val ratio = ScaleMath.fitRatio(srcSize, dstSize)
        return LongPacker.pack(
          (ratio.toRawBits().toLong() shl 32) or (ratio.toRawBits().toLong() and 0xFFFFFFFFL)
        )
      }
    }
    private val UNIT: FixedScale = FixedScale(1.0f)
    private val WIDTH_RATIO: ScaleCalculator = object : ScaleCalculator {
      // Reads only the low halves and copies dst / src into both halves, so the scale is uniform;
      // a zero source value gives an infinite or NaN ratio rather than an exception.
      override fun computeScale(srcSize: Long, dstSize: Long): Long {
        val src = Float.fromBits((srcSize and 0xFFFFFFFFL).toInt())
        val dst = Float.fromBits((dstSize and 0xFFFFFFFFL).toInt())
        val ratio = dst / src
        return LongPacker.pack((ratio.toRawBits().toLong() shl 32) or (ratio.toRawBits().toLong() and 0xFFFFFFFFL))
      }
    }
    private val HEIGHT_RATIO: ScaleCalculator = object : ScaleCalculator {
      // Same as the strategy above but with the high halves: 300 over 100 gives 3.0 in both
      // halves.
      override fun computeScale(srcSize: Long, dstSize: Long): Long {
        val srcHigh = Float.fromBits((srcSize shr 32).toInt())
        val dstHigh = Float.fromBits((dstSize shr 32).toInt())
        val ratio = dstHigh / srcHigh
        return LongPacker.pack((ratio.toRawBits().toLong() shl 32) or (ratio.toRawBits().toLong() and 0xFFFFFFFFL))
      }
    }
    private val STRETCH: ScaleCalculator = object : ScaleCalculator {
      // Scales each axis on its own: a 100x50 source and a 200x200 destination give 2.0 in the
      // high half and 4.0 in the low half, so the aspect ratio is not kept.
      override fun computeScale(srcSize: Long, dstSize: Long): Long {
        val widthRatio = Float.fromBits((dstSize shr 32).toInt()) / Float.fromBits((srcSize shr 32).toInt())
        val heightRatio = Float.fromBits((dstSize and 0xFFFFFFFFL).toInt()) / Float.fromBits((srcSize and 0xFFFFFFFFL).toInt())
        return LongPacker.pack(
          (widthRatio.toRawBits().toLong() shl 32) or (heightRatio.toRawBits().toLong() and 0xFFFFFFFFL)
        )
      }
    }
  }
}
