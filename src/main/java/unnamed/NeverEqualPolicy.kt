package unnamed

/**
 * A policy which considers two objects to always be different from each other.
 */
object NeverEqualPolicy : MergeResolver<Any?> {
    /**
     * Returns false for any pair, even identical objects or two nulls.
     */
    override fun a(first: Any?, second: Any?): Boolean = false
    override fun toString() = "NeverEqualPolicy"
}
