/*
 * Wraps block as a coroutine that uses this object as both receiver and completion; it is created
 * at construction but started only in onStart.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

class BlockCoroutine<T>(
    parentContext: CoroutineContext,
    block: suspend CoroutineScopeProvider.() -> T
) : DeferredValue<T>(parentContext, false) {
    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        startCoroutineOrFail(continuation, this)
    }
}
