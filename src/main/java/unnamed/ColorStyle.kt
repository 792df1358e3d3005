/*
 * Wraps a packed Long color as a span style with no brush. Its alpha comes from the color, and its
 * equality, hashing and text come from Color2 helpers.
 */
package unnamed

internal class ColorStyle(
    override val color: Long
) : SpanStyle3 {
    init {
        // 16L marks an unspecified color
        if (color == 16L) {
            preconditionFailed("ColorStyle value must be specified, use TextForegroundStyle.Unspecified instead.")
        }
    }

    override val brush: Brush?
        get() = null

    override val alpha: Float
        get() = Color2.getAlpha(color)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorStyle) return false

        if (!Color2.equalsImpl0(color, other.color)) return false

        return true
    }

    override fun hashCode(): Int {
        return Color2.hashCodeImpl(color)
    }

    override fun toString(): String {
        return "ColorStyle(value=${Color2.toStringImpl(color)})"
    }
}
