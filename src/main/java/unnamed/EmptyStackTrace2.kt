/*
 * Holds one shared, zero-length stack trace array for reuse.
 */
package unnamed

internal object EmptyStackTrace2 {
	val EMPTY: Array<StackTraceElement> = emptyArray()
}
