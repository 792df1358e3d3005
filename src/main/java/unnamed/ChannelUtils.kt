/*
 * Hands i null, a CancellationException cause unchanged, or any other cause wrapped by aa6.a.
 */
package unnamed

import java.util.concurrent.CancellationException

@PublishedApi
internal fun u9g<*>.closeWithCause(cause: Throwable?) {
    i(
        cause?.let {
            it as? CancellationException
                ?: aa6.a("Channel was consumed, consumer had failed", it)
        }
    )
}
