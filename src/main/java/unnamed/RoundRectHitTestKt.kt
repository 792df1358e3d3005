/*
 * Decides whether a point lies inside a Compose Outline. A Rectangle uses a half-open bounds
 * check. A Rounded outline uses a bounds check plus an ellipse test in each corner, and falls back
 * to the path test when the corner radii overflow the sides. A Generic outline combines its path
 * with a tiny square around the point and counts a non-empty result as a hit. The optional
 * temporary Paths are reset after use, so callers can pass the same ones repeatedly.
 */
package unnamed

import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.b
import androidx.compose.ui.graphics.i

// Corner radii are packed as two floats: x in the high 32 bits, y in the low 32 bits.
fun isRoundRectValid(roundRect: RoundRect): Boolean {
    // Adjacent x radii must fit within the width, and adjacent y radii within the height. Example:
    // with width 100, a top-left x radius of 60 plus a top-right x radius of 50 gives 110, so the
    // result is false.
    return Float.fromBits((roundRect.topLeft shr 32).toInt()) + Float.fromBits((roundRect.topRight shr 32).toInt()) <= roundRect.width &&
            Float.fromBits((roundRect.bottomLeft shr 32).toInt()) + Float.fromBits((roundRect.bottomRight shr 32).toInt()) <= roundRect.width &&
            Float.fromBits((roundRect.topLeft and 0xffffffffL).toInt()) + Float.fromBits((roundRect.bottomLeft and 0xffffffffL).toInt()) <= roundRect.height &&
            Float.fromBits((roundRect.topRight and 0xffffffffL).toInt()) + Float.fromBits((roundRect.bottomRight and 0xffffffffL).toInt()) <= roundRect.height
}

fun isPointInOutline(
    outline: Outline,
    x: Float,
    y: Float,
    tmpTouchPointPath: Path? = null,
    tmpOpPath: Path? = null
): Boolean {
    // Outline is sealed, so these three branches cover every case and no else branch is needed.
    return when (outline) {
        is Outline.Rectangle -> {
            isPointInRect2(outline.b(), x, y)
        }

        is Outline.Rounded -> {
            isPointInRoundRect(outline, x, y, tmpTouchPointPath, tmpOpPath)
        }

        is Outline.Generic -> {
            isPointInPath(outline.b(), x, y, tmpTouchPointPath, tmpOpPath)
        }
    }
}

fun isPointInPath(
    path: Path,
    x: Float,
    y: Float,
    tmpTouchPointPath: Path?,
    tmpOpPath: Path?
): Boolean {
    // Builds a 0.01-pixel square centered on the point. For example, (10, 20) gives a square
    // spanning 9.995 to 10.005 horizontally and 19.995 to 20.005 vertically.
    val estimatedTouchSizeInPx = 0.01f
    val rect = Rect2(
        x - estimatedTouchSizeInPx / 2,
        y - estimatedTouchSizeInPx / 2,
        x + estimatedTouchSizeInPx / 2,
        y + estimatedTouchSizeInPx / 2
    )

    val touchPointPath = tmpTouchPointPath ?: b.a()
    touchPointPath.r(rect)
    val opPath = tmpOpPath ?: b.a()
    opPath.t(path, touchPointPath, i.a.b())
    // The point counts as inside when combining the shape with the touch square leaves anything
    // behind.
    val isEmpty = opPath.isEmpty()
    // Both paths are reset before returning, so temporary paths supplied by a caller are left
    // empty for reuse.
    opPath.reset()
    touchPointPath.reset()
    return !isEmpty
}

/**
 * The left and top edges count as inside and the right and bottom edges do not. For example, in a
 * rect spanning 0 to 10, x = 10 misses.
 */
fun isPointInRect2(rect: Rect2, x: Float, y: Float) = rect.left <= x && x < rect.right
        && rect.top <= y && y < rect.bottom

