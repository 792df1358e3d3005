package unnamed

import android.view.View
import androidx.compose.runtime.Recomposer

fun interface RecomposerFactory {
    fun createRecomposer(windowRootView: View): Recomposer

    companion object {
        /**
         * Since this is a fun interface, callers needing another Recomposer can pass their own
         * lambda.
         */
        val defaultFactory: RecomposerFactory = RecomposerFactory { view ->
            createDefaultRecomposer(view)
        }

        // Builds a Recomposer for the given window root view with default settings
        private fun createDefaultRecomposer(view: View): Recomposer {
            return view.createWindowRecomposer()
        }
    }
}
