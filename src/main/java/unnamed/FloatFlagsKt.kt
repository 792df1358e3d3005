/*
 * Packs a float and two flags into one Long, which is passed through PackedDistance.fromBits.
 */
package unnamed

fun Float.packFloatFlags(isInLayer: Boolean, isInExpandedBounds: Boolean = false): Long {
    val flagsBits: Long =
        (if (isInLayer) 0x1L else 0x0L) or
                (if (isInExpandedBounds) 0x2L else 0x0L)
    val floatBits: Long = (toRawBits().toLong() and 0xffffffffL) shl 32
    // Example: 1.0f with isInLayer true gives 0x3F80000000000001.
    val pack = floatBits or (flagsBits and 0xffffffffL)
    return PackedDistance.fromBits(pack)
}

fun packFloatFlagsOf(distance: Float, isInLayer: Boolean, isInExpandedBounds: Boolean): Long =
    distance.packFloatFlags(isInLayer, isInExpandedBounds)
