/*
 * Packs x's raw float bits into the high 32 bits and y's into the low 32 of one FloatPair.
 */
package unnamed

object FloatBits {

    @JvmStatic
    fun getPackedFloats(x: Float, y: Float): FloatPair {
        val xBits = x.toRawBits().toLong() and 0xFFFF_FFFFL
        val yBits = y.toRawBits().toLong() and 0xFFFF_FFFFL
        return FloatPair((xBits shl 32) or yBits)
    }
}
