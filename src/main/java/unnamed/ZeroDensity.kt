/*
 * A singleton FloatParamElement whose scale getter always returns zero.
 */
package unnamed

object ZeroDensity : FloatParamElement {
    override val scale: Float
        get() = 0f
}
