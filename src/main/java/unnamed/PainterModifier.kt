/*
 * Measures and draws a painter inside a layout node. measure passes scaledConstraints to the
 * child. Those constraints either pin the minimums to the maximums, or take the painter's
 * intrinsic size, scale it with contentScale and clamp it into the incoming constraints. draw
 * works out its own scaled size from the actual draw size, shifts the canvas by the alignment
 * offset, paints, undoes the shift and then draws child content. The mutable properties are read
 * afresh on every measure and draw, and nothing derived from them is cached.
 */
package unnamed

/**
 * Modifier node that measures and draws a [painter]. When [sizeToIntrinsics] is set and the
 * painter has an intrinsic size, the layout is sized from it. The content is scaled with
 * [contentScale], positioned with [alignment] and drawn with [alpha] and [colorFilter].
 */
class PainterModifier(
    var painter: Painter,
    var sizeToIntrinsics: Boolean,
    var alignment: Alignment,
    var contentScale: ContentScale,
    var alpha: Float,
    var colorFilter: ColorFilter?
) : Modifier.Node(), MeasureModifier, LifecycleCallbacks {

    /**
     * Returning false means the node is not invalidated automatically after an update, so changing
     * these properties does not by itself schedule a new measure or draw.
     */
    override fun shouldAutoInvalidate(): Boolean = false

    // Sizes are packed as width in the high 32 bits and height in the low 32 bits
    fun Size.hasSpecifiedAndFiniteWidth(): Boolean =
        this != Size.Unspecified &&
            (Float.fromBits((packedValue shr 32).toInt()).toRawBits() and 0x7fffffff) < 0x7f800000

    /**
     * This check and the width check above work the same way. Clearing the sign bit and comparing
     * against 0x7f800000, the IEEE bits of positive infinity, rejects both infinities and NaN. For
     * example, 100f has the bits 0x42C80000, which is below the limit, so it passes; NaN has the
     * bits 0x7FC00000, so it fails.
     */
    fun Size.hasSpecifiedAndFiniteHeight(): Boolean =
        this != Size.Unspecified &&
            (Float.fromBits((packedValue and 0xffffffffL).toInt()).toRawBits() and 0x7fffffff) < 0x7f800000

    // Only true when sizing to intrinsics and the painter's intrinsic size is not the
    // packed unspecified (NaN, NaN) size
    fun useIntrinsicSize(): Boolean {
        // When this is false, computeScaledSize returns its input unchanged, so measuring only
        // clamps sizes.
        return sizeToIntrinsics && painter.intrinsicSize.packedValue != 0x7FC000007FC00000L
    }

    /**
     * Returns dstSize unchanged unless intrinsic sizing applies. Otherwise any unknown or infinite
     * intrinsic dimension is taken from dstSize, and the source size is multiplied per axis by
     * contentScale's factor. For example, an intrinsic size of 200x100 in a 100x100 destination
     * with a factor of 0.5 on both axes gives 100x50.
     */
    fun computeScaledSize(dstSize: Size): Size {
        if (!useIntrinsicSize()) {
            return dstSize
        }
        val srcWidth = if (!painter.intrinsicSize.hasSpecifiedAndFiniteWidth()) {
            Float.fromBits((dstSize.packedValue shr 32).toInt())
        } else {
            Float.fromBits((painter.intrinsicSize.packedValue shr 32).toInt())
        }
        val srcHeight = if (!painter.intrinsicSize.hasSpecifiedAndFiniteHeight()) {
            Float.fromBits((dstSize.packedValue and 0xffffffffL).toInt())
        } else {
            Float.fromBits((painter.intrinsicSize.packedValue and 0xffffffffL).toInt())
        }
        val srcSize = Size((srcWidth.toRawBits().toLong() shl 32) or (srcHeight.toRawBits().toLong() and 0xffffffffL))
        // A zero destination width or height returns Size.Zero before any scale factor is computed
        // against a zero dimension.
        if (Float.fromBits((dstSize.packedValue shr 32).toInt()) == 0f ||
            Float.fromBits((dstSize.packedValue and 0xffffffffL).toInt()) == 0f
        ) {
            return Size.Zero
        }
        return srcSize * contentScale.computeScaleFactor(srcSize, dstSize)
    }

    /**
     * Handles two cases. If intrinsic sizing is off and both axes are bounded, or both axes are
     * already fixed, the minimums are raised to the maximums so the child fills the space.
     * Otherwise the rounded intrinsic size, or the minimum for an unknown axis, is clamped, scaled
     * and clamped again to become the new minimums, and the maximums stay as they were. For
     * example, constraints of 0..300 on both axes with an intrinsic size of 200x100 and a factor
     * of 1 give minimums of 200x100 and maximums of 300x300.
     */
    fun scaledConstraints(constraints: Constraints): Constraints {
        val hasBoundedSize = constraints.hasBoundedWidth && constraints.hasBoundedHeight
        val hasFixedSize = constraints.hasFixedWidth && constraints.hasFixedHeight
        if ((!useIntrinsicSize() && hasBoundedSize) || hasFixedSize) {
            return constraints.copy(minWidth = constraints.maxWidth, minHeight = constraints.maxHeight)
        }
        val intrinsicSize = painter.intrinsicSize
        val intrinsicWidth = if (intrinsicSize.hasSpecifiedAndFiniteWidth()) {
            Math.round(Float.fromBits((intrinsicSize.packedValue shr 32).toInt()))
        } else {
            constraints.minWidth
        }
        val intrinsicHeight = if (intrinsicSize.hasSpecifiedAndFiniteHeight()) {
            Math.round(Float.fromBits((intrinsicSize.packedValue and 0xffffffffL).toInt()))
        } else {
            constraints.minHeight
        }
        val constrainedWidth = constraints.constrainWidth(intrinsicWidth)
        val constrainedHeight = constraints.constrainHeight(intrinsicHeight)
        // If intrinsic sizing is off, this takes the path for unbounded constraints, and
        // computeScaledSize hands back the clamped size as it is.
        val scaledSize = computeScaledSize(
            Size(
                (constrainedWidth.toFloat().toRawBits().toLong() shl 32) or
                    (constrainedHeight.toFloat().toRawBits().toLong() and 0xffffffffL)
            )
        )
        // The root size needs to satisfy the incoming constraints
        return constraints.copy(
            minWidth = constraints.constrainWidth(Math.round(Float.fromBits((scaledSize.packedValue shr 32).toInt()))),
            minHeight = constraints.constrainHeight(Math.round(Float.fromBits((scaledSize.packedValue and 0xffffffffL).toInt())))
        )
    }

    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Constraints
    ): MeasureResult {
        // The child is measured with the adjusted constraints; this node takes exactly the child's
        // size and places it at the origin.
        val placeable = measurable.measure(scaledConstraints(constraints))
        return layout(placeable.width, placeable.height) {
            placeable.placeRelative(0, 0)
        }
    }

    /**
     * This does not call computeScaledSize. It always fills unknown intrinsic axes from the
     * current draw size and scales with contentScale, whatever sizeToIntrinsics is.
     */
    override fun ContentDrawScope.draw() {
        val intrinsicSize = painter.intrinsicSize
        val srcWidth = if (intrinsicSize.hasSpecifiedAndFiniteWidth()) {
            Float.fromBits((intrinsicSize.packedValue shr 32).toInt())
        } else {
            // Take into account the available size if the intrinsic size is unspecified
            Float.fromBits((size.packedValue shr 32).toInt())
        }
        val srcHeight = if (intrinsicSize.hasSpecifiedAndFiniteHeight()) {
            Float.fromBits((intrinsicSize.packedValue and 0xffffffffL).toInt())
        } else {
            // Take into account the available size if the intrinsic size is unspecified
            Float.fromBits((size.packedValue and 0xffffffffL).toInt())
        }

        val srcSize = Size((srcWidth.toRawBits().toLong() shl 32) or (srcHeight.toRawBits().toLong() and 0xffffffffL))

        // Uses the same zero guard as computeScaledSize, so a zero-width or zero-height area draws
        // the painter at Size.Zero.
        val scaledSize = if (Float.fromBits((size.packedValue shr 32).toInt()) == 0f ||
            Float.fromBits((size.packedValue and 0xffffffffL).toInt()) == 0f
        ) {
            Size.Zero
        } else {
            srcSize * contentScale.computeScaleFactor(srcSize, size)
        }

        val scaledWidth = Math.round(Float.fromBits((scaledSize.packedValue shr 32).toInt()))
        val scaledHeight = Math.round(Float.fromBits((scaledSize.packedValue and 0xffffffffL).toInt()))
        // Alignment works on rounded integer sizes. For example, a scaled 100x50 inside a 100x100
        // area with a centering alignment gives an offset of (0, 25).
        val alignedPosition = alignment.align(
            IntSize((scaledWidth.toLong() shl 32) or (scaledHeight.toLong() and 0xffffffffL)),
            IntSize(
                (Math.round(Float.fromBits((size.packedValue shr 32).toInt())).toLong() shl 32) or
                    (Math.round(Float.fromBits((size.packedValue and 0xffffffffL).toInt())).toLong() and 0xffffffffL)
            ),
            layoutDirection
        )

        val translateX = alignedPosition.x.toFloat()
        val translateY = alignedPosition.y.toFloat()
        // The shift is applied to the shared draw transform, so the finally block must undo it
        // even if the painter throws; otherwise drawContent and later drawing would be offset.
        drawContext.transform.translate(translateX, translateY)
        try {
            with(painter) {
                draw(scaledSize, alpha, colorFilter)
            }
        } finally {
            drawContext.transform.translate(-translateX, -translateY)
        }
        // Child content is drawn after the painter, so it appears on top, and at the untranslated
        // origin.
        drawContent()
    }

    override fun toString(): String =
        "PainterModifier(painter=$painter, sizeToIntrinsics=$sizeToIntrinsics, " +
                "alignment=$alignment, alpha=$alpha, colorFilter=$colorFilter)"
}
