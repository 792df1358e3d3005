/*
 * Packs a 2D float offset into one Long: the upper 32 bits hold x's raw float bits and the lower
 * 32 bits hold y's. Every operation unpacks both halves, does plain float math and repacks the
 * result, so NaN and infinity follow IEEE rules.
 */
package unnamed

import kotlin.math.sqrt

@JvmInline
value class Offset2(val packedValue: Long) {

    val distance: Float
        get() {
            // shr on a Long is arithmetic, but toInt keeps only the low 32 bits, so sign extension
            // does not matter here.
            val x = Float.fromBits((packedValue shr 32).toInt())
            val y = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
            return sqrt(x * x + y * y)
        }

    val distanceSquared: Float
        get() {
            val x = Float.fromBits((packedValue shr 32).toInt())
            val y = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
            return x * x + y * y
        }

    operator fun plus(other: Offset2): Offset2 {
        val x = Float.fromBits((packedValue shr 32).toInt()) + Float.fromBits((other.packedValue shr 32).toInt())
        val y = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) +
                Float.fromBits((other.packedValue and 0xFFFFFFFFL).toInt())
        // y is masked to 32 bits before the or. Without the mask, a negative y would sign-extend
        // and overwrite x's bits. For example, y = -1f has raw bits 0xBF800000, which widen to
        // 0xFFFFFFFFBF800000 before masking.
        return Offset2((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    operator fun minus(other: Offset2): Offset2 {
        val x = Float.fromBits((packedValue shr 32).toInt()) - Float.fromBits((other.packedValue shr 32).toInt())
        val y = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) -
                Float.fromBits((other.packedValue and 0xFFFFFFFFL).toInt())
        return Offset2((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    operator fun times(operand: Float): Offset2 {
        val x = Float.fromBits((packedValue shr 32).toInt()) * operand
        val y = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) * operand
        return Offset2((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    operator fun div(operand: Float): Offset2 {
        val x = Float.fromBits((packedValue shr 32).toInt()) / operand
        val y = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()) / operand
        return Offset2((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))
    }

    inline fun copy(
            x: Float = Float.fromBits((packedValue shr 32).toInt()),
            y: Float = Float.fromBits((packedValue and 0xFFFFFFFFL).toInt())
    ): Offset2 =
            Offset2((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL))

    override fun toString() =
            // both components NaN: unspecified
            if ((packedValue and 0x7FFFFFFF7FFFFFFFL) == 0x7FC000007FC00000L) {
                "Offset.Unspecified"
            } else {
                "Offset(${Float.fromBits((packedValue shr 32).toInt()).toStringAsFixed(1)}, " +
                        "${Float.fromBits((packedValue and 0xFFFFFFFFL).toInt()).toStringAsFixed(1)})"
            }

    companion object {
        /**
         * +0f has all-zero bits, so both halves pack to 0L.
         */
        val Zero = Offset2(0L)

        /**
         * Both halves hold the positive infinity pattern 0x7F800000.
         */
        val Infinite = Offset2(0x7F8000007F800000L)

        /**
         * Both halves hold the canonical quiet NaN 0x7FC00000, the same pattern that toString
         * checks.
         */
        val Unspecified = Offset2(0x7FC000007FC00000L)
    }
}
