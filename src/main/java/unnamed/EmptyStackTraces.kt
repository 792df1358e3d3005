package unnamed

/**
 * A zero-length array has no elements to change, so one instance can be shared.
 */
object EmptyStackTraces {
    /** Reused empty stack trace. */
    val EMPTY_STACK_TRACE: Array<StackTraceElement> = emptyArray()
}
