/*
 * Holds the settings for drawing a stroked line and gives value semantics over all five fields.
 * equals and hashCode use the same fields, so equal strokes hash alike. The defaults are width 0,
 * miter 4, a Butt cap and a Miter join.
 */
package unnamed

/** Draw geometry with a stroked line. */
class Stroke(
    val width: Float = 0.0f,
    val miter: Float = 4.0f,
    val cap: StrokeCap = DefaultCap,
    val join: StrokeJoin = DefaultJoin,
    val pathEffect: PathEffect2? = null
) : DrawStyle() {
    /** Compares two Strokes and returns `true` if they have the same effect when painting. */

    override fun equals(other: Any?): Boolean {
        return this === other ||
            (other is Stroke &&
                width == other.width &&
                miter == other.miter &&
                cap == other.cap &&
                join == other.join &&
                pathEffect == other.pathEffect)
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + miter.hashCode()
        result = 31 * result + cap.hashCode()
        result = 31 * result + join.hashCode()
        // A null pathEffect hashes to 0 through Kotlin's nullable hashCode. This stays consistent
        // with equals, which treats two null effects as equal.
        result = 31 * result + pathEffect.hashCode()
        return result
    }

    
    override fun toString(): String {
        return "Stroke(width=$width, miter=$miter, cap=$cap, join=$join, " +
            "pathEffect=$pathEffect)"
    }

    companion object {
        val DefaultCap: StrokeCap = StrokeCap.Butt
        val DefaultJoin: StrokeJoin = StrokeJoin.Miter
    }
}
