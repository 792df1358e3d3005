/*
 * Declares one no-argument accessor that produces a value of type T on demand.
 */
package unnamed

interface ValueSupplier<T> {
    fun get(): T
}
