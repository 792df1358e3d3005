/*
 * Holds one vector path's geometry, fill, stroke and trim settings as a value object. equals and
 * hashCode cover every field, with hashCode leaving pathData out. Cap and join are plain Ints, so
 * both methods pass them through the StrokeCapHelper and StrokeJoin helpers rather than comparing
 * or hashing the numbers directly.
 */
package unnamed

import androidx.compose.ui.graphics.PathFillType

/**
 * A single vector path with its fill, stroke and trim attributes.
 */
internal class PathNode2(
    val name: String,
    val pathData: List<PathNode>,
    val pathFillType: PathFillType,
    val fill: Brush?,
    val fillAlpha: Float,
    val stroke: Brush?,
    val strokeAlpha: Float,
    val strokeLineWidth: Float,
    val strokeLineCap: Int,
    val strokeLineJoin: Int,
    val strokeLineMiter: Float,
    val trimPathStart: Float,
    val trimPathEnd: Float,
    val trimPathOffset: Float
) : VectorNode() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison, rather than an is check, stops a subclass instance from
        // equalling a PathNode2, which keeps equals symmetric.
        if (other == null || PathNode2::class.java != other::class.java) return false

        other as PathNode2

        if (name != other.name) return false
        if (fill != other.fill) return false
        if (fillAlpha != other.fillAlpha) return false
        if (stroke != other.stroke) return false
        if (strokeAlpha != other.strokeAlpha) return false
        if (strokeLineWidth != other.strokeLineWidth) return false
        // Cap and join equality is decided by the helpers, not by comparing the two Ints with !=.
        if (!StrokeCapHelper.equalsCap(strokeLineCap, other.strokeLineCap)) return false
        if (!StrokeJoin.equalsJoin(strokeLineJoin, other.strokeLineJoin)) return false
        if (strokeLineMiter != other.strokeLineMiter) return false
        if (trimPathStart != other.trimPathStart) return false
        if (trimPathEnd != other.trimPathEnd) return false
        if (trimPathOffset != other.trimPathOffset) return false
        if (pathFillType != other.pathFillType) return false
        // The node list comparison walks every element, so the cheaper field checks above can exit
        // first.
        if (pathData != other.pathData) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the usual multiply-by-31 scheme; a null brush adds 0 for its
        // term.
        var result = name.hashCode()
        result = 31 * result + pathData.hashCode()
        result = 31 * result + (fill?.hashCode() ?: 0)
        result = 31 * result + fillAlpha.hashCode()
        result = 31 * result + (stroke?.hashCode() ?: 0)
        result = 31 * result + strokeAlpha.hashCode()
        result = 31 * result + strokeLineWidth.hashCode()
        // Cap and join are hashed through the same helpers that equals uses.
        result = 31 * result + StrokeCapHelper.hashCodeOf(strokeLineCap)
        result = 31 * result + StrokeJoin.hashCodeOf(strokeLineJoin)
        result = 31 * result + strokeLineMiter.hashCode()
        result = 31 * result + trimPathStart.hashCode()
        result = 31 * result + trimPathEnd.hashCode()
        result = 31 * result + trimPathOffset.hashCode()
        result = 31 * result + pathFillType.hashCode()
        return result
    }
}
