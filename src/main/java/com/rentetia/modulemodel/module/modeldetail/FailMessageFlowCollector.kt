/*
 * Passes the failMessage of each detail UI state downstream without filtering, so the same message
 * is emitted again whenever the state is re-emitted.
 */
package com.rentetia.modulemodel.module.modeldetail

import com.rentetia.modulemodel.module.modeldetail.intent.FailMessage
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import kotlinx.coroutines.flow.FlowCollector

class FailMessageFlowCollector(private val downstream: FlowCollector<FailMessage>) : FlowCollector<ModelDetailUiState> {
    override suspend fun emit(value: ModelDetailUiState) {
        downstream.emit(value.failMessage)
    }
}
