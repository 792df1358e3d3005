/*
 * Returns the same float scale for any sizes, with its raw bits in both 32-bit halves before
 * LongPacker.pack.
 */
package unnamed

internal data class FixedScale(val value: Float): ScaleCalculator {
    override fun computeScale(srcSize: Long, dstSize: Long): Long {
        val v = value.toRawBits().toLong()
        // 高低 32 位写入同一个缩放值
        return LongPacker.pack(v.shl(32) or (v and 0xffff_ffff))
    }
}
