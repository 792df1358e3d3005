/*
 * Presenter for a paged list of group models: it loads pages from a ModelRepository for one
 * category and list type, keeps them in a single in-memory list, and tells the view which ranges
 * were inserted, changed or removed. refresh and loadMore both go through loadPage, which logs an
 * analytics event and requests only when the view has a context. The page callback replaces the
 * list on page 1 and appends on later pages, and cached data fills only an empty list. initialize
 * must run first because it creates the repository and registers on EventBus; onDestroy releases
 * it and unregisters. EventBus events for likes, logins and uploads change the list in place, and
 * a refresh after login waits until the view is visible.
 */
package com.rentetia.modulemodel.module.modellist.base.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.GroupListType
import org.greenrobot.eventbus.ThreadMode
import unnamed.AnalyticsTracker
import unnamed.ListCallback as CachedResultCallback
import org.greenrobot.eventbus.EventBus
import unnamed.GroupModelListContract
import androidx.lifecycle.LifecycleOwner
import unnamed.ModelRepository
import unnamed.ResultCallback2 as ResultCallback
import org.greenrobot.eventbus.Subscribe

/**
 *
 * @describe: 模型集合模块
 *
 */
open class GroupModelListPresenter(private val view: GroupModelListContract.View) : GroupModelListContract.Presenter {

    /**
     * Backing list handed out by getModels, getModelList and getDataList; every position passed to
     * the view is an index into this list.
     */
    private val models = ArrayList<GroupModelSimpleBean>()
    /**
     * Page of the last successful load; loadMore asks for currentPage + 1, so after a failed page
     * the next loadMore asks for that same page again.
     */
    private var currentPage = 1
    private var categoryId = 0
    private var listType = GroupListType.T_NORMAL.v
    /**
     * Null until initialize runs; until then every repository call is skipped by the safe call.
     */
    private var repository: ModelRepository? = null
    /**
     * Set by a login event and cleared only once the view is visible and has been told to
     * auto-refresh.
     */
    private var loginPending = false

    fun getView(): GroupModelListContract.View = view
    override fun getDataList(): List<*> = getModelList()
    protected fun setCurrentPage(page: Int) {
        currentPage = page
    }

    protected fun getModels(): ArrayList<GroupModelSimpleBean> = models

    open fun initialize(type: Int, bean: CategoryInfoBean?) {
        listType = type
        // A null bean or category leaves the category id at 0.
        categoryId = bean?.categoryId ?: 0
        repository = ModelRepository()
        EventBus.getDefault().register(this)
    }

    open fun getModelList(): ArrayList<GroupModelSimpleBean> {
        return models
    }

    override fun start() {
        refresh()
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(currentPage + 1)
    }

    override fun toggleLike(model: GroupModelSimpleBean, position: Int) {
        repository?.updateLike(model.id, model.isLike,object :ResultCallback<Int>{
            override fun onSuccess(t: Int?) {
                // On success a ModelListAttrEvent carries the model's current like flag, and the
                // host gets an "update" bundle for the model.
                EventBus.getDefault().post(ModelListAttrEvent(model.id, model.isLike))
                notifyModelChanged(model, true)
            }

            override fun onError(errorCode: Int, msg: String?, t: Throwable?) {
                // On failure the view restores the item at position; codes 512 and 513 also remove
                // the model as deleted, which sends a "delete" bundle.
                view.updateLikeState(model, position)
                if (errorCode == 512 || errorCode == 513) {
                    onModelDelete(model)
                }
                if (!TextUtils.isEmpty(msg)) {
                    view.showMessage(msg!!)
                }
            }

        })
    }

    private fun loadPage(page: Int) {
        // Without a view context nothing is logged or requested, and the view gets no success or
        // failure callback.
        view.getViewContext()?.let {
            val map = HashMap<String, Any>()
            map["type"] = "5"
            // Normal lists report their category id as tab_id; every other list type reports 1.
            map["tab_id"] = if (listType == GroupListType.T_NORMAL.v) categoryId else 1
            map["page"] = page.toString()
            AnalyticsTracker.getInstance().onEvent(it, "homepage_page_loaded", map)
            requestPage(page)
        }
    }

    open fun requestPage(page: Int) {
        // The page size keeps the repository's default
        repository?.loadGroupModels(categoryId, listType, page, callback = createPageCallback(page))
    }

