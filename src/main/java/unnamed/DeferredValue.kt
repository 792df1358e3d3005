/*
 * Exposes a job's result as a SuspendableValue: getCurrent reads the completed result, fetchValue
 * suspends for it, both unchecked-cast to T.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

open class DeferredValue<T>(parentContext: CoroutineContext?, active: Boolean) :
    AbstractJob<T>(parentContext, initParentJob = true, active = active), SuspendableValue<T>
{
    @Suppress("UNCHECKED_CAST")
    override fun getCurrent(): T = getCompletedInternal() as T

    @Suppress("UNCHECKED_CAST")
    override suspend fun fetchValue(): T = awaitInternal() as T
}
