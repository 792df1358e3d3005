/*
 * Suspending function object that ignores its scope argument and only calls d() on the held
 * selection state.
 */
package unnamed

import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState

class TextFieldSelectionLambda(
    private val state: TextFieldSelectionState
) : suspend (CoroutineScopeProvider) -> Unit {
    override suspend fun invoke(scope: CoroutineScopeProvider) {
        state.d()
    }
}
