/*
 * Narrows a stream of detail UI states to their failMessage values, wrapping each downstream
 * collector in a FailMessageFlowCollector whenever the flow is collected.
 */
package com.rentetia.modulemodel.module.modeldetail

import com.rentetia.modulemodel.module.modeldetail.intent.FailMessage
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FailMessageFlow(private val source: Flow<ModelDetailUiState>) : Flow<FailMessage> {
    override suspend fun collect(collector: FlowCollector<FailMessage>) {
        source.collect(FailMessageFlowCollector(collector))
    }
}
