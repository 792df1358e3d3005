/*
 * Immutable collection whose add and remove return a PersistentCollection holding the result.
 */
package unnamed

internal interface PersistentCollection<out E> : ImmutableCollection<E>, MutableCollectionMarker {
    abstract fun add(element: @UnsafeVariance E): PersistentCollection<E>
    abstract fun remove(element: @UnsafeVariance E): PersistentCollection<E>
}
