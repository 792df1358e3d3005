/*
 * Stores two Int components in one Long, so the pair is carried as a single primitive value;
 * arithmetic works on each component separately.
 */
package unnamed

import kotlin.jvm.JvmInline

/**
 * Two ints packed into one long: [x] in the high 32 bits, [y] in the low 32 bits.
 */
@JvmInline
value class PackedIntPair(val packedValue: Long) {
    inline val x: Int
        get() = (packedValue shr 32).toInt()
    inline val y: Int
        get() = (packedValue and 0xFFFFFFFF).toInt()

    fun copyWith(
        x: Int = (packedValue shr 32).toInt(),
        y: Int = (packedValue and 0xFFFFFFFF).toInt()
    ): PackedIntPair {
        // y is masked to its low 32 bits so that the sign extension of a negative y cannot
        // overwrite x. For example, x=1 and y=-1 pack to 0x00000001FFFFFFFF.
        return PackedIntPair((x.toLong() shl 32) or (y.toLong() and 0x0FFFFFFFF))
    }

    operator fun minus(other: PackedIntPair): PackedIntPair {
        // Each component subtracts with Int overflow wrapping, independently of the other.
        return PackedIntPair(((this.x - other.x).toLong() shl 32) or ((this.y - other.y).toLong() and 0x0FFFFFFFF))
    }

    operator fun plus(other: PackedIntPair): PackedIntPair {
        return PackedIntPair(((this.x + other.x).toLong() shl 32) or ((this.y + other.y).toLong() and 0x0FFFFFFFF))
    }

    override fun toString(): String = "($x, $y)"

    companion object {
        val Zero: PackedIntPair = PackedIntPair(0L)

        // x and y both Int.MAX_VALUE
        val Max: PackedIntPair = PackedIntPair(0x7FFFFFFF7FFFFFFF)
    }
}
