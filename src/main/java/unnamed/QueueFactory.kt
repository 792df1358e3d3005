/*
 * Inline helpers that return empty persistent collections: createQueue an empty list,
 * createSharedFlow an empty set.
 */
package unnamed

@Suppress("NOTHING_TO_INLINE")
inline fun <E> createQueue(): PersistentList<E> {
    return persistentListOf()
}

@Suppress("NOTHING_TO_INLINE")
inline fun <E> createSharedFlow(): ImmutableSet<E> {
    return PersistentSetImpl.empty()
}
