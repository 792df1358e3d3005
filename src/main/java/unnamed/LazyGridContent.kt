package unnamed

import androidx.compose.runtime.Composable

/**
 * Receiver that grid items are added to.
 */
interface LazyGridContent {
    /**
     * Adds [count] items with their keys, spans, content types and composable content.
     */
    fun addItems(
        count: Int,
        key: (index: Int) -> Any,
        span: GridSpanScope.(index: Int) -> GridSpan,
        contentType: (index: Int) -> Any?,
        itemContent: @Composable GridItemScope.(index: Int) -> Unit
    )
}
