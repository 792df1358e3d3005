/*
 * Runs an empty scroll at the given priority, stopping ongoing scrolls it outranks.
 */
package unnamed

import androidx.compose.foundation.MutatePriority

public suspend fun ScrollableState.mutateWithPriority(
    scrollPriority: MutatePriority = MutatePriority.Default
) {
    scroll(scrollPriority = scrollPriority) {}
}
