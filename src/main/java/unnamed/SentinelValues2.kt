package unnamed

/**
 * Shared sentinel symbols.
 */
object SentinelValues {

    /**
     * Used as a sentinel value in an internal implementation.
     */
    @JvmField
    public val NULL_SYMBOL: Symbol = Symbol("NULL")

    /**
     * Sentinel indicating UNINITIALIZED state.
     */
    @JvmField
    public val UNINITIALIZED_SYMBOL: Symbol = Symbol("UNINITIALIZED")

    /**
     * Sentinel indicating DONE state.
     */
    @JvmField
    public val DONE_SYMBOL: Symbol = Symbol("DONE")
}
