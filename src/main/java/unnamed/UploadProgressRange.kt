/*
 * Immutable progress value made of a current value, a float range and a step count. Equality and
 * hashing use all three fields.
 */
package unnamed

class UploadProgressRange internal constructor(
    val current: Float,
    val range: ClosedFloatingPointRange<Float>,
    @Suppress("AutoBoxing") val steps: Int = 0
) {
    companion object {
        /**
         * Zero progress within the range 0 to 0, with no steps.
         */
        val Default: UploadProgressRange = UploadProgressRange(0f, 0f..0f)
    }

    init {
        // NaN is rejected because NaN never equals itself, which would make equals false even for
        // the same values.
        require(!current.isNaN()) { "current must not be NaN" }
    }

    override fun toString(): String {
        return "ProgressBarRangeInfo(current=$current, range=$range, steps=$steps)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadProgressRange) return false

        if (current != other.current) {
            return false
        }
        if (range != other.range) {
            return false
        }
        if (steps != other.steps) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = current.hashCode()
        // Combines the three field hashes with the multiplier 31, using the same fields as equals.
        result = 31 * result + range.hashCode()
        result = 31 * result + steps.hashCode()
        return result
    }
}
