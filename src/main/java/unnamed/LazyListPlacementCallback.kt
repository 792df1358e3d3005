package unnamed

/**
 * Optional callback interface for placement lifecycle.
 */
internal interface LazyListPlacementCallback {
    /** Called with the current scroll delta. */
    fun LazyListMeasureScope.onScrollDelta(
        delta: Float,
        layoutInfo: LazyListLayoutInfo,
    )

    /**
     * Returns a [PrefetchHandler] for this item type, or `null`.
     *
     * Default implementation returns `null`.
     */
    fun getPlacementSpec(): PrefetchHandler? {
        // The default means implementers override this only when they have a handler.
        return null
    }

    /**
     * Called when the first visible item index changes.
     */
    fun PositionRemover.onFirstVisibleItemChanged(firstVisibleItemIndex: Int)

    fun LazyListMeasureScope.onLayoutChanged(layoutInfo: LazyListLayoutInfo)
}
