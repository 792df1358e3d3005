/*
 * Declares a suspending request to bring a lazily computed rectangle into view, plus a hook to
 * adjust it.
 */
package unnamed

import androidx.compose.ui.geometry.Rect

@Deprecated("Use BringIntoViewModifierNode instead")
interface BringIntoView {
    suspend fun bringIntoView(
        localRect: () -> Rect?
    )

    fun adjustLocalRect(localRect: Rect): Rect
}
