package unnamed

/**
 * Holds the current page of a pager and the offset fraction within that page.
 */
class PagerState(
    currentPage: Int,
    currentPageOffsetFraction: Float,
    val state: PagerState2
) {
    /**
     * Whether a measure pass with visible pages has been applied.
     */
    var hasMeasured: Boolean = false

    /**
     * Key of the current page, used to keep its index when the data set changes.
     */
    var pageKey: Any? = null

    private val currentPageState = intStateOf(currentPage)
    private val currentPageOffsetState = floatStateOf(currentPageOffsetFraction)

    val pageCache = PageCache(currentPage, 30, 100)

    var currentPage: Int
        get() = currentPageState.intValue
        set(value) {
            currentPageState.intValue = value
        }

    var currentPageOffsetFraction: Float
        get() = currentPageOffsetState.floatValue
        set(value) {
            currentPageOffsetState.floatValue = value
        }

    /**
     * Scroll by
     *
     * @param delta 像素
     */
    fun scrollBy(delta: Int) {
        // A zero page size yields no offset change instead of an infinite or NaN fraction.
        val offsetFraction = if (state.calculatePageSize() == 0) {
            0f
        } else {
            // For example, a 540 px delta with a 1080 px page adds 0.5.
            delta.toFloat() / state.calculatePageSize()
        }
        // The sum is not wrapped into a neighbouring page here, so it can go past 1 or below -1.
        currentPageOffsetFraction = currentPageOffsetFraction + offsetFraction
    }

    /**
     * Looks up the page that holds [pageKey] and makes it the current page if its index moved.
     */
    fun matchPageWithKey(itemProvider: PagerItemProvider, index: Int): Int {
        val newIndex = findIndexByKey(itemProvider, pageKey, index)
        if (index != newIndex) {
            currentPage = newIndex
            pageCache.update(newIndex)
        }
        return newIndex
    }

    fun requestPosition(index: Int, offsetFraction: Float) {
        updateCurrentPage(index, offsetFraction)
        // Drops the old page key; updateFromMeasureResult sets it again from the next measure
        // result.
        pageKey = null
    }

    fun updateCurrentPage(page: Int, offsetFraction: Float) {
        currentPage = page
        pageCache.update(page)
        currentPageOffsetFraction = offsetFraction
    }

    fun updateOffset(offsetFraction: Float) {
        currentPageOffsetFraction = offsetFraction
    }

    fun updateFromMeasureResult(measureResult: PageMeasureResult) {
        // The key is taken from every result, even one skipped by the check below.
        pageKey = measureResult.currentPage?.key
        // Skip until the first measure pass that has visible pages
        if (hasMeasured || measureResult.visiblePages.isNotEmpty()) {
            hasMeasured = true
            // When the result has no current page, index 0 is used.
            updateCurrentPage(
                measureResult.currentPage?.index ?: 0,
                measureResult.currentPageOffsetFraction
            )
        }
    }
}
