package unnamed

import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

object SyncStarter {

    @JvmField
    val started = AtomicBoolean(false)

    @JvmField
    val pendingFlag = AtomicBoolean(false)

    fun start() {
        // compareAndSet makes start run once. Later calls return at once, so no second channel,
        // consumer or callback is ever created.
        if (!started.compareAndSet(false, true)) return

        val channel = Channel<Unit>(1)

        // Each queued signal clears the pending flag and resets the snapshot
        CoroutineScope(CoroutineContextProvider.context()).launch {
            channel.consumeEach {
                // The flag is cleared before reset, so a callback fired during reset queues one
                // more signal instead of being dropped.
                pendingFlag.set(false)
                PageSnapshot.reset()
            }
        }

        // Only one signal is queued while a reset is still pending
        PageSnapshot.registerCallback {
            if (pendingFlag.compareAndSet(false, true)) {
                channel.trySend(Unit)
            }
        }
    }
}
