/*
 * Projects a `Flow<ModelFolderListUiData>` down to its load state pairs. Each collect wraps the
 * downstream collector in a `LoadStateMapCollector`, which forwards the `loadState` of every
 * upstream value.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import com.rentetia.modulemodel.module.minestorage.upload.intent.ModelFolderListUiData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadStateFlow(
    private val source: Flow<ModelFolderListUiData>
) : Flow<Pair<Int, SimpleResponseBean<CommonListBean<ModelFolderBean>>?>?> {
    override suspend fun collect(
        collector: FlowCollector<Pair<Int, SimpleResponseBean<CommonListBean<ModelFolderBean>>?>?>
    ) {
        // Null load states are passed through as well, so collectors must be ready for null
        // values.
        source.collect(LoadStateMapCollector(collector))
    }
}
