/*
 * Each request goes straight to getModelApi(), and the caller's callback receives the result
 * unchanged. Paging uses a cursor string rather than a page index.
 */
package com.rentetia.modulemodel.module.modelpick

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import unnamed.GroupMemberView5
import unnamed.PickModelListPresenter
import unnamed.ResultCallback2

/**
 * The representative-work picker's data: the user's uploaded models page by cursor, and the picked
 * ids saved after the ones already pinned ("repIds").
 */
class PickPresenter(
    view: GroupMemberView5,
    isPickChildModel: Boolean,
    private val activity: RepWorkPickListActivity
) : PickModelListPresenter(view, isPickChildModel) {

    override fun requestRepWorkList(
        cursor: String,
        keyword: String,
        targetId: String,
        callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>
    ) {
        // The cursor and keyword pass through untouched; targetId is not used here.
        getModelApi().getUploadModels(cursor, keyword, callback = callback)
    }

    override fun requestRemoveIds(targetId: String, ids: List<String>, callback: ResultCallback2<Int>) {
        // Already pinned ids go first, then the new ones. repIds [a, b] plus picked [c] saves [a,
        // b, c]. Without the extra, only the picked ids are saved, and duplicates are not removed.
        val list = ArrayList<String>()
        activity.intent.getStringArrayListExtra("repIds")?.let { list.addAll(it) }
        list.addAll(ids)
        getModelApi().editRepresents(list, callback)
    }
}
