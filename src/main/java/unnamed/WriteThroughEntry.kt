package unnamed

/**
 * MapEntry whose setValue writes through
 * to the owning iterator.
 *
 * 回写入口
 */
public class WriteThroughEntry<K, V : Any>(
    private val owner: MapIterator<K, V>,
    key: K,
    value: V
) : EntryBase<K, V>(key, value), MutableMap.MutableEntry<K, V> {

    private var currentValue: V = value

    private fun storeValue(value: V) {
        currentValue = value
    }


    /**
     * The value of this map entry.
     */
    override val value: V
        get() = currentValue

    /**
     * Update the local copy before writing through, so reading value after this call gives the new
     * value. Returns the value held before the call.
     */
    override fun setValue(newValue: V): V {
        val old = value
        storeValue(newValue)
        owner.setValue(key, newValue)
        return old
    }
}
