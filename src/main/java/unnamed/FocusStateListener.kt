package unnamed

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.Modifier

/**
 * A modifier element that receives [onFocusState] with the focus state of the associated modifier.
 */
@Deprecated("Use FocusEventModifierNode instead")
fun interface FocusStateListener : Modifier.Element {
    /**
     * As a fun interface, a lambda can implement this directly.
     */
    fun onFocusState(focusState: FocusState)
}
