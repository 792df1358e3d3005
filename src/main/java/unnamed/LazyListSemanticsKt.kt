/*
 * Keeps one LazyListSemanticState across recompositions, rebuilding it only when state or
 * reverseScrolling changes.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun rememberLazyListSemanticState(
    state: LazyListStateHolder,
    reverseScrolling: Boolean,
): LazyListSemanticState = remember(state, reverseScrolling) {
    LazyListSemanticState(state, reverseScrolling)
}
