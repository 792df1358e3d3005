package unnamed

/**
 * Holds 0.5 on every edge. Rect2.VisibilityThreshold returns this same instance on every call,
 * matching the 0.5 stored under rectKey. The packed thresholds below follow the same layout: 1, or
 * the raw bits of 0.5f, go into both 32-bit halves of the Long, matching the 1f and 0.5f entries
 * in visibilityThresholds.
 */
internal val HalfSize = Rect2(left = 0.5f, top = 0.5f, right = 0.5f, bottom = 0.5f)

// An internal known set of visibility thresholds.
internal val visibilityThresholds = mapOf(
    ThresholdKeys.intKey(Int.Companion) to 1f,
    ThresholdKeys.packedIntPairKey(PackedIntPair.Companion) to 1f,
    ThresholdKeys.packedSizeKey(PackedSize.Companion) to 1f,
    ThresholdKeys.floatKey(Float.Companion) to 0.01f,
    ThresholdKeys.rectKey(Rect2.Companion) to 0.5f,
    ThresholdKeys.sizeKey(Size2.Companion) to 0.5f,
    ThresholdKeys.offsetKey(Offset2.Companion) to 0.5f,
    ThresholdKeys.dpKey(Dp.Companion) to 0.1f,
    ThresholdKeys.fractionKey(Fraction.Companion) to 0.1f,
)

/**
 * Gets the default threshold for [Dp]
 */
val Dp.Companion.VisibilityThreshold: Dp
    get() = Dp(0.1f)

/**
 * Gets the default threshold for [Int]
 */
val Int.Companion.VisibilityThreshold: Int
    get() = 1

/**
 * Gets the default threshold for [PackedIntPair]
 */
val PackedIntPair.Companion.VisibilityThreshold: PackedIntPair
    get() = PackedIntPair((1L and 0xFFFFFFFFL) or (1L shl 32))

/**
 * Gets the default threshold for [PackedSize]
 */
val PackedSize.Companion.VisibilityThreshold: PackedSize
    get() = PackedSize((1L and 0xFFFFFFFFL) or (1L shl 32))

/**
 * Gets the default threshold for [Offset2]
 */
val Offset2.Companion.VisibilityThreshold: Offset2
    get() = Offset2((0.5f.toRawBits().toLong() shl 32) or (0.5f.toRawBits().toLong() and 0xFFFFFFFFL))

/**
 * Gets the default threshold for [Size2]
 */
val Size2.Companion.VisibilityThreshold: Size2
    get() = Size2((0.5f.toRawBits().toLong() shl 32) or (0.5f.toRawBits().toLong() and 0xFFFFFFFFL))

/**
 * Gets the default threshold for [Rect2]
 */
val Rect2.Companion.VisibilityThreshold: Rect2
    get() = HalfSize
