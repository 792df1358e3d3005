package unnamed

import androidx.compose.ui.graphics.f
import androidx.compose.ui.unit.LayoutDirection

object RectOutlineFactory : OutlineFactory {
    override fun createOutline(size: Long, layoutDirection: LayoutDirection, density: ui4): f {
        // The rectangle spans the full width and extends this inset past the top and bottom. For
        // example, height 100 with inset 8 gives top -8 and bottom 108.
        val cornerRadius = density.V0(OutlineInsets.verticalInset())
        // size packs the width in its high 32 bits and the height in its low 32 bits
        return f.b(
            yag(
                0f,
                -cornerRadius,
                Float.fromBits((size shr 32).toInt()),
                Float.fromBits((size and 0xffffffffL).toInt()) + cornerRadius
            )
        )
    }
}
