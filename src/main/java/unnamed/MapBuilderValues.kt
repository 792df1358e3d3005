package unnamed

/**
 * [AbstractMutableCollection] view of the values of a [PersistentHashMapBuilder];
 * adding values is not supported.
 */
internal class MapBuilderValues<K, out V>(
    private val builder: PersistentHashMapBuilder<K, V>,
) : AbstractMutableCollection<V>() {
    override val size: Int get() = builder.size

    /**
     * A value cannot be added without a key.
     */
    override fun add(element: V) = throw UnsupportedOperationException()

    /**
     * Clearing the values empties the whole builder, keys included.
     */
    override fun clear() {
        builder.clear()
    }

    /**
     * Delegates to containsValue on the builder.
     */
    override fun contains(element: @UnsafeVariance V): Boolean = builder.containsValue(element)

    override fun iterator(): MutableIterator<V> = MapValuesIterator(builder)
}
