/*
 * Passes a one-shot wake-up from a signaller to one suspended waiter through an atomic slot
 * holding null (idle), the none marker, the pending marker or the waiting continuation. accept
 * arms an idle slot, and createContinuations resets it. signal resumes a parked waiter or leaves
 * the pending marker behind.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

internal class SuspendingSignal : FlowHandler<Flow2<*>>() {
    private val waiter = AtomicReference<Any?>(null)

    override fun accept(flow: Flow2<*>): Boolean {
        val current = waiter.value
        return if (current == null) {
            waiter.value = getNoneMarker()
            true
        } else {
            false
        }
    }

    override fun createContinuations(flow: Flow2<*>): Array<Continuation<Unit>> {
        waiter.value = null
        return EMPTY_CONTINUATIONS
    }

    suspend fun await() {
        suspendCancellableCoroutine { continuation ->
            if (!waiter.compareAndSet(getNoneMarker(), continuation)) {
                continuation.resume(Unit)
            }
        }
    }

    fun signal() {
        // Retries when await or consumeCancelled changes the slot between the read and the
        // compareAndSet.
        while (true) {
            val current = waiter.value

            // Nothing to do while idle or already pending, so repeated signals collapse into one.
            if (current == null || current === getPendingMarker()) {
                return
            }

            if (current !== getNoneMarker()) {
                if (waiter.compareAndSet(current, getNoneMarker())) {
                    @Suppress("UNCHECKED_CAST")
                    val continuation = current as CancellableContinuation<Unit>
                    continuation.resume(Unit)
                    return
                }
            } else if (waiter.compareAndSet(current, getPendingMarker())) {
                return
            }
        }
    }

    fun consumeCancelled(): Boolean {
        // True when a signal arrived with no waiter; the !! throws if the slot is idle, so accept
        // must have armed it.
        return waiter.getAndSet(getNoneMarker())!! === getPendingMarker()
    }
}
