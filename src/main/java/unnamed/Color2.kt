/*
 * Decodes a color packed in one ULong. The low 6 bits index mz2.a.v() to give colorSpace, and each
 * component getter branches on that index. Index 0 means four 8-bit channels, each divided by 255:
 * alpha in bits 56-63, red in 48-55, green in 40-47 and blue in 32-39. Any other index means
 * 16-bit half floats for red (48-63), green (32-47) and blue (16-31), plus a 10-bit alpha in bits
 * 6-15 divided by 1023. copy and convert build new values through px2.a and cy2.i.
 */
package unnamed

/**
 * 颜色值：低 6 位为色彩空间编号；编号为 0 时高 32 位按 8 位 ARGB 存放，
 * 否则红、绿、蓝为 16 位半精度浮点数，alpha 为 10 位整数。
 */
@kotlin.jvm.JvmInline
value class Color2(val value: ULong) {

    /**
     * Each named constant is built once by px2.d from a 32-bit literal; Transparent uses px2.b(0),
     * and Unspecified passes zero components with the color space mz2.a.I().
     */
    companion object {
        val Black = px2.d(0xFF000000)
        val DarkGray = px2.d(0xFF444444)
        val Gray = px2.d(0xFF888888)
        val LightGray = px2.d(0xFFCCCCCC)
        val White = px2.d(0xFFFFFFFF)
        val Red = px2.d(0xFFFF0000)
        val Green = px2.d(0xFF00FF00)
        val Blue = px2.d(0xFF0000FF)
        val Yellow = px2.d(0xFFFFFF00)
        val Cyan = px2.d(0xFF00FFFF)
        val Magenta = px2.d(0xFFFF00FF)
        val Transparent = px2.b(0)
        val Unspecified = px2.a(0.0f, 0.0f, 0.0f, 0.0f, mz2.a.I())
    }

    fun convert(colorSpace: by2): Color2 {
        return cy2.i(this.colorSpace, colorSpace, 0, 2, null).a(this)
    }

    /**
     * Each default reads the current component, so copy(alpha = 0.5f) keeps red, green, blue and
     * the color space; px2.a takes red, green, blue, alpha in that order, unlike this parameter
     * list.
     */
    fun copy(
        alpha: Float = this.alpha,
        red: Float = this.red,
        green: Float = this.green,
        blue: Float = this.blue
    ): Color2 = px2.a(red, green, blue, alpha, colorSpace)

    val alpha: Float
        get() {
            val f: Float
            val f1: Float
            // Example: an index-0 value whose top byte is 0x80 gives 128/255 ≈ 0.502, and a
            // non-zero index with 1023 in bits 6-15 gives 1.0.
            if ((value and 0x3fUL) == 0UL) {
                f = ((value shr 56) and 0xffUL).toDouble().toFloat()
                f1 = 255.0f
            } else {
                f = ((value shr 6) and 0x3ffUL).toDouble().toFloat()
                f1 = 1023.0f
            }
            return f / f1
        }

    val blue: Float
        get() {
            if ((value and 0x3fUL) == 0UL) {
                return ((value shr 32) and 0xffUL).toDouble().toFloat() / 255.0f
            }
            // 16 位半精度浮点数转 32 位浮点数
            val half = ((value shr 16) and 0xffffUL).toShort()
            val sign = 0x8000 and half.toInt()
            var exponent = (0xffff and half.toInt()) ushr 10 and 0x1f
            val mantissa = half.toInt() and 0x3ff
            var outMantissa: Int
            // Exponent 0 is zero or subnormal. A subnormal is built from the mantissa bits minus
            // lv6.a(), with the sign applied afterwards, while a zero mantissa falls through to a
            // signed zero.
            if (exponent == 0) {
                if (mantissa != 0) {
                    val denormal = Float.fromBits(mantissa + 0x3f000000) - lv6.a()
                    return if (sign == 0) denormal else -denormal
                }
                exponent = 0
                outMantissa = 0
            } else {
                outMantissa = mantissa shl 13
                // Exponent 31 is infinity or NaN and maps to 255; a NaN also gets bit 22 set, so
                // it stays NaN.
                if (exponent == 31) {
                    exponent = 255
                    if (outMantissa != 0) {
                        outMantissa = outMantissa or 0x400000
                    }
                } else {
                    exponent += 112
                }
            }
            return Float.fromBits((exponent shl 23) or (sign shl 16) or outMantissa)
        }

    /**
     * The 6-bit mask limits the lookup index to 0-63.
     */
    val colorSpace: by2
        get() = mz2.a.v()[(value and 0x3fUL).toInt()]

    val green: Float
        get() {
            if ((value and 0x3fUL) == 0UL) {
                return ((value shr 40) and 0xffUL).toDouble().toFloat() / 255.0f
            }
            // 16 位半精度浮点数转 32 位浮点数
            val half = ((value shr 32) and 0xffffUL).toShort()
            val sign = 0x8000 and half.toInt()
            var exponent = (0xffff and half.toInt()) ushr 10 and 0x1f
            val mantissa = half.toInt() and 0x3ff
            var outMantissa: Int
            if (exponent == 0) {
                if (mantissa != 0) {
                    val denormal = Float.fromBits(mantissa + 0x3f000000) - lv6.a()
                    return if (sign == 0) denormal else -denormal
                }
                exponent = 0
                outMantissa = 0
            } else {
                outMantissa = mantissa shl 13
                if (exponent == 31) {
                    exponent = 255
                    if (outMantissa != 0) {
                        outMantissa = outMantissa or 0x400000
                    }
                } else {
                    exponent += 112
                }
            }
            return Float.fromBits((exponent shl 23) or (sign shl 16) or outMantissa)
        }

    val red: Float
        get() {
            if ((value and 0x3fUL) == 0UL) {
                return ((value shr 48) and 0xffUL).toDouble().toFloat() / 255.0f
            }
            // 16 位半精度浮点数转 32 位浮点数
            val half = ((value shr 48) and 0xffffUL).toShort()
            val sign = 0x8000 and half.toInt()
            var exponent = (0xffff and half.toInt()) ushr 10 and 0x1f
            val mantissa = half.toInt() and 0x3ff
            var outMantissa: Int
            if (exponent == 0) {
                if (mantissa != 0) {
                    val denormal = Float.fromBits(mantissa + 0x3f000000) - lv6.a()
                    return if (sign == 0) denormal else -denormal
                }
                exponent = 0
                outMantissa = 0
            } else {
                outMantissa = mantissa shl 13
                if (exponent == 31) {
                    exponent = 255
                    if (outMantissa != 0) {
                        outMantissa = outMantissa or 0x400000
                    }
                } else {
                    exponent += 112
                }
            }
            return Float.fromBits((exponent shl 23) or (sign shl 16) or outMantissa)
        }

    override fun toString(): String {
        return "Color($red, $green, $blue, $alpha, ${colorSpace.h()})"
    }
}
