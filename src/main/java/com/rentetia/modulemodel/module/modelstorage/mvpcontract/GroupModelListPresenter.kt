/*
 * Keeps a paged list of models for one category and list type, fetched through
 * GroupModelRepository, and tells the view about each change by list index. initialize must run
 * first: it stores the type and category, creates the repository and registers on EventBus, and
 * until then dataLoader is null so loads and like toggles do nothing. Every load goes through
 * loadPage, which replaces the list for page 1 and appends for later pages, while cached results
 * are used only to fill an empty list. Removals and updates find an item by equality, report its
 * index, and may also send a Bundle through onModelChanged. EventBus handlers keep like counts in
 * sync and hold a reload after login until the page is visible.
 */
package com.rentetia.modulemodel.module.modelstorage.mvpcontract

import android.os.Bundle
import android.text.TextUtils

import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CategoryInfoBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import com.rentetia.modulemodel.model.bean.GroupListType

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ListCallback as CacheResultCallback
import unnamed.GroupModelListContract
import unnamed.GroupModelRepository
import androidx.lifecycle.LifecycleOwner
import unnamed.ResultCallback2 as ResultCallback

/**
 **模型列表presenter
 */

class GroupModelListPresenter(rootView: GroupModelListContract.View) : GroupModelListContract.Presenter {

    private val view: GroupModelListContract.View = rootView
    /**
     * Last page that loaded successfully; it only changes in onSuccess, so after a failed
     * loadNextPage the same page number is requested again.
     */
    private var page = 1

    /**
     * Single backing list for the view; indexes passed to onPageLoaded, onItemsRemoved and
     * onItemsChanged are offsets into it, so it must stay in the adapter's order.
     */
    private var modelList = ArrayList<GroupModelSimpleBean>()
    private var dataLoader: GroupModelRepository? = null
    private var listType = GroupListType.T_NORMAL.v
    private var categoryId = 0

    override fun getModels(): List<GroupModelSimpleBean> {
        return getModelList()
    }

    fun getView(): GroupModelListContract.View {
        return view
    }

    override fun initialize(type: Int, categoryInfoBean: CategoryInfoBean?) {
        listType = type
        // A null category is stored as 0 and sent to loadModels as such.
        categoryId = categoryInfoBean?.categoryId ?: 0
        dataLoader = GroupModelRepository()
        // Registration here is undone in onStop and redone in onStart, so event handlers only run
        // between initialize or onStart and onStop.
        EventBus.getDefault().register(this)
    }

    fun getModelList(): ArrayList<GroupModelSimpleBean> {
        return modelList
    }

    override fun reload() {
        loadFirstPage()
    }

    override fun loadFirstPage() {
        loadPage(1)
    }

    override fun loadNextPage() {
        loadPage(page + 1)
    }

    override fun toggleLike(model: GroupModelSimpleBean, position: Int) {
        val simpleBean = model
        dataLoader?.apply {
            // The current isLike is passed to changeLike; on success the same id and isLike go out
            // as a ModelListAttrEvent and an "update" bundle is sent to the view.
            changeLike(model.id, model.isLike, object : ResultCallback<Int> {
                override fun onSuccess(data: Int?) {
                    EventBus.getDefault().post(ModelListAttrEvent(simpleBean.id, simpleBean.isLike))
                    notifyModelChange(simpleBean, true)
                }

                override fun onError(errorCode: Int, msg: String?, error: Throwable?) {
                    // Every failure reports onLikeFailed; codes 512 and 513 also drop the item
                    // through onDelete, which sends a "delete" bundle.
                    getView()!!.onLikeFailed(simpleBean, position)
                    when (errorCode) {
                        512, 513 -> {
                            onDelete(simpleBean)
                        }
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        getView()!!.showToast(msg!!)
                    }
                }
            })
        }
    }
    private fun loadPage(pageNum: Int) {
        val loadPage = pageNum
        dataLoader?.apply {
            // Example: page is 2, loadNextPage asks for 3; with 40 items shown and 20 returned,
            // the view gets oldCount 40, newCount 20 and more-available true, while 15 returned
            // gives false.
            loadModels(categoryId, listType, pageNum, callback = object : CacheResultCallback<MutableList<GroupModelSimpleBean>> {
                override fun onSuccess(models: MutableList<GroupModelSimpleBean>?) {
                    // Set before the null check, so a null result still advances the page counter.
                    this@GroupModelListPresenter.page = loadPage
                    val isFirstPage = loadPage == 1
                    if (models != null) {
                        if (isFirstPage) {
                            modelList.clear()
                        }
                        val oldCount = modelList.size
                        val newCount = models.size
                        modelList.addAll(models)
                        getView()!!.onPageLoaded(oldCount, newCount, isFirstPage, newCount >= 20)
                    } else {
                        // A null list is reported as a failure with code 0 and an empty message.
                        getView()!!.onPageLoadFailed(0, "", isFirstPage)
                    }
                }

                override fun onError(errorCode: Int, errorMsg: String?, error: Throwable?) {
                    getView()!!.onPageLoadFailed(errorCode, errorMsg ?: "", loadPage == 1)
                }

                override fun onCache(models: MutableList<GroupModelSimpleBean>?) {
                    // Cache is used only when nothing is shown yet; a later successful first page
                    // clears these cached items and replaces them.
                    if (modelList.isEmpty() && models?.isNotEmpty() == true) {
                        val count = models.size
                        modelList.addAll(models)
                        getView()!!.onCacheLoaded(count, count >= 20)
                    }
                }

            })
        }
    }

