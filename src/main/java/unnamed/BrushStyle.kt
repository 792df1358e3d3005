package unnamed

/**
 * A [Brush] based [SpanStyle3]
 *
 * @param value brush to be used for content
 * @param alpha alpha to be applied to [value]
 */
internal class BrushStyle(val value: ShaderBrush, override val alpha: Float) : SpanStyle3 {
    override val brush: Brush
        get() = value

    /**
     * A brush style reports no intrinsic size.
     */
    override val intrinsicSize: Long
        get() = Color2.Unspecified

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyle) return false

        if (value != other.value) return false
        // compareTo makes NaN equal to NaN and keeps 0.0 and -0.0 apart, which matches
        // Float.hashCode.
        if (alpha.compareTo(other.alpha) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$value, alpha=$alpha)"
    }
}
