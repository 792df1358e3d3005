/*
 * Subclasses decide which flows of type F they accept and supply continuations for them.
 */
package unnamed

import kotlin.coroutines.Continuation

abstract class FlowHandler<F>{
    abstract fun createContinuations(flow: F): Array<Continuation<Unit>>

    abstract fun accept(flow: F): Boolean
}
