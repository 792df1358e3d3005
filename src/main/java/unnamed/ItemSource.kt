/*
 * Combines mutable Compose state with a coroutine scope provider.
 */
package unnamed

import androidx.compose.runtime.MutableState

interface ItemSource<T> : MutableState<T>, CoroutineScopeProvider
