package unnamed

import kotlin.math.abs

/**
 * Fills the position and time tables of the spline by bisecting its cubic curve
 * for each sample; the last entry of both tables is 1.
 */
private fun buildSplineTables(splinePositions: FloatArray,splineTimes: FloatArray, nbSamples: Int) {
    // Both tables need nbSamples + 1 entries, because index nbSamples is written at the end.
    var guessT: Float
    var inverse: Float
    var coef: Float
    var cube: Float
    var x: Float
    var y: Float

    // The lower bounds carry over from one sample to the next
    var lowerX = 0.0f
    // Sample targets rise with i, so each solution lies at or above the previous one and the lower
    // bound can stay.
    var lowerY = 0.0f

    var i = 0
    while (i < nbSamples) {
        // For example, nbSamples 100 gives targets 0, 0.01, …, 0.99.
        val targetX = i / nbSamples.toFloat()

        // First, fill the splinePositions table
        var upper = 1.0f
        // Bisects until the curve is within 1e-5 of the target. There is no iteration cap.
        do {
            guessT = (upper - lowerX) / 2.0f + lowerX
            inverse = 1.0f - guessT
            coef = guessT * 3.0f * inverse
            cube = guessT * guessT * guessT

            x = (inverse * 0.175f + guessT * 0.35000002f) * coef + cube

            if (abs(x - targetX) < 1e-5) {
                break
            }
            if (x > targetX) {
                upper = guessT
            } else {
                lowerX = guessT
            }
        } while (true)

        // The parameter found on one curve is evaluated on the other curve.
        splinePositions[i] = coef * (inverse * 0.5f + guessT) + cube

        // Then fill the splineTimes table
        upper = 1.0f
        do {
            guessT = (upper - lowerY) / 2.0f + lowerY
            inverse = 1.0f - guessT
            coef = guessT * 3.0f * inverse
            cube = guessT * guessT * guessT

            y = (inverse * 0.5f + guessT) * coef + cube

            if (abs(y - targetX) < 1e-5) {
                break
            }
            if (y > targetX) {
                upper = guessT
            } else {
                lowerY = guessT
            }
        } while (true)

        splineTimes[i] = coef * (inverse * 0.175f + guessT * 0.35000002f) + cube
        i++
    }

    splineTimes[nbSamples] = 1.0f
    splinePositions[nbSamples] = 1.0f
}

/**
 * Decay spec driven by the spline for the given density.
 */
fun <T> splineDecaySpec(density: ScreenDensity): DecaySpec<T> =
    createDecaySpec(SplineFloatDecaySpec(density))
