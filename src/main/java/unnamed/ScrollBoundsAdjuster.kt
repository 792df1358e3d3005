package unnamed

import kotlin.math.abs

interface ScrollBoundsAdjuster {
    fun calculateFitOffset(
        offset: Float,
        size: Float,
        containerSize: Float
    ): Float = Companion.calculateFitOffset(offset, size, containerSize)

    companion object {
        // The spring is the default animation used when moving content back into bounds.
        val defaultSpec: AnimationSpec<Float> = spring()

        val noOpAdjuster: ScrollBoundsAdjuster = object : ScrollBoundsAdjuster {}

        // Returns how far to move the content so it fits. For example, offset -10, size 100 and
        // container 200 give a bottom end of 90; since 10 < 110 the result is -10. The result is 0
        // when the content already fits or overflows both edges.
        fun calculateFitOffset(
            offset: Float,
            size: Float,
            containerSize: Float
        ): Float {
            val bottomEnd = size + offset

            return if (offset >= 0 && bottomEnd <= containerSize) {
                // inside bounds no need to fix
                0f
            } else if (offset < 0 && bottomEnd > containerSize) {
                // spans past both edges, no need to fix
                0f
            } else if (abs(offset) < abs(bottomEnd - containerSize)) {
                // the leading edge needs the smaller move
                offset
            } else {
                // bring the trailing edge into bounds
                bottomEnd - containerSize
            }
        }
    }
}
