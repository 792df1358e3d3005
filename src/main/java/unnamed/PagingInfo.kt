/*
 * Adapts PagerState2 to PrefetchInfo by counting how many pages fit the viewport and by working
 * out a prefetch window around the current and visible pages. The window reaches
 * beyondViewportPageCount pages past each end and is clamped to valid page indexes.
 */
package unnamed

internal class PagingInfo(
    private val state: PagerState2,
    private val beyondViewportPageCount: Int,
) : PrefetchInfo {
    // Number of pages that fit into the viewport, at least one when items are visible
    override val pageCount: Int
        get() {
            if (state.layoutInfo().visibleItems().isEmpty()) return 0

            // Spacing counts toward each page, so with a 1000 viewport, 300 items and 20 spacing
            // the count is 1000 / 320 = 3 in integer division.
            val pageSize = state.layoutInfo().itemSize() + state.layoutInfo().itemSpacing()
            val mainAxisViewportSize = ScrollGeometry.mainAxisViewportSize(state.layoutInfo())

            return (mainAxisViewportSize / pageSize).coerceAtLeast(1)
        }
    override val firstPrefetchIndex: Int
        get() = (state.currentPage() - beyondViewportPageCount).coerceAtLeast(0)
    override val hasItems: Boolean
        get() = state.layoutInfo().visibleItems().isNotEmpty()
    override val itemCount: Int
        get() = state.pageCount()
    override val lastPrefetchIndex: Int
        get() = (state.layoutInfo().visibleItems().last().index + beyondViewportPageCount)
            .coerceAtMost(itemCount - 1)
}
