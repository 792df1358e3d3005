package unnamed

fun Float.formatFloat(decimals: Int): String {
    if (isNaN()) return "NaN"
    if (isInfinite()) return if (this < 0f) "-Infinity" else "Infinity"
    val effectiveDecimals = if (decimals < 0) 0 else decimals
    val factor = Math.pow(10.0, effectiveDecimals.toDouble()).toFloat()

    val scaled = this * factor
    val truncated = scaled.toInt()
    val fraction = scaled - truncated
    val rounded = when {
        // Fractions of half or more round away from zero for both signs, e.g. -1.26 at 1
        // decimal gives -1.3.
        fraction >= 0.5f -> truncated + 1
        fraction <= -0.5f -> truncated - 1
        else -> truncated
    }

    val result = rounded / factor

    return if (effectiveDecimals > 0) {
        result.toString()
    } else {
        result.toInt().toString()
    }
}
