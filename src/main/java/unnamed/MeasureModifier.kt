package unnamed

/**
 * Element that takes over measuring of the wrapped measurable.
 */
interface MeasureModifier : UiModifier.Element {
    /** Measures the given measurable within the constraints */
    fun MeasureScope.measure(
        measurable: Measurable,
        constraints: Long
    ): MeasureResult
}
