package unnamed

/**
 * Returns the empty [KeyedValueHolder].
 */
fun emptyStore(): KeyedValueHolder = EmptyContext

/**
 * Constructs a [KeyedValueHolder] populated with the given [entry].
 */
fun <T> createStore(
        entry: Pair<DefaultFactoryHolder<T>, T>
): KeyedValueHolder = MutableStore(entry.first).apply {
    // The store is built around the entry's key and then holds that single value.
    this.put(entry.first, entry.second)
}
