/*
 * Finds parameters t in [0, 1] on one coordinate of a cubic Bezier curve. Every root passes
 * through clampRoot or clampValidRoot. These snap a root that lies within ROOT_TOLERANCE of the
 * range onto it and turn any other root into NaN. bezierExtremaRange runs solveQuadraticRoots on
 * the derivative and evaluates bezierPoint at each root it finds. solveCubicRoot returns one root
 * or NaN.
 */
package unnamed

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cbrt
import kotlin.math.cos
import kotlin.math.sqrt

object BezierSolver {
    private const val ROOT_TOLERANCE = 1.05e-6f
    private const val ZERO_TOLERANCE = 1e-7

    /**
     * Horner form of the curve. For example, control values (0, 1, 1, 0) at t = 0.5 give 0.75.
     */
    fun bezierPoint(p0: Float, p1: Float, p2: Float, p3: Float, t: Float): Float =
        (((p3 + (p1 - p2) * 3f - p0) * t + (p2 - 2f * p1 + p0) * 3f) * t + (p1 - p0) * 3f) * t + p0

    /**
     * Evaluates the curve with its end values fixed at 0 and 1, as 3t(p1 + (p2−2p1)t +
     * (p1−p2+1/3)t²), which is about 1 at t = 1.
     */
    fun bezierDerivative(p1: Float, p2: Float, t: Float): Float =
        (((p1 - p2 + 0.33333334f) * t + (p2 - 2f * p1)) * t + p1) * 3f * t

    fun appendRoot(t: Float, result: FloatArray, offset: Int): Int = clampRoot(t, result, offset)

    /**
     * Writes result[offset] even when it rejects the root, so the caller's next write at the same
     * offset replaces it. Returns 1 if the root is kept. For example, 1.0000005 is stored as 1,
     * while −0.01 and NaN count as 0.
     */
    fun clampRoot(t: Float, result: FloatArray, offset: Int): Int {
        result[offset] = t.coerceIn(0f, 1f).let { if (abs(it - t) > ROOT_TOLERANCE) Float.NaN else it }
        return if (result[offset].isNaN()) 0 else 1
    }

    /**
     * Roots of a(1−t)² + 2bt(1−t) + ct², stored in ascending order from result[offset]. The array
     * needs room for two.
     */
    fun solveQuadraticRoots(p0: Float, p1: Float, p2: Float, result: FloatArray, offset: Int): Int {
        val a = p0.toDouble()
        val b = p1.toDouble()
        val c = p2.toDouble()
        val A = a - 2 * b + c

        // When A = 0 the curve is the line a + 2(b−a)t. Using a = 2b−c, its root is
        // (2b−c)/(2b−2c), for example 0.5 for (1, 0, −1). If b == c the value is constant, so
        // nothing is written.
        if (A == 0.0) return if (b == c) 0 else clampRoot(((2 * b - c) / (2 * b - 2 * c)).toFloat(), result, offset)

        var rootCount = 0
        val B = -sqrt(b * b - c * a)
        val shift = -a + b
        rootCount += clampRoot((-(B + shift) / A).toFloat(), result, offset + rootCount)
        rootCount += clampRoot(((B - shift) / A).toFloat(), result, offset + rootCount)
        // A double root is counted once. For example, (1, −1, 1) yields 0.5 twice, and the copy
        // stays in the array but is not counted.
        if (rootCount > 1) {
            if (result[offset] > result[offset + 1]) {
                result[offset] = result[offset + 1].also { result[offset + 1] = result[offset] }
            } else if (result[offset] == result[offset + 1]) {
                --rootCount
            }
        }
        return rootCount
    }

    // Clamps a root into [0, 1]; roots that lie clearly outside that range become NaN.
    private fun clampValidRoot(root: Float): Float {
        val clamped = if (root < 0f) 0f else if (root > 1f) 1f else root
        return if (abs(clamped - root) > ROOT_TOLERANCE) Float.NaN else clamped
    }

