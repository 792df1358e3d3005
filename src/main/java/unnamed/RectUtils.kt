package unnamed

/**
 * Creates a [BoundsRect] from the packed [offset] of its top left corner and its packed [size].
 */
fun toRect(offset: Long, size: Long) = BoundsRect(
    left = Float.fromBits((offset shr 32).toInt()),
    top = Float.fromBits((offset and 0xffffffffL).toInt()),
    right = Float.fromBits((offset shr 32).toInt()) + Float.fromBits((size shr 32).toInt()),
    bottom = Float.fromBits((offset and 0xffffffffL).toInt()) + Float.fromBits((size and 0xffffffffL).toInt())
)
