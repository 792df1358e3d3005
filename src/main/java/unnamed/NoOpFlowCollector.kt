/*
 * Flow collector that accepts and discards every emitted value.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal object NoOpFlowCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // do nothing
    }
}
