/*
 * Optional access to a composition view and a root view; both default to null.
 */
package unnamed

import android.view.View
import androidx.compose.ui.platform.AbstractComposeView

internal interface ComposeViewHost {
    val subCompositionView: AbstractComposeView? get() = null

    val viewRoot : View? get() = null
}
