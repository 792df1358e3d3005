/*
 * Forwards only the collection field of each incoming UI state downstream, so null and repeated
 * values pass through unchanged.
 */
package com.rentetia.modulemodel.module.modeldetail

import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import kotlinx.coroutines.flow.FlowCollector

class CollectionFlowCollector(private val downstream: FlowCollector<Boolean?>) : FlowCollector<ModelDetailUiState> {
    override suspend fun emit(value: ModelDetailUiState) {
        downstream.emit(value.collection)
    }
}
