package unnamed

/**
 * Creates a new Size from width and height Floats.
 */
fun Size(width: Float, height: Float): Size2 = Size2(
    (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)
)

/**
 * The offset at half the width and half the height of this size.
 */
val Size2.center: Offset2
    get() {
        // Width is in the high 32 bits and height in the low 32, as raw float bits. For example,
        // Size(10f, 4f).center gives (5f, 2f).
        val halfWidth = Float.fromBits((packedValue shr 32).toInt()) / 2f
        val halfHeight = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) / 2f
        // Repacked in the same high/low layout that Offset2 reads.
        return Offset2(
            (halfWidth.toRawBits().toLong() shl 32) or (halfHeight.toRawBits().toLong() and 0xFFFFFFFFL)
        )
    }

/**
 * A rectangle at the origin (0, 0) with this size.
 */
fun Size2.toRect(): Rect2 = Rect2(Offset2.Zero, this)
