/*
 * Describes a list split into chunks, each spanning size positions from startIndex and carrying
 * one value.
 */
package unnamed

internal interface ChunkedList<out T> {
  fun modifyRange(fromIndex: Int, toIndex: Int, block: (Chunk<T>) -> Unit);
  fun get(index: Int): Chunk<T>
  val size: Int

  class Chunk<out T>(
    val startIndex: Int,
    val size: Int,
    val value: T
  ) {
    init {
      // Chunks must start at zero or later and cover at least one position.
      if (startIndex < 0) preconditionFailed("startIndex should be >= 0")
      if (size <= 0) preconditionFailed("size should be > 0")
    }
  }
}
