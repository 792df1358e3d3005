package unnamed

/**
 * A source of values of type [T] that can be collected.
 */
interface CollectableFlow<T> {
    /**
     * The collector may accept T or any supertype of T.
     */
    public suspend fun collect(collector: fw6<in T>)
}
