/*
 * Forwards each folder list load result to the helper's folder list dialog. The Int and the
 * response in each pair are delivered to `onFolderListResponse` in the order they arrive.
 */
package com.rentetia.modulemodel.module.minestorage.collection.helper

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.modulemodel.model.bean.ModelFolderBean
import kotlinx.coroutines.flow.FlowCollector

class LoadStateCollector(
    private val helper: ModelCollectFolderHelper
) : FlowCollector<Pair<Int, SimpleResponseBean<CommonListBean<ModelFolderBean>>>?> {
    override suspend fun emit(value: Pair<Int, SimpleResponseBean<CommonListBean<ModelFolderBean>>>?) {
        helper.handleLoadState(value)
    }

    private suspend fun ModelCollectFolderHelper.handleLoadState(
        loadState: Pair<Int, SimpleResponseBean<CommonListBean<ModelFolderBean>>>?,
    ){
        // A null state is ignored. Otherwise both parts are passed on unchanged, but only if the
        // helper currently returns a dialog. Otherwise the result is dropped.
        loadState?.let {
            getFolderListDialog()?.onFolderListResponse(it.first, it.second)
        }
    }
}
