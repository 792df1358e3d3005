/*
 * Holds four fixed integer insets. Each overridden accessor returns one stored field and ignores
 * density and layout direction. Equality and hashing compare all four values.
 */
package unnamed

import androidx.compose.ui.unit.LayoutDirection

class Insets2(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) : androidx.compose.foundation.layout.b {

    /**
     * Returns left for both LTR and RTL, because the direction is never used to swap sides.
     */
    override fun d(density: ui4, layoutDirection: LayoutDirection): Int = left

    override fun c(density: ui4): Int = top

    override fun b(density: ui4, layoutDirection: LayoutDirection): Int = right

    override fun a(density: ui4): Int = bottom

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Insets2 -> false
        left != other.left -> false
        top != other.top -> false
        right != other.right -> false
        bottom != other.bottom -> false
        else -> true
    }

    /**
     * Combines left, top, right and bottom with the usual 31 multiplier, which keeps it consistent
     * with equals.
     */
    override fun hashCode(): Int {
        var result = left
        result = 31 * result + top
        result = 31 * result + right
        result = 31 * result + bottom
        return result
    }

    override fun toString(): String {
        return "Insets(left=$left, top=$top, right=$right, bottom=$bottom)"
    }
}
