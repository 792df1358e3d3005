package unnamed

import androidx.compose.ui.graphics.Outline

/**
 * Sizes [graphicsLayer] from the width and height of this target's draw context.
 */
internal fun DrawTarget.setLayerSize(graphicsLayer: ContentPlacement) {
    graphicsLayer.setSize(drawContext.width, drawContext.height)
}

/**
 * Applies [outline] to this layer: rectangles as offset and size, generic shapes as a path,
 * rounded rectangles as their path when present, otherwise as offset, size and corner radius.
 */
internal fun ContentPlacement.applyOutline(outline: Outline) {
    when (outline) {
        is Outline.Rectangle -> {
            // left goes into the high 32 bits and top into the low 32 bits, as raw float bits.
            val topLeft = PackedOffset(
                (outline.rect.left.toRawBits().toLong() shl 32) or
                    (outline.rect.top.toRawBits().toLong() and 0xffffffffL)
            )
            val width = outline.rect.right - outline.rect.left
            val height = outline.rect.bottom - outline.rect.top
            // The size is packed the same way, with width high and height low.
            drawRect(
                topLeft,
                PackedSize((height.toRawBits().toLong() and 0xffffffffL) or (width.toRawBits().toLong() shl 32))
            )
        }
        is Outline.Generic -> drawOutline(outline.path)
        is Outline.Rounded -> {
            val path = outline.roundRectPath
            // A non-null roundRectPath takes precedence over the offset, size and radius form.
            if (path != null) {
                drawOutline(path)
            } else {
                val rrect = outline.roundRect
                val topLeft = PackedOffset(
                    (rrect.left.toRawBits().toLong() shl 32) or
                        (rrect.top.toRawBits().toLong() and 0xffffffffL)
                )
                val width = rrect.width
                val height = rrect.height
                // Only the high 32 bits of the packed top-left corner radius are passed, as a
                // single radius.
                drawRoundRect(
                    topLeft,
                    PackedSize((height.toRawBits().toLong() and 0xffffffffL) or (width.toRawBits().toLong() shl 32)),
                    Float.fromBits((rrect.topLeftCornerRadius shr 32).toInt())
                )
            }
        }
    }
}
