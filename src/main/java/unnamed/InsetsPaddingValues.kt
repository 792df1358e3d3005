/*
 * Adapts window insets to Compose padding values. On each call it reads one side's inset in pixels
 * with the stored density and converts it to dp, so results follow the insets' current values.
 * Left and right also take the layout direction. Equality and hashing use both the insets and the
 * density, so two wrappers over equal inputs compare equal.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

internal class InsetsPaddingValues(
    val insets: WindowInsets,
    val density: Density
) : PaddingValues {
    override fun calculateTopPadding(): Dp = with(density) { insets.getTop(this).toDp() }

    override fun calculateLeftPadding(layoutDirection: LayoutDirection): Dp {
        val left = with(density) { insets.getLeft(this, layoutDirection).toDp() }
        return left
    }

    override fun calculateRightPadding(layoutDirection: LayoutDirection): Dp {
        val right = with(density) { insets.getRight(this, layoutDirection).toDp() }
        return right
    }

    override fun calculateBottomPadding(): Dp = with(density) { insets.getBottom(this).toDp() }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsPaddingValues) return false

        return insets == other.insets && density == other.density
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, using multiplier 31, so equal
        // wrappers hash alike.
        return insets.hashCode() * 31 + density.hashCode()
    }

    override fun toString(): String {
        return "InsetsPaddingValues(insets=$insets, density=$density)"
    }
}
