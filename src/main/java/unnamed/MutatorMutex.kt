/*
 * Runs suspend blocks one at a time, and lets a new caller whose MutatePriority is equal or higher
 * cancel the block that is running. mutateWith registers a Mutator for the calling job by
 * compare-and-set, cancelling the previous holder. It then waits on the Mutex, so the cancelled
 * block's finally finishes before the new block starts. A caller with lower priority is rejected
 * with CancellationException before it takes the lock.
 */
package unnamed

import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutationInterruptedException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * [MutatorMutex] is a type of mutual exclusion lock that is used different types of [MutatePriority]
 */
internal class MutatorMutex {

    private val currentMutator = AtomicReference<Mutator?>(null)
    private val mutex = Mutex()

    /**
     * Enforce that only a single caller can be active at a time.
     */
    suspend fun <R, T> mutateWith(
        receiver: R,
        priority: MutatePriority,
        block: suspend R.() -> T
    ): T = coroutineScope {
        val currentJob = coroutineContext[Job]!!
        val newMutator = Mutator(priority, currentJob)
        tryMutate(newMutator)
        mutex.lock()
        try {
            block(receiver)
        } finally {
            // Clears the slot only if it still holds this mutator, so a newer mutator registered
            // in the meantime stays in place.
            currentMutator.compareAndSet(newMutator, null)
            mutex.unlock()
        }
    }

    private fun tryMutate(mutator: Mutator) {
        while (true) {
            val oldMutator = currentMutator.get()
            if (oldMutator == null || mutator.canInterrupt(oldMutator)) {
                // Another caller may have changed the slot between get and set; if so, the loop
                // rereads it and tries again.
                if (!currentMutator.compareAndSet(oldMutator, mutator)) {
                    // lost the race? try again
                    continue
                } else {
                    oldMutator?.interrupt()
                }
            } else {
                throw CancellationException("Current mutation had a higher priority")
            }
            break
        }
    }

    private class Mutator(
        val priority: MutatePriority,
        val job: Job,
    ) {
        fun canInterrupt(other: Mutator): Boolean {
            // Equal priority counts as able to interrupt, so the latest caller at the same
            // priority wins.
            return this.priority >= other.priority
        }

        fun interrupt() {
            job.cancel(MutationInterruptedException())
        }
    }
}
