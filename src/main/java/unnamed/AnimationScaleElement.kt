/*
 * Reports scale from a float state that setAlpha writes, so scale and alpha are one value.
 */
package unnamed

class AnimationScaleElement : FloatParamElement {
    override val scale: Float
        get() = alphaState.floatValue

    val alphaState = FloatStates.create(1f)
    fun setAlpha(alpha: Float) {
        alphaState.floatValue = alpha
    }
}
