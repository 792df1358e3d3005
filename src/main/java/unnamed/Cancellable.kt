/*
 * A single-method functional interface, so a lambda can implement cancel.
 */
package unnamed

fun interface Cancellable {
    fun cancel()
}
