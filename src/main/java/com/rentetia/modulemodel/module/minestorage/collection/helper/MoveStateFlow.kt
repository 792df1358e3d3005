/*
 * Projects a `Flow<ModelFolderListUiData>` down to its move request states. Each collect wraps the
 * downstream collector in a `MoveStateMapCollector`, which forwards only the `moveState` of every
 * upstream value.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.NetLiveUiState
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderListUiData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MoveStateFlow(
    private val source: Flow<ModelFolderListUiData>
) : Flow<NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>> {
    override suspend fun collect(
        collector: FlowCollector<NetLiveUiState<Pair<GroupModelSimpleBean<SimpleUserInfo>, ModelFolderBean>?>>
    ) {
        // The upstream is collected in full, so the same move state can be emitted again whenever
        // other fields of the UI data change.
        source.collect(MoveStateMapCollector(collector))
    }
}
