package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Supplies the context that the scope's coroutines run in.
 */
interface CoroutineScopeProvider {

    val coroutineContext: CoroutineContext
}
