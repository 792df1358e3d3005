/*
 * Loads groups page by page through the subclass's requestGroups into one shared list and reports
 * every change to the ListPageView. loadPage hands each response to a PageLoadCallback, which
 * replaces or extends the list and moves pageIndex. joinGroup asks CircleRepository for the
 * opposite join state, and JoinCallback then flips the item, adjusts joinedCount and posts the
 * group on EventBus.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.model.GroupInfoBean
import org.greenrobot.eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

abstract class BaseGroupListPresenter(private val rootView: ListPageView) : GroupListContract2 {

    /**
     * Last page loaded successfully; it is set only in PageLoadCallback.onSuccess, so a failed
     * next-page load retries the same page.
     */
    override var pageIndex: Int = 1

    /**
     * Changed by one on each successful join toggle and returned by getGroupCount instead of the
     * list size.
     */
    var joinedCount: Int = 0

    private var keyword: String = ""

    private var queryParams: HashMap<String, Any>? = null

    private val groups = ArrayList<GroupInfoBean>()

    val groupItems: ArrayList<GroupInfoBean>
        get() = groups

    val disposables = CircleRepository()

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.clearDisposables()
    }

    private fun loadPage(page: Int) {
        val params = HashMap<String, Any>()
        params["page"] = page
        params["pageSize"] = 20
        // Stored query params are merged last, so they can override page and pageSize.
        queryParams?.let { params.putAll(it) }
        if (params.containsKey("keyword")) {
            val kwd = params["keyword"] as? String ?: ""
            if (kwd != keyword) {
                keyword = kwd
            }
        }
        val callback = createCallback(page)
        // A response code other than 0 counts as an error; a RetrofitThrowable keeps its code, and
        // any other throwable reports code 0 with an empty message.
        val disposable: Disposable = requestGroups(params)
            .subscribe({ res: SimpleResponseBean<CommonListBean<GroupInfoBean>> ->
                if (res.code == 0) {
                    callback.onSuccess(res.result)
                } else {
                    callback.onError(res.code, res.msg, null)
                }
            }, { thr: Throwable ->
                if(thr is RetrofitThrowable){
                    callback.onError(thr.code.v,thr.message,thr)
                }else{
                    callback.onError(0, "", thr)
                }
            })
        disposables.addDisposable(disposable)
    }

    abstract fun requestGroups(params: HashMap<String, Any>): Observable<SimpleResponseBean<CommonListBean<GroupInfoBean>>>

    fun createCallback(page: Int): ResultCallback2<CommonListBean<GroupInfoBean>> {
        return PageLoadCallback(page)
    }

    override fun refresh() {
        loadPage(page = 1)
    }

    override fun loadNextPage() {
        loadPage(pageIndex + 1)
    }

    /**
     * Only stores the map by reference; nothing is loaded until refresh or loadNextPage.
     */
    override fun setQueryParams(params: HashMap<String, Any>, clearData: Boolean) {
        if (clearData) {
            groups.clear()
            rootView.onRefreshComplete()
        }
        queryParams = params
    }

    override fun updateGroup(bean: GroupInfoBean) {
        var index = -1
        // Matches by equals and stops at the first hit; the joined-count delta is sent before
        // item.update copies the new state in.
        for ((pos, item) in groups.withIndex()) {
            if (item == bean) {
                if (bean.isJoined != item.isJoined) {
                    rootView.notifyItemsChanged(if (bean.isJoined) 1 else -1)
                }
                index = pos
                item.update(bean)
                break
            }
        }
        if (index != -1) rootView.notifyItemRangeChanged(index, 1)
    }

    override fun joinGroup(circle: GroupInfoBean) {
        // Requests the opposite of the current join state; the item itself changes only when
        // JoinCallback succeeds.
        disposables.joinGroup(circle.id, !circle.isJoined, JoinCallback(circle))
    }

    override fun postGroupUpdate(groupBean: GroupInfoBean) {
        EventBus.getDefault().post(groupBean)
    }

    override fun getGroups(): MutableList<GroupInfoBean> {
        return groups
    }

    override fun getGroupCount(): Int {
        return joinedCount
    }

    inner class PageLoadCallback(private val page: Int) :
        ResultCallback2<CommonListBean<GroupInfoBean>> {
        override fun onSuccess(t: CommonListBean<GroupInfoBean>?) {
            val list = t?.list
            if (list == null) {
                onError(0, "", null)
                return
            }
            // Page 1 replaces the list and later pages append. E.g. with 20 items held, page 2
            // returning 15 gives lastCount 20, count 15, clear false, hasMore true; an empty page
            // gives hasMore false.
            val clear = page == 1
            pageIndex = page
            if (clear) {
                groups.clear()
            }
            val lastCount: Int = groups.size
            val count: Int = list.size
            if (count > 0) groups.addAll(list)
            val hasMore: Boolean = count >= 1

            rootView.onDataLoaded(lastCount, count, clear, hasMore)
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            rootView.onLoadError(code, msg ?: "", page == 1)
        }
    }

    inner class JoinCallback(private val joinedGroup: GroupInfoBean) : ResultCallback2<Boolean> {
        override fun onSuccess(t: Boolean?) {
            // Uses the state before the flip, so leaving subtracts one and joining adds one; the
            // count and the event change even when the group is not in the list.
            joinedCount += if (joinedGroup.isJoined) -1 else 1
            joinedGroup.isJoined = !joinedGroup.isJoined
            postGroupUpdate(groupBean = joinedGroup)
            val index: Int = groups.indexOf(joinedGroup)
            if (index != -1) {
                rootView.notifyItemRangeChanged(index, 1)
                rootView.notifyItemsChanged(if (joinedGroup.isJoined) 1 else -1)
            }
        }

        override fun onError(code: Int, msg: String?, throwable: Throwable?) {
            // Redraws the row without changing its join state, then shows the message, or the
            // text_fail string when the message is null or empty.
            val index: Int = groups.indexOf(joinedGroup)
            if (index != -1) rootView.notifyItemRangeChanged(index, 1)
            rootView.notifyMessage(if (msg != null && msg.isNotEmpty()) msg else R.string.text_fail)
        }

    }
}
