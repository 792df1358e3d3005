/*
 * Lets composables read the theme state through CompositionLocal; where no provider sets a value,
 * the default lambda returns ThemeState.shared.
 */
package io.trtc.tuikit.atomicx.basecomponent.theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf

val LocalTheme: ProvidableCompositionLocal<ThemeState> = compositionLocalOf { ThemeState.shared }
