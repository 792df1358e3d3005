package unnamed

import androidx.compose.foundation.gestures.Orientation

// The packed value keeps the vertical axis in the low 32 bits and the horizontal axis in the high 32 bits
fun bn9.singleAxisViewportSize(): Int =
    if (this.a() == Orientation.Vertical) {
        (b() and 0xffffffffL).toInt()
    } else {
        (b() shr 32).toInt()
    }

/**
 * Reads y for vertical and x for horizontal, which is the size along the scroll axis.
 */
fun tm9.axisSizeOf(orientation: Orientation): Int =
    if (orientation == Orientation.Vertical) {
        PackedIntPair.y(g())
    } else {
        PackedIntPair.x(g())
    }

/**
 * Uses the same packing as above: vertical in the low 32 bits, horizontal in the high 32 bits.
 */
fun tm9.axisOffsetOf(orientation: Orientation): Int =
    if (orientation == Orientation.Vertical) {
        (e() and 0xffffffffL).toInt()
    } else {
        (e() shr 32).toInt()
    }
