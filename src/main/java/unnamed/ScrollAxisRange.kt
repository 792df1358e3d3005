package unnamed

/**
 * Represents scroll state on an axis.
 *
 * @param value current value of the axis
 * @param maxValue maximum possible value
 * @param reverseScrolling whether the scrolling should be reversed
 */
class ScrollAxisRange(
    val value: () -> Float,
    val maxValue: () -> Float,
    val reverseScrolling: Boolean
) {
    /**
     * The lambdas are called here, so the text shows the values at call time.
     */
    override fun toString(): String =
        "ScrollAxisRange(value=${value()}, maxValue=${maxValue()}, reverseScrolling=$reverseScrolling)"
}
