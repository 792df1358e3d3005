/*
 * Suspending extension on TextFieldSelectionState that simply calls its f member.
 */
package unnamed

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState

internal suspend fun TextFieldSelectionState.selectionStateSuspendLambda() {
    f()
}
