/*
 * A value class holding either a success value or a FailedState marker. Plain failures share one
 * FailedState instance, while closed failures are ClosedFailure objects that carry an optional
 * cause. isSuccess, getOrNull and exceptionOrNull work by type checks on the raw value.
 */
package unnamed

@JvmInline
internal value class ValueOrFailure<out T> @PublishedApi internal constructor(
    @PublishedApi internal val value: Any?
) {
    val isSuccess: Boolean
        get() = value !is FailedState

    val isClosed: Boolean
        get() = value is ClosedFailure

    /**
     * Returns null for any failure, and also for a success whose value is itself null.
     */
    fun getOrNull(): T? {
        @Suppress("UNCHECKED_CAST")
        return if (value !is FailedState) value as T else null
    }

    /**
     * A plain failure yields null, as does a closed failure with no cause.
     */
    fun exceptionOrNull(): Throwable? {
        return (value as? ClosedFailure)?.cause
    }

    override fun toString(): String {
        return if (value is ClosedFailure) value.toString() else "Value($value)"
    }

    companion object {
        private val failed = FailedState()

        fun <E> failure(): ValueOrFailure<E> {
            @Suppress("UNCHECKED_CAST")
            return ValueOrFailure<Any?>(failed) as ValueOrFailure<E>
        }

        fun <E> closed(cause: Throwable?): ValueOrFailure<E> {
            @Suppress("UNCHECKED_CAST")
            return ValueOrFailure<Any?>(ClosedFailure(cause)) as ValueOrFailure<E>
        }

        fun <E> success(value: E): ValueOrFailure<E> {
            return ValueOrFailure<E>(value)
        }
    }

    @PublishedApi
    internal open class FailedState {
        override fun toString(): String {
            return "Failed"
        }
    }

    private class ClosedFailure(@JvmField val cause: Throwable?) : FailedState() {
        override fun toString(): String {
            return "Closed($cause)"
        }

        override fun equals(other: Any?): Boolean {
            return other is ClosedFailure && cause == other.cause
        }

        override fun hashCode(): Int {
            return cause.hashCode()
        }
    }
}
