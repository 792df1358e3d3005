/*
 * Bridges an Android OutcomeReceiver callback to a coroutine Continuation: a result resumes it
 * normally and an error resumes it with that exception. The inherited AtomicBoolean records
 * whether an outcome has arrived.
 */
package unnamed

import android.os.OutcomeReceiver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ContinuationOutcomeReceiver<R : Any, E : Throwable> constructor(
    private val continuation: Continuation<R>,
) : AtomicBoolean(false), OutcomeReceiver<R, E> {

    override fun onError(error: E) {
        // Only the first callback resumes the continuation, which may be resumed once; any later
        // result or error is dropped.
        if (compareAndSet(false, true)) {
            continuation.resumeWithException(error)
        }
    }

    override fun onResult(result: R) {
        if (compareAndSet(false, true)) {
            continuation.resume(result)
        }
    }

    override fun toString(): String = "ContinuationOutcomeReceiver(outcomeReceived = ${get()})"
}
