/*
 * Converts colors between XYZ and a Lab form relative to the D50 white point, clamping L to 0..100
 * and a, b to -128..128. fromXyz and toXyz rewrite the caller's array and return that same array.
 * toZ and pack compute only parts of the inverse from loose components. fromXyzPacked runs the
 * forward math on scalars and passes the result with alpha to ColorPacker.pack.
 */
package unnamed

import kotlin.math.cbrt
import kotlin.math.max
import kotlin.math.min

class LabColorSpace internal constructor(name: String, id: Int) : ColorSpace2(
    name,
    ColorModels.lab(),
    id
) {
    companion object {}

    /**
     * Component 0 (L) starts at 0; components 1 and 2 (a, b) start at -128.
     */
    override fun getMinValue(component: Int): Float {
        return if (component == 0) 0.0f else -128.0f
    }

    override fun getMaxValue(component: Int): Float {
        return if (component == 0) 100.0f else 128.0f
    }

    /**
     * Overwrites the input array, so callers that still need the XYZ values must copy them first.
     * Example: XYZ equal to the D50 white point gives ratios of 1 and cube roots of 1, so L = 116
     * - 16 = 100 and a = b = 0.
     */
    override fun fromXyz(value: FloatArray): FloatArray {
        val x = value[0] / Illuminant.D50.whitePoint[0]
        val y = value[1] / Illuminant.D50.whitePoint[1]
        val z = value[2] / Illuminant.D50.whitePoint[2]
        // Cube root above the threshold, linear segment below it
        val fx = if (x > 0.008856452f) cbrt(x) else x * 7.787037f + 0.13793103f
        val fy = if (y > 0.008856452f) cbrt(y) else y * 7.787037f + 0.13793103f
        val fz = if (z > 0.008856452f) cbrt(z) else z * 7.787037f + 0.13793103f
        // Clamping means inputs outside the range saturate at the limits reported by getMinValue
        // and getMaxValue.
        value[0] = max(0.0f, min((116.0f * fy) - 16.0f, 100.0f))
        value[1] = max(-128.0f, min(500.0f * (fx - fy), 128.0f))
        value[2] = max(-128.0f, min(200.0f * (fy - fz), 128.0f))
        return value
    }

    /**
     * Clamps the inputs in place before converting. fy comes from L, fx adds a * 0.002 and fz
     * subtracts b * 0.005.
     */
    override fun toXyz(value: FloatArray): FloatArray {
        value[0] = max(0.0f, min(value[0], 100.0f))
        value[1] = max(-128.0f, min(value[1], 128.0f))
        value[2] = max(-128.0f, min(value[2], 128.0f))
        val fy = (value[0] + 16.0f) / 116.0f
        val fx = (value[1] * 0.002f) + fy
        val fz = fy - (value[2] * 0.005f)
        // Cube above the threshold, linear segment below it
        val xr = if (fx > 0.20689656f) fx * fx * fx else (fx - 0.13793103f) * 0.12841855f
        val yr = if (fy > 0.20689656f) fy * fy * fy else (fy - 0.13793103f) * 0.12841855f
        val zr = if (fz > 0.20689656f) fz * fz * fz else (fz - 0.13793103f) * 0.12841855f
        value[0] = xr * Illuminant.D50.whitePoint[0]
        value[1] = yr * Illuminant.D50.whitePoint[1]
        value[2] = zr * Illuminant.D50.whitePoint[2]
        return value
    }

    /**
     * Follows the z path of toXyz without an array; v1 (a) has no effect on Z.
     */
    override fun toZ(v0: Float, v1: Float, v2: Float): Float {
        val fy = (max(0.0f, min(v0, 100.0f)) + 16.0f) / 116.0f
        val fz = fy - (max(-128.0f, min(v2, 128.0f)) * 0.005f)
        return (if (fz > 0.20689656f) fz * fz * fz else 0.12841855f * (fz - 0.13793103f)) *
                Illuminant.D50.whitePoint[2]
    }

    // Returns x in the high and y in the low 32 bits, as raw float bits
    override fun pack(v0: Float, v1: Float, v2: Float): Long {
        // Repeats the x and y paths of toXyz; v2 (b) has no effect on the result.
        val fy = (max(0.0f, min(v0, 100.0f)) + 16.0f) / 116.0f
        val fx = (max(-128.0f, min(v1, 128.0f)) * 0.002f) + fy
        val xr = if (fx > 0.20689656f) fx * fx * fx else (fx - 0.13793103f) * 0.12841855f
        val yr = if (fy > 0.20689656f) fy * fy * fy else (fy - 0.13793103f) * 0.12841855f
        val x = xr * Illuminant.D50.whitePoint[0]
        val y = yr * Illuminant.D50.whitePoint[1]
        // Masking y's bits with 0xFFFFFFFF stops sign extension of a negative float's bits from
        // overwriting x in the high half.
        return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
    }

    /**
     * Same math as fromXyz, but without touching an array; alpha and colorSpace are only passed on
     * to ColorPacker.pack.
     */
    override fun fromXyzPacked(x: Float, y: Float, z: Float, alpha: Float, colorSpace: ColorSpace2): Long {
        val xr = x / Illuminant.D50.whitePoint[0]
        val yr = y / Illuminant.D50.whitePoint[1]
        val zr = z / Illuminant.D50.whitePoint[2]
        val fx = if (xr > 0.008856452f) cbrt(xr) else xr * 7.787037f + 0.13793103f
        val fy = if (yr > 0.008856452f) cbrt(yr) else yr * 7.787037f + 0.13793103f
        val fz = if (zr > 0.008856452f) cbrt(zr) else zr * 7.787037f + 0.13793103f
        val rl = max(0.0f, min((116.0f * fy) - 16.0f, 100.0f))
        val ra = max(-128.0f, min(500.0f * (fx - fy), 128.0f))
        val rb = max(-128.0f, min(200.0f * (fy - fz), 128.0f))
        return ColorPacker.pack(rl, ra, rb, alpha, colorSpace)
    }
}
