package unnamed

/**
 * 使用 `Long` 紧凑存放 **两个** `Float` 数值的二元组。
 *
 * - 高 32 位保存 first
 * - 低 32 位保存 second
 *
 * @param packedValue 已统一打包好的 64 位数据。
 */
@JvmInline
value class FloatPair(val packedValue: Long) {

    /**
     * Masking second's bits stops its sign extension from overwriting first in the high half.
     */
    constructor(first: Float, second: Float) : this(
        (java.lang.Float.floatToRawIntBits(first).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(second).toLong() and 0xFFFF_FFFFL)
    )
}