    open fun createPageCallback(page: Int) = object : CachedResultCallback<List<GroupModelSimpleBean>> {

        override fun onSuccess(data: List<GroupModelSimpleBean>?) {
            // The page counter advances even when the data is null.
            currentPage = page
            val isRefresh = page == 1
            data?.let {
                if (isRefresh) {
                    models.clear()
                }
                // start is taken after any clearing; for example, with 20 items shown and page 2
                // returning 10, start is 20 and insertCount is 10.
                val start = models.size
                val insertCount = data.size
                data.forEach { model -> model.type = 0 }
                models.addAll(data)
                // More pages are assumed whenever the page returned at least one item, so only an
                // empty page ends paging.
                val hasMore = insertCount >= 1
                view.onLoadSuccess(start, insertCount, isRefresh, hasMore)
            } ?: view.onLoadFailed(0, "", isRefresh)
        }

        override fun onError(errorCode: Int, msg: String?, t: Throwable?) {
            view.onLoadFailed(errorCode, msg ?: "", page == 1)
        }

        override fun onCache(data: List<GroupModelSimpleBean>?) {
            // Cached items are used only while the list is empty, so they never overwrite items
            // that are already shown.
            if (models.isEmpty() && data != null && data.isNotEmpty()) {
                val hasMore = data.size >= 1
                val insertCount = data.size
                data.forEach { model -> model.type = 0 }
                models.addAll(data)
                view.onCacheLoaded(insertCount, hasMore)
            }
        }
    }


    override fun onModelDelete(model: GroupModelSimpleBean) {
        removeModel(model, true)
    }

    private fun removeModel(model: GroupModelSimpleBean, notify: Boolean) {
        // Lookup uses the bean's equals; a model that is not in the list is ignored without any
        // notification.
        val index = models.indexOf(model)
        if (index == -1) {
            return
        }
        models.removeAt(index)
        view.notifyItemsRemoved(index, 1)
        // The Local variants pass false, so local removals and updates send no bundle through
        // onModelChanged.
        if (notify) {
            notifyModelChanged(model, false)
        }
    }

    override fun onModelUpdate(model: GroupModelSimpleBean) {
        updateModel(model, true)
    }

    private fun updateModel(model: GroupModelSimpleBean, notify: Boolean) {
        // The type is reset before the lookup, so the passed object changes even when it is not in
        // the list.
        model.type = 0
        val index = models.indexOf(model)
        if (index == -1) {
            return
        }
        models[index] = model
        view.notifyItemsChanged(index, 1)
        if (notify) {
            notifyModelChanged(model, true)
        }
    }

    override fun onVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            tryRefreshAfterLogin()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        tryRefreshAfterLogin()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository?.release()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // Only action type 1 is handled; the first item with a matching id is updated and the
        // return ends the scan.
        if (event.actionType == 1) {
            models.forEach {
                if (it.id == event.modelId) {
                    it.isLike = event.isPositive
                    if (event.isPositive) {
                        it.likeNum += 1
                    } else {
                        it.likeNum -= 1
                        // Unliking clamps the count at zero; for example, 0 stays 0 instead of
                        // becoming -1.
                        if (it.likeNum < 0) {
                            it.likeNum = 0
                        }
                    }
                    notifyModelChanged(it, true)
                    view.notifyDataChanged()
                    return
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType == LoginEvent.LOGIN) {
            loginPending = true
            tryRefreshAfterLogin()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupModelUploadEvent) {
        // Only error code 2 inserts; the model goes to the top only if it is not already listed
        // and belongs to this category.
        if (event.errorCode == 2) {
            val model = event.data
            if (model != null && !models.contains(model) && model.categoryId == categoryId) {
                models.add(0, model)
                view.notifyDataChanged()
            }
        }
    }

    private fun tryRefreshAfterLogin() {
        // Both onResume and onVisibilityChanged(true) call this, so a login received while hidden
        // is applied on the next resume or show.
        if (loginPending && view.isVisibleToUser()) {
            loginPending = false
            view.autoRefresh()
        }
    }

    override fun onModelRemoveLocal(info: GroupModelSimpleBean) {
        removeModel(info, false)
    }

    override fun onModelUpdateLocal(info: GroupModelSimpleBean) {
        updateModel(info, false)
    }

    private fun notifyModelChanged(model: GroupModelSimpleBean, updated: Boolean) {
        val bundle = Bundle()
        // The bundle key tells the receiver whether the model was updated or deleted.
        val type = if (updated) "update" else "delete"
        bundle.putSerializable(type, model)
        view.onModelChanged(bundle)
    }


}
