/*
 * Converts packed colors from one color space to another. The general path breaks a color into
 * components and takes it to XYZ through the source's D50-adapted space. For the absolute intent
 * it then scales each XYZ component by a white-point ratio, and finally packs the color through
 * the destination side. RgbTransform replaces that path with one precomputed 3x3 matrix between
 * linear RGB values, applying the source EOTF before it and the destination OETF after it.
 * IdentityTransform returns colors unchanged, and createIdentityTransform builds one with the
 * relative intent.
 */
package unnamed

open class ColorTransform(
    private val source: ColorSpace2,
    private val destination: ColorSpace2,
    private val sourceTransform: ColorSpace2,
    private val destinationTransform: ColorSpace2,
    private val renderIntent: Int,
    private val transform: FloatArray?
) {
    /**
     * Supplies the base class with its XYZ-side spaces. An RGB space is adapted to D50 before use,
     * and any other model is passed as is. The per-channel scaling comes from computeTransform.
     */
    constructor(source: ColorSpace2, destination: ColorSpace2, intent: Int) : this(
        source,
        destination,
        if (source.model == ColorModel.Rgb) adapt(source, Illuminant.D50) else source,
        if (destination.model == ColorModel.Rgb) adapt(destination, Illuminant.D50) else destination,
        intent,
        computeTransform(source, destination, intent)
    )

    open fun transformColor(color: Long): Long {
        // 1. Decompose color
        var r: Float = Color2.getRedComponent(color)
        var g: Float = Color2.getGreenComponent(color)
        var b: Float = Color2.getBlueComponent(color)
        val a: Float = Color2.getAlpha(color)

        // 2. Transform color from source to XYZ
        val xyz: Long = sourceTransform.toXy(r, g, b)
        // toXy packs two float bit patterns into one Long, with x in the high 32 bits and y in the
        // low 32, so each half is unpacked with Float.fromBits.
        val x: Float = Float.fromBits((xyz shr 32).toInt())
        val y: Float = Float.fromBits((xyz and 0xffffffffL).toInt())
        val z: Float = sourceTransform.toZ(r, g, b)

        // 3. Perform chromatic adaptation (doesn't apply the transform if null)
        val t: FloatArray? = transform
        if (t != null) {
            // Each XYZ component is multiplied by its white-point ratio. For example, factors
            // (0.99, 1.0, 1.33) turn XYZ (0.5, 0.5, 0.3) into about (0.495, 0.5, 0.4).
            r = x * t[0]
            g = y * t[1]
            b = z * t[2]
        } else {
            r = x
            g = y
            b = z
        }

        // 4. Transform color from XYZ to destination
        return destinationTransform.xyzaToColor(r, g, b, a, destination)
    }

    // Specialized ColorTransform when all the color spaces are RGB
    class RgbTransform(
        val sourceRgb: RgbColorSpace,
        val destinationRgb: RgbColorSpace,
        renderIntent: Int
    ) : ColorTransform(
        sourceRgb,
        destinationRgb, sourceRgb, destinationRgb,
        renderIntent,
        null
    ) {


        /**
         * Built once at construction from both spaces and the intent, so each call does one 3x3
         * product instead of the base class's round trip through XYZ.
         */
        private val rgbMatrix: FloatArray =
            computeRgbMatrix(sourceRgb, destinationRgb, renderIntent)

        override fun transformColor(color: Long): Long {
            // Decompose the color
            val r: Float = Color2.getRedComponent(color)
            val g: Float = Color2.getGreenComponent(color)
            val b: Float = Color2.getBlueComponent(color)
            val a: Float = Color2.getAlpha(color)

            // First, linearize using the source RGB's EOTF
            val rl: Float = sourceRgb.eotf.invoke(r.toDouble()).toFloat()
            val gl: Float = sourceRgb.eotf.invoke(g.toDouble()).toFloat()
            val bl: Float = sourceRgb.eotf.invoke(b.toDouble()).toFloat()

            // Apply the transform
            val x = rgbMatrix[0] * rl + rgbMatrix[3] * gl + rgbMatrix[6] * bl
            val y = rgbMatrix[1] * rl + rgbMatrix[4] * gl + rgbMatrix[7] * bl
            val z = rgbMatrix[2] * rl + rgbMatrix[5] * gl + rgbMatrix[8] * bl

            // Apply the OETF of the destination, and create the output color
            return ColorPacker.pack(
                destinationRgb.oetf.invoke(x.toDouble()).toFloat(),
                destinationRgb.oetf.invoke(y.toDouble()).toFloat(),
                destinationRgb.oetf.invoke(z.toDouble()).toFloat(),
                a,
                destinationRgb
            )
        }

        /**
         * With equal white points, the result is the destination's XYZ-to-RGB times the source's
         * RGB-to-XYZ. Otherwise, each side whose white point differs from D50 is Bradford-adapted
         * to D50 so that both meet in the same XYZ. The absolute intent also scales the source
         * side by the ratio of source white to destination white.
         */
        private fun computeRgbMatrix(
            source: RgbColorSpace,
            destination: RgbColorSpace,
            intent: Int
        ): FloatArray {
            // Compute the adaptation transform if needed between the source's White point
            // and the destination's whitepoint
            if (isSameWhitePoint(source.whitePoint, destination.whitePoint)) {
                val d: FloatArray = destination.inverseTransform
                val s: FloatArray = source.transform
                return multiplyMatrix(d, s)
            } else {
                var s2xyz: FloatArray = source.transform
                var xyz2d: FloatArray = destination.inverseTransform
                val srcWhitePoint: FloatArray = source.whitePoint.toXyz()
                val dstWhitePoint: FloatArray = destination.whitePoint.toXyz()

                if (!isSameWhitePoint(source.whitePoint, Illuminant.D50)) {
                    val srcAdaptation =
                        computeAdaptationMatrix(
                            Adaptation.Bradford.transform,
                            srcWhitePoint, Illuminant.D50XyzReference
                        )
                    s2xyz = multiplyMatrix(srcAdaptation, source.transform)
                }
                if (!isSameWhitePoint(destination.whitePoint, Illuminant.D50)) {
                    val dstAdaptation =
                        computeAdaptationMatrix(
                            Adaptation.Bradford.transform,
                            dstWhitePoint, Illuminant.D50XyzReference
                        )
                    // The destination's RGB-to-XYZ is adapted first and then inverted, which gives
                    // a matrix from D50 XYZ to destination RGB.
                    xyz2d = invertMatrix(
                        multiplyMatrix(dstAdaptation, destination.transform)
                    )
                }

                if (intent == RenderIntent.Absolute) {
                    // For example, a source white of (0.95, 1.0, 1.09) and a destination white of
                    // (0.96, 1.0, 0.82) give about (0.99, 1.0, 1.33).
                    val diag = floatArrayOf(
                        srcWhitePoint[0] /
                                dstWhitePoint[0],
                        srcWhitePoint[1] /
                                dstWhitePoint[1],
                        srcWhitePoint[2] /
                                dstWhitePoint[2]
                    )
                    s2xyz = scaleMatrixByDiagonal(diag, s2xyz)
                }
                // The order of the product matters: s2xyz is applied to the RGB vector first, then
                // xyz2d.
                return multiplyMatrix(xyz2d, s2xyz)
            }
        }
    }

    companion object {

        // With the absolute intent and exactly one RGB color space, returns the per-channel
        // ratio between the source and destination white points (D50 for the non-RGB side).
        // Otherwise no transform is needed and null is returned.
        private fun computeTransform(
            source: ColorSpace2,
            destination: ColorSpace2,
            intent: Int
        ): FloatArray? {
            if (intent != RenderIntent.Absolute) {
                return null
            }
            val isSourceRgb = source.model == ColorModel.Rgb
            val isDestinationRgb = destination.model == ColorModel.Rgb
            if (isSourceRgb && isDestinationRgb) {
                return null
            }
            if (!isSourceRgb && !isDestinationRgb) {
                return null
            }

            val rgb = (if (isSourceRgb) source else destination) as RgbColorSpace
            val sw = if (isSourceRgb) rgb.whitePoint.toXyz() else Illuminant.D50Xyz
            val dw = if (isDestinationRgb) rgb.whitePoint.toXyz() else Illuminant.D50Xyz

            return floatArrayOf(sw[0] / dw[0], sw[1] / dw[1], sw[2] / dw[2])
        }

        /**
         * The relative intent keeps computeTransform at null.
         */
        fun createIdentityTransform(source: ColorSpace2): ColorTransform {
            return IdentityTransform(
                source,
                RenderIntent.Relative
            )
        }

        /**
         * This still runs the general constructor, so an RGB source is adapted to D50 even though
         * transformColor hands back the packed color unchanged.
         */
        class IdentityTransform(source: ColorSpace2, intent: Int) : ColorTransform(
            source,
            source,
            intent
        ) {

            override fun transformColor(color: Long): Long = color
        }
    }
}
