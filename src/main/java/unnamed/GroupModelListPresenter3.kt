/*
 * Presenter for a paged list of GroupModelSimpleBean items. It loads pages of 16 from
 * ModelRepository into one in-memory list, tells the view which ranges changed, and sends update
 * or delete bundles through dispatchMsg. It registers itself on the default EventBus in init and
 * unregisters in onDestroy. It reacts to login events and to like changes posted elsewhere. page,
 * startTime and endTime are shared by every load, so setTimeRange must run before start or refresh
 * to take effect. refresh resets page to 1, which makes the next successful load replace the list.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.LoginAboutEvent
import com.rentetia.baselibrary.events.LoginEvent
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import com.rentetia.modulemodel.events.ModelListAttrEvent
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ResultCallback2 as ResultCallback

class GroupModelListPresenter(val rootView: GroupModelListView) :
    LikePresenter {

    private var api:ModelRepository? = ModelRepository()

    private var items = ArrayList<MultiItemEntity>()

    /**
     * Next page to request. A value of 1 means the next successful load clears items first. It
     * advances only after a non-null success, so a failed load retries the same page.
     */
    private var page: Int = 1

    /**
     * Stays -1 until setTimeRange is called, and is passed unchanged to every loadLikedModelPage
     * call.
     */
    private var startTime: Long = -1

    private var endTime: Long = -1

    /**
     * Set by a login event and cleared only when autoRefreshIfLoggedIn actually triggers a
     * refresh, so each login causes at most one auto-refresh.
     */
    private var refreshOnLogin: Boolean = false

    init {
        EventBus.getDefault().register(this)
    }

    private fun loadPage() {
        val callback = object : ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // page == 1 tells the view whether the failed load was a refresh or a follow-up
                // page.
                rootView.onLoadFailed(code, msg?:"", page == 1)
            }

            override fun onSuccess(data: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                val isRefresh = page == 1
                if (data != null) {
                    if (isRefresh) {
                        items.clear()
                    }
                    // Read before appending so the view gets the inserted range. For example, 16
                    // existing items plus a 16-item page give start 16 and count 16.
                    val startPosition: Int = items.size
                    val pageSize = data.list?.size ?: 0
                    items.addAll(data.list ?: ArrayList<GroupModelSimpleBean<SimpleUserInfo>>())
                    // The last argument is true only when the page holds at least 16 entries,
                    // which is the size requested in loadPage.
                    rootView.onPageLoaded(startPosition, pageSize, isRefresh, (data.list?.size ?: 0) >= 16)
                    page++
                } else {
                    rootView.onLoadFailed(0, "", isRefresh)
                }
            }

            override fun onCache(data: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                // Cached data is used only while the list is still empty, so it never mixes with
                // network results. page is not advanced here, so the next successful load is still
                // page 1 and clears these cached items.
                if (items.isEmpty() && data != null && !data.list.isNullOrEmpty()) {
                    val pageSize = data.list?.size ?: 0
                    items.addAll(data.list ?: ArrayList<GroupModelSimpleBean<SimpleUserInfo>>())
                    rootView.onLoadComplete(pageSize, false)
                }
            }

        }
        api?.loadLikedModelPage(page,
            16, startTime, endTime, callback)
    }

    private fun updateItem(info: GroupModelSimpleBean<SimpleUserInfo>, isBroadCast: Boolean) {
        // type is forced to 0 on the incoming bean before it replaces the stored element.
        info.type = 0

        // indexOf matches by the bean's equals, so the incoming bean need not be the same instance
        // as the stored one.
        val index = items.indexOf(info)
        if (index != -1) {
            val temp = items[index]
            if (temp is GroupModelSimpleBean<*>) {
                val modelInfo: GroupModelSimpleBean<SimpleUserInfo> = temp as GroupModelSimpleBean<SimpleUserInfo>
                // Before replacing the stored bean, the incoming bean takes its totalPrice through
                // updateBeanNotifyPrice.
                info.updateBeanNotifyPrice(modelInfo.totalPrice)

                //拷贝可3D打印下相关数据
                info.printUVInfo = modelInfo.printUVInfo

                items[index] = info
                rootView.insertRange(index, 1)
                if (isBroadCast) {
                    postEvent(info, true)
                }
            }
        }
    }

    private fun removeItem(info: GroupModelSimpleBean<SimpleUserInfo>, isBroadCast: Boolean) {
        // The lookup key is info itself, so a match needs an element equal to that model bean.
        val index = items.indexOf(info)
        if (index != -1) {
            items.removeAt(index)
            rootView.removeRange(index, 1)
            if (isBroadCast) {
                postEvent(info, false)
            }
        }
    }

    override fun start() {
        loadPage()
    }

    override fun like(info: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        // The request sends info.isLike as it is now. If the request fails, the view toggles that
        // item's like state back.
        api?.updateModelLike(info.id, info.isLike, object :
            ResultCallback<Int> {

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                rootView.toggleLikeState(info, position)
                // For codes that ErrorCodes.shouldRemoveItem accepts, the item is also removed and
                // a "delete" bundle is dispatched, because delete calls removeItem with true.
                if (ErrorCodes.shouldRemoveItem(code)) {
                    delete(info)
                }
                if (!TextUtils.isEmpty(msg)) {
                    rootView.showError(msg!!)
                }
            }

            override fun onSuccess(data: Int?) {
                // A successful like is announced twice: once on the EventBus as a
                // ModelListAttrEvent, and once to the view as an "update" bundle.
                EventBus.getDefault()
                    .post(ModelListAttrEvent(info.id, info.isLike))
                postEvent(info, true)
            }

        })
    }

    override fun delete(model: GroupModelSimpleBean<SimpleUserInfo>) {
        removeItem(model, true)
    }

    override fun update(model: GroupModelSimpleBean<SimpleUserInfo>) {
        updateItem(model, true)
    }

    override fun setUserVisible(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            autoRefreshIfLoggedIn()
        }
    }

    private fun autoRefreshIfLoggedIn() {
        // A refresh needs both a pending login and rootView.hasMoreData(). Otherwise the flag
        // stays set until setUserVisible, onResume or another login checks again.
        if (refreshOnLogin && rootView.hasMoreData()) {
            refreshOnLogin = false
            rootView.autoRefresh()
        }
    }

    override fun setTimeRange(startTime: Long, endTime: Long) {
        this.startTime = startTime
        this.endTime = endTime
    }

    override fun onDestroy(owner: LifecycleOwner) {
        api?.clearDisposables()
        // This balances the register in init. Without it, EventBus would keep a reference to the
        // presenter and keep delivering events after destroy.
        EventBus.getDefault().unregister(this)
    }

    private fun postEvent(info: GroupModelSimpleBean<SimpleUserInfo>, isBroadCast: Boolean) {
        val bundle = Bundle()
        // The flag picks the bundle key: true gives "update" and false gives "delete". removeItem
        // passes false, so this flag chooses the message kind, not whether a message is sent.
        bundle.putSerializable(if (isBroadCast) "update" else "delete", info)
        rootView.dispatchMsg(bundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        if (event.eventType == LoginEvent.LOGIN) {
            // The flag is set before the check, so if the view cannot refresh now, a later
            // onResume or visibility change can still trigger the refresh.
            refreshOnLogin = true
            autoRefreshIfLoggedIn()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        autoRefreshIfLoggedIn()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        val type = event.actionType
        // Only actionType 1 is handled; all other event types are ignored.
        if (type == 1) {
            val iterator = items.iterator()
            while (iterator.hasNext()) {
                val entity = iterator.next()
                if (entity is GroupModelSimpleBean<*>) {
                    val modelBean: GroupModelSimpleBean<SimpleUserInfo> = entity as GroupModelSimpleBean<SimpleUserInfo>
                    if (modelBean.id == event.modelId) {
                        modelBean.isLike = event.isPositive
                        if (event.isPositive) {
                            modelBean.likeNum++
                        } else {
                            // A decrement below zero is clamped back to 0, so repeated unlikes
                            // cannot make the count negative.
                            modelBean.likeNum--
                            if (modelBean.likeNum < 0) {
                                modelBean.likeNum = 0
                            }
                        }
                        postEvent(modelBean, true)
                        rootView.hideLoading()
                        // Stops at the first bean whose id matches the event's modelId.
                        break
                    }
                }
            }
        }
    }

    override fun refresh() {
        page = 1
        loadPage()
    }

    /**
     * Returns the live backing list rather than a copy, so callers share every change this
     * presenter makes to it.
     */
    override fun getItemList(): ArrayList<MultiItemEntity> {
        return items
    }
}
