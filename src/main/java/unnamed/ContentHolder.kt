/*
 * Holds an optional composable content lambda that takes a P, which only this class itself can
 * assign.
 */
package unnamed

import androidx.compose.runtime.Composable

class ContentHolder<P> {
    var content: (@Composable (P) -> Unit)? = null
        private set
}
