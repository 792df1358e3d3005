/*
 * Immutable map view over a s8j node tree. Lookups and updates pass the key's hash, with 0 for a
 * null key, and level 0 to the root node. k and l return new map instances and never change this
 * one.
 */
package unnamed

open class PersistentHashMap2<K, V>(
    internal val node: s8j<K, V>,
    override val size: Int
) : AbstractMap<K, V>() {

    override fun containsKey(key: K): Boolean {
        return node.k(key?.hashCode() ?: 0, key, 0)
    }

    fun e(): ot8<Map.Entry<K, V>> = jye(this)

    override fun get(key: K): V? {
        return node.o(key?.hashCode() ?: 0, key, 0)
    }

    final override val entries: Set<Map.Entry<K, V>>
        get() = e()

    override val keys: ot8<K> get() = lye(this)

    fun i(): s8j<K, V> = node

    override val values: bt8<V> get() = nye(this)

    open fun k(key: K, value: V): PersistentHashMap2<K, V> {
        val result = node.P(key?.hashCode() ?: 0, key, value, 0)
        // A null result from P means nothing changed, so the same map is returned. Otherwise b()
        // is added to size.
        return if (result == null) this else PersistentHashMap2(result.a(), size + result.b())
    }

    /**
     * Returns a new map with the key-value pair associated with the given key removed.
     *
     * If the key is not present, this same instance is returned.
     */
    open fun l(key: K): PersistentHashMap2<K, V> {
        val newNode: s8j<K, V>? = node.Q(key?.hashCode() ?: 0, key, 0)
        return when {
            // An identical node means the key was absent. A null node means the last entry was
            // removed, so the empty map is returned.
            node === newNode -> this
            newNode == null -> emptyOf()
            else -> PersistentHashMap2(newNode, this.size - 1)
        }
    }

    companion object {
        /**
         * One empty instance is shared by every key and value type through the unchecked cast in
         * emptyOf.
         */
        private val EMPTY = PersistentHashMap2<Any?, Any?>(s8j.e.a(), 0)

        fun <K, V> emptyOf(): PersistentHashMap2<K, V> {
            return EMPTY as PersistentHashMap2<K, V>
        }
    }
}
