package unnamed

import kotlin.jvm.JvmOverloads
import kotlin.math.abs
import kotlin.math.pow

/**
 * Applies the inverse parametric curve to the magnitude of [x] and keeps the sign of [x].
 */
internal inline fun inverseTransferSigned(
    x: Double,
    a: Double,
    b: Double,
    c: Double,
    d: Double,
    g: Double,
) = Math.copySign(inverseParametricCurve(if (x < 0.0) -x else x, a, b, c, d, g), x)

/**
 * Applies the parametric curve to the magnitude of [x] and keeps the sign of [x].
 */
internal inline fun transferSigned(x: Double, a: Double, b: Double, c: Double, d: Double, g: Double) =
    Math.copySign(parametricCurve(if (x < 0.0) -x else x, a, b, c, d, g), x)

/**
 * Performs a chromatic adaptation transform (CAT) between the specified
 * white points.
 *
 * The default behavior of the transformation can be modified using the
 * `adaptation` argument.
 *
 * @param whitePoint The white point to adapt to.
 * @param adaptation The chromatic adaptation algorithm.
 * @return A new instance of [RgbColorSpace], or this color space if it does not
 *         use the RGB model or already uses the specified white point.
 */
@JvmOverloads
fun ColorSpace2.adaptWhitePoint(whitePoint: WhitePoint, adaptation: Adaptation = Adaptation.b.a()): ColorSpace2 {
    if (model == ColorModels.RGB) {
        val rgb = this as RgbColorSpace
        // White points within 1e-3 in both components count as equal, and this space is returned
        // unchanged.
        if (!rgb.whitePoint.isSameWhitePoint(whitePoint)) {
            val srcWhitePoint: FloatArray = rgb.whitePoint.c()
            val dstWhitePoint: FloatArray = whitePoint.c()

            val adaptationTransform =
                computeAdaptationMatrix(adaptation.b(), srcWhitePoint, dstWhitePoint)

            // The adaptation is applied after the space's own transform, giving
            // adaptationTransform × transform.
            val transform = multiply(adaptationTransform, rgb.transform)

            return RgbColorSpace(rgb, transform, whitePoint)
        }
    }

    return this
}

internal fun computeAdaptationMatrix(
    matrix: FloatArray,
    srcWhitePoint: FloatArray,
    dstWhitePoint: FloatArray
): FloatArray {
    // multiplyVectorByMatrix writes into its argument, so both white point arrays hold LMS values
    // after these calls.
    val srcLMS: FloatArray = multiplyVectorByMatrix(matrix, srcWhitePoint)
    val dstLMS: FloatArray = multiplyVectorByMatrix(matrix, dstWhitePoint)

    // Per-channel scale from source to destination LMS. A zero source component gives Infinity or
    // NaN, not an exception.
    val d = floatArrayOf(dstLMS[0] / srcLMS[0], dstLMS[1] / srcLMS[1], dstLMS[2] / srcLMS[2])

    // Result is M⁻¹ · diag(d) · M with M = matrix. All matrices are 3×3, column-major.
    return multiply(
        invertMatrix(matrix),
        scaleMatrixByDiagonal(
            d,
            matrix
        )
    )
}

/**
 * Compares this [WhitePoint] with the specified white point within a small tolerance.
 *
 * @return `true` if this white point and the specified white point
 *         are identical
 */
internal fun WhitePoint.isSameWhitePoint(other: WhitePoint) =
    if (this === other) true else abs(a() - other.a()) < 1e-3f && abs(b() - other.b()) < 1e-3f

/**
 * Compares two arrays of floats for equality. Uses [Float.equals] on each pair
 * of floats, with a small tolerance. The two arrays must have the same size.
 */
internal fun FloatArray.areMatricesEqual(other: FloatArray): Boolean {
    if (this === other) return true

    for (i in indices) {
        if (this[i].compareTo(other[i]) != 0 && abs(this[i] - other[i]) > 1e-3f) {
            return false
        }
    }

    return true
}

fun ColorSpace2.getConnector(
    destination: ColorSpace2 = ColorSpaces.G(),
    intent: Int = RenderIntent.b(),
) = this.id.let { s -> destination.id.let { d -> if (s or d < 0) createConnector(this, destination, intent) else {
    DefaultColorPairs.getColorPairs().let {
        // The cache key packs both color space ids and the render intent
        val id = s or (d shl 6) or (intent shl 12)
        var connector = it.get(id)
        if (connector == null) {
            connector = createConnector(this, destination, intent)
            it.set(id, connector as ColorTransform?)
        }

        connector as ColorTransform
    }
} } }

internal fun createConnector(source: ColorSpace2, destination: ColorSpace2, intent: Int): ColorTransform {
    // Only the same instance counts as identity; equal but distinct spaces get a full transform.
    if (source === destination) {
        return ColorTransform.identity(source)
    }

    // RGB to RGB transforms require special handling
    if (source.model == ColorModels.RGB && destination.model == ColorModels.RGB) {
        val srcRGB = source as RgbColorSpace
        val dstRGB = destination as RgbColorSpace
        return ColorTransform.RgbTransform(srcRGB, dstRGB, intent)
    }

    return ColorTransform(source, destination, intent)
}

