package unnamed

/**
 * The integer components are widened to float, so the result stays a fractional Offset.
 */
inline operator fun Offset.minus(other: IntOffset): Offset {
    val x = this.x - other.x
    val y = this.y - other.y
    return Offset(x, y)
}

/**
 * Adds an [IntOffset] to an [Offset] resulting in the sum as an [Offset].
 */
inline operator fun Offset.plus(other: IntOffset): Offset {
    val x = this.x + other.x
    val y = this.y + other.y
    return Offset(x, y)
}
/**
 * Returns this offset rounded to the nearest pixels
 */
internal fun Offset.round(): IntOffset {
    // Halves round up toward positive infinity: 2.5 becomes 3, and -1.5 becomes -1.
    return IntOffset(Math.round(x), Math.round(y))
}
