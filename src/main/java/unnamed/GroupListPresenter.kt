/*
 * Keeps the paged list of users found for a keyword and reports its changes to GroupMemberView6.
 * search() only stores the keyword and clears the list. refresh() loads page 1 and loadNextPage()
 * loads the page after the last one that loaded, both through UserSearchRepository callbacks. Like
 * toggles go through ModelRepository, and updates or removals reach the view as Bundles keyed
 * "update" or "delete". The presenter registers with EventBus when built, and onDestroy must run
 * to unregister it and release both repositories.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.model.bean.GroupModelSimpleBean
import com.rentetia.modulemodel.events.ModelAttrEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ResultCallback2 as ResultCallback

/**
 * 分组item列表相关业务
 * 加载更多
 * 绑定的点赞操作
 */
internal class GroupListPresenter(rootView: GroupMemberView6) : GroupMemberModel {

    val view: GroupMemberView6 = rootView

    override var keyword: String = ""
        private set
    private var lastKeyword: String = ""
    /**
     * Last page that loaded successfully; a failed loadNextPage leaves it unchanged, so a retry
     * asks for the same page.
     */
    private var page: Int = 1

    override val items = ArrayList<GroupModelSimpleBean<SimpleUserInfo>>()

    private val repository: UserSearchRepository = UserSearchRepository()
    private val likeRepository: ModelRepository = ModelRepository()

    init {
        EventBus.getDefault().register(this)
    }

    private fun sendModelEvent(info: GroupModelSimpleBean<SimpleUserInfo>, isUpdate: Boolean) {
        val bundle = Bundle()
        bundle.putSerializable(if (isUpdate) "update" else "delete", info)
        view.dispatchMsg(bundle)
    }

    private fun loadPage(pageNumber: Int) {
        repository.searchUsers(keyword, pageNumber, callback = object : ResultCallback<CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.onLoadFailed(code, msg ?: "", pageNumber == 1)
            }

            override fun onSuccess(t: CommonListBean<GroupModelSimpleBean<SimpleUserInfo>>?) {
                page = pageNumber
                // Page 1 replaces the list. With 20 items held, a page-1 result of 10 clears them
                // and reports start 0 and count 10, while page 2 would report start 20. The last
                // argument is true whenever at least one item came back.
                val refresh = pageNumber == 1
                val list = t!!.list

                if (list != null) {
                    if (refresh) {
                        items.clear()
                    }
                    val positionStart = items.size
                    val itemCount = list.size
                    items.addAll(list)
                    view.onDataLoaded(positionStart, itemCount, refresh, itemCount >= 1)
                } else {
                    view.onLoadFailed(0, "", refresh)
                }
            }
        })

        if (keyword != lastKeyword) {
            lastKeyword = keyword
        }
    }

    override fun loadNextPage() {
        loadPage(page + 1)
    }

    override fun refresh() {
        loadPage(1)
    }

    /**
     * Nothing is loaded here; the caller follows with refresh() to fetch page 1 for the new
     * keyword.
     */
    override fun search(keyword: String) {
        this.keyword = keyword
        if (items.isNotEmpty()) {
            items.clear()
        }
        view.hideLoading()
    }


    /**
     * Matches by equals and replaces the held element with model, after copying the held
     * totalPrice and printUVInfo into model. An unknown model is ignored and sends no message.
     */
    override fun updateItem(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean) {
        val index = items.indexOf(model)
        if (index == -1) {
            return
        }
        if (postMsg) {
            sendModelEvent(model, true)
        }
        val element = items[index]

        model.updateBeanNotifyPrice(element.totalPrice)
        model.printUVInfo = element.printUVInfo

        items[index] = model
        view.notifyRangeInserted(index, 1)
    }


    /**
     * Sends the model's current isLike to the server. On error the view is told to undo the change
     * at position, the item is dropped if the code marks it as removed, and any message is shown.
     * On success an "update" Bundle goes out.
     */
    override fun likeItem(model: GroupModelSimpleBean<SimpleUserInfo>, position: Int) {
        likeRepository.updateModelLike(model.id, model.isLike, object : ResultCallback<Int> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.updateMember(model, position, false)
                if (ErrorCodes.isRemovedError(code)) {
                    removeItem(model)
                }
                if (!TextUtils.isEmpty(msg)) {
                    view.showError(msg!!)
                }
            }

            override fun onSuccess(t: Int?) {
                sendModelEvent(model, true)
            }
        })
    }

    override fun removeItem(model: GroupModelSimpleBean<SimpleUserInfo>) {
        removeItemAndNotify(model, true)
    }

    /**
     * Does nothing when the model is not held; otherwise any "delete" Bundle goes out before the
     * item is removed and the view is notified.
     */
    override fun removeItemAndNotify(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean) {
        if (items.indexOf(model) == -1) {
            return
        }
        if (postMsg) {
            sendModelEvent(model, false)
        }

        val commIndex = items.indexOf(model)
        if (commIndex != -1) {
            items.removeAt(commIndex)
            view.notifyRangeRemoved(commIndex, 1)
        }
    }


    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
        likeRepository.release()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ModelAttrEvent) {
        // actionType 1 carries a like change for modelId. likeNum moves by one and never goes
        // below 0, so a negative event at 0 keeps 0.
        if (event.actionType == 1) {
            val find = items.find { it.id == event.modelId } ?: return
            find.isLike = event.isPositive
            if (event.isPositive) {
                find.likeNum = find.likeNum + 1
            } else {
                find.likeNum = find.likeNum - 1
                if (find.likeNum < 0) {
                    find.likeNum = 0
                }
            }
            view.showEmpty()
        }
    }

}
