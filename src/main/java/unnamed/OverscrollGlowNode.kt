/*
 * Draws Android EdgeEffect glows over composed content. attach updates the effect size and draws
 * the content. It then draws each active edge by rotating and translating the native canvas, so
 * one drawEdge routine serves all four sides. Sizes and offsets are packed longs with the first
 * component in the high 32 bits and the second in the low 32 bits, built and read through raw
 * float bits. If any edge asks to keep drawing, the overscroll effect is invalidated. A pointer
 * input node is delegated to at construction.
 */
package unnamed

import android.graphics.Canvas
import android.widget.EdgeEffect
import kotlin.math.roundToInt

class OverscrollGlowNode(
    pointerInputNode: PointerHandlerNode,
    val overscrollEffect: GlowOverscrollEffect,
    val edgeEffectWrapper: EdgeEffectHolder,
    val glowDrawPadding: GlowPadding
) : DelegatingNode2(), LifecycleCallbacks {

    init {
        delegate(pointerInputNode)
    }

    override fun attach(drawScope: ContentDrawTarget) {
        overscrollEffect.updateSize(drawScope.size)
        // An empty size draws only the content and no glow.
        if (drawScope.size.isEmpty()) {
            drawScope.drawContent()
        } else {
            drawScope.drawContent()
            // read so that a change of the signal triggers a redraw
            overscrollEffect.redrawSignal().value

            val canvas = drawScope.drawContext.canvas.nativeCanvas
            // Flags chain with ||, so invalidateBottom is true if any active edge returned true,
            // and an inactive edge passes the previous flag through. Each draw call sits left of
            // ||, so every active edge is still drawn after an earlier one asks for invalidation.
            val invalidateLeft = edgeEffectWrapper.takeIf { it.isLeftActive() }?.run {
                drawLeftEdge(drawScope, leftEffect(), canvas)
            } ?: false
            val invalidateTop = edgeEffectWrapper.takeIf { it.isTopActive() }?.run {
                drawTopEdge(drawScope, topEffect(), canvas) || invalidateLeft
            } ?: invalidateLeft
            val invalidateRight = edgeEffectWrapper.takeIf { it.isRightActive() }?.run {
                drawRightEdge(drawScope, rightEffect(), canvas) || invalidateTop
            } ?: invalidateTop
            val invalidateBottom = edgeEffectWrapper.takeIf { it.isBottomActive() }?.run {
                drawBottomEdge(drawScope, bottomEffect(), canvas) || invalidateRight
            } ?: invalidateRight
            if (invalidateBottom) overscrollEffect.invalidateOverscroll()
        }
    }

    fun drawLeftEdge(drawTarget: DrawTarget, left: EdgeEffect, canvas: Canvas): Boolean {
        // The negated low-bit size component becomes the translation's first value. The left
        // padding, converted to pixels, becomes its second; both are applied after a 270 degree
        // rotation.
        val offsetX = -Float.fromBits((drawTarget.size.packedValue and 0xffffffffL).toInt())
        val top = drawTarget.toPx(glowDrawPadding.calculateLeftPadding(drawTarget.layoutDirection))
        val leftTopOffset = PointOffset(
            (offsetX.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
        )
        return drawEdge(270f, leftTopOffset, left, canvas)
    }

    fun drawRightEdge(drawTarget: DrawTarget, right: EdgeEffect, canvas: Canvas): Boolean {
        // The rounded, negated high-bit size component plus the right padding goes into the low
        // bits, with zero in the high bits. Example: width 300 px and padding 8 px translate by
        // (0, -292) after a 90 degree turn.
        val offsetY = -Float.fromBits((drawTarget.size.packedValue shr 32).toInt()).roundToInt().toFloat() +
                drawTarget.toPx(glowDrawPadding.calculateRightPadding(drawTarget.layoutDirection))
        val rightOffset = PointOffset(
            (offsetY.toRawBits().toLong() and 0xffffffffL) or (0f.toRawBits().toLong() shl 32)
        )
        return drawEdge(90f, rightOffset, right, canvas)
    }

    fun drawBottomEdge(drawTarget: DrawTarget, bottom: EdgeEffect, canvas: Canvas): Boolean {
        val bottomPadding = drawTarget.toPx(glowDrawPadding.calculateBottomPadding())
        // Both size components are negated, and the bottom padding is added to the second.
        // Example: size 300 by 500 with padding 10 translates by (-300, -490) after a 180 degree
        // turn.
        val offsetX = -Float.fromBits((drawTarget.size.packedValue shr 32).toInt())
        val top = -Float.fromBits((drawTarget.size.packedValue and 0xffffffffL).toInt()) + bottomPadding
        val bottomOffset = PointOffset(
            (offsetX.toRawBits().toLong() shl 32) or (top.toRawBits().toLong() and 0xffffffffL)
        )
        return drawEdge(180f, bottomOffset, bottom, canvas)
    }

    fun drawTopEdge(drawTarget: DrawTarget, top: EdgeEffect, canvas: Canvas): Boolean {
        val topPadding = drawTarget.toPx(glowDrawPadding.calculateTopPadding())
        // No rotation is applied. The glow shifts only along the second axis, by the top padding.
        val topOffset = PointOffset(
            (0f.toRawBits().toLong() shl 32) or (topPadding.toRawBits().toLong() and 0xffffffffL)
        )
        return drawEdge(0f, topOffset, top, canvas)
    }

    fun drawEdge(
        rotationDegrees: Float,
        offset: PointOffset,
        edgeEffect: EdgeEffect,
        canvas: Canvas,
    ): Boolean {
        // Saving before the transforms and restoring to that count keeps one edge's rotation and
        // translation out of the next edge and the content. The result is EdgeEffect.draw's, true
        // while the effect needs more frames.
        val restoreCount = canvas.save()
        canvas.rotate(rotationDegrees)
        canvas.translate(
            Float.fromBits((offset.packedValue shr 32).toInt()),
            Float.fromBits((offset.packedValue and 0xffffffffL).toInt())
        )
        val isInvalidated = edgeEffect.draw(canvas)
        canvas.restoreToCount(restoreCount)
        return isInvalidated
    }
}
