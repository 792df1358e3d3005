/*
 * Presents a paged list of private models, 16 per request, kept in items, which is the list the
 * view reads. Each load asks for page pageIndex: page 1 clears items first, and a non-null result
 * advances the page. Cached data fills the list only while it is empty. Single-row updates and
 * removals edit items, notify the view and dispatch a Bundle message. The instance registers with
 * EventBus on creation and unregisters in onDestroy; a login event arms pendingAutoRefresh, which
 * fires on the next visible or resumed moment while the view reports more data.
 */
package unnamed

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.model.bean.ModelBatchResultBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc : 群组模型列表业务类
 */
class GroupModelListPresenter2 constructor(val rootView: PagedListView) : GroupMemberView3 {
    /**模型数据内容集合*/
    private val items = arrayListOf<MultiItemEntity>()
    /**数据页码*/
    private var pageIndex = 1
    /**数据加载用户接口*/
    private val repository = ModelRepository()

    /**是否允许自动刷新*/
    var pendingAutoRefresh = false

    /**
     * Registration happens on construction, so each instance must reach onDestroy to be
     * unregistered.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Loads the page at pageIndex; both refresh (after resetting to 1) and loadInitialData use it.
     */
    private fun loadFirstPage() {
        val callback = object : ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // The first-page flag reflects pageIndex at the moment of failure, which is
                // unchanged by an error.
                rootView.onLoadFailed(code, msg ?: "", pageIndex == 1)
            }

            override fun onCache(t: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                // Cache is used only while the list is empty; it does not advance pageIndex and
                // reports no more data.
                if (items.isEmpty() && t != null) {
                    if (!t.getList().isNullOrEmpty()) {
                        items.addAll(t.getList() ?: ArrayList())
                        rootView.onLoadCompleted(t.getList()?.size ?: 0, false)
                    }
                }
                return
            }

            override fun onSuccess(t: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                val isFirstPage = pageIndex == 1
                if (t != null) {
                    //刷新情况数据集合需要清空
                    if (isFirstPage) {
                        // Only a first-page load discards existing rows; later pages append.
                        items.clear()
                    }

                    //记录插入位置
                    val index = items.size
                    val inSize = t.getList()?.size ?: 0
                    items.addAll(t.getList() ?: ArrayList())
                    if (items.size == 0) {
                        rootView.setEmptyState(true)
                    } else {
                        rootView.setEmptyState(false)
                    }
                    //通知完成刷新或加载更多
                    rootView.onLoadSuccess(index, inSize, isFirstPage, if ((t.getList()?.size
                                    ?: 0) >= 16
                        ) true else false
                    )
                    // Advancing only after a non-null result means a failed load retries the same
                    // page; the more-data flag passed just before is true when the page returned
                    // the full 16 rows.
                    pageIndex++
                } else {
                    // A null result is reported as a failure with code 0 and an empty message.
                    rootView.onLoadFailed(0, "", isFirstPage)
                }
                return
            }
        }
        // Page size 16 must match the threshold used for the more-data flag.
        repository?.loadPrivateModels(pageIndex, 16, callback)
    }

    /**
     * 更新列表项内容
     *
     * @param model
     */
    private fun applyUpdate(model: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        model.type = 0
        // Lookup depends on the bean's equality, and an unknown model is ignored without any
        // message.
        val index = items.indexOf(model)
        if (index != -1) {
            val oldItem = items.get(index)
            if (oldItem is GroupModelSimpleBean<*>) {
                // Total price and print info are carried over from the row being replaced.
                model.updateBeanNotifyPrice((oldItem as GroupModelSimpleBean<SimpleUserInfo>).totalPrice)
                model.printUVInfo = oldItem.printUVInfo
                items.set(index, model)
                rootView.onItemsInserted(index, 1)
                if (postUpdateMsg) {
                    notifyItemEvent(model, true)
                }
            }
        }
    }


    /**
     * 移除列表项
     *
     * @param model
     */
    private fun applyRemove(model: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        // A model not in the list is a no-op and dispatches no delete message.
        val index = items.indexOf(model)
        if (index != -1) {
            items.removeAt(index)
            rootView.onItemsRemoved(index, 1)
            if (postUpdateMsg) {
                notifyItemEvent(model, false)
            }
        }
    }

    private fun tryAutoRefresh() {
        if (pendingAutoRefresh && rootView.hasMore()) {
            // The flag is cleared before refreshing, so one login triggers at most one automatic
            // refresh.
            pendingAutoRefresh = false
            rootView.autoRefresh()
        }
    }

    /**
     * 通知item 事件
     *
     * @param info
     * @param isUpdateOrDelete true 修改 false 删除
     */
    private fun notifyItemEvent(info: GroupModelSimpleBean<SimpleUserInfo>, isUpdateOrDelete: Boolean) {
        val bundle = Bundle()
        // Receivers tell the two cases apart by the key, "update" or "delete", under which the
        // bean is stored.
        bundle.putSerializable(if (isUpdateOrDelete) "update" else "delete", info)
        rootView.dispatchMsg(bundle)
    }

    override fun showGroupMembers(model: GroupModelSimpleBean<SimpleUserInfo>) {
        // Replaces the matching row and dispatches an update message.
        applyUpdate(model, true)
    }

    override fun showMemberInfo(info: List<String>) {
        rootView.showEmpty()
        // On failure the view shows its error state and the message is toasted; on success the
        // view deletes the rows for the given ids.
        repository?.queryModelsByIds(info, object : ResultCallback2<ModelBatchResultBean> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.showError()
                ToastUtils.show(msg)
            }

            override fun onSuccess(t: ModelBatchResultBean?) {
                with(rootView) {
                    showError()
                    deleteItems(info)
                }
            }
        })
    }

    override fun loadInitialData() {
        loadFirstPage()
    }

    override fun getItems(): ArrayList<MultiItemEntity> {
        return items
    }

    override fun refresh() {
        // Resetting to page 1 makes the next load clear the list instead of appending.
        pageIndex = 1
        loadFirstPage()
    }

    override fun showGroupDetail(model: GroupModelSimpleBean<SimpleUserInfo>) {
        applyRemove(model, true)
    }

    override fun setUserVisible(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            tryAutoRefresh()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // A resumed screen also gets the chance to run a refresh that a login armed earlier.
        tryAutoRefresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository?.release()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only login events arm the refresh; other login-related types are ignored.
        if (event.eventType == LoginEvent.LOGIN) {
            pendingAutoRefresh = true
            tryAutoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        when (event.actionType) {
            // Only action type 1 is handled, matching the first row whose id equals the event's
            // model id; other types are ignored.
            1 -> {
                val index = items.indexOfFirst {
                    it is GroupModelSimpleBean<*> && it.id == event.modelId
                }
                if (index != -1) {
                    (items[index] as GroupModelSimpleBean<SimpleUserInfo>).apply {
                        isLike = event.isPositive
                        if (event.isPositive) {
                            likeNum++
                        } else {
                            // The count is clamped at zero, so an unlike at 0 gives -1 and is
                            // reset to 0.
                            likeNum--
                            if (likeNum < 0) {
                                likeNum = 0
                            }
                        }
                        notifyItemEvent(this, true)
                    }
                    // The refresh is finished only when a matching row was found.
                    rootView.finishRefresh()
                }
            }
        }
    }
}