internal fun invertMatrix(m: FloatArray): FloatArray {
    val a00: Float = m[0]
    val a10: Float = m[3]
    val a20: Float = m[6]

    val a01: Float = m[1]
    val a11: Float = m[4]
    val a21: Float = m[7]

    val a02: Float = m[2]
    val a12: Float = m[5]
    val a22: Float = m[8]

    val b0 = a11 * a22 - a12 * a21
    val b1 = a01 * a22 - a02 * a21
    val b2 = a01 * a12 - a02 * a11

    // A singular matrix has det 0, which fills the result with Infinity or NaN.
    val det: Float = a00 * b0 - a10 * b1 + a20 * b2

    val out = FloatArray(m.size)

    out[0] = b0 / det
    out[1] = -b1 / det
    out[2] = b2 / det

    out[3] = (a20 * a12 - a10 * a22) / det
    out[4] = (a00 * a22 - a20 * a02) / det
    out[5] = -(a00 * a12 - a10 * a02) / det

    out[6] = (a10 * a21 - a20 * a11) / det
    out[7] = -(a00 * a21 - a20 * a01) / det
    out[8] = (a00 * a11 - a10 * a01) / det

    return out
}

internal fun multiply(lhs: FloatArray, rhs: FloatArray): FloatArray {
    val out = FloatArray(9)
    // Inputs shorter than 9 floats yield the zero matrix.
    if (lhs.size < 9 || rhs.size < 9) return out

    out[0] = lhs[0] * rhs[0] + lhs[3] * rhs[1] + lhs[6] * rhs[2]
    out[1] = lhs[1] * rhs[0] + lhs[4] * rhs[1] + lhs[7] * rhs[2]
    out[2] = lhs[2] * rhs[0] + lhs[5] * rhs[1] + lhs[8] * rhs[2]

    out[3] = lhs[0] * rhs[3] + lhs[3] * rhs[4] + lhs[6] * rhs[5]
    out[4] = lhs[1] * rhs[3] + lhs[4] * rhs[4] + lhs[7] * rhs[5]
    out[5] = lhs[2] * rhs[3] + lhs[5] * rhs[4] + lhs[8] * rhs[5]

    out[6] = lhs[0] * rhs[6] + lhs[3] * rhs[7] + lhs[6] * rhs[8]
    out[7] = lhs[1] * rhs[6] + lhs[4] * rhs[7] + lhs[7] * rhs[8]
    out[8] = lhs[2] * rhs[6] + lhs[5] * rhs[7] + lhs[8] * rhs[8]

    return out
}

/**
 * Computes diag(lhs) · rhs: row i of rhs is scaled by lhs[i].
 */
internal fun scaleMatrixByDiagonal(lhs: FloatArray, rhs: FloatArray): FloatArray =
    floatArrayOf(
        lhs[0] * rhs[0], lhs[1] * rhs[1], lhs[2] * rhs[2],
        lhs[0] * rhs[3], lhs[1] * rhs[4], lhs[2] * rhs[5],
        lhs[0] * rhs[6], lhs[1] * rhs[7], lhs[2] * rhs[8],
    )

internal fun multiplyVectorByMatrix(lhs: FloatArray, rhs: FloatArray): FloatArray {
    // Short inputs return rhs untouched; otherwise rhs is overwritten with the product.
    if (lhs.size < 9) return rhs
    if (rhs.size < 3) return rhs

    val x: Float = rhs[0]
    val y: Float = rhs[1]
    val z: Float = rhs[2]

    rhs[0] = lhs[0] * x + lhs[3] * y + lhs[6] * z
    rhs[1] = lhs[1] * x + lhs[4] * y + lhs[7] * z
    rhs[2] = lhs[2] * x + lhs[5] * y + lhs[8] * z

    return rhs
}

/**
 * Inverse parametric curve.
 */
internal fun inverseParametricCurve(
    x: Double,
    a: Double,
    b: Double,
    c: Double,
    d: Double,
    g: Double
): Double = if (x >= d * c) (x.pow(1.0 / g) - b) / a else x / c

/**
 * Below d·c, the linear branch undoes c·x + f. For x ≥ d·c, e is removed before the power.
 */
internal fun inverseParametricCurveWithOffset(
    x: Double,
    a: Double,
    b: Double,
    c: Double,
    d: Double,
    e: Double,
    f: Double,
    g: Double
): Double = if (x >= d * c) {
    ((x - e).pow(1.0 / g) - b) / a
} else (x - f) / c

/**
 * Linear below d, power segment above. For example, with c=2, d=0.1 and x=0.05, the result is 0.1.
 */
internal fun parametricCurve(
    x: Double,
    a: Double,
    b: Double,
    c: Double,
    d: Double,
    g: Double
): Double = if (x >= d) (a * x + b).pow(g) else c * x

internal fun parametricCurveWithOffset(
    x: Double,
    a: Double,
    b: Double,
    c: Double,
    d: Double,
    e: Double,
    f: Double,
    g: Double
): Double = if (x >= d) (a * x + b).pow(g) + e else c * x + f
