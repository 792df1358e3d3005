/*
 * Shows the shared models of one group as a paged list and keeps that list in step with the view.
 * refresh and loadMore both go through requestPage, which asks the repository for a page, then
 * clears or appends to dataList and reports the changed range to the view. removeModel and
 * updateModel edit dataList in place and notify the view by index. initGroup must run before
 * start, refresh, loadMore or onDestroy, because it is the only place the repository is set.
 */
package com.rentetia.modulemodel.module.minestorage.shared.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import unnamed.GroupLockHelper
import unnamed.ISharedListContract
import androidx.lifecycle.LifecycleOwner
import unnamed.ModelRepository
import unnamed.ResultCallback2 as ResultCallback

/**
 * 分享模型 Presenter
 */
class ModelSharedPresenter(rootView: ISharedListContract.View) : ISharedListContract.Presenter {
    private val view = rootView
    private var groupId: Long = 0
    /**
     * Set only in initGroup; touching it before that throws UninitializedPropertyAccessException.
     */
    private lateinit var repository: ModelRepository
    private val dataList: ArrayList<GroupModelSimpleBean> = ArrayList()
    /**
     * Last page that loaded; it changes only inside the success callback, so two loadMore calls
     * made before a response both ask for the same page.
     */
    private var page = 1

    fun getView(): ISharedListContract.View {
        return view
    }

    fun initGroup(groupId: Long) {
        this.groupId = groupId

        this.repository = ModelRepository()
    }

    override fun getDataList(): MutableList<GroupModelSimpleBean> {
        return dataList
    }

    override fun refresh() {
        requestPage(1)
    }

    override fun loadMore() {
        requestPage(page + 1)
    }

    private fun isGroupLocked(): Boolean {
        return GroupLockHelper.instance.isLocked(groupId)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.cancel()
    }

    override fun removeModel(model: GroupModelSimpleBean, action: Int) {
        // 锁定的分组在 action 103 时不移除
        if (isGroupLocked()) {
            // On a locked group only action 103 keeps the item; every other action still removes
            // it.
            if (action == 103) {
                return
            }
        }
        val index = dataList.indexOf(model)
        if (index != -1) {
            // The result code is set only when an item was actually found and removed.
            view.setResultCode(-1)
            dataList.removeAt(index)
            view.notifyItemRemoved(index, 1)
        }
    }

    override fun updateModel(model: GroupModelSimpleBean) {
        val index = dataList.indexOf(model)
        if (index != -1) {
            dataList[index] = model
            view.notifyItemChanged(index, 1)
        }
    }


    private fun requestPage(page: Int) {
        repository.loadSharedModels(groupId, page, callback = object : ResultCallback<CommonListBean<GroupModelSimpleBean>> {
            override fun onSuccess(bean: CommonListBean<GroupModelSimpleBean>?) {
                // Compares the requested page parameter, not the field, because the field may
                // already hold a different value.
                val isFirstPage = page == 1
                if (bean == null) {
                    if (isFirstPage) {
                        // A null first page still resets the counter to 1, so the next loadMore
                        // asks for page 2.
                        this@ModelSharedPresenter.page = page
                    }
                    view.onLoadFailed(0, "", isFirstPage)
                } else {
                    this@ModelSharedPresenter.page = page
                    if (isFirstPage) {
                        dataList.clear()
                    }
                    // Example: with 20 items held and page 2 returning 10, offsetStart is 20 and
                    // itemCount is 10; on page 1 the list was just cleared, so offsetStart is 0.
                    val offsetStart = dataList.size
                    val list = bean.list as List<GroupModelSimpleBean>
                    val itemCount = list.size
                    if (itemCount > 0) {
                        dataList.addAll(list)
                    }
                    // The last argument is true whenever any item came back, so only an empty page
                    // signals the end of the list.
                    view.onLoadSuccess(offsetStart, itemCount, isFirstPage, itemCount >= 1)
                }
            }

            override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
                // An error leaves both the page counter and the list unchanged.
                view.onLoadFailed(errorCode, msg ?: "", page == 1)
            }
        })
    }

    override fun changeLike(model: GroupModelSimpleBean, position: Int) {
        repository.updateLike(model.id, model.isLike,
                object : ResultCallback<Int> {
                    override fun onSuccess(bean: Int?) {
                        // On success the model goes to the view under the "update" key; position
                        // is used only on failure.
                        sendChangeBundle(model, true)
                    }

                    override fun onError(errorCode: Int, msg: String?, throwable: Throwable?) {
                        // False tells the view the like change did not take effect.
                        view.onLikeChanged(model, position, false)
                        if (!TextUtils.isEmpty(msg)) {
                            view.showMessage(msg!!)
                        }
                    }
                })
    }

    private fun sendChangeBundle(bean: GroupModelSimpleBean, isUpdate: Boolean) {
        val bundle = Bundle()
        // The key depends on isUpdate; this class only ever passes true.
        bundle.putSerializable(if (isUpdate) "update" else "delete", bean)
        view.onModelChanged(bundle)
    }
}
