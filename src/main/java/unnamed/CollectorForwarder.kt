/*
 * Forwards each emitted value to the wrapped collector after calling eb9.j with the current
 * coroutine context.
 */
package unnamed

import kotlin.coroutines.coroutineContext

class CollectorForwarder<T>(
    val collector: fw6<T>
) : fw6<T> {

    override suspend fun emit(value: T) {
        eb9.j(coroutineContext)
        collector.emit(value)
    }
}
