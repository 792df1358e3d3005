/*
 * Maps a stream of detail UI states to their nullable collection flag by wrapping each downstream
 * collector in a CollectionFlowCollector.
 */
package com.rentetia.modulemodel.module.modeldetail

import com.rentetia.modulemodel.module.modeldetail.intent.ModelDetailUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CollectionFlow(private val source: Flow<ModelDetailUiState>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        source.collect(CollectionFlowCollector(collector))
    }
}
