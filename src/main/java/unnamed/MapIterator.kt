/*
 * Passes next, hasNext, remove and setValue through to a PersistentHashMapIterator over the
 * builder, created with eight EntryIterator2 instances that each receive this wrapper.
 */
package unnamed

internal class MapIterator<K, V>(builder: PersistentHashMapBuilder<K, V>) : MutableIterator<Map.Entry<K, V>> {

    val iterator = PersistentHashMapIterator<K, V, Map.Entry<K, V>>(
        builder, Array(8) { EntryIterator2(this) }
    )

    override fun next(): Map.Entry<K, V> = iterator.next()

    fun setValue(key: K, newValue: V) = iterator.setValue(key, newValue)

    override fun hasNext(): Boolean = iterator.hasNext()

    override fun remove() = iterator.remove()
}
