/*
 * Functional interface with a single invalidate call, usable as a lambda.
 */
package unnamed

fun interface Invalidatable2 {
    fun invalidate()
}
