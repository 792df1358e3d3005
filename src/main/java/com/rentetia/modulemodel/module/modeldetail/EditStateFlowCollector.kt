/*
 * Unwraps the editState of every incoming detail UI state and emits it downstream, suspending
 * until that collector has handled it.
 */
package com.rentetia.modulemodel.module.modeldetail

import com.rentetia.modulemodel.module.modeldetail.intent.EditState
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import kotlinx.coroutines.flow.FlowCollector

class EditStateFlowCollector(
    private val downstream: FlowCollector<EditState>
) : FlowCollector<ModelDetailUiState> {

    override suspend fun emit(value: ModelDetailUiState) {
        downstream.emit(value.editState)
    }
}
