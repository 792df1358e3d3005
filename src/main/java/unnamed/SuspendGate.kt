/*
 * Suspends coroutines until the gate opens. await returns immediately while the gate is open,
 * close makes later awaits suspend, and openAndResume opens the gate and resumes every waiter.
 */
package unnamed

import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 自定义的可挂起门闸，实现类似 Conditional.await() 的同步阻塞效果
 */
class SuspendGate {

    private val lock = Any()
    /**
     * The two lists are swapped under the lock, so resuming iterates a list that new waiters no
     * longer join.
     */
    private var waiters = mutableListOf<CancellableContinuation<Unit>>()
    private var spareWaiters = mutableListOf<CancellableContinuation<Unit>>()
    private var open = true

    val isOpen: Boolean
        get() = synchronized(lock) { open }

    suspend fun await() {
        if (isOpen) return
        suspendCancellableCoroutine { cont ->
            synchronized(lock) {
                // Rechecks under the lock, because the gate may open between the isOpen check and
                // this point.
                if (open) cont.resume(Unit) else waiters.add(cont)
            }
            // A cancelled waiter is removed so it is not resumed later.
            cont.invokeOnCancellation {
                synchronized(lock) {
                    waiters.remove(cont)
                }
            }
        }
    }

    fun close() {
        synchronized(lock) {
            open = false
        }
    }

    fun openAndResume() {
        synchronized(lock) {
            // isOpen takes the same lock again; JVM monitors are reentrant.
            if (isOpen) return
            val toResume = waiters
            waiters = spareWaiters
            spareWaiters = toResume
            open = true
            toResume.forEach { it.resume(Unit) }
            toResume.clear()
        }
    }
}
