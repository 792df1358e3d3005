/*
 * Pages through the models that share the current model's category and tags, four per request, and
 * keeps them in one in-memory list. It tells the GroupListView which positions were inserted,
 * changed or removed. refresh and start request with an empty cursor, and a successful first page
 * clears the list; loadMore passes the cursor saved from the last page that had a list. Like
 * changes go to the repository, while like events from EventBus adjust the matching item in place.
 * The instance registers with EventBus when built and unregisters only in onDestroy, so it must be
 * observing a lifecycle.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ListPresenter(
    val rootView: GroupListView,
    modelInfo: GroupModelSimpleBean<SimpleUserInfo>
) : GroupMemberView2, BasePresenter<GroupModelSimpleBean<SimpleUserInfo>>, DefaultLifecycleObserver {
    /**
     * Read afresh by each fetchList, so replacing it changes the id, category and tags of the next
     * request only.
     */
    var modelInfo: GroupModelSimpleBean<SimpleUserInfo> = modelInfo
    private var cursor: String = ""
    private val models = ArrayList<GroupModelSimpleBean<SimpleUserInfo>>()
    private val repository = ModelRepository()

    init {
        EventBus.getDefault().register(this)
    }

    private fun fetchList(pageCursor: String) {
        val modelId = modelInfo.id
        val categoryId = modelInfo.categoryId
        val tagNames = modelInfo.tags.map {
            it.name
        }
        repository.loadModelsByCategory(
            modelId,
            categoryId,
            pageCursor,
            4,
            tagNames,
            object :
                ResultCallback2<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    // The last argument is true when the failed request was for the first page.
                    rootView.onLoadFailed(code, msg ?: "", pageCursor.isBlank())
                }

                override fun onSuccess(t: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                    val isFisrt = pageCursor.isBlank()
                    if (t?.list != null) {
                        // The stored cursor moves on only with a list, so a failed page is
                        // requested again by the next loadMore.
                        cursor = t.nextCursor ?: ""
                        if (isFisrt) {
                            models.clear()
                        }
                        // Taken after any clear, so the view gets the inserted range: with 8 items
                        // held and a page of 4, startIndex is 8 and positions 8 to 11 are new,
                        // while a first page starts at 0.
                        val startIndex = models.size
                        val itemCount = t.list!!.size
                        if (itemCount > 0) {
                            models.addAll(t.list!!)
                        }
                        // The last argument is true while a non-blank next cursor says more pages
                        // remain.
                        rootView.onLoadSuccess(startIndex, itemCount, isFisrt, !t.nextCursor.isNullOrBlank())
                    } else {
                        // A response without a list is reported as a failure with code 0 and an
                        // empty message.
                        rootView.onLoadFailed(0, "", isFisrt)
                    }
                }
            }
        )
    }

    override fun loadMore() {
        fetchList(cursor)
    }

    override fun start() {
        refresh()
    }

    override fun refresh() {
        fetchList("")
    }

    /**
     * Returns the live list itself, so the caller sees every later insertion, swap and removal.
     */
    fun getList(): ArrayList<GroupModelSimpleBean<SimpleUserInfo>> {
        return models
    }

    /**
     * Posts the model to the view under the key "update" or "delete".
     */
    private fun sendBundle(info: GroupModelSimpleBean<SimpleUserInfo>, isUpdate: Boolean) {
        val bundle = Bundle()
        bundle.putSerializable(if (isUpdate) "update" else "delete", info)
        rootView.postChange(bundle)
    }

    override fun showGroupMembers(
        model: GroupModelSimpleBean<SimpleUserInfo>,
        postMsg: Boolean
    ) {
        // Matching is by equals, so the incoming object replaces an older equal entry; a model not
        // held is ignored.
        val index = models.indexOf(model)
        if (index == -1) return
        if (postMsg) sendBundle(model, true)
        // Before taking the slot, the incoming model gets the old entry's totalPrice through
        // updateBeanNotifyPrice and copies its printUVInfo.
        models[index].apply {
            val oldInfo = this
            model.updateBeanNotifyPrice(oldInfo.totalPrice)
            model.printUVInfo = oldInfo.printUVInfo
        }
        models[index] = model
        rootView.notifyItemsChanged(index, 1)
    }

    override fun updateMember(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        repository.updateModelLike(model.id, model.isLike, object : ResultCallback2<Int> {

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // The view is asked to update the like state at position even on failure; a
                // deleted-item code also drops the model and posts a delete bundle.
                rootView.updateLikeState(model, position)
                if (ErrorCodes.isDeletedCode(code)) {
                    removeMember(model)
                }
                if (!TextUtils.isEmpty(msg))
                    rootView.showToast(msg!!)
            }

            override fun onSuccess(t: Int?) {
                sendBundle(model, true)
            }
        })
    }

    override fun removeMember(model: GroupModelSimpleBean<SimpleUserInfo>) {
        refreshMember(model, true)
    }

    /**
     * Delegates to showGroupMembers, which replaces an equal entry already held and never inserts
     * one.
     */
    override fun addMember(model: GroupModelSimpleBean<SimpleUserInfo>) {
        showGroupMembers(model, true)
    }

    override fun refreshMember(
        model: GroupModelSimpleBean<SimpleUserInfo>,
        postMsg: Boolean
    ) {
        if (models.indexOf(model) == -1) {
            return
        }
        if (postMsg) {
            sendBundle(model, false)
        }
        models.indexOf(model).apply {
            if (this != -1) {
                models.removeAt(this)
                rootView.notifyItemsRemoved(this, 1)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread; only the first item with the event's modelId is changed, then
     * the whole list is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // action type 1 carries a like change
        if (event.actionType != 1) {
            return
        }
        for (model in models) {
            if (model.id == event.modelId) {
                model.isLike = event.isPositive
                if (event.isPositive) {
                    model.likeNum = model.likeNum + 1
                } else {
                    model.likeNum = model.likeNum - 1
                    // The count cannot drop below zero: 0 with a negative event gives -1, which is
                    // set back to 0.
                    if (model.likeNum < 0) model.likeNum = 0
                }
                rootView.notifyDataChanged()
                return
            }
        }
    }

}
