package unnamed

import androidx.compose.ui.graphics.m

/**
 * Packs a pair of [Float] values into a single [Long] via [m] —
 * high 32 bits = first, low 32 bits = second.
 */
object FloatPairPacker {
    @JvmStatic
    fun packFloatPair(pivotFractionX: Float, pivotFractionY: Float): Long {
        val high = java.lang.Float.floatToRawIntBits(pivotFractionX).toLong().shl(32)
        // Masking stops sign extension of a negative bit pattern from filling the high half.
        val low = java.lang.Float.floatToRawIntBits(pivotFractionY).toLong().and(0xffffffffL)
        return m.b(high or low)
    }
}
