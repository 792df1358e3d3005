/*
 * Exposes a persistent map's keys as a read-only set. Size and membership delegate to the map, and
 * iteration walks its root node.
 */
package unnamed

internal class KeySetView<K, V>(private val map: PersistentHashMap2<K, V>) : AbstractSet<K>(), KeySetInterface<K> {
    override val size: Int
        get() = map.size

    override fun contains(element: K): Boolean {
        return map.containsKey(element)
    }

    override fun iterator(): Iterator<K> {
        return SegmentedMap(map.getNode())
    }
}
