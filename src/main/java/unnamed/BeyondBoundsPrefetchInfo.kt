/*
 * Reads a lazy list's current layout to report item counts and an index range widened by
 * beyondBoundsItemCount on both sides, clamped to the list's bounds.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyListState

class BeyondBoundsPrefetchInfo(
    val state: LazyListState,
    val beyondBoundsItemCount: Int,
) : PrefetchInfo {

    override val itemCount: Int get() = state.layoutInfo.totalItemsCount

    override val visibleItemCount: Int
        get() {
            val layoutInfo = state.layoutInfo
            if (layoutInfo.visibleItemsInfo.isEmpty()) return 0
            val viewportSize = layoutInfo.singleAxisViewportSize
            val itemSize = layoutInfo.averageItemSize()
            // Viewport size divided by average item size, never below 1 while any item is visible.
            return (viewportSize / itemSize).coerceAtLeast(1)
        }

    override val hasItems: Boolean get() = state.layoutInfo.visibleItemsInfo.isNotEmpty()

    override val preloadStart: Int
        get() = (state.firstVisibleItemIndex - beyondBoundsItemCount).coerceAtLeast(0)

    /**
     * Needs at least one visible item, since last() throws otherwise; e.g. last visible index 9,
     * count 2 and 11 items gives min(11, 10) = 10.
     */
    override val preloadEnd: Int
        get() = (state.layoutInfo.visibleItemsInfo.last().index + beyondBoundsItemCount)
            .coerceAtMost(itemCount - 1)
}
