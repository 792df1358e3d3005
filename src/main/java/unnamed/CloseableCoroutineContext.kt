/*
 * Declares a dispatcher that is also Closeable. Its context key yields an element only when it is
 * a CloseableCoroutineDispatcher, and null for any other CoroutineDispatcher.
 */
package unnamed

import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextKey

public abstract class CloseableCoroutineDispatcher: CoroutineDispatcher(), Closeable {

    @ExperimentalStdlibApi
    public companion object Key: AbstractCoroutineContextKey<CoroutineDispatcher, CloseableCoroutineDispatcher>(
        CoroutineDispatcher,
        { element ->
            when (element) {
                is CloseableCoroutineDispatcher -> element
                else -> null
            }
        }
    )
}
