/*
 * Drives a paged list of group model beans for one coupon id. refresh and loadMore both go through
 * loadData, which asks ModelRepository for pages of 16, fills the shared itemList and tells the
 * view which range changed. The presenter registers with EventBus on construction and unregisters
 * in onDestroy, where it also clears the repository's disposables. Event handlers keep like counts
 * in step and arm a refresh after login. Item edits are handed back to the view as a Bundle.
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
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class CouponListPresenter(
    val view: ModelListView2,
    private val couponId: String
) : GroupMemberCallback {

    /**
     * Set by a login event and cleared only when the auto refresh actually runs, so a login while
     * the page is hidden delays the refresh instead of losing it.
     */
    private var loginRefreshPending = false
    override val itemList: ArrayList<MultiItemEntity> = ArrayList()
    /**
     * Next page to request, counted from 1. Page 1 is treated as a refresh, and the value only
     * advances on a non-null success, so a failed load asks for the same page again.
     */
    private var page = 1
    /**
     * onSearch only stores this value. It is sent with the next load and does not reset page.
     */
    private var keyWord: String = ""
    private var dataSource: ModelRepository? = ModelRepository()

    init {
        EventBus.getDefault()
            .register(this)
    }

    override fun refresh() {
        page = 1
        loadData()
    }

    /**
     * Requests whatever page the last success left, without touching page itself.
     */
    override fun loadMore() {
        loadData()
    }

    private fun loadData() {
        val listCallback = object : ListCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.onRequestError(code, msg?:"", page == 1)
            }

            override fun onCache(data: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {

                // Cached data only fills an empty list, so it never overwrites rows already loaded
                // from the network.
                if(!itemList.isEmpty()) {
                    return
                }

                if(data == null) {
                    return
                }
                if(data.list != null && !data.list.isNullOrEmpty()) {
                    val size = data.list?.size?:0
                    itemList.addAll(data.list?: arrayListOf())
                    view.onMoreLoaded(size, false)
                }
            }

            override fun onSuccess(data: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                val isRefresh = page == 1
                if (data != null) {
                    if (isRefresh) {
                        itemList.clear()
                    }
                    // A refresh clears the list first, so the insert position is 0 for page 1 and
                    // the old list size for later pages.
                    val position = itemList.size
                    val itemChangeCount = data.list?.size ?: 0
                    itemList.addAll(data.list ?: arrayListOf())
                    // A full page of 16 means more may follow. For example, 16 rows gives true, 15
                    // rows gives false and a null list gives false.
                    val hasMore = data.list?.let {
                        it.size >= 16
                    }?:false
                    view.onDataLoaded(position, itemChangeCount,  isRefresh, hasMore)
                    page++
                }else {
                    // A null body is reported as error code 0 with an empty message, and page
                    // stays as it was.
                    view.onRequestError(0,"", isRefresh)
                }
            }
        }
        // The page size of 16 must stay equal to the hasMore threshold in onSuccess.
        dataSource?.loadCouponModels(page, 16, couponId, keyWord, listCallback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        dataSource?.clearDisposables()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sends the bean's current isLike to the repository. LikeCallback then handles the result for
     * this position.
     */
    override fun onItemClick(model: GroupModelSimpleBean<SimpleUserInfo>, position:Int) {
        dataSource?.updateModelLike(model.id, model.isLike,
            LikeCallback(model, this, position)
        )
    }

    /**
     * LikeCallback calls this to drop a row the server reports as unavailable. The removal also
     * posts a delete bundle.
     */
    override fun onLikeClick(model: GroupModelSimpleBean<SimpleUserInfo>) {
        removeItem(model, true)
    }

    override fun onShareClick(model: GroupModelSimpleBean<SimpleUserInfo>) {
        replaceItem(model, true)
    }

    override fun onSearch(keyWord: String) {
        this.keyWord = keyWord
    }

    override fun onVisibilityChanged(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            autoRefreshIfPending()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        autoRefreshIfPending()
    }

    private fun autoRefreshIfPending() {
        if (loginRefreshPending && view.isPageVisible()) {
            loginRefreshPending = false
            view.autoRefresh()
        }
    }

    private fun replaceItem(model: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg:Boolean) {
        model.type = 0

        // indexOf relies on the bean's equals, so the incoming model may be a different object for
        // the same row. It takes over the old bean's price and printUVInfo before taking its slot.
        val i = itemList.indexOf(model)
        if (i != -1) {
            val oldModel = itemList[i] as? GroupModelSimpleBean<SimpleUserInfo>
            if (oldModel != null) {
                model.updateBeanNotifyPrice(oldModel.totalPrice)
                model.printUVInfo = oldModel.printUVInfo
                itemList[i] = model
                // 刷新item
                view.onItemRangeChanged(i, 1)

                if (postUpdateMsg) {
                    postUpdateOrDelete(model, true)
                }
            }
        }
    }

    private fun removeItem(model: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg:Boolean) {
        // The list holds the model beans themselves. No match means nothing is removed or posted.
        val i = itemList.indexOf(model)
        if (i != -1) {
            itemList.removeAt(i)
            // 刷新item
            view.onItemsReset(i, 1)

            if (postUpdateMsg) {
                postUpdateOrDelete(model, false)
            }
        }
    }

    /**
     * true stores the bean under the key "update" and false under "delete". The view passes the
     * bundle on through dispatchMsg.
     */
    fun postUpdateOrDelete(info: GroupModelSimpleBean<SimpleUserInfo>, isUpdateOrDelete: Boolean) {
        val bundle = Bundle()
        bundle.putSerializable(if (isUpdateOrDelete) "update" else "delete", info)
        view.dispatchMsg(bundle)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // 同步列表中对应模型的点赞状态
        if (event.actionType == 1) {
            // Only actionType 1 is handled. The first bean with a matching id gets its isLike set
            // and its likeNum moved by one, and the loop then returns.
            for (itemObject in itemList) {
                if (itemObject is GroupModelSimpleBean<*>) {
                    if (itemObject.id == event.modelId) {
                        itemObject.isLike = event.isPositive
                        if (event.isPositive) {
                            itemObject.likeNum= itemObject.likeNum + 1
                        } else {
                            itemObject.likeNum= itemObject.likeNum - 1
                            // Keeps the count from going negative, so unliking at 0 leaves 0.
                            if (itemObject.likeNum< 0) {
                                itemObject.likeNum = 0
                            }
                        }
                        postUpdateOrDelete(itemObject as GroupModelSimpleBean<SimpleUserInfo>, true)
                        // The whole list is redrawn because this loop does not track the row's
                        // index.
                        view.notifyDataChanged()
                        return
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginAboutEvent) {
        // Only LOGIN arms the refresh. It runs at once if the page is visible, and otherwise waits
        // for onResume or onVisibilityChanged.
        if (event.eventType == LoginEvent.LOGIN) {
            loginRefreshPending = true
            autoRefreshIfPending()
        }
    }
}
