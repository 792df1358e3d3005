/*
 * Runs a handler for an element that was not delivered and turns any exception it throws into an
 * UndeliveredElementException. reportUndelivered passes that exception to the coroutine exception
 * handler of the given context. invokeOrCapture can carry an earlier exception forward so that
 * several failures are gathered into one.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException

@OptIn(InternalCoroutinesApi::class)
internal fun <E> ((E) -> Unit).reportUndelivered(
    element: E,
    context: CoroutineContext
) {
    val undelivered = invokeOrCapture(element)
    if (undelivered != null) {
        // A null result means the handler succeeded, so nothing is reported.
        handleCoroutineException(context, undelivered)
    }
}

internal fun <E> ((E) -> Unit).invokeOrCapture(
    element: E,
    undelivered: UndeliveredElementException? = null
): UndeliveredElementException? {
    return runCatching { invoke(element) }.fold(
        onSuccess = {
            undelivered
        },
        onFailure = { t ->
            if (undelivered == null || undelivered.cause === t) {
                UndeliveredElementException(
                    "Exception in undelivered element handler for $element",
                    t
                )
            } else {
                undelivered.apply {
                    addSuppressed(t)
                }
            }
        }
    )
}
