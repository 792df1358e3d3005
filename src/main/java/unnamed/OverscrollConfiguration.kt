package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.graphics.Color

/**
 * Class defining the basic properties for configuring overscroll effects.
 *
 * @property glowColor The color to be used for the glow when there is a edge effect.
 * @property drawPadding Padding values to specify the area for rendering overscroll effects.
 */
@Deprecated(
    message = "Providing `OverscrollConfiguration` through " +
        "`LocalOverscrollConfiguration` to disable / configure overscroll has been replaced " +
        "with `LocalOverscrollFactory` and `rememberPlatformOverscrollFactory`. To disable " +
        "overscroll, instead of `LocalOverscrollConfiguration provides null`, use " +
        "`LocalOverscrollFactory provides null`. To change the glow color / padding, " +
        "instead of `LocalOverscrollConfiguration provides " +
        "OverscrollConfiguration(myColor, myPadding)`, use `LocalOverscrollFactory " +
        "provides rememberPlatformOverscrollFactory(myColor, myPadding)`"
)
/**
 * Default glow is opaque grey 0xFF666666 with no draw padding.
 */
class OverscrollConfiguration(
    val glowColor: Color = Color(0xFF666666),
    val drawPadding: PaddingValues = PaddingValues(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class match is required, so a subclass instance never equals this one.
        if (OverscrollConfiguration::class.java != other?.javaClass) return false

        other as OverscrollConfiguration

        if (glowColor != other.glowColor) return false
        if (drawPadding != other.drawPadding) return false

        return true
    }

    /**
     * Combines both fields with the factor 31, keeping equal instances' hashes equal as equals
     * requires.
     */
    override fun hashCode(): Int {
        var result = glowColor.hashCode()
        result = 31 * result + drawPadding.hashCode()
        return result
    }

    override fun toString(): String {
        return "OverscrollConfiguration(glowColor=$glowColor, drawPadding=$drawPadding)"
    }
}
