package unnamed

/**
 * Matches -2.0 and -3.0 exactly, so values near them do not match.
 */
fun Double.isSentinel() = isSentinelValue()

// Gamma values reserved as markers rather than real exponents
fun Double.isSentinelValue() = this == -2.0 || this == -3.0
