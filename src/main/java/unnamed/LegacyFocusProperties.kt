/*
 * Deprecated holder that wraps a FocusProperties instance; code outside the module cannot
 * construct it.
 */
package unnamed

import androidx.compose.ui.focus.FocusProperties

@Deprecated("Use FocusProperties instead")
class LegacyFocusProperties internal constructor(
    val focusProperties: FocusProperties
)
