/*
 * Drives a paged group list for GroupView2 that switches between the user's own list and a keyword
 * search. requestPage routes to requestListPage or requestSearchPage by isSearching. Both end in
 * the callback from createPageCallback, which updates items and currentPage and reports the
 * changed range to the view. Starting a search snapshots the current items and page into cacheList
 * and cachePage, and refresh2 ends a search by restoring that snapshot. Search subscriptions are
 * registered with the repository and cleared in onDestroy.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.model.GroupInfoBean
import org.greenrobot.eventbus.EventBus

class GroupListPresenter4(rootView: GroupView2) : GroupListView3 {
    val view = rootView
    private val items: ArrayList<GroupInfoBean> = arrayListOf()
    /**
     * Last page that loaded successfully; it stays zero until the first success, so loadMore then
     * asks for page 1.
     */
    private var currentPage: Int = 0
    private var searchKeyword = ""
    private var isSearching = false
    /**
     * Snapshot of the non-search list: a home refresh creates it empty and the first searchGroups
     * call fills it; null means no snapshot exists.
     */
    private var cacheList: ArrayList<GroupInfoBean>? = null
    private var cachePage: Int = 0

    private val repository: CircleRepository by lazy {
        createRepository()
    }

    private fun createRepository(): CircleRepository {
        return CircleRepository()
    }

    private fun requestPage(page: Int) {
        if (isSearching) {
            requestSearchPage(page)
        } else {
            requestListPage(page)
        }
    }

    /**
     * Page 1 counts as a refresh: it clears items and, outside search, recreates cacheList.
     */
    private fun createPageCallback(page: Int): ResultCallback2<CommonListBean<GroupInfoBean>> {
        return object : ResultCallback2<CommonListBean<GroupInfoBean>> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.showRequestError(code, msg ?: "", page == 1)
            }

            override fun onSuccess(t: CommonListBean<GroupInfoBean>?) {
                val currentRefresh = page == 1
                val groupList = t?.list
                // A missing list is reported through onError with code 0; on a home refresh the
                // snapshot is dropped first, so a later search has nothing to fill.
                if (groupList == null) {
                    if (currentRefresh && !isSearching) {
                        cacheList = null
                    }
                    onError(0, "", null)
                    return
                }
                currentPage = page
                if (currentRefresh) {
                    items.clear()
                }
                // Example: with 20 items held and 10 arriving on page 3, the view gets
                // onPageLoaded(20, 10, false, true); an empty page passes false as the last
                // argument.
                val startIndex = items.size
                val count = groupList.size

                // 缓存列表
                if (currentRefresh && !isSearching) {
                    cacheList = arrayListOf()
                }
                if (count > 0) {
                    items.addAll(groupList)
                }
                view.onPageLoaded(startIndex, count, currentRefresh, count >= 1)
            }

        }
    }

    /**
     * Code 0 in the response means success; any other code goes to onError with the response
     * message.
     */
    private fun onLoadSuccess(
        callback: ResultCallback2<CommonListBean<GroupInfoBean>>,
        responseBean: SimpleResponseBean<CommonListBean<GroupInfoBean>>
    ) {
        if (responseBean.code == 0) {
            callback.onSuccess(responseBean.result)
        } else {
            callback.onError(responseBean.code, responseBean.msg, null)
        }
    }

    /**
     * A RetrofitThrowable supplies its own code and message; any other throwable is reported with
     * code 0 and an empty message.
     */
    private fun onLoadError(callback: ResultCallback2<CommonListBean<GroupInfoBean>>, e: Throwable) {
        if (e is RetrofitThrowable) {
            callback.onError(e.code.v, e.message, e)
        } else {
            callback.onError(0, "", e)
        }
    }

    /**
     * Search asks for 20 per page and registers the returned subscription with the repository, so
     * onDestroy can clear it.
     */
    fun requestSearchPage(page: Int) {
        val options = hashMapOf<String, Any?>(
            "page" to page,
            "pageSize" to 20,
            "keyword" to searchKeyword
        )
        val callback = createPageCallback(page)
        val requester = repository.requestGroupList(options).subscribe(
            {
                onLoadSuccess(callback, it)
            },
            {
                onLoadError(callback, it)
            }
        )
        repository.addDisposable(requester)
    }

    /**
     * Non-search pages go through loadMyCircleList with a page size of 10, not the 20 used for
     * search.
     */
    fun requestListPage(page: Int) {
        repository.loadMyCircleList(
            page,
            10,
            createPageCallback(page),
            true
        )
    }

    override fun loadMore() {
        requestPage(currentPage + 1)
    }

    override fun hasMore(): Boolean {
        return isSearching
    }

    override fun getItems(): MutableList<GroupInfoBean> {
        return items
    }

    override fun refresh2() {
        if (isSearching) {  // 正在搜索, 退出搜索
            tryBackfillCacheList()
        }
    }

    /**
     * Leaves search mode, restores the snapshot and its page, and redraws the list as a refresh.
     * If nothing was cached and no page was ever loaded, it falls back to start().
     */
    private fun tryBackfillCacheList() {
        isSearching = false
        currentPage = cachePage
        items.clear()
        if (!cacheList.isNullOrEmpty()) {
            items.addAll(cacheList!!)
        }
        view.onPageLoaded(0, items.size, true, items.isNotEmpty())
        if (items.isEmpty() && currentPage < 1) {
            start()
        }
    }

    override fun refresh() {
        requestPage(1)
    }

    override fun start() {
        view.showEmpty()
        refresh()
    }

    /**
     * Flips the join state of circle on the server. Only on success is isJoined flipped locally
     * and the changed bean posted on the EventBus. The row is then redrawn and shown, but only if
     * it is still in items.
     */
    override fun showGroupDetail(
        circle: GroupInfoBean
    ) {
        repository.joinGroup(circle.id, !circle.isJoined, object : ResultCallback2<Boolean> {
            override fun onSuccess(t: Boolean?) {
                circle.isJoined = !circle.isJoined
                EventBus.getDefault().post(circle)

                val circleIndex = items.indexOf(circle)
                if (circleIndex != -1) {
                    view.notifyItemRangeChanged(circleIndex, 1)
                    view.showGroupInfo(circle)
                }
            }

            override fun onError(code: Int, msg: String?, t: Throwable?) {
                view.showRequestError(code, msg ?: "", isRefresh = false)
            }
        })
    }

    override fun searchGroups(keyword: String) {
        val currentCache = cacheList
        // A snapshot is taken only on the first search, and only if a home refresh created the
        // cache. An already filled cache is replaced with the current items.
        if (!isSearching && currentCache != null) { // 开始搜索
            currentCache.clear()
            currentCache.addAll(items)
            cachePage = currentPage
        }
        // Items are cleared before refresh so the search's page 1 starts from an empty list, and
        // refresh now routes to requestSearchPage.
        isSearching = true
        searchKeyword = keyword
        items.clear()
        view.showLoading()
        refresh()
    }

    /**
     * Clears the subscriptions registered through addDisposable.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        repository.clearDisposables()
    }
}
