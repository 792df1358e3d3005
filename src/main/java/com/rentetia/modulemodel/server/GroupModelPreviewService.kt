/*
 * Implements IGroupModelPreviewService by forwarding calls. The current combination and its
 * display children come from ClassicModelLoader, the combination pair comes from
 * SliceModelPickActivity, and group membership is looked up through a new GroupModelRepository.
 */
package com.rentetia.modulemodel.server

import com.rentetia.model.bean.ChildModelInfo2Bean
import com.rentetia.model.bean.CombinationModelInfoBean
import com.rentetia.model.iservice.IGroupModelPreviewService
import com.rentetia.modulemodel.module.slicepick.SliceModelPickActivity
import unnamed.ClassicModelLoader
import unnamed.GroupModelRepository
import io.reactivex.disposables.CompositeDisposable

class GroupModelPreviewService : IGroupModelPreviewService {

    override fun getCombinationModelInfo(): CombinationModelInfoBean? {
        return ClassicModelLoader.currentGroup
    }

    override fun getChildModelList(): ArrayList<ChildModelInfo2Bean> {
        return ClassicModelLoader.getDisplayChildren()
    }

    override suspend fun isGroupMember(groupId: String?, userId: Long): Boolean? {
        // Any failure, including a null groupId reaching the !! or a failed fetch, yields false.
        // Membership is true only when the fetched group item has a non-empty widgetId, so the
        // result is never null.
        return runCatching {
            val repository = GroupModelRepository(CompositeDisposable())
            val result = repository.fetchGroupInfoAsync(groupId!!)
            val groupInfo = result?.result?.groupItem

            val hasWidgetId = groupInfo?.widgetId?.isNotEmpty() ?: false
            hasWidgetId
        }.getOrDefault(false)
    }

    override fun getCombinationAndChildren(): Pair<CombinationModelInfoBean?, List<ChildModelInfo2Bean>> {
        return SliceModelPickActivity.buildCombinationPair()
    }
}
