package unnamed

/**
 * Read-only [Map.Entry] holding a fixed key and value.
 */
class ImmutableEntry<K, V>(override val key: K, override val value: V) : Map.Entry<K, V>
