/*
 * Specialises the uploaded-model list presenter for tool models that page by cursor instead of by
 * page number. requestPage checks the login requirement, uses a null cursor for page 1 and the
 * stored next cursor after that, builds the list of tool ids once, and passes them to the
 * repository. The callback stores the next cursor, then replaces or appends items in the inherited
 * list. Login and logout events refresh or clear the list, and upload events put new models at the
 * top depending on sharing and the login requirement.
 */
package com.rentetia.modulemodel.module.modellist.work.mvpcontract

import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.model.bean.ModelGroupType
import com.rentetia.modulemodel.module.minestorage.upload.mvpcontract.ModelUploadedListPresenter
import org.greenrobot.eventbus.ThreadMode
import unnamed.ListCallback as CachedResultCallback
import unnamed.LoginState
import unnamed.ModelListStore
import unnamed.ModelRepository
import unnamed.SmallToolsRepository
import org.greenrobot.eventbus.Subscribe
import unnamed.WorkModelListContract

class WorkModelListPresenter(
    private val workView: WorkModelListContract.View,
    private val requireLogin: Boolean,
    private val initialId: String?,
    private val modelRepository: ModelRepository,
    modelType: ModelGroupType,
    listStore: ModelListStore?,
) : ModelUploadedListPresenter(workView, modelRepository, modelType, listStore) {

    /**
     * Cursor for the next page; null before any response, and an empty string once the server has
     * returned no next cursor.
     */
    private var cursor: String? = null
    /**
     * Built on the first request and reused for every later page and refresh.
     */
    private var modelIds: ArrayList<String>? = null

    fun setCursor(cursor: String?) {
        this.cursor = cursor
    }

    fun getCursor(): String? = cursor

    override fun refresh() {
        super.refresh()
    }


    override fun requestPage(page: Int) {
        // When login is required and the user is logged out, the view shows the login prompt and
        // no request is sent.
        if (requireLogin && !LoginState.isLoggedIn()) {
            workView.showLoginRequired()
            return
        }
        val cursor = if (page == 1) null else getCursor()
        // An empty stored cursor reports a success with zero items and hasMore false, which ends
        // paging without a request.
        if (!hasCursor(cursor)) {
            view.onLoadSuccess(getItems().size, 0, false, false)
            return
        }
        if (modelIds == null) {
            // A given initialId gives a one-id list; otherwise all non-wishlist tool ids are used
            // in order, without duplicates.
            modelIds = initialId?.let { arrayListOf(initialId) } ?: run {
                val allTools = SmallToolsRepository.getTools()
                val ids = ArrayList<String>()
                allTools.forEach { bean ->
                    if (!bean.isWishList) {
                        if (!ids.contains(bean.id)) {
                            ids.add(bean.id)
                        }
                    }
                }
                ids
            }
        }
        // The page size keeps the repository's default
        modelRepository.loadToolModels(modelIds!!, requireLogin, cursor, callback = createPageCallback(cursor))
    }

    /**
     * Null means the first page; any non-empty string is a real cursor.
     */
    private fun hasCursor(cursor: String?): Boolean = cursor == null || cursor.isNotEmpty()

    private fun createPageCallback(cursor: String?) = object : CachedResultCallback<CommonListBean<GroupModelSimpleBean>> {
        // Cached responses are ignored.
        override fun onCache(t: CommonListBean<GroupModelSimpleBean>?) {}
        override fun onSuccess(data: CommonListBean<GroupModelSimpleBean>?) {
            // Refresh is decided by the cursor captured when the request was made, not by the one
            // stored now.
            val isRefresh = cursor == null
            // A missing cursor is stored as "", even when data is null; for example, a last page
            // with no nextCursor makes the next loadMore stop at hasCursor.
            val nextCursor = data?.nextCursor ?: ""
            setCursor(nextCursor)
            data?.list?.let { list ->
                if (isRefresh) {
                    getItems().clear()
                }
                val start = getItems().size
                val insertCount = list.size
                list.forEach { bean ->
                    bean.type = 0
                }
                getItems().addAll(list)
                // hasMore follows the cursor that was just stored.
                val hasMore = !getCursor().isNullOrEmpty()
                view.onLoadSuccess(start, insertCount, isRefresh, hasMore)
            } ?: view.onLoadFailed(0, "", isRefresh)
        }

        override fun onError(errorCode: Int, msg: String?, t: Throwable?) {
            view.onLoadFailed(errorCode, msg ?: "", cursor == null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        when (event.eventType) {
            LoginEvent.LOGIN -> refresh()
            // On logout a list that needs login is cleared and the prompt is shown; otherwise the
            // list is refreshed.
            LoginEvent.LOGIN_OUT -> {
                if (requireLogin) {
                    getItems().clear()
                    workView.showLoginRequired()
                } else {
                    refresh()
                }
            }
            else -> {}
        }
    }

    override fun handleUploadEvent(event: GroupModelUploadEvent) {
        // Uploads without a widget id are ignored, and when login is not required only shared
        // models are accepted.
        if (event.data?.widgetId.isNullOrEmpty())
            return
        if (!requireLogin && event.data?.share != true) {
            return
        }
        // Only error code 2 inserts, and only models not already listed; the view is told about
        // one new item at position 0.
        if (event.errorCode == 2) {
            val model = event.data
            if (model != null && !getItems().contains(model)) {
                getItems().add(0, model)
                view.notifyItemsInserted(0, 1)
            }
        }
    }
}
