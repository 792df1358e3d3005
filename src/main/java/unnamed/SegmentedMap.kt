/*
 * Wraps a MapNode in SegmentedMapBase with eight new SegmentImpl slots.
 */
package unnamed

class SegmentedMap<K, V> internal constructor(persistentMap: MapNode<K, V>) :
    SegmentedMapBase<K, V, K>(
        persistentMap, Array(8) { SegmentImpl() }
    )
