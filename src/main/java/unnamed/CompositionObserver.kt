/*
 * Receives notice when a composition is registered with, or removed from, a recomposer.
 */
package unnamed

import androidx.compose.runtime.Recomposer

interface CompositionObserver {
    fun registerComposition(recomposer: Recomposer, composition: Composition)
    fun unregisterComposition(recomposer: Recomposer, composition: Composition)
}
