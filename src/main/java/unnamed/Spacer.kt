/*
 * Emits a Compose Layout with no children that applies the given modifier under a fixed, shared
 * measure policy.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

@Composable
fun Spacer(modifier: Modifier) {
    Layout(modifier = modifier, measurePolicy = k0i.a_5)
}
