/*
 * Adds no members to Collection; implementing it only tags a type.
 */
package unnamed

interface ReadOnlyCollection<E> : Collection<E>
