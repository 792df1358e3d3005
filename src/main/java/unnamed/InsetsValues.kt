package unnamed

/**
 * Compared by value over all four sides; hashCode agrees with equals.
 */
class InsetsValues(
    /**
     * Inset from the left side.
     */
    val left: Int,

    /**
     * Inset from the top side.
     */
    val top: Int,

    /**
     * Inset from the right side.
     */
    val right: Int,

    /**
     * Inset from the bottom side.
     */
    val bottom: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsValues) return false

        if (left != other.left) return false
        if (right != other.right) return false
        if (top != other.top) return false
        if (bottom != other.bottom) return false

        return true
    }

    override fun hashCode(): Int {
        // e.g. (1, 2, 3, 4) → ((1·31+2)·31+3)·31+4 = 31810.
        var hashCode = left
        hashCode = 31 * hashCode + top
        hashCode = 31 * hashCode + right
        hashCode = 31 * hashCode + bottom
        return hashCode
    }

    override fun toString(): String {
        return "InsetsValues(left=$left, top=$top, right=$right, bottom=$bottom)"
    }
}
