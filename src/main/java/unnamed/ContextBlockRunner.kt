package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element that runs a suspending block.
 */
interface ContextBlockRunner: CoroutineContext.Element {
    /**
     * Lets this element be looked up as context[ContextBlockRunner].
     */
    companion object Key: CoroutineContext.Key<ContextBlockRunner>

    suspend fun <R> runBlock(block: suspend () -> R): R
}
