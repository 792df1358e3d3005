package unnamed

import androidx.compose.runtime.Composable

/**
 *
 * @param pageContent Function that returns the content for the page
 * @param key provides a key for a single page
 * @param pageCount Number of pages in total
 */
class PagedItemList(
    private val pageContent: @Composable (PageScope.(page: Int) -> Unit),
    private val key: ((page: Int) -> Any),
    val pageCount: Int,
) : LazyIntervalList<PageInterval>() {
    
    private val intervals: ChunkedList<PageInterval>
    
    init {
        intervals = MutableIntervalList<PageInterval>()
            .apply {
                // A single interval covers every page, so all pages share one key function and one
                // content lambda.
                addInterval(pageCount, PageInterval(key, pageContent))
            }
    }
    
    override fun intervals(): ChunkedList<PageInterval> {
        return intervals
    }
}
