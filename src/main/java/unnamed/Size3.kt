/*
 * Holds a width and a height as Dimensions, compared and hashed by value, with UNSPECIFIED as a
 * shared instance that has both dimensions unspecified.
 */
package unnamed

import kotlin.jvm.JvmField

/**
 * Simple size data container holding a width and a height as [Dimension]s.
 */
class Size3(val width: Dimension, val height: Dimension) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size3) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    /**
     * Combines both hashes with the usual multiplier of 31, so sizes that are equal give equal
     * hashes.
     */
    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {

        @JvmField
        val UNSPECIFIED = Size3(
            width = Dimension.Unspecified,
            height = Dimension.Unspecified
        )
    }
}
