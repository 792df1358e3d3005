/*
 * Exposes a `Flow<FolderOperation>` built on a `Flow<ModelFolderListUiData>`. Each collect
 * subscribes to the source and routes every upstream value through a `NewDirectoryMapCollector`
 * that wraps the downstream collector.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderListUiData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FolderOperationFlow(
    private val source: Flow<ModelFolderListUiData>
) : Flow<FolderOperation> {
    override suspend fun collect(collector: FlowCollector<FolderOperation>) {
        // Each collect call starts a new collection of the source, and no work happens before that
        // call.
        source.collect(NewDirectoryMapCollector(collector))
    }
}
