/*
 * Builds a remembered lambda that returns the current grid item provider. The provider is rebuilt
 * lazily from derived state when the content or the state values it reads change.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

@Composable
fun rememberLazyGridItemProviderLambda(
    state: LazyGridState,
    content: LazyGridScope.() -> Unit
): () -> LazyGridItemProvider {
    // rememberUpdatedState lets the block remembered on state read the newest content without
    // being recreated.
    val latestContent = rememberUpdatedState(content)
    return remember(state) {
        val intervalContent =
            derivedStateOf(referentialEqualityPolicy()) {
                LazyGridIntervalContent(latestContent.value)
            }
        val itemProvider = derivedStateOf(referentialEqualityPolicy()) {
            val intervalContentValue = intervalContent.value
            GridItemProviderImpl(
                state,
                intervalContentValue,
                NearestRangeKeyIndexMap(
                    state.nearestRange,
                    intervalContentValue
                )
            )
        }
        // Returning the property reference defers reading the derived state until the lambda is
        // invoked.
        itemProvider::value
    }
}
