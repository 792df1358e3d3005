/*
 * Base for a map's entry set view, where membership and removal reject values that are not entries
 * and pass the rest to subclass checks.
 */
package unnamed

internal abstract class MapEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override operator fun contains(element: E): Boolean {
        // a null entry may still arrive from Java callers
        if ((element as? Map.Entry<*, *>) == null) return false
        return containsEntry(element)
    }

    abstract fun containsEntry(element: Map.Entry<K, V>): Boolean

    final override fun remove(element: E): Boolean {
        // This uses the same guard as contains, so a null from Java yields false instead of
        // reaching removeEntry.
        if ((element as? Map.Entry<*, *>) == null) return false
        return removeEntry(element)
    }

    abstract fun removeEntry(element: Map.Entry<K, V>): Boolean
}
