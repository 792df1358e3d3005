/*
 * Equality, hash code and string form depend only on data. Two instances with the same data are
 * equal even if their scheme, authority, path, query or fragment differ.
 */
package unnamed

class UriComponents(
    private val data: String,
    val separator: String?,
    val scheme: String?,
    val authority: String?,
    val path: String?,
    private val query: String?,
    private val fragment: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is UriComponents && other.data == data
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = data
}
