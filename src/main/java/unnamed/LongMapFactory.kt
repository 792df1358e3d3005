/*
 * Provides one shared empty map cast to any value type, or a fresh mutable map.
 */
package unnamed

private val EMPTY: MutableLongMap<Any?> = MutableLongMap<Any?>(0)

/**
 * @return 一个空的LongMap。
 */
internal fun <V> emptyLongMap(): LongMap<V> =
        EMPTY as LongMap<V>

/**
 * @return 一个新的空可变LongMap。
 */
internal fun <V> mutableLongMapOf(): MutableLongMap<V> = MutableLongMap<V>()
