/*
 * A single shared zero-length StackTraceElement array, reusable wherever an empty stack trace is
 * needed.
 */
package unnamed

val EMPTY_STACK_TRACE = emptyArray<StackTraceElement>()
