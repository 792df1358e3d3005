/*
 * Combines two values into one key that is equal to another when both parts are equal.
 */
package unnamed

internal class JoinedKey(
    val left: Any?,
    val right: Any?,
) {
    private fun Any?.hashOf() = when (this) {
        is Enum<*> -> ordinal
        null -> 0
        else -> hashCode()
    }

    override fun equals(other: Any?): Boolean =
        (other is JoinedKey) && left == other.left && right == other.right

    override fun hashCode(): Int {
        var result = left.hashOf()
        result = 31 * result + right.hashOf()
        return result
    }

    override fun toString(): String {
        return "JoinedKey(left=$left, right=$right)"
    }
}
