/*
 * Hands out segment elements as map entries, two flat slots per entry.
 */
package unnamed

internal class EntryIterator2<K, V>(private val parentIterator: MapIterator<K, V>) :
    Segment2<K, V, MutableMap.MutableEntry<K, V>>() {

    override fun next(): MutableMap.MutableEntry<K, V> {
        requireCondition(isValid())
        // The position is advanced first, so the key sits at position-2 and the value at
        // position-1.
        setPosition(position() + 2)
        return WriteThroughEntry(parentIterator, elements()[position() - 2], elements()[position() - 1])
    }
}
