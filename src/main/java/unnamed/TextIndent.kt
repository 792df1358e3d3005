/*
 * Holds the first-line and remaining-line text indents as packed text units, and compares, hashes
 * and prints them through TextUnit helpers rather than by raw Long value.
 */
package unnamed

public class TextIndent(
    public val firstLine: Long = FloatUnits.pack(0),
    public val restLine: Long = FloatUnits.pack(0),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextIndent) return false

        if (!TextUnit.isSame(firstLine, other.firstLine)) return false
        if (!TextUnit.isSame(restLine, other.restLine)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = TextUnit.hashPacked(firstLine)
        // The two hashes are combined with multiplier 31, so indents that equals treats as the
        // same hash the same.
        result = 31 * result + TextUnit.hashPacked(restLine)
        return result
    }

    override fun toString(): String =
        "TextIndent(firstLine=${TextUnit.describe(firstLine)}, restLine=${TextUnit.describe(restLine)})"

    public companion object {
        /**
         * The default sets both indents to the packed zero value returned by FloatUnits.pack(0).
         */
        public val Default: TextIndent = TextIndent()
    }
}
