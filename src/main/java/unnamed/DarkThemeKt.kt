/*
 * Composable that reports dark theme by asking DarkThemeDetector.
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun isSystemInDarkTheme(): Boolean {
  return DarkThemeDetector.isDarkTheme()
}