    override fun onDelete(model: GroupModelSimpleBean) {
        removeModel(model, true)
    }

    private fun removeModel(model: GroupModelSimpleBean, notify: Boolean) {
        // Lookup uses GroupModelSimpleBean equality; a model not in the list is ignored with no
        // view call.
        val index = modelList.indexOf(model)
        if (index == -1) return
        modelList.removeAt(index)
        view.onItemsRemoved(index, 1)
        if (notify) {
            notifyModelChange(model, false)
        }
    }

    override fun onUpdate(model: GroupModelSimpleBean) {
        updateModel(model, true)
    }

    private fun updateModel(model: GroupModelSimpleBean, notify: Boolean) {
        val index = modelList.indexOf(model)
        if (index == -1) return
        // Replacing at the same index keeps the item's position in the list.
        modelList[index] = model
        view.onItemsChanged(index, 1)
        if (notify) {
            notifyModelChange(model, true)
        }
    }

    override fun onVisibilityChanged(visibility: Boolean) {
        if (visibility) {
            refreshAfterLogin()
        }
    }

    override fun getCategoryId(): Int {
        return categoryId
    }

    override fun onStart(owner: LifecycleOwner) {
        // EventBus throws when the same subscriber is registered twice, so registration from
        // initialize is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        refreshAfterLogin()
    }

    override fun onStop(owner: LifecycleOwner) {
        // Pending requests are cancelled so their callbacks cannot update the list while the page
        // is stopped.
        dataLoader?.cancelRequests()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // Only actionType 1 is handled, and the loop stops at the first id match. An unlike on a
        // count of 0 gives -1, which is clamped back to 0.
        if (event.actionType == 1) {
            for (bean in modelList) {
                if (bean.id == event.modelId) {
                    bean.isLike = event.isPositive
                    if (event.isPositive) {
                        bean.likeNum += 1
                    } else {
                        bean.likeNum -= 1
                        if (bean.likeNum < 0) {
                            bean.likeNum = 0
                        }
                    }
                    notifyModelChange(bean, true)
                    view.onLikeStateChanged()
                    break
                }
            }
        }
    }

    //登录事件
    private var pendingLogin = false
    /**
     * pendingLogin stays set until refreshAfterLogin runs while the page is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType == LoginEvent.LOGIN) {
            pendingLogin = true
            refreshAfterLogin()
        }
    }

    private fun refreshAfterLogin() {
        // If the page is hidden the flag is kept and checked again from onStart or
        // onVisibilityChanged(true).
        if (pendingLogin && view.isPageVisible()) {
            pendingLogin = false
            view.reloadData()
        }
    }

    override fun onItemRemoved(info: GroupModelSimpleBean) {
        // Changes reported by the view pass notify false, so no bundle is sent back.
        removeModel(info, false)
    }

    override fun onItemUpdated(info: GroupModelSimpleBean) {
        updateModel(info, false)
    }

    private fun notifyModelChange(model: GroupModelSimpleBean, updated: Boolean) {
        // The model is stored under the key "update" or "delete", so receivers tell the kind of
        // change by which key is present.
        val bundle = Bundle()
        if (updated) {
            bundle.putSerializable("update", model)
        } else {
            bundle.putSerializable("delete", model)
        }
        view.onModelChanged(bundle)
    }

}
