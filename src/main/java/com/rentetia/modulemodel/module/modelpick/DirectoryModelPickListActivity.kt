package com.rentetia.modulemodel.module.modelpick

import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import unnamed.FolderRepository
import unnamed.GroupMemberView4
import unnamed.GroupMemberView5
import unnamed.GroupModelRepository
import unnamed.PickModelListPresenter
import unnamed.ResultCallback2

/**
 * Picks the user's uploaded models that are in no folder yet and puts them into the My models
 * folder given by the "folderId" extra; the number added goes back to the caller as "importSize".
 * The page is the collection folder's picker with the uploaded models' list and folder.
 */
class DirectoryModelPickListActivity : CollectFolderModelPickListActivity() {

    override fun createPresenter(view: GroupMemberView5, isPickChildModel: Boolean): GroupMemberView4 =
        DirectoryPickPresenter(view, isPickChildModel, this)

    /** Lists the uploaded models outside any folder (matching the keyword) and adds the picked ones. */
    class DirectoryPickPresenter(
        view: GroupMemberView5,
        isPickChildModel: Boolean,
        private val activity: DirectoryModelPickListActivity
    ) : PickModelListPresenter(view, isPickChildModel) {

        override fun requestRemoveIds(targetId: String, ids: List<String>, callback: ResultCallback2<Int>) {
            activity.lifecycleScope.launch {
                val response = FolderRepository().relocateNodes(targetId, 1, ArrayList(ids))
                if (response.code == 0) callback.onSuccess(ids.size) else callback.onError(response.code, response.msg, null)
            }
        }

        override fun loadPage(
            pageIndex: Int,
            keyword: String,
            targetId: String,
            callback: ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>>
        ) {
            activity.lifecycleScope.launch {
                // The user's folders come first, then the models in none of them.
                val response = GroupModelRepository(CompositeDisposable()).getFolderPage(pageIndex, null, null, 20)
                val result = response.result
                if (response.code == 0 && result != null) {
                    val models = ArrayList<GroupModelSimpleBean<SimpleUserInfo>>()
                    result.list?.forEach { node ->
                        @Suppress("UNCHECKED_CAST")
                        val model = node.getData() as? GroupModelSimpleBean<SimpleUserInfo> ?: return@forEach
                        if (keyword.isBlank() || model.name.contains(keyword, ignoreCase = true)) models.add(model)
                    }
                    callback.onSuccess(CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>().apply {
                        page = result.page
                        pageSize = result.pageSize
                        count = result.count
                        list = models
                    })
                } else {
                    callback.onError(response.code, response.msg, null)
                }
            }
        }
    }
}
