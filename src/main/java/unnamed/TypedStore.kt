/*
 * Interface for storing values whose type must match their typed key.
 */
package unnamed

interface TypedStore {
    fun <T> put(key: TestTagKey<T>, value: T)
}
