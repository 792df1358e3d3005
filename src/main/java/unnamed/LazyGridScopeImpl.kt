/*
 * Builds a grid's item list by running the content lambda once at construction; each items call it
 * makes appends one interval of count items and notes whether any caller gave a span.
 */
package unnamed

import androidx.compose.runtime.Composable

/**
 * Collects the item intervals declared by the given content.
 */
class LazyGridScopeImpl(
    content: LazyGridScope.() -> Unit
) : LazyIntervalList<LazyListItemConfig>(),
    LazyGridScope {

    val intervalContent: LazyGridIntervalContent = LazyGridIntervalContent(this)

    override val intervals: MutableIntervalList<LazyListItemConfig> = MutableIntervalList()

    var explicitSpan: Boolean = false

    var spanLayoutProvider: IntArrayList? = null

    // Falls back to an empty list while nothing has been set
    val spanLayoutProviderOrEmpty: ReadOnlyIntList
        get() = spanLayoutProvider ?: emptyReadOnlyIntList()

    init {
        // Runs after the property initializers above, so intervals already exists when content
        // calls items; moving init earlier would leave it null.
        content()
    }

    override fun items(
        count: Int,
        key: ((Int) -> Any)?,
        span: (LazyGridItemSpanScope.(Int) -> GridItemSpan)?,
        contentType: ((Int) -> Any?),
        itemContent: @Composable LazyGridItemScope.(Int) -> Unit
    ) {
        intervals.addInterval(count, LazyListItemConfig(
            key = key,
            span = span ?: DefaultSpan,
            type = contentType,
            item = itemContent
        ))

        // Once any call passes a span this stays true and is never reset; intervals without a span
        // get DefaultSpan, one cell each.
        if (span != null) {
            explicitSpan = true
        }
    }

    companion object {
        private val DefaultSpan: LazyGridItemSpanScope.(Int) -> GridItemSpan = { GridItemSpan(1) }
    }
}
