/*
 * A Job that also exposes a current value and a suspending fetch.
 */
package unnamed

import kotlinx.coroutines.Job

@SubclassOptInRequired(OptInMarker::class)
internal interface SuspendableValue<T> : Job {
    val current: T
    suspend fun fetchValue(): T
}
