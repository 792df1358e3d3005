package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toolingGraphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

/**
 * Size used when a painter gives no usable intrinsic size.
 */
@JvmField
val DefaultIconModifier = Modifier.size(uk8.a())

/**
 * Draws an icon from an [ImageVector].
 *
 * @param imageVector [ImageVector] with appropriate paths to be drawn
 * @param contentDescription text used by accessibility services to describe what this icon
 *  represents, or null if the icon is decorative
 * @param modifier [Modifier] to apply to this layout node
 * @param tint tint to be applied to [imageVector]. Defaults to [LocalContentColor].
 * Pass in [Color.Unspecified] to apply no tint.
 */
@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // The painter from rememberVectorPainter is reused across recompositions for the same
    // imageVector.
    Icon(
        rememberVectorPainter(imageVector),
        contentDescription,
        modifier,
        tint,
    )
}

/**
 * Draws an icon from a [Painter].
 *
 * @param painter [Painter] to be drawn
 * @param contentDescription text used by accessibility services to describe what this icon
 *  represents, or null if the icon is decorative
 * @param modifier [Modifier] to apply to this layout node
 * @param tint tint to be applied to [painter]. Defaults to [LocalContentColor].
 * Pass in [Color.Unspecified] to apply no tint.
 */
@Composable
fun Icon(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
) {
    // Color.Unspecified maps to no filter, so the painter keeps its own colors. The filter is
    // remembered per tint, so recomposing with the same tint reuses it.
    val colorFilter = remember(tint) { if (tint == Color.Unspecified) null else ColorFilter.tint(tint) }
    // A null description adds no semantics, leaving the icon decorative to accessibility services.
    val semantics = if (contentDescription != null) {
        Modifier.semantics {
            this.contentDescription = contentDescription
            this.role = Role.Image
        }
    } else {
        Modifier
    }

    // The size fallback comes before paint so it bounds the drawing area. ContentScale.Fit keeps
    // the painter's aspect ratio inside those bounds.
    Box(
        modifier
            .toolingGraphicsLayer()
            .applyPainterModifier(painter)
            .paint(painter, contentScale = ContentScale.Fit, colorFilter = colorFilter)
            .then(semantics)
    )
}

// Falls back to the default icon size when the painter has no usable intrinsic size.
fun Modifier.applyPainterModifier(painter: Painter): Modifier =
    this then if (painter.intrinsicSize == Size.Unspecified) {
        DefaultIconModifier
    } else {
        // Falls back only when both dimensions are infinite. One infinite dimension keeps the
        // intrinsic size.
        if (painter.intrinsicSize.isInfiniteSize()) DefaultIconModifier else Modifier
    }

fun Size.isInfiniteSize(): Boolean =
    width.isInfinite() && height.isInfinite()
