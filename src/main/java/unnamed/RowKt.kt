/*
 * Picks measure policies for a row layout, reusing one shared default policy for the default
 * arrangement and alignment and remembering a new one otherwise.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.layout.MeasurePolicy
import kotlin.PublishedApi

/**
 * The main-axis bounds are passed before the cross-axis ones, unlike the parameter order, to rm3.a
 * or nm3.b.b as chosen by isPrioritizing.
 */
fun minMainAxisSize(
    isPrioritizing: Boolean,
    mainAxisMin: Int,
    crossAxisMin: Int,
    mainAxisMax: Int,
    crossAxisMax: Int
): Long = if (!isPrioritizing) {
    rm3.a(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax)
} else {
    nm3.b.b(mainAxisMin, mainAxisMax, crossAxisMin, crossAxisMax)
}

// The default arrangement and alignment share one policy instead of remembering a new one
@PublishedApi
@Composable
internal fun rowMeasurePolicy(
    horizontalArrangement: h70.e,
    verticalAlignment: yk.c
): MeasurePolicy =
    if (horizontalArrangement == h70.a.c() && verticalAlignment == yk.a_5.j()) {
        defaultRowMeasurePolicy
    } else {
        // Keyed on both arguments, so a new policy is built only when either of them changes.
        remember(
            horizontalArrangement,
            verticalAlignment
        ) {
            ymg(
                horizontalArrangement,
                verticalAlignment
            )
        }
    }

/**
 * Built once from the same two values the check above compares against, so that check can return
 * this instance.
 */
@PublishedApi
internal val defaultRowMeasurePolicy: MeasurePolicy =
    ymg(
        h70.a.c(),
        yk.a_5.j()
    )
