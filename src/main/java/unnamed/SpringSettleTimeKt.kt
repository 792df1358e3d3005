package unnamed

import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Estimates the time in milliseconds for a spring to settle within [delta] of its rest position.
 */
internal fun settleTimeFromStiffness(
    stiffness: Double,
    dampingRatio: Double,
    initialVelocity: Double,
    initialDisplacement: Double,
    delta: Double
): Long {
    // These are the roots of r^2 + beta*r + stiffness = 0 (unit mass). With stiffness 100 and
    // dampingRatio 0.5: beta is 10, rawStdDev is -300, c1r is -5 and c1i is about 8.66.
    val beta = 2 * dampingRatio * sqrt(stiffness)
    // Negative exactly when dampingRatio is below 1, so only one of realStdDev and imaginaryStdDev
    // below is ever nonzero.
    val rawStdDev = beta * beta - 4 * stiffness
    val realStdDev = if (rawStdDev < 0) 0.0 else sqrt(rawStdDev)
    val imaginaryStdDev = if (rawStdDev < 0) sqrt(abs(rawStdDev)) else 0.0
    // When overdamped this is the less negative, slower-decaying root, so it governs the tail.
    val c1r = 0.5 * (-beta + realStdDev)
    val c1i = 0.5 * imaginaryStdDev
    // Equals c1r unless overdamped; only the overdamped path reads it.
    val c2r = 0.5 * (-beta - realStdDev)

    return settleTimeMillis(
        c1r,
        c1i,
        c2r,
        dampingRatio,
        initialVelocity,
        initialDisplacement,
        delta
    )
}

// Given a Float frequency response create an estimate of the settling time
internal fun settleTimeFromFloats(
    stiffness: Float,
    dampingRatio: Float,
    initialVelocity: Float,
    initialDisplacement: Float,
    delta: Float
): Long {
    // if damping is 0 there is no natural damping which means asymptotic
    if (dampingRatio == 0.0f) return 9223372036854L
    // otherwise safely use doubles
    return settleTimeFromStiffness(
        stiffness.toDouble(),
        dampingRatio.toDouble(),
        initialVelocity.toDouble(),
        initialDisplacement.toDouble(),
        delta.toDouble()
    )
}

@Suppress("ConvertTwoComparisonsToRangeCheck")
internal fun criticalDampingTime(
    firstRootReal: Double,
    p0: Double,
    v0: Double,
    delta: Double
): Double {
    // x(t) = (p0 + rootTranslateValue * t) * e ^ (firstRootReal * t)
    val rootTimesPosition = firstRootReal * p0
    // Coefficient of t, chosen so that x'(0) = rootTranslateValue + firstRootReal * p0 equals v0.
    val rootTranslateValue = v0 - rootTimesPosition
    // time for the constant term alone to decay below delta
    var settleTime = ln(abs(delta / p0)) / firstRootReal
    // time for the linear term to decay below delta, refined by a fixed-point iteration
    val severeLog = ln(abs(delta / rootTranslateValue))
    // severeValue holds firstRootReal * t for the time where |rootTranslateValue * t *
    // e^(firstRootReal * t)| = delta; the six steps are fixed, with no convergence check.
    var severeValue = severeLog
    for (i in 0 until 6) {
        severeValue = severeLog - ln(abs(severeValue / firstRootReal))
    }
    // Turns the exponent back into a time.
    severeValue /= firstRootReal
    // take the greater of the finite estimates
    if ((settleTime.toRawBits() and 0x7fffffffffffffffL) >= 0x7ff0000000000000L) {
        // The bit test is true for infinity or NaN; with p0 of 0, delta / p0 is infinite and only
        // the linear term counts.
        settleTime = severeValue
    } else if ((severeValue.toRawBits() and 0x7fffffffffffffffL) < 0x7ff0000000000000L) {
        settleTime = max(settleTime, severeValue)
    }
    // time and value of the extremum of x(t)
    val worstCaseT = -(rootTimesPosition + rootTranslateValue) / (firstRootReal * rootTranslateValue)
    // worstCaseT is where x'(t) = 0, that is -(firstRootReal * p0 + rootTranslateValue) /
    // (firstRootReal * rootTranslateValue).
    val worstCaseExponent = firstRootReal * worstCaseT
    val valueAtWorstCase =
        exp(worstCaseExponent) * p0 + rootTranslateValue * worstCaseT * exp(worstCaseExponent)
    // Newton solves x(t) = -targetDirection, so keeping delta targets the crossing of -delta.
    var targetDirection = delta
    if (!worstCaseT.isNaN() && !(worstCaseT <= 0.0)) {
        // With worstCaseT known positive, this holds when the overshoot reaches -delta or beyond;
        // the start is then the inflection point, where x''(t) = 0.
        if (!(worstCaseT > 0.0) || !(-valueAtWorstCase < delta)) {
            settleTime = -(2.0 / firstRootReal) - p0 / rootTranslateValue
        } else {
            if (rootTranslateValue < 0.0 && p0 > 0.0) {
                settleTime = 0.0
            }
            // No overshoot beyond -delta, so solve for x(t) = delta instead.
            targetDirection = -delta
        }
    } else {
        targetDirection = -delta
    }
    // refine the estimate with Newton's method
    var change = Double.MAX_VALUE
    var iterations = 0
    // Stops once a step is under 0.001 s (1 ms) or after 100 steps, returning the last estimate
    // either way.
    while (change > 0.001 && iterations < 100) {
        iterations++
        val exponent = firstRootReal * settleTime
        // Newton step on f(t) = x(t) + targetDirection, with f'(t) = e^(rt) * ((1 + rt) *
        // rootTranslateValue + r * p0).
        val next = settleTime -
            ((p0 + rootTranslateValue * settleTime) * exp(exponent) + targetDirection) /
            (((1 + exponent) * rootTranslateValue + rootTimesPosition) * exp(exponent))
        change = abs(settleTime - next)
        settleTime = next
    }

    return settleTime
}

