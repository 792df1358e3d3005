/*
 * Stores two Float coordinates bit-packed into one Long, read back by getDx and getDy.
 */
package unnamed

@JvmInline
value class Offset private constructor(val packedValue: Long) {

    companion object {
        val zero = Offset(0L)
        // 高 32 位与低 32 位都是 Float.NaN 的位模式
        private val unspecified = Offset(9205357640488583168L)
    }

    fun getDx()
    = DpValue.checkValue(Float.fromBits((packedValue and 4294967295L).toInt()))

    fun getDy()
    = DpValue.checkValue(Float.fromBits((packedValue shr 32).toInt()))
}
