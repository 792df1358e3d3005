/*
 * Lets implementers apply an Alignment to a Modifier through a scoped extension.
 */
package unnamed

import androidx.compose.ui.Modifier

internal interface AlignmentProvider {
    fun Modifier.align(
        alignment: Alignment
    ): Modifier
}
