package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

// Clears the shared flag before passing each value on to the downstream collector.
class ResetFlagCollector<T>(
    private val emittedFlag: Ref.BooleanRef,
    private val downstream: FlowCollector<T>,
) : FlowCollector<T> {
    /**
     * The flag is cleared before forwarding, so it is already false while downstream handles the
     * value.
     */
    override suspend fun emit(value: T) {
        emittedFlag.element = false
        downstream.emit(value)
    }
}
