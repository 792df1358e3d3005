/*
 * Adapts a collector of load state pairs so it can collect whole `ModelFolderListUiData` values,
 * emitting each value's `loadState` downstream as is.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderListUiData
import kotlinx.coroutines.flow.FlowCollector

class LoadStateMapCollector(
    private val downstream: FlowCollector<Pair<Int, SimpleResponseBean<CommonListBean<ModelFolderBean>>?>?>
) : FlowCollector<ModelFolderListUiData> {
    override suspend fun emit(value: ModelFolderListUiData) {
        // Every upstream value yields one emission, including null and repeated load states.
        downstream.emit(value.loadState)
    }
}