fun isPointInRoundRect(
    outline: Outline.Rounded,
    x: Float,
    y: Float,
    touchPointPath: Path?,
    opPath: Path?
): Boolean {
    val roundRect = outline.b()

    // Rejects points outside the bounding box first, using the same half-open rule as
    // isPointInRect2.
    if (x < roundRect.left || x >= roundRect.right || y < roundRect.top || y >= roundRect.bottom) {
        return false
    }

    // When the radii do not fit, the per-corner ellipse math below would be wrong, so the rounded
    // rect is built as a path and tested that way.
    if (!isRoundRectValid(roundRect)) {
        val roundRectPath = opPath ?: b.a()
        roundRectPath.f(roundRect)
        return isPointInPath(
            roundRectPath,
            x,
            y,
            touchPointPath,
            opPath
        )
    }

    // Each corner's ellipse center is inset from its corner by that corner's x and y radii.
    // Example: in a rect spanning 0 to 100 horizontally, a top-left radius of (10, 10) puts the
    // center at (10, 10).
    val leftTopCenterX = roundRect.left + Float.fromBits((roundRect.topLeft shr 32).toInt())
    val leftTopCenterY = roundRect.top + Float.fromBits((roundRect.topLeft and 0xffffffffL).toInt())

    val rightTopCenterX = roundRect.right - Float.fromBits((roundRect.topRight shr 32).toInt())
    val rightTopCenterY = roundRect.top + Float.fromBits((roundRect.topRight and 0xffffffffL).toInt())

    val rightBottomCenterX = roundRect.right - Float.fromBits((roundRect.bottomRight shr 32).toInt())
    val rightBottomCenterY = roundRect.bottom - Float.fromBits((roundRect.bottomRight and 0xffffffffL).toInt())

    val leftBottomCenterY = roundRect.bottom - Float.fromBits((roundRect.bottomLeft and 0xffffffffL).toInt())
    val leftBottomCenterX = roundRect.left + Float.fromBits((roundRect.bottomLeft shr 32).toInt())

    // Only points beyond a corner's center in both directions need the ellipse test. A zero radius
    // puts the center on the box edge, so the bounds check above already excludes that branch.
    if (x < leftTopCenterX && y < leftTopCenterY) {
        return isPointInCornerEllipse(
            x,
            y,
            roundRect.topLeft,
            leftTopCenterX,
            leftTopCenterY
        )
    } else if (x < leftBottomCenterX && y > leftBottomCenterY) {
        return isPointInCornerEllipse(
            x,
            y,
            roundRect.bottomLeft,
            leftBottomCenterX,
            leftBottomCenterY
        )
    } else if (x > rightTopCenterX && y < rightTopCenterY) {
        return isPointInCornerEllipse(
            x,
            y,
            roundRect.topRight,
            rightTopCenterX,
            rightTopCenterY
        )
    } else if (x > rightBottomCenterX && y > rightBottomCenterY) {
        return isPointInCornerEllipse(
            x,
            y,
            roundRect.bottomRight,
            rightBottomCenterX,
            rightBottomCenterY
        )
    }

    // Points inside the box but outside all four corner regions are inside the shape.
    return true
}

/**
 * Uses the standard ellipse test, dx²/rx² + dy²/ry² ≤ 1. Example: with center (10, 10) and radii
 * 10, the point (2, 2) gives 0.64 + 0.64 = 1.28, so it is outside.
 */
fun isPointInCornerEllipse(
    x: Float,
    y: Float,
    cornerRadius: Long,
    centerX: Float,
    centerY: Float
) = ((x - centerX) * (x - centerX) /
        (Float.fromBits((cornerRadius shr 32).toInt()) * Float.fromBits((cornerRadius shr 32).toInt())) +
        (y - centerY) * (y - centerY) /
        (Float.fromBits((cornerRadius and 0xffffffffL).toInt()) * Float.fromBits((cornerRadius and 0xffffffffL).toInt())) <= 1f)
