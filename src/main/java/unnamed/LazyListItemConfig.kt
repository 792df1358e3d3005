package unnamed

import androidx.compose.runtime.Composable

/**
 * Bundles the per-index key, span, content type and composable content for one interval of grid
 * items.
 */
class LazyListItemConfig(
    override val key: (Int) -> Any,
    val span: (LazyGridItemSpanScope.(Int) -> GridItemSpan?),
    override val type: (Int) -> Any?,
    val item: @Composable LazyGridItemScope.(Int) -> Unit
) : LazyIntervalList.Segment
