/*
 * Presents a paged list of collected models and keeps it in step with collect and like events from
 * EventBus. The view must call create first, because it sets the lateinit repository and list and
 * registers for events. onDestroy releases the repository and unregisters. refresh loads page 1
 * and clears the list, while loadMore asks for the page after the last one that loaded. Like
 * clicks go to the repository, and on error the row's state is rolled back from the event data.
 * Events add or remove collected models at the front and change like counts.
 */
package com.rentetia.modulemodel.module.minestorage.collection.mvpcontract

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ModelCollectedListContract
import unnamed.ModelCollectedRepository
import unnamed.ResultCallback2 as ResultCallback

class ModelCollectedListPresenter(rootView: ModelCollectedListContract.View) : ModelCollectedListContract.Presenter {

    val view: ModelCollectedListContract.View = rootView

    /**
     * These lateinit fields are set in create, so calling any other method first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataList: ArrayList<GroupModelSimpleBean>
    private lateinit var modelRepository: ModelCollectedRepository
    /**
     * Last page that loaded; loadMore requests currentPage + 1.
     */
    private var currentPage = 1

    override fun create() {
        modelRepository = ModelCollectedRepository()
        mDataList = ArrayList()
        EventBus.getDefault().register(this)
    }

    override fun start() {
        refresh()
    }

    override fun getDataList(): List<GroupModelSimpleBean> {
        return mDataList
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(currentPage + 1)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        modelRepository.release()
        EventBus.getDefault().unregister(this)
    }

    private fun loadPage(page: Int) {
        modelRepository.loadPage(page, callback = object :
            ResultCallback<CommonListBean<GroupModelSimpleBean>> {
            override fun onSuccess(bean: CommonListBean<GroupModelSimpleBean>?) {
                val isRefresh = page == 1
                // A null result sets currentPage to 1 only on refresh. The view then gets a load
                // error with code 0 and an empty message.
                if (bean == null) {
                    if (isRefresh) {
                        currentPage = page
                    }
                    view.showLoadError(0, "", isRefresh)
                } else {
                    // Example: with currentPage at 3, loadMore asks for 4 and a success sets it to
                    // 4. An error leaves it at 3, so the next loadMore asks for 4 again.
                    currentPage = page

                    if (isRefresh) {
                        mDataList.clear()
                    }
                    // oldCount is where the new rows start; after a refresh it is 0.
                    val oldCount = mDataList.size
                    // Unchecked cast; a list holding other element types fails only when its
                    // elements are used.
                    val list = bean.list as List<GroupModelSimpleBean>
                    val count = list.size
                    if (count > 0) {
                        mDataList.addAll(list)
                    }
                    // Any non-empty page means more may follow. For example, 20 items gives true
                    // and 0 items gives false.
                    val hasMoreData = count >= 1
                    view.showData(oldCount, count, isRefresh, hasMoreData)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                val isRefresh = page == 1
                view.showLoadError(code, msg ?: "", isRefresh)
            }

        })
    }

    override fun onLikeClick(position: Int) {
        // Ignores positions outside 0 to size minus 1.
        if (position <= -1 || position >= mDataList.size) return

        val model = mDataList[position]
        // The loading flag set here is cleared in this method only on the error path.
        view.setItemLoading(model, position, true)

        // Sends the current isLike value, so the repository decides the toggle from the old state.
        modelRepository.setLike(model.id, model.isLike, object :
            ResultCallback<Int> {
            override fun onSuccess(bean: Int?) {

            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                //恢复旧状态
                view.setItemLoading(model, position, false)
                if (code == 512 || code == 513) {
                    // The item is looked up again by id because the list may have changed while
                    // the request was running. Code 512 passes true and 513 passes false to
                    // updateLikeState.
                    val data = mDataList.firstOrNull { it.id == model.id }
                    if (data != null) {
                        view.updateLikeState(code == 512, data)
                    }
                } else {
                    view.showToast(msg ?: "")
                }
            }

        })
    }

    /**
     * Changes only the local list and the view; the repository is not called.
     */
    override fun removeModel(model: GroupModelSimpleBean) {
        val index = mDataList.indexOf(model)
        if (index == -1) return

        mDataList.removeAt(index)
        view.removeItem(index, 1)
    }

    override fun cancelCollect(model: GroupModelSimpleBean) {
        // The request goes out only for models still in the list. Its result is discarded by
        // NoOpCallback, and the local list is not changed here.
        if (mDataList.contains(model)) {
            modelRepository.cancelCollect(model.id, false, NoOpCallback())
        }
    }

    override fun updateModel(model: GroupModelSimpleBean, withAnimation: Boolean) {
        // Replaces the first equal item in place and redraws that one row.
        val index = mDataList.indexOf(model)
        if (index == -1) return

        mDataList[index] = model
        view.updateItem(index, 1)
    }

    /**
     * Delivered on the main thread, so the list is only changed on the same thread the view reads
     * it from.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        if (event.actionType == 2) {//收藏或者取消收藏
            // On a negative event, the first item with the event's id is removed. On a positive
            // event, extraParam is put at the front only when it is a GroupModelSimpleBean.
            if (!event.isPositive) {
                val saveModel = mDataList.firstOrNull { it.id == event.modelId }
                saveModel?.run {
                    mDataList.remove(saveModel)
                    view.notifyDataChanged()
                }
            } else {
                val extra = event.extraParam
                if (extra is GroupModelSimpleBean) {
                    mDataList.add(0, extra)
                    view.notifyDataChanged()
                }
            }
        }
        // Like events flip isLike and adjust likeNum. A count of 0 that gets an unlike goes to -1
        // and is then clamped back to 0.
        if (event.actionType == 1) {
            val model = mDataList.firstOrNull { it.id == event.modelId }
            if (model == null) return
            model.isLike = event.isPositive
            if (event.isPositive) {//喜欢+1
                model.likeNum += 1
            } else {
                model.likeNum -= 1
                if (model.likeNum < 0) {
                    model.likeNum = 0
                }
            }

            view.notifyDataChanged()
        }
    }

    /**
     * Callback that ignores both success and error.
     */
    class NoOpCallback : ResultCallback<Int> {
        override fun onSuccess(bean: Int?) {}
        override fun onError(code: Int, msg: String?, e: Throwable?) {}
    }

}
