/*
 * Exposes a wwg receiver as a Set by passing it to ywg.
 */
package unnamed

internal fun <T> wwg<T>.asSet(): Set<T> = ywg(this)