/**
 * Computes the time in milliseconds for the spring to come within delta of its rest value.
 *
 * @param c1r real part of the first root
 * @param c1i imaginary part of the first root (underdamped)
 * @param c2r real part of the second root (overdamped)
 */
private fun settleTimeMillis(
    c1r: Double,
    c1i: Double,
    c2r: Double,
    dampingRatio: Double,
    initialVelocity: Double,
    initialPosition: Double,
    delta: Double
): Long {
    // Zero position and velocity never move, and skip the roots, which could give NaN.
    if (initialPosition == 0.0 && initialVelocity == 0.0)
        return 0L // already at rest
    // The equation is linear, so negating position and velocity together mirrors the motion; every
    // solver below can assume a non-negative start.
    val translatedVelocity = if (initialPosition < 0) -initialVelocity else initialVelocity
    val absPosition = abs(initialPosition)
    // Only exactly 1.0, or NaN, reaches the critical branch.
    val time = when {
        dampingRatio > 1.0 -> {
            overdampedTime(
                c1r,
                c2r,
                delta = delta,
                initialPosition = absPosition,
                initialVelocity = translatedVelocity
            )
        }
        dampingRatio < 1.0 -> {
            underdampedTime(
                c1r,
                c1i,
                initialPosition = absPosition,
                initialVelocity = translatedVelocity,
                delta = delta
            )
        }
        else -> {
            criticalDampingTime(
                c1r,
                p0 = absPosition,
                v0 = translatedVelocity,
                delta = delta
            )
        }
    }
    // Seconds to milliseconds; toLong truncates, so 0.9498 s gives 949, and NaN gives 0.
    return (time * 1000.0).toLong()
}

/**
 * @param c1r first real root
 * @param c2r second real root
 */
