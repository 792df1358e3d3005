package unnamed

import androidx.compose.foundation.gestures.Orientation

/**
 * Information about the currently displayed layout state of a pager.
 */
sealed interface PagerLayoutInfo {
    /**
     * The main axis direction of pager. This is also the axis in which pager scrolls.
     */
    val orientation: Orientation

    /**
     * Visible pages info of type [PageInfo].
     */
    val visiblePages: List<PageInfo>

    /**
     * The maximum page size.
     */
    val maxPageSize: Int

    /**
     * The index of the current page.
     */
    val currentPage: Int

    /**
     * The start offset of the layout's viewport.
     */
    val viewportStartOffset: Int

    /**
     * The end offset of the layout's viewport.
     */
    val viewportEndOffset: Int

    /**
     * The total count of pages
     */
    val pageCount: Int

    /**
     * The size of the viewport
     */
    val viewportSize: Long

    /**
     * Page spacing in px.
     */
    val pageSpacing: Int

    /**
     * Page size of the pages.
     */
    val pageSize: Int

    /**
     * Layout calculator for pages.
     */
    val offsetCalculator: SpanOffsetCalculator

    /**
     * Indicates if the layout is reversed
     */
    val reverseLayout: Boolean
}
