/*
 * Projects each detail UI state onto its editState field by collecting the source through an
 * EditStateFlowCollector, and every collect call starts a separate collection of the source.
 */
package com.rentetia.modulemodel.module.modeldetail

import com.rentetia.modulemodel.module.modeldetail.intent.EditState
import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EditStateFlow(
    private val source: Flow<ModelDetailUiState>
) : Flow<EditState> {

    override suspend fun collect(collector: FlowCollector<EditState>) {
        source.collect(
            EditStateFlowCollector(
                collector
            )
        )
    }
}
