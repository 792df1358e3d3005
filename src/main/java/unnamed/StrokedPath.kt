/*
 * Draws one vector path built from segments, filled and stroked through optional brushes and
 * optionally trimmed to part of its length. Setters store the value, mark pathDirty, trimDirty or
 * styleDirty as relevant, and call invalidate(). DrawScope.apply() then rebuilds only what is
 * dirty before drawing. pathData holds the full built path, renderPath is the one drawn, and the
 * built Stroke is cached between draws.
 */
package unnamed

import androidx.compose.ui.graphics.Path

class StrokedPath : Invalidatable() {

    var label = ""
        set(value) {
            field = value
            invalidate()
        }

    override fun toString(): String {
        return pathData.toString()
    }

    var fillAlpha = 1f
        set(value) {
            field = value
            invalidate()
        }

    var strokeAlpha = 1f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Stroke geometry setters set styleDirty, so apply builds a new Stroke instead of reusing
     * strokeStyle.
     */
    var strokeWidth = 0f
        set(value) {
            field = value
            styleDirty = true
            invalidate()
        }

    var strokeCap = PathDefaults.defaultStrokeCap
        set(value) {
            field = value
            styleDirty = true
            invalidate()
        }

    var strokeJoin = PathDefaults.defaultStrokeJoin
        set(value) {
            field = value
            styleDirty = true
            invalidate()
        }

    var strokeMiter = 4f
        set(value) {
            field = value
            styleDirty = true
            invalidate()
        }

    /**
     * Trim setters set trimDirty, so apply recomputes renderPath from the existing pathData
     * without rebuilding it from segments.
     */
    var trimStart = 0f
        set(value) {
            field = value
            trimDirty = true
            invalidate()
        }

    var trimEnd = 1f
        set(value) {
            field = value
            trimDirty = true
            invalidate()
        }

    var trimOffset = 0f
        set(value) {
            field = value
            trimDirty = true
            invalidate()
        }

    var fillBrush: Brush? = null
        set(value) {
            field = value
            invalidate()
        }

    var strokeBrush: Brush? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Holds the last Stroke built in apply. styleDirty starts true, so a value assigned before the
     * first stroked draw is replaced.
     */
    var strokeStyle: Stroke? = null

    var fillType = PathDefaults.defaultFillType
        set(value) {
            field = value
            // Applied straight to renderPath, which is pathData itself while untrimmed.
            renderPath.fillType = value
            invalidate()
        }

    val pathData = Path()

    // The path that is drawn: pathData itself when untrimmed, otherwise a trimmed copy
    private var renderPath = pathData

    /**
     * pathDirty takes precedence over trimDirty because updatePath reapplies the trim anyway. Both
     * flags are cleared before drawing, while styleDirty clears only when a Stroke is built.
     */
    override fun DrawScope.apply() {
        if (pathDirty) {
            updatePath()
        } else if (trimDirty) {
            applyTrim()
        }
        pathDirty = false
        trimDirty = false

        fillBrush?.let {
            drawPath(
                path = renderPath,
                brush = it,
                alpha = fillAlpha
            )
        }

        strokeBrush?.let {
            val style = if (styleDirty || strokeStyle == null) {
                Stroke(
                    width = strokeWidth,
                    cap = strokeCap,
                    join = strokeJoin,
                    miter = strokeMiter
                ).also { strokeStyle = it; styleDirty = false }
            } else {
                strokeStyle!!
            }
            drawPath(
                path = renderPath,
                brush = it,
                alpha = strokeAlpha,
                style = style
            )
        }
    }

    /**
     * Created on the first trim only. NONE skips synchronization, so it must be used from one
     * thread.
     */
    private val pathMeasure by lazy(LazyThreadSafetyMode.NONE) { PathMeasures.createPathMeasure() }

    /**
     * pathDirty starts true, so the first apply builds pathData from segments.
     */
    var pathDirty = true
    var styleDirty = true
    var trimDirty = false

    private fun updatePath() {
        PathUtils.pathFromSegments(segments, pathData)
        applyTrim()
    }

    private fun applyTrim() {
        // Untrimmed: pathData is drawn directly without a copy, and trimOffset is ignored.
        if (trimStart == 0f && trimEnd == 1f) {
            renderPath = pathData
            return
        }
        // The first trimmed draw allocates a separate path so pathData stays intact; later ones
        // rewind and reuse it, keeping its fill type.
        if (renderPath == pathData) {
            renderPath = Path()
        } else {
            val savedFillType = renderPath.fillType
            renderPath.rewind()
            renderPath.fillType = savedFillType
        }
        pathMeasure.setPath(pathData, forceClosed = false)
        val pathLength = pathMeasure.length
        // With length 100, trimStart 0.2, trimEnd 0.9 and trimOffset 0.3: start = 0.5 × 100 = 50
        // and end = (1.2 % 1) × 100 = 20. Because start > end, the path is drawn from 50 to 100
        // plus 0 to 20.
        val start = ((trimStart + trimOffset) % 1.0f) * pathLength
        val end = ((trimEnd + trimOffset) % 1.0f) * pathLength
        // When the offset wraps the trimmed range past the end, draw it as two segments
        if (start > end) {
            // startWithMoveTo true keeps the two pieces from being joined by a connecting line.
            pathMeasure.getSegment(start, pathLength, renderPath, true)
            pathMeasure.getSegment(0f, end, renderPath, true)
        } else {
            pathMeasure.getSegment(start, end, renderPath, true)
        }
    }

    /**
     * New segments mark the path for a full rebuild, trim included, on the next apply.
     */
    var segments = PathDefaults.defaultSegments
        set(value) {
            field = value
            pathDirty = true
            invalidate()
        }
}
