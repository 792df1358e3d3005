/*
 * Base for persistent lists that turns whole-list operations into per-element ones. Additions go
 * through builder and build, membership uses indexOf, iteration starts at index 0, and subList
 * uses SliceableList's default.
 */
package unnamed

import kotlin.collections.AbstractList

internal abstract class ImmutableListBase<E> :
  AbstractList<E>(), PersistentMutableList<E>, SliceableList<E> {

  override fun addAll(elements: Collection<E>) =
    builder().apply {
      addAll(elements)
    }.build()

  override fun contains(element: E) = indexOf(element) != -1

  override fun containsAll(elements: Collection<E>) = elements.all { contains(it) }

  override fun iterator() = listIterator()

  override fun listIterator() = listIterator(0)

  override fun remove(element: E): PersistentMutableList<E> {
    val i = indexOf(element)
    // An absent element returns this same list rather than a new one.
    return if (i != -1) removeAt(i) else this
  }

  override fun removeAll(elements: Collection<E>) = removeIf { it in elements }

  override fun subList(fromIndex: Int, toIndex: Int): SliceableList<E> =
    super<SliceableList>.subList(fromIndex, toIndex)
}
