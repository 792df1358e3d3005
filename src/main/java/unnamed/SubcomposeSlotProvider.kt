/*
 * Adds to MeasureScope a way to compose slot content into measurers.
 */
package unnamed

import androidx.compose.runtime.Composable

interface SubcomposeSlotProvider : MeasureScope {
    fun subcompose(
        slotId: Any?,
        content: @Composable () -> Unit
    ): List<Measurer>
}
