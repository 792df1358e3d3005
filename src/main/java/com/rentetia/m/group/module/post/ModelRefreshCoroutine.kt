/*
 * Asks the activity's detailHelper to edit the model for the current post. It tells the presenter
 * that the member changed only when that call returns a non-null result.
 */
package com.rentetia.m.group.module.post

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.model.bean.GroupModelSimpleBean

/**
 * 模型操作的异步请求, 请求有结果时通知presenter更新模型
 */
class ModelRefreshCoroutine(
    private val activity: PostDetailActivity,
    private val model: GroupModelSimpleBean<SimpleUserInfo>
) {

    suspend fun execute() {
        val result = activity.detailHelper.editModel(model.id, activity.presenter.getPostId())
        if (result != null) {
            activity.presenter.onMemberUpdated(model)
        }
    }
}
