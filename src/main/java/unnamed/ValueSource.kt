/*
 * Read-only value that can be covariantly exposed as a supertype.
 */
package unnamed

interface ValueSource<out T> {
    val value: T
}
