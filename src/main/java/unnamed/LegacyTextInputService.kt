/*
 * Forwards cursor anchor updates and the active check for one View to the system
 * InputMethodManager.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.CursorAnchorInfo
import android.view.inputmethod.InputMethodManager

/**
 * Provides Android-specific text input functionality
 */
@Deprecated(
    message = "Only exists to support the legacy TextInputService APIs. " +
        "It is not used by any Compose code. A copy of this class in " +
        "foundation is used by the legacy BasicTextField."
)
class LegacyTextInputService(@Suppress("DEPRECATION") private val view: View) :
    xx8 {
    /**
     * The manager is looked up from the view's context on first use; LazyThreadSafetyMode.NONE
     * does no locking, so first access from two threads may run the lookup twice.
     */
    private val inputMethodManager: InputMethodManager by lazy(LazyThreadSafetyMode.NONE) {
        @Suppress("DEPRECATION")
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    private val session = ayh(view)

    override fun a(cursorAnchorInfo: CursorAnchorInfo) {
        inputMethodManager.updateCursorAnchorInfo(view, cursorAnchorInfo)
    }

    override fun isActive(): Boolean = inputMethodManager.isActive(view)
}
