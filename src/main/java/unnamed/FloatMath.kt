package unnamed

/**
 * Approximate cube root: an initial guess taken from the float bits, refined by two Newton iterations.
 */
fun fastCbrt(x: Float): Float {
    val initialGuess = Float.fromBits(((x.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
    // Each step is the Newton update y - (y - x/y²)/3.
    val refined = initialGuess - (initialGuess - x / (initialGuess * initialGuess)) * 0.33333334f
    return refined - (refined - x / (refined * refined)) * 0.33333334f
}
