/*
 * A SegmentedMapBase over the given node with eight fresh ValueSegment instances.
 */
package unnamed

internal class EightWayMap<K, V : Any>(node: MapNode<K, V>) : SegmentedMapBase<K, V, V>(
    node = node,
    segments = Array(8) { ValueSegment() }
)
