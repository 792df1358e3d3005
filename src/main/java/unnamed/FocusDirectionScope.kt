package unnamed

/**
 * Runs blocks for a given [FocusDirection].
 */
internal interface FocusDirectionScope {

    /**
     * Executes the given [block] with a [TraversalScope] receiver for the given [direction]
     * and returns its result.
     */
    fun <T> withDirection(direction: FocusDirection, block: TraversalScope.() -> T): T

    /**
     * Receiver scope of the block passed to [withDirection].
     */
    interface TraversalScope {
        /**
         * Answers for the direction that the enclosing withDirection call was given.
         */
        fun isTraversable(): Boolean
    }

    /**
     * Direction values passed to [withDirection].
     */
    @JvmInline
    value class FocusDirection private constructor(private val value: Int) {
        /**
         * Equality compares the wrapped Int, so each constant needs a distinct number; the private
         * constructor limits values to these six.
         */
        companion object {
            val Up = FocusDirection(1)

            val Down = FocusDirection(2)

            val Left = FocusDirection(3)

            val Right = FocusDirection(4)

            val Enter = FocusDirection(5)

            val Exit = FocusDirection(6)
        }
    }
}