    fun solveCubicRoot(p0: Float, p1: Float, p2: Float, p3: Float): Float {
        val d = p0.toDouble()
        val a = (d - p1 * 2.0 + p2) * 3.0
        val b = (p1 - p0) * 3.0
        val c = -p0 + (p1 - p2) * 3.0 + p3

        // d, b, a and c are the constant, t, t² and t³ coefficients. For example, (−1, 0, 1, 2)
        // reaches the linear case and gives t = 1/3. When every coefficient except d is below
        // ZERO_TOLERANCE, the result is NaN.
        if (abs(c) < ZERO_TOLERANCE) {
            // No cubic term: solve as a quadratic or linear equation
            if (abs(a) < ZERO_TOLERANCE) {
                if (abs(b) < ZERO_TOLERANCE) return Float.NaN
                return clampValidRoot((-d / b).toFloat())
            }

            val delta = sqrt(b * b - 4.0 * a * d)
            val a2 = a * 2.0
            val root = clampValidRoot(((delta - b) / a2).toFloat())
            if (!root.isNaN()) return root
            return clampValidRoot(((-b - delta) / a2).toFloat())
        }

        val aNorm = a / c
        val bNorm = b / c
        val p = (bNorm * 3.0 - aNorm * aNorm) / 9.0
        val q = (2.0 * aNorm * aNorm * aNorm - 9.0 * aNorm * bNorm + d / c * 27.0) / 54.0
        val pCubed = p * p * p
        val discriminant = q * q + pCubed
        val shift = aNorm / 3.0

        // Roots are tried largest first, then smallest, then middle, and the first one inside the
        // tolerance is returned. cosPhi is clamped so that rounding cannot make acos return NaN.
        if (discriminant < 0.0) {
            // Three real roots: trigonometric form
            val r = sqrt(-pCubed)
            var cosPhi = -q / r
            if (cosPhi < -1.0) cosPhi = -1.0
            val phi = acos(if (cosPhi > 1.0) 1.0 else cosPhi)
            val scale = cbrt(r) * 2.0

            val root1 = clampValidRoot((cos(phi / 3.0) * scale - shift).toFloat())
            if (!root1.isNaN()) return root1
            val root2 = clampValidRoot((cos((2.0 * PI + phi) / 3.0) * scale - shift).toFloat())
            if (!root2.isNaN()) return root2
            return clampValidRoot((scale * cos((phi + 4.0 * PI) / 3.0) - shift).toFloat())
        }

        if (discriminant == 0.0) {
            val u = -cbrt(q).toFloat()
            val shiftF = shift.toFloat()
            val root = clampValidRoot(2f * u - shiftF)
            if (!root.isNaN()) return root
            return clampValidRoot(-u - shiftF)
        }

        // One real root
        val sqrtDelta = sqrt(discriminant)
        return clampValidRoot(
            (cbrt(-q + sqrtDelta) -
                cbrt(q + sqrtDelta) - shift).toFloat()
        )
    }

    /**
     * Needs three free slots starting at offset. a, b and c are the derivative's quadratic control
     * values, and −aa/bb is where the second derivative is zero; that root is rejected when bb is
     * 0. The Long packs min, then max. For example, (0, 1, 1, 0) finds t = 0.5 and gives 0 and
     * 0.75.
     */
    fun bezierExtremaRange(p0: Float, p1: Float, p2: Float, p3: Float, roots: FloatArray, offset: Int): Long {
        var count = 0

        val a = (p1 - p0) * 3f
        val b = (p2 - p1) * 3f
        val c = (p3 - p2) * 3f

        count += solveQuadraticRoots(a, b, c, roots, offset + count)

        val aa = 2f * (b - a)
        val bb = 2f * (c - b) - aa
        count += appendRoot(-aa / bb, roots, offset + count)

        var min = minOf(p0, p3)
        var max = maxOf(p0, p3)

        for (i in 0 until count) {
            val t = roots[offset + i]
            val y = bezierPoint(p0, p1, p2, p3, t)

            min = minOf(min, y)
            max = maxOf(max, y)
        }

        return FloatPair.packFloats(min, max)
    }
}
