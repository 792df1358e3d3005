/*
 * Manages a paged list of uploaded models, with local drafts placed ahead of the server items.
 * initialize must run first: it creates mDataList and registers with EventBus, and onDestroy
 * unregisters it, releases the draft repository and cancels requests. requestPage picks the
 * endpoint by groupType, copies the returned storage figures into the admin account, and adds
 * drafts when page 1 loads. EventBus handlers run on the main thread and update the share flag,
 * insert newly uploaded models, and refresh size, count and covers after file tasks. requestPage
 * and handleUploadEvent are open so subclasses can override them.
 */
package com.rentetia.modulemodel.module.minestorage.upload.mvpcontract

import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.GroupModelUploadEvent
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelFileTaskEvent
import com.rentetia.modulemodel.model.bean.ModelGroupType
import com.rentetia.modulemodel.model.bean.ModelUploadBean
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountManager
import unnamed.DraftRepository
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner
import unnamed.ModelListItem
import unnamed.ModelRepository
import unnamed.ModelUploadedListContract
import unnamed.ResultCallback2 as ResultCallback
import org.greenrobot.eventbus.Subscribe

/**
 * 已上传模型列表 Presenter
 */
open class ModelUploadedListPresenter(rootView: ModelUploadedListContract.View,
                                      modelRepository: ModelRepository,
                                      private val groupType: ModelGroupType,
                                      private val draftRepository: DraftRepository?
) : ModelUploadedListContract.Presenter {
    private val view = rootView
    private val repository = modelRepository
    private var page = 1

    /**
     * Holds drafts (itemType 1) at the front, followed by GroupModelSimpleBean entries from the
     * server.
     */
    lateinit var mDataList: ArrayList<ModelListItem>
        protected set

    override fun initialize() {
        mDataList = ArrayList()
        // This registration pairs with the unregister in onDestroy; EventBus throws if the same
        // object is registered twice.
        EventBus.getDefault().register(this)
    }

    fun getView(): ModelUploadedListContract.View {
        return view
    }

    fun getDraftRepository(): DraftRepository? {
        return draftRepository
    }

    override fun getDataList(): MutableList<ModelListItem> {
        return mDataList
    }

    protected fun setPage(page: Int) {
        this.page = page
    }

    override fun refresh() {
        requestPage(1)
    }

    override fun loadMore() {
        requestPage(page + 1)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        draftRepository?.release()
        repository.cancel()
        EventBus.getDefault().unregister(this)
    }

    open fun requestPage(page: Int) {
        val callback = object : ResultCallback<ModelUploadBean> {
            override fun onSuccess(bean: ModelUploadBean?) {
                val isFirstPage = page == 1
                if (bean == null) {
                    if (isFirstPage) {
                        setPage(page)
                    }
                    view.onLoadFailed(0, "", isFirstPage)
                } else {
                    //setSpaceItem
                    val accountInfo = AccountManager.UserSession.getAdminInfo()
                    val spaceInfo = bean.spaceItem
                    // Storage figures are copied only when both the account and spaceItem exist,
                    // but updateStorageSpace runs in either case.
                    if (accountInfo != null && spaceInfo != null) {
                        accountInfo.setMaxStorageSpace(spaceInfo.maxStorageSpace)
                        accountInfo.setUsedStorageSpace(spaceInfo.usedStorageSpace)
                    }
                    view.updateStorageSpace()
                    setPage(page)
                    if (isFirstPage) {
                        mDataList.clear()
                    }
                    // Taken before drafts are added, so on page 1 it is 0 and itemCount counts
                    // only server items; with 2 drafts and 10 items this gives onLoadSuccess(0,
                    // 10, true, true) while the list holds 12.
                    val offsetStart = mDataList.size
                    if (isFirstPage) {
                        //[draft]新增草稿模型
                        if (draftRepository != null) {
                            val draftList = draftRepository.getDraftList()
                            mDataList.addAll(draftList)
                        }
                    }
                    val list = bean.list as List<GroupModelSimpleBean>
                    val itemCount = list.size
                    if (itemCount > 0) {
                        mDataList.addAll(list)
                    }
                    view.onLoadSuccess(offsetStart, itemCount, isFirstPage, itemCount >= 1)
                }
            }

            override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
                //[draft]新增草稿模型
                if (page == 1 && mDataList.isEmpty()) {
                    if (draftRepository != null) {
                        val draftList = draftRepository.getDraftList()
                        mDataList.addAll(draftList)
                    }
                    val size = mDataList.size
                    if (size > 0) {
                        view.onLoadSuccess(0, size, true, false)
                        return
                    }
                }
                view.onLoadFailed(errorCode, msg ?: "", page == 1)
            }
        }
        // NORMAL uses the general endpoint; every other type sends its v value.
        when (groupType) {
            ModelGroupType.NORMAL -> repository.loadUploadedModels(page, callback = callback)
            else -> repository.loadUploadedModelsByType(page, type = groupType.v, callback = callback)
        }
    }

    override fun onShow() {

    }

    override fun removeModel(model: GroupModelSimpleBean) {
        val index = mDataList.indexOf(model)
        if (index != -1) {
            mDataList.removeAt(index)
            view.notifyItemRemoved(index, 1)
        }
    }

    override fun updateModel(model: GroupModelSimpleBean, isUpdate: Boolean) {
        val index = mDataList.indexOf(model)
        if (index != -1) {
            val item = mDataList[index]
            // Entries that are not GroupModelSimpleBean, such as drafts, are left untouched.
            if (item !is GroupModelSimpleBean) {
                return
            }
            if (isUpdate) {
                // A full replace still keeps the createTime of the stored entry.
                model.createTime = item.createTime
                mDataList[index] = model
            } else {
                /**
                 * 只更新 大小、数量、图片
                 */
                item.fileSize = model.fileSize
                item.modelCount = model.modelCount
                item.covers = model.covers
            }
            view.notifyItemChanged(index, 1)
        }
    }

    override fun refreshDrafts() {
        // Drops leading itemType 1 entries and stops at the first other item, so drafts are
        // expected to sit together at the front.
        val iterator = mDataList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item.itemType == 1) {
                //草稿模型
                iterator.remove()
            } else {
                break
            }
        }
        //[draft]新增草稿模型
        if (draftRepository != null) {
            val draftList = draftRepository.getDraftList()
            if (draftList != null) {
                // Fresh drafts go back to the front, and the whole list is redrawn because the
                // count may have changed.
                mDataList.addAll(0, draftList)
            }
        }
        view.notifyDataChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // Action 3 sets the share flag on the first bean with a matching id; the view is not
        // notified.
        if (event.actionType == 3) {
            val listIt = mDataList.iterator()
            while (listIt.hasNext()) {
                val item = listIt.next()
                if (item !is GroupModelSimpleBean) {
                    continue
                }
                if (item.id == event.modelId) {
                    item.setShare(event.isPositive)
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GroupModelUploadEvent) {
        handleUploadEvent(event)
    }

    /**
     * 保存到我的已上传
     */
    open fun handleUploadEvent(event: GroupModelUploadEvent) {
        // Error code 2 is treated as a finished upload; the model is inserted at the top only if
        // it is not already present and its widgetId is empty.
        if (2 == event.errorCode) {
            val data = event.data
            if (data != null && !mDataList.contains(data)) {
                if (data.widgetId.length == 0) {
                    mDataList.add(0, data)
                    view.notifyItemInserted(0, 1)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelFileTaskEvent) {
        if (2 == event.errorCode) {
            view.onFileTaskFinished()
            val data = event.data
            data?.let {
                // Builds a partial bean whose id is the group id, so finding it relies on
                // GroupModelSimpleBean equality; passing false copies only fileSize, modelCount
                // and covers into the stored entry.
                updateModel(GroupModelSimpleBean(id = it.groupId,
                        covers = it.coversUrl,
                        fileSize = it.totalFileSize,
                        modelCount = it.modelCount), false)
            }
        }
    }

}
