package unnamed

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.internal.SafeCollector

/**
 * Flow base class that wraps the collector in a [SafeCollector] before handing it to [g].
 */
internal abstract class g1<T : Any?> : ew6<T>, vs1<T> {
    final override suspend fun a(collector: fw6<T>) {
        // The SafeCollector is bound to the collecting coroutine's context.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            g(safeCollector)
        } finally {
            // Runs in finally, so release happens even when g throws or is cancelled.
            safeCollector.releaseIntercepted()
        }
    }

    abstract suspend fun g(collector: fw6<T>)
}
