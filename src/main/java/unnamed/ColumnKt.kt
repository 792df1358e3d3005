/*
 * Picks the measure policy for a column layout and packs column constraints into a Long. Top
 * arrangement with start alignment returns the shared filler instance. Any other pair gets a
 * ColumnMeasurePolicy that is remembered per arrangement and alignment and rebuilt only when
 * either changes. create passes the cross-axis bounds before the main-axis bounds to one of two
 * builders, chosen by isPrioritizing.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

@JvmField
internal val filler: MeasurePolicy = ColumnMeasurePolicy(Arrangement.Top, Alignment.Start)

@Composable
@PublishedApi
internal fun columnMeasurePolicy(
    verticalArrangement: Arrangement.Vertical,
    horizontalAlignment: Alignment.Horizontal
): MeasurePolicy = if (verticalArrangement == Arrangement.Top &&
    horizontalAlignment == Alignment.Start
) {
    filler
} else {
    remember(verticalArrangement, horizontalAlignment) {
        ColumnMeasurePolicy(
            verticalArrangement,
            horizontalAlignment
        )
    }
}

// The cross axis is passed as the width range and the main axis as the height range.
fun create(
    isPrioritizing: Boolean,
    mainAxisMin: Int,
    crossAxisMin: Int,
    mainAxisMax: Int,
    crossAxisMax: Int
): Long {
    return if (!isPrioritizing) {
        rm3.a(crossAxisMin, crossAxisMax, mainAxisMin, mainAxisMax)
    } else {
        nm3.b.a(crossAxisMin, crossAxisMax, mainAxisMin, mainAxisMax)
    }
}
