/*
 * Provides a static composition local that yields d.b_3 wherever no value has been provided.
 */
package unnamed

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import coil3.compose.d

val LocalImageLoader: ProvidableCompositionLocal<d> = staticCompositionLocalOf { defaultImageLoader() }

internal fun defaultImageLoader(): d = d.b_3
