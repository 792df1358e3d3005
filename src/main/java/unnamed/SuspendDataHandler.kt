/*
 * Suspending hooks to check, transform and reset values of type T.
 */
package unnamed

interface SuspendDataHandler<T> {

    suspend fun isValid(currentData: T): Boolean

    suspend fun transform(currentData: T): T

    suspend fun reset()
}
