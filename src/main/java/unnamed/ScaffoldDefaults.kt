/*
 * Default content insets for a scaffold are the safe-drawing insets, read during composition.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable

/** Contains default values used by Scaffold */
object ScaffoldDefaults {
    val contentWindowInsets: WindowInsets
        @Composable get() = WindowInsets.safeDrawing
}
