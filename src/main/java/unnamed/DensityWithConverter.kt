package unnamed

/**
 * A [ui4] whose sp/dp conversion goes through [converter].
 *
 * @param density The logic density of the screen
 * @param fontScale The font scale of the screen
 */
data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    val converter: z57
) : ui4 {
    override fun Float.B(): Long = qwi.b(converter.a(this))

    /**
     * Converts an Sp value through [converter]
     */
    override fun Long.m(): Float {
        // check throws IllegalStateException when the test on this Long fails, so only Sp-typed
        // values reach the conversion.
        check(rwi.g(pwi.g(this), rwi.b.b())) { "Only Sp can convert to Px" }
        return dr5.g(converter.b(pwi.h(this)))
    }

}
