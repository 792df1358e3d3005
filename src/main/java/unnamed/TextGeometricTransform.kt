/*
 * Holds a horizontal scale and skew for text; IDENTITY equals the defaults, scale 1 and skew 0.
 * equals compares both values, and hashCode is scaleX's hash times 31 plus skewX's hash.
 */
package unnamed

class TextGeometricTransform(
    val scaleX: Float = 1f,
    val skewX: Float = 0f
) {
    companion object {
        val IDENTITY = TextGeometricTransform(1f, 0f)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextGeometricTransform) return false
        return scaleX == other.scaleX && skewX == other.skewX
    }

    override fun hashCode(): Int {
        return scaleX.hashCode() * 31 + skewX.hashCode()
    }

    override fun toString(): String {
        return "TextGeometricTransform(scaleX=$scaleX, skewX=$skewX)"
    }
}
