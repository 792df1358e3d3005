/*
 * Specializes a persistent hash map whose keys are composition locals and whose values are value
 * holders. Reads pass straight to the generic parent, while getLocal resolves a typed local
 * through CompositionLocalMaps.read. Put never mutates; it returns either this map or a new one
 * built on the returned node. The nested builder edits in place, and build() turns its current
 * root node into a map, reusing the source map while the root was never replaced.
 */
package unnamed

internal class PersistentHashMap(
    node: MapNode<CompositionLocal<Any?>, ValueHolder<Any?>>,
    size: Int
) : PersistentHashMap2<CompositionLocal<Any?>, ValueHolder<Any?>>(node, size), PersistentMap {
    override fun <T> getLocal(key: CompositionLocal<T>): T {
        return CompositionLocalMaps.read(this, key)
    }

    override fun containsKey(key: CompositionLocal<Any?>): Boolean {
        return super.containsKey(key)
    }

    override fun containsValue(value: ValueHolder<Any?>): Boolean {
        return super.containsValue(value)
    }

    override operator fun get(key: CompositionLocal<Any?>): ValueHolder<Any?>? {
        return super.get(key)
    }

    override fun getOrDefault(key: CompositionLocal<Any?>, defaultValue: ValueHolder<Any?>): ValueHolder<Any?> {
        return super.getOrDefault(key, defaultValue)
    }

    override fun put(key: CompositionLocal<Any?>, value: ValueHolder<Any?>): PersistentMap {
        // A null result means the node did not change, so this same map is returned; otherwise
        // sizeDelta adjusts the count, for example adding 1 when a key is new.
        val modResult = node.put(key.hashCode(), key, value, 0) ?: return this
        return PersistentHashMap(modResult.node, size + modResult.sizeDelta)
    }

    override fun builder(): PersistentHashMapBuilder {
        return PersistentHashMapBuilder(this)
    }

    class PersistentHashMapBuilder(
        var map: PersistentHashMap
    ) : PersistentMap.Builder, PersistentMapBuilder<CompositionLocal<Any?>, ValueHolder<Any?>>(map) {
        override fun build(): PersistentHashMap {
            // Reuse the source map while the builder's root node is still the same instance
            map = if (node === map.node) {
                map
            } else {
                // A fresh ownership token keeps later edits through this builder from changing, in
                // place, the nodes that the built map now holds.
                mutability = MutabilityOwnership()
                PersistentHashMap(node, size)
            }
            return map
        }

        override fun containsKey(key: CompositionLocal<Any?>): Boolean {
            return super.containsKey(key)
        }

        override fun containsValue(value: ValueHolder<Any?>): Boolean {
            return super.containsValue(value)
        }

        override operator fun get(key: CompositionLocal<Any?>): ValueHolder<Any?>? {
            return super.get(key)
        }

        override fun getOrDefault(key: CompositionLocal<Any?>, defaultValue: ValueHolder<Any?>): ValueHolder<Any?> {
            return super.getOrDefault(key, defaultValue)
        }

        override fun remove(key: CompositionLocal<Any?>): ValueHolder<Any?>? {
            return super.remove(key)
        }
    }

    /**
     * A single shared empty map, returned by empty() so callers don't allocate one each time.
     */
    companion object {
        @Suppress("UNCHECKED_CAST")
        private val EMPTY = PersistentHashMap(
            MapNode.empty() as MapNode<CompositionLocal<Any?>, ValueHolder<Any?>>,
            0
        )

        fun empty(): PersistentHashMap {
            return EMPTY
        }
    }
}
