/*
 * Exposes an index, a size and a count as Int getters.
 */
package unnamed

interface IndexedItem {
  fun getIndex(): Int
  fun getSize(): Int
  fun getCount(): Int
}
