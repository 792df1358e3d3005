/*
 * Exposes one window inset type's sizes as Compose WindowInsets backed by observable state, so
 * code reading getLeft, getTop, getRight or getBottom sees each change that updateFromCompat
 * writes. Equality and hash use only the type mask, so two instances with the same type but
 * different names or insets compare equal.
 */
package unnamed

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat

class InsetsTypeState(
    val type: Int,
    val name: String
) : WindowInsets {

    /**
     * Starts as Insets.NONE with visible true until updateFromCompat first matches; the getters
     * ignore density and layout direction.
     */
    private var insetsState = mutableStateOf(Insets.NONE)
    var insets by insetsState

    private var visibleState = mutableStateOf(true)
    var visible  by visibleState

    override fun getLeft(density: Density, layoutDirection: LayoutDirection): Int =
        insets.left
    override fun getTop(density: Density): Int =
        insets.top
    override fun getRight(density: Density, layoutDirection: LayoutDirection): Int =
        insets.right
    override fun getBottom(density: Density): Int =
        insets.bottom
    override fun toString(): String = name + buildString {
        append("(")
        append(insets.left)
        append(", ")
        append(insets.top)
        append(", ")
        append(insets.right)
        append(", ")
        append(insets.bottom)
        append(")")
    }
    override fun equals(other: Any?): Boolean {
        if(this === other) return true

        return other is InsetsTypeState && type == other.type
    }
    override fun hashCode(): Int = type

    fun updateFromCompat(windowInsets: WindowInsetsCompat, types: Int) {
        // A zero mask updates unconditionally
        if (types == 0 || types and type != 0) {
            // Example: with type 2, a types mask of 6 matches because 6 and 2 is 2, while a mask
            // of 4 does not and leaves the old insets and visibility.
            insets = windowInsets.getInsets(type)
            visible = windowInsets.isVisible(type)
        }
    }
}
