/*
 * Base presenter for a paged group list that users can join and leave. It merges caller parameters
 * into each page request, lets subclasses supply the request through fetchGroups, and fills
 * groupList before telling the view which range changed. Join toggles go through the repository,
 * adjust a local joined counter and post the changed group on EventBus, while updateGroup applies
 * changes that come from elsewhere. Subscriptions are handed to the repository and disposed in
 * onDestroy.
 */
package com.rentetia.m.group.module.grouplist.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.R
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.CircleRepository
import unnamed.GroupListContract
import unnamed.ResultCallback2 as ResultCallback
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

abstract class GroupListPresenter constructor(rootView: GroupListContract.View) :
    GroupListContract.Presenter {
    private val rootView = rootView
    protected val groupList = ArrayList<GroupInfoBean>()
    protected val model = CircleRepository()

    /**
     * Last page that loaded successfully. loadMore asks for the page after it, so a page that
     * failed is requested again on the next call.
     */
    protected var page = 1
    protected var joinedCount = 0 //已经加入的群数量
    private var params: HashMap<String, Any>? = null

    override fun getDataList(): List<GroupInfoBean> = groupList

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(page + 1)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        model.dispose()
    }

    override fun setRequestParams(params: HashMap<String, Any>?) {
        this.params = params
    }

    override fun toggleJoin(circle: GroupInfoBean) {
        model.joinGroup(
            circle.id,
            !circle.isJoined,
            object : ResultCallback<Boolean> {
                override fun onSuccess(joined: Boolean?) {
                    // The counter uses the state before the flip and the view gets the state after
                    // it, so both move the same way: joining a group whose isJoined is false adds
                    // 1 to joinedCount and sends +1 to the view.
                    joinedCount += if (circle.isJoined) -1 else 1
                    circle.isJoined = !circle.isJoined
                    notifyGroupChanged(circle)
                    // The row is redrawn only if this object is still in the list, matched by
                    // equals.
                    val index = groupList.indexOf(circle)
                    if (index != -1) {
                        rootView.notifyItemRangeChanged(index, 1)
                        rootView.changeJoinedCount(if (circle.isJoined) 1 else -1)
                    }
                }

                override fun onError(code: Int, msg: String?, error: Throwable?) {
                    // The row is redrawn with its unchanged state, and the server message is
                    // shown, or a generic failure text when the message is empty.
                    val index = groupList.indexOf(circle)
                    if (index != -1) {
                        rootView.notifyItemRangeChanged(index, 1)
                    }
                    rootView.showMessage(if (msg.isNullOrEmpty()) R.string.text_fail else msg)
                }

            }
        )
    }

    abstract fun fetchGroups(
        params: HashMap<String, Any>
    ): Observable<SimpleResponseBean<CommonListBean<GroupInfoBean>>>

    override fun notifyGroupChanged(groupBean: GroupInfoBean) {
        EventBus.getDefault().post(groupBean)
    }

    private fun loadPage(pageNum: Int) {
        val paramsMap = HashMap<String, Any>().apply {
            put("page", pageNum)
            put("pageSize", 20)
            // Caller parameters are added last, so a caller key named page or pageSize replaces
            // the paging value.
            params?.let { putAll(it) }
        }
        val observable = fetchGroups(paramsMap)
        val callback = createPageCallback(pageNum)
        val disposable = observable.a(
            SuccessConsumer(callback),
            ErrorConsumer(callback)
        )
        model.addDisposable(disposable)
    }

    private fun createPageCallback(
        pageNum: Int
    ): ResultCallback<CommonListBean<GroupInfoBean>> =
        object : ResultCallback<CommonListBean<GroupInfoBean>> {
            override fun onSuccess(beans: CommonListBean<GroupInfoBean>?) {
                val list = beans?.list
                // A response without a list is reported as a failure with code 0.
                if (list == null) {
                    onError(0, "", null)
                    return
                }
                val refresh = pageNum == 1
                page = pageNum
                if (refresh) {
                    groupList.clear()
                }
                // This is read after any clear, so a refresh starts at 0 and a second page after
                // 20 rows starts at 20.
                val positionStart = groupList.size
                val count = list.size
                if (count > 0) {
                    groupList.addAll(list)
                }
                // Any page that is not empty allows another loadMore; only an empty page ends
                // paging.
                val hasMore = count >= 1
                rootView.onListLoaded(positionStart, count, refresh, hasMore)
            }

            override fun onError(code: Int, msg: String?, error: Throwable?) {
                rootView.showError(code, msg ?: "", pageNum == 1)
            }
        }

    override fun getJoinedGroupCount(): Int = joinedCount

    override fun updateGroup(bean: GroupInfoBean) {
        val index = groupList.indexOfFirst { it == bean }
        if (index != -1) {
            val group = groupList[index]
            // The view's count moves by one only when the incoming join state differs from the
            // stored one. The stored object is then updated in place.
            if (bean.isJoined != group.isJoined) {
                rootView.changeJoinedCount(if (bean.isJoined) 1 else -1)
            }
            group.update(bean)
            rootView.notifyItemRangeChanged(index, 1)
        }
    }

    private class ErrorConsumer(
        private val callback: ResultCallback<CommonListBean<GroupInfoBean>>
    ) : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(e: Throwable) {
            // A RetrofitThrowable passes on its code and message; any other throwable is reported
            // with code 0 and an empty message.
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }
    }

    private class SuccessConsumer(
        private val callback: ResultCallback<CommonListBean<GroupInfoBean>>
    ) : Consumer<SimpleResponseBean<CommonListBean<GroupInfoBean>>> {
        override fun accept(t: SimpleResponseBean<CommonListBean<GroupInfoBean>>) {
            handleResponse(t)
        }

        private fun handleResponse(bean: SimpleResponseBean<CommonListBean<GroupInfoBean>>) {
            // Code 0 passes the result on; any other code goes to onError with the server's code
            // and message.
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }
    }

}
