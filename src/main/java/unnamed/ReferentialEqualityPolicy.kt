package unnamed

/**
 * Treats two values as equivalent only when they are the same instance.
 */
internal object ReferentialEqualityPolicy : MergeResolver<Any?> {
    override fun isEquivalent(first: Any?, second: Any?): Boolean = first === second

    override fun toString(): String = "ReferentialEqualityPolicy"
}
