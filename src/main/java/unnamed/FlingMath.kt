package unnamed

import kotlin.math.ln

/**
 * ln(0.78) / ln(0.9) ≈ 2.358.
 */
val decelerationRate = (ln(0.78) / ln(0.9)).toFloat()

fun flingDistance(friction: Float, density: Float) =
    physicalFlingDistance(friction, density)

// 386.0878 is gravity in inches/s², 160 the dp-per-inch baseline
fun physicalFlingDistance(friction: Float, density: Float) =
    density * 386.0878f * 160.0f * friction
