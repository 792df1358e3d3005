package com.rentetia.modulemodel.module.minestorage.collection.helper

import com.rentetia.modulemodel.module.minestorage.upload.intent.FolderOperation
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderListUiData
import kotlinx.coroutines.flow.FlowCollector

class NewDirectoryMapCollector(
    private val downstream: FlowCollector<FolderOperation>
) : FlowCollector<ModelFolderListUiData> {
    /** Forwards the newDirectory operation of every item. */
    override suspend fun emit(value: ModelFolderListUiData) {
        downstream.emit(value.newDirectory)
    }
}
