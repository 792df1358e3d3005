/*
 * Modifier node that lays out and draws a painter inside its bounds. During measure it narrows the
 * incoming constraints toward the painter's intrinsic size scaled by contentScale, then places the
 * child at the origin. During draw it scales the painter to the draw area, aligns it, optionally
 * clips, draws it under a saved and restored canvas, and then draws the content. Semantics get the
 * content description and the Image role only when a description is set.
 */
package unnamed

import coil3.compose.AsyncImagePainter
import kotlin.math.roundToInt

abstract class ImagePainterNode(
    alignment: Alignment,
    contentScale: ScaleCalculator,
    alpha: Float,
    colorFilter: ColorFilter?,
    clipToBounds: Boolean,
    contentDescription: String?,
    constraintSizeResolver: ConstraintSizeResolver?,
) : Modifier2.BaseDrawElement(), LifecycleCallbacks, MeasureModifier.ModifierMeasure,
    SemanticsModifier {

    abstract val painter: Painter2

    var alignment = alignment
        set(value) {
            field = value
        }

    var contentScale = contentScale
        set(value) {
            field = value
        }

    var alpha = alpha
        set(value) {
            field = value

        }

    var colorFilter = colorFilter
        set(value) {
            field = value
        }

    var clipToBounds = clipToBounds
        set(value) {
            field = value
        }

    var contentDescription = contentDescription
        set(value) {
            field = value
        }

    var constraintSizeResolver = constraintSizeResolver
        set(value) {
            field = value
        }

    /**
     * Returns the painter size after contentScale is applied for a destination size. An empty
     * destination gives Zero, and an unspecified intrinsic size returns the destination unchanged.
     * Otherwise the factor from contentScale multiplies the intrinsic size; for example, intrinsic
     * 200x100 with a factor of (0.5, 0.5) gives 100x50.
     */
    private fun computeScaledSize(dstSize: Long): Long {
        if (SizeConstants.isEmpty(dstSize)) {
            return SizeConstants.Zero
        }
        val intrinsicSize = painter.packedSize
        if (intrinsicSize == 9205357640488583168L) { // intrinsic size unspecified
            return dstSize
        }
        // A non-finite intrinsic axis borrows the destination's axis, so a painter with only one
        // known dimension can still be scaled.
        val intrinsicWidth = SizeConstants.getWidth(intrinsicSize).let {
            if (it.isInfinite() || it.isNaN()) SizeConstants.getWidth(dstSize) else it
        }
        val intrinsicHeight = SizeConstants.getHeight(intrinsicSize).let {
            if (it.isInfinite() || it.isNaN()) SizeConstants.getHeight(dstSize) else it
        }
        // Computed scaling factors
        val intrinsicSize1 = SizeFactory.packSize(intrinsicWidth, intrinsicHeight)
        val size1 = contentScale.computeScale(intrinsicSize1, dstSize)
        val width1 = LongPacker.getFirst(size1)
        // A non-finite scale factor on either axis falls back to the unscaled destination size.
        if (width1.isInfinite() || width1.isNaN()) {
            return dstSize
        }
        val height1 = LongPacker.getSecond(size1)
        if (height1.isInfinite() || height1.isNaN()) {
            return dstSize
        }
        return OffsetFactory.times(size1, intrinsicSize1)
    }

    /**
     * Returns the constraints used to measure the child. Fully fixed constraints pass through
     * untouched; in every other case the result keeps the incoming maximums and only raises the
     * minimums.
     */
    private fun modifyConstraints(constraints: Long): Long {
        val hasFixedWidth = ConstraintsUtils.hasFixedWidth(constraints)
        val hasFixedHeight = ConstraintsUtils.hasFixedHeight(constraints)
        if (hasFixedWidth && hasFixedHeight) {
            return constraints
        }

        val intrinsicSize = this.painter
        val hasBoundedSize = ConstraintsUtils.hasBoundedWidth(constraints) && ConstraintsUtils.hasBoundedHeight(constraints)

        val intrinsicSize1 = intrinsicSize.packedSize
        // With no intrinsic size the node fills the bounds by setting the minimums to the
        // maximums. This happens only when both axes are bounded.
        if (intrinsicSize1 == 9205357640488583168L) {
            if (!hasBoundedSize) { // Continue using the constraints that were passed to us
                return constraints
            }

            // An async painter that has not produced an inner painter yet keeps the original
            // constraints, so it is not forced to max size before it loads.
            if (intrinsicSize is AsyncImagePainter) {
                if (intrinsicSize.state.value.painter == null) {
                    return constraints
                }
            }

            return ConstraintsUtils.copy(
                constraints,
                minWidth = ConstraintsUtils.getMaxWidth(constraints),
                minHeight = ConstraintsUtils.getMaxHeight(constraints)
            )
        }

        // Try to maintain the intrinsic size of the image if it is specified
        var maxWidth: Float
        var maxHeight: Float

        val intrinsicWidth = SizeConstants.getWidth(intrinsicSize1)
        val intrinsicHeight = SizeConstants.getHeight(intrinsicSize1)

        // When bounded with one axis fixed, scaling starts from the maximum box. Otherwise each
        // finite intrinsic axis is passed through ConstraintScale against the constraints, and a
        // non-finite axis falls back to the minimum.
        if (hasBoundedSize && (hasFixedWidth || hasFixedHeight)) {
            maxWidth = ConstraintsUtils.getMaxWidth(constraints).toFloat()
            maxHeight = ConstraintsUtils.getMaxHeight(constraints).toFloat()
        } else {
            maxWidth = if (!intrinsicWidth.isInfinite() && !intrinsicWidth.isNaN()) {
                ConstraintScale.constrainWidth(constraints, intrinsicWidth)
            } else {
                ConstraintsUtils.getMinWidth(constraints).toFloat()
            }

            maxHeight = if (!intrinsicHeight.isInfinite() && !intrinsicHeight.isNaN()) {
                ConstraintScale.constrainHeight(constraints, intrinsicHeight)
            } else {
                ConstraintsUtils.getMinHeight(constraints).toFloat()
            }
        }

        // Maintain aspect ratio if the incoming constraints are bounded. If one axis is unbounded,
        // scale the unbounded axis by the aspect ratio of the intrinsic size.
        val finalDstSize = computeScaledSize(SizeFactory.packSize(maxWidth, maxHeight))
        val finalWidth = SizeConstants.getWidth(finalDstSize)
        val finalHeight = SizeConstants.getHeight(finalDstSize)
        // The scaled size is rounded to whole pixels and kept inside the constraints before
        // becoming the new minimums.
        return ConstraintsUtils.copy(
            constraints,
            minWidth = ConstraintsHelper.constrainWidth(constraints, finalWidth.roundToInt()),
            minHeight = ConstraintsHelper.constrainHeight(constraints, finalHeight.roundToInt())
        )
    }

    override fun shouldAutoInvalidate(): Boolean = false

    // This node does not do much when it comes time to do layout, instead we just modify
    // the constraints and position the result of the Placeable returned by measurable.measure.
    override fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Long
    ): MeasureResult {
        // The resolver receives the original constraints, before modifyConstraints changes them.
        constraintSizeResolver?.setConstraints(constraints)

        val placeable = measurable.measure(modifyConstraints(constraints))

        return layout(placeable.width, placeable.height) {
            placeable.place(0, 0)
        }
    }

    /**
     * Draws the painter at its scaled size, offset by the alignment of that size within the full
     * draw area, for the current layout direction.
     */
    override fun attach(drawScope: ContentDrawScope) {
        val dstSize = computeScaledSize(drawScope.size)
        val align =
            alignment.align(
                ConstraintScale.toIntSize(dstSize),
                ConstraintScale.toIntSize(drawScope.size),
                drawScope.layoutDirection
            )
        val dx = SizeUtil.getX(align)
        val dy = SizeUtil.getY(align)
        val drawContext = drawScope.drawContext
        val previousSize = drawContext.size
        // The clip and translation are applied between save and restore, and the draw size is put
        // back in finally. This keeps them from leaking into drawContent even if painter.draw
        // throws.
        drawContext.canvas.save()
        try {
            val transform = drawContext.transform
            if (clipToBounds) {
                transform.clipRect()
            }
            transform.translate(dx.toFloat(), dy.toFloat())
            painter.draw(drawScope, dstSize, alpha, colorFilter)
        } finally {
            drawContext.canvas.restore()
            drawContext.size = previousSize
        }
        // Content is drawn after the restore, so it sits above the painter and is neither
        // translated nor clipped.
        drawScope.drawContent()
    }

    override fun applySemantics(semantics: SemanticsPropertyReceiver) {
        // With a null description no semantics are added at all, not even the role.
        contentDescription?.let {
            semantics.contentDescription = it
            semantics.role = Role.Image
        }
    }
}
