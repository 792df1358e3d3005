/*
 * Relays ClickCallback interactions through one shared flow with 16 extra buffer slots, which
 * drops the oldest on overflow. a() and c() emit into the flow, and b() hands it to collectors.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow

class InteractionEventBus : gqd {

    private val events: MutableSharedFlowChannel<ClickCallback> = ChannelFlowBuilder.createMutableSharedFlow(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun a(interaction: ClickCallback): Boolean = events.tryEmit(interaction)

    override suspend fun c(interaction: ClickCallback) {
        events.emit(interaction)
    }

    override fun b(): MutableSharedFlowChannel<ClickCallback> = events
}
