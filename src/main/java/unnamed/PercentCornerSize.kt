/*
 * Corner size given as a percentage of a shape size; uw8.a is called for percents outside [0,
 * 100], and equality and hashing use only the percent.
 */
package unnamed

internal class PercentCornerSize(val percent: Float) : pr3 {
    init {
        if (percent < 0.0f || percent > 100.0f) {
            uw8.a("The percent should be in the range of [0, 100]")
        }
    }

    /**
     * Scales akh.h(shapeSize) by percent/100, so 25 gives a quarter of it; density is ignored.
     */
    override fun a(shapeSize: Long, density: ui4): Float =
        akh.h(shapeSize) * (percent / 100f)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PercentCornerSize) return false
        return java.lang.Float.compare(percent, other.percent) == 0
    }

    override fun hashCode(): Int {
        return percent.hashCode()
    }

    override fun toString(): String {
        return "CornerSize(size = $percent%)"
    }
}
