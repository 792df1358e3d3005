/*
 * Exposes the platform scroll friction and a composable that builds a decay spec from the current
 * density.
 */
package unnamed

import android.view.ViewConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity

/**
 * Spline-based decay helpers.
 */
object SplineDecaySpec {
    // Scroll friction as configured by the platform.
    val scrollFriction: Float = ViewConfiguration.getScrollFriction()

    @Composable
    fun <T> rememberSplineBasedDecay(): DecayAnimationSpec<T> {
        val ui = LocalDensity.current
        // Keyed on density, so the spec is rebuilt only when density changes, not on every
        // recomposition.
        return remember(ui.density) {
            FlingDecaySpec(ui).generateDecayAnimationSpec()
        }
    }
}
