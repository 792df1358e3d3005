/*
 * Builds ShapeSizeCalculator instances from a percent or a fixed size, and ZERO ignores both shape
 * size and density to return 0f.
 */
package unnamed

fun fromPercent(percent: Int): ShapeSizeCalculator {
    return PercentCornerSize(percent = percent)
}

fun fromSize(size: Float): ShapeSizeCalculator {
    return SizeCornerSize(size = size)
}

val ZERO = object : ShapeSizeCalculator {
    override fun computeSize(shapeSize: Long, density: Density) = 0f

    override fun toString() = "ZeroCornerSize"
}
