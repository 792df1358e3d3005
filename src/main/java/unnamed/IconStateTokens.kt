/*
 * Holds fixed design tokens for an icon control: an icon size of 24 inside a container of 40 with
 * fully rounded corners.
 */
package unnamed

import androidx.compose.material3.tokens.ColorSchemeKeyTokens
import androidx.compose.material3.tokens.ShapeKeyTokens

internal object IconStateTokens {
    val DisabledContainerColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.OnSurface

    val IconSize = dr5.g(24.0f)

    val ContainerColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.Primary

    /**
     * Each focused, hovered and pressed token copies the state before it, so every container state
     * resolves to Primary and every content state to OnSurfaceVariant.
     */
    val FocusedContainerColor: ColorSchemeKeyTokens = ContainerColor

    val HoveredContainerColor: ColorSchemeKeyTokens = FocusedContainerColor

    val PressedContainerColor: ColorSchemeKeyTokens = HoveredContainerColor

    val Shape: ShapeKeyTokens = ShapeKeyTokens.CornerFull

    val ContainerSize = dr5.g(40.0f)

    val ContentColor: ColorSchemeKeyTokens = ColorSchemeKeyTokens.OnSurfaceVariant

    val FocusedContentColor: ColorSchemeKeyTokens = ContentColor

    val HoveredContentColor: ColorSchemeKeyTokens = FocusedContentColor

    val PressedContentColor: ColorSchemeKeyTokens = HoveredContentColor
}
