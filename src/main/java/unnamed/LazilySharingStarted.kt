package unnamed

import kotlinx.coroutines.flow.SharingCommand

/**
 * Запускает совместное использование при появлении первого подписчика
 * и больше его не останавливает.
 */
class LazilySharingStarted() : SharingStrategy {
    override fun command(subscriptionCount: FlowSource<Int>): CollectableFlow<SharingCommand> = FlowBuilders.flow {
        var started = false
        subscriptionCount.collect(object : FlowEmitter<Int> { // Just get the first one
            override suspend fun emit(value: Int) {
                // START is emitted once, on the first positive count; later counts, including
                // drops to zero, emit nothing, so sharing never stops.
                if (value <= 0) return // keep waiting
                if (started) return
                started = true
                this@flow.emit(SharingCommand.START)
            }
        })
    }

    override fun toString(): String = "SharingStarted.Lazily"
}
