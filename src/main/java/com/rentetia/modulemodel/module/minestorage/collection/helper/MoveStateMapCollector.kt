/*
 * Adapts a collector of move states so it can collect whole `ModelFolderListUiData` values,
 * passing each value's `moveState` downstream unchanged.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveUiState
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderListUiData
import kotlinx.coroutines.flow.FlowCollector

class MoveStateMapCollector(
    private val downstream: FlowCollector<NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>>
) : FlowCollector<ModelFolderListUiData> {
    override suspend fun emit(value: ModelFolderListUiData) {
        // Every upstream value produces exactly one downstream emission, even when the move state
        // repeats. No filtering or deduplication happens here.
        downstream.emit(value.moveState)
    }
}
