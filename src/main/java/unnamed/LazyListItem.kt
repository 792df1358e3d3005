/*
 * Internal sealed contract for one item in a lazy list layout: its index, key, visibility, offset,
 * main and cross axis sizes and lane count, with calls to flip layout direction and place the
 * item.
 */
package unnamed

internal sealed interface LazyListItem {
    val size: Int
    val index: Int
    val key: Any
    val isVisible: Boolean
    val mainAxisSize: Int

    val offset: Long

    val crossAxisSize: Int

    val laneCount: Int

    fun getKeyAt(index: Int): Any

    fun getOffsetAt(index: Int): Long

    fun setReverseLayout(reverseLayout: Boolean)

    fun place(
        mainAxisOffset: Int,
        crossAxisOffset: Int,
        layoutWidth: Int,
        layoutHeight: Int
    )
}