@Suppress("ConvertTwoComparisonsToRangeCheck")
private fun overdampedTime(
    c1r: Double,
    c2r: Double,
    initialPosition: Double,
    initialVelocity: Double,
    delta: Double
): Double {
    // x(t) = alphaPositive * e ^ (c1r * t) + alphaNegative * e ^ (c2r * t)
    val denominator = (c1r - c2r)
    // From alphaPositive + alphaNegative = p0 and c1r * alphaPositive + c2r * alphaNegative = v0;
    // the denominator is nonzero because c1r > c2r when overdamped.
    val alphaNegative =
        (c1r * initialPosition - initialVelocity) / (denominator)
    val alphaPositive = initialPosition - alphaNegative

    // decay times of each term down to delta
    val firstDecayTime = ln(abs(delta / alphaPositive)) / (c1r)

    val secondDecayTime = ln(abs(delta / (alphaNegative))) / c2r

    // pick the greatest finite one
    val logScale = if ((firstDecayTime.toRawBits() and 0x7fffffffffffffffL) >=
        0x7ff0000000000000L
    ) {
        // The bit test flags infinity or NaN; the second time is then used even if it is not
        // finite either.
        secondDecayTime
    } else {
        if ((secondDecayTime.toRawBits() and 0x7fffffffffffffffL) <
            0x7ff0000000000000L
        )
            max(firstDecayTime, secondDecayTime)
        else
            firstDecayTime
    }
    // time at which x(t) has its extremum
    val alphaPositiveRate = alphaPositive * c1r
    // Solves x'(t) = 0; NaN when the log argument is negative, meaning no extremum.
    val finishingExtremeTime =
        ln(alphaPositiveRate / (-alphaNegative * (c2r))) / (c2r - c1r)
    val finish: Double
    val targetDirection: Double
    // No extremum after t = 0, so Newton targets x(t) = delta.
    if (finishingExtremeTime.isNaN() || finishingExtremeTime <= 0) {
        finish = logScale
        targetDirection = -delta
    } else if (finishingExtremeTime > 0 && (-twoExponentialSum(
            alphaPositive,
            c1r,
            finishingExtremeTime,
            alphaNegative,
            c2r
        ) < delta)
    ) {
        finish = if (alphaNegative > 0 && alphaPositive < 0) {
            0.0
        } else {
            logScale
        }
        targetDirection = -delta
    } else {
        // start Newton's method near the root of the second derivative
        finish = ln(-(alphaNegative * (c2r) * (c2r)) / (alphaPositiveRate * (c1r))) / denominator
        // The overshoot passes -delta, so Newton targets x(t) = -delta from the inflection point.
        targetDirection = delta
    }

    val negativeRate = alphaNegative * c2r
    // velocity at the estimate
    val resultDirection = abs(
        exp(c1r * finish) * alphaPositiveRate +
            exp(c2r * finish) * negativeRate
    )
    // Near-zero velocity would make the Newton denominator vanish, so the estimate is returned
    // unrefined.
    if (resultDirection < 0.0001) return finish

    // refine the estimate with Newton's method
    var time = finish
    var change = Double.MAX_VALUE
    var iterations = 0
    // Same stop rule as the critical case: a step under 1 ms or 100 steps.
    while (change > 0.001 && iterations < 100) {
        iterations++
        val firstExponent = c1r * time
        val firstTerm = exp(firstExponent) * alphaPositive
        val secondExponent = c2r * time
        // f(t) = x(t) + targetDirection; the denominator is x'(t).
        val next = time - (firstTerm + exp(secondExponent) * alphaNegative + targetDirection) /
            (exp(firstExponent) * alphaPositiveRate + exp(secondExponent) * negativeRate)
        change = abs(time - next)
        time = next
    }
    return time
}

/**
 * x(t) for the two-exponential overdamped solution at the given time.
 */
private fun twoExponentialSum(
    a0: Double,
    c1r: Double,
    complexTime: Double,
    a1: Double,
    c2r: Double
): Double {
    return ((a0) * (exp(((c1r) * (complexTime))))) +
        ((a1) * (exp(((c2r) * (complexTime)))))
}

@Suppress("ConvertTwoComparisonsToRangeCheck")
/**
 * Time for the amplitude envelope of an underdamped spring to decay to delta.
 */
private fun underdampedTime(
    c1r: Double,
    c1i: Double,
    initialPosition: Double,
    initialVelocity: Double,
    delta: Double
): Double {
    // x(t) = e^(c1r*t) * (p0*cos(c1i*t) + alphaC1*sin(c1i*t)); this gives alphaC1 from x'(0) = v0.
    val alphaRC1LessVelocity = (initialVelocity - (c1r) * initialPosition)
    val alphaC1 = alphaRC1LessVelocity / (c1i)

    // magnitude of the oscillation's amplitude
    val lengthOfAmplitudeVector = sqrt(initialPosition * initialPosition + alphaC1 * (alphaC1))
    // Solves amplitude * e^(c1r*t) = delta. With p0 1, v0 0, c1r -5, c1i 8.66 and delta 0.01:
    // amplitude is about 1.155, t about 0.950 s. Returns zero or less if delta is at least the
    // amplitude.
    return ln(delta / lengthOfAmplitudeVector) / (c1r)
}
