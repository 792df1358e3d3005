/*
 * Backs a group-picking list screen with two modes, browsing and keyword search, which share one
 * groups list handed to the view. refresh and loadMore go through fetchPage, which picks the
 * browse or search request by the searching flag. Both requests end in a callback from
 * createCallback, which updates page and groups and reports the change to the view. Starting a
 * search copies the browse list into cachedGroups when that list exists and saves page, and
 * cancelSearch puts them back. start shows loading and requests page 1, and onDestroy disposes the
 * repository's pending requests.
 */
package com.rentetia.m.group.module.grouplist.pick.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.entity.SimpleResponseBean
import com.rentetia.libnet.RetrofitThrowable
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.CircleRepository
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus
import unnamed.GroupPickContract
import androidx.lifecycle.LifecycleOwner
import unnamed.ResultCallback2 as ResultCallback

class GroupPickListPresenter(val view: GroupPickContract.View) : GroupPickContract.Presenter {
    /**
     * The single list returned by getDataList, so the view reads it directly; it is cleared and
     * refilled in place and never replaced.
     */
    private val groups = ArrayList<GroupInfoBean>()
    private val repository by lazy {
        CircleRepository()
    }

    private var searching = false
    /**
     * Browse-mode copy kept while searching. It stays null until a first-page browse response
     * arrives and sets it to an empty list; search fills it only when it is non-null, and a
     * first-page browse response without a list resets it to null.
     */
    private var cachedGroups: ArrayList<GroupInfoBean>? = null
    /**
     * Last page loaded successfully in the current mode; loadMore asks for page + 1. It changes
     * only in onSuccess, so a failed request leaves it as it was.
     */
    private var page = 0
    private var savedPage = 0
    private var keyword = ""

    override fun getDataList(): MutableList<GroupInfoBean> {
        return groups
    }

    override fun isSearching(): Boolean {
        return searching
    }

    override fun refresh() {
        fetchPage(1)
    }

    override fun loadMore() {
        fetchPage(page + 1)
    }

    override fun start() {
        view.showLoading()
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.dispose()
    }

    override fun search(keyword: String) {
        // Browse state is saved only on the first search call, so a second search while already
        // searching does not overwrite the saved browse list with search results.
        if (!searching) {
            cachedGroups?.let {
                it.clear()
                it.addAll(groups)
                savedPage = page
            }
        }
        searching = true
        this.keyword = keyword
        groups.clear()
        view.onSearchStart()

        refresh()
    }

    override fun cancelSearch() {
        if (!searching) {
            return
        }
        searching = false
        // Restores the browse page so that loadMore continues where browsing stopped.
        page = savedPage
        groups.clear()
        cachedGroups?.let {
            if (it.isNotEmpty()) {
                groups.addAll(it)
            }
        }
        view.onSearchEnd()
        // If nothing was restored and no browse page had ever loaded (page is still 0), the list
        // is reloaded from scratch through start.
        if (groups.isEmpty() && page < 1) {
            start()
        }
    }

    private fun fetchPage(requestPage: Int) {
        if (searching) {
            searchGroups(requestPage)
        } else {
            loadGroups(requestPage)
        }
    }

    /**
     * 加载圈子
     * [requestPage] 请求页数
     */
    private fun loadGroups(requestPage: Int) {
        // Browse requests use a page size of 10, while searches use 20.
        repository.getGroups(requestPage, 10, createCallback(requestPage), true)
    }

    /**
     * 搜索圈子
     * [requestPage] 请求页数
     */
    private fun searchGroups(requestPage: Int) {
        val map = HashMap<String, Any>()
        map["page"] = requestPage
        map["pageSize"] = 20
        map["keyword"] = keyword
        val callback = createCallback(requestPage)
        // Search returns an Rx stream instead of taking a callback, so the two handler classes
        // adapt its emissions to the same ResultCallback. The subscription is registered with the
        // repository so that onDestroy can dispose it.
        val disposable = repository.searchGroupList(map).subscribe(
            ResponseSuccessHandler(callback),
            ResponseErrorHandler(callback)
        )
        repository.addDisposable(disposable)
    }

    private fun createCallback(requestPage: Int): ResultCallback<CommonListBean<GroupInfoBean>> {
        // Mode captured when the request is made. A response whose mode no longer matches, because
        // a search started or was cancelled in the meantime, is dropped so it cannot write into
        // the other mode's list.
        val forSearch = searching
        return object : ResultCallback<CommonListBean<GroupInfoBean>> {
            override fun onSuccess(data: CommonListBean<GroupInfoBean>?) {
                if (forSearch != searching) {
                    return
                }
                val isRefresh = requestPage == 1
                val list = data?.list
                // A missing list is reported as error code 0 with an empty message; on a
                // first-page browse it also drops the cache.
                if (list == null) {
                    if (isRefresh && !searching) {
                        cachedGroups = null
                    }
                    onError(0, "", null)
                    return
                }
                page = requestPage
                if (isRefresh) {
                    groups.clear()
                }
                val oldSize = groups.size
                val newSize = list.size
                if (isRefresh && !searching) {
                    cachedGroups = ArrayList()
                }
                if (newSize > 0) {
                    groups.addAll(list)
                }
                // Any non-empty page counts as possibly having more. For example, a 3-item page
                // gives hasMore true and an empty page gives false.
                val hasMore = newSize >= 1
                // oldSize is the count before appending, so the view can insert newSize rows at
                // that offset; on refresh it is 0.
                view.onDataChanged(oldSize, newSize, isRefresh, hasMore)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // The last argument is true only for errors on page 1.
                view.showError(code, msg ?: "", requestPage == 1)
            }

        }
    }

    override fun toggleJoin(group: GroupInfoBean) {
        repository.joinGroup(group.id, !(group.isJoined), object : ResultCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                group.isJoined = !(group.isJoined)
                EventBus.getDefault().post(group)
                // The EventBus post happens in every case, but the view is told only when the
                // group is in the current list.
                val index = groups.indexOf(group)
                if (index != -1) {
                    view.notifyItemChanged(index,1)
                    view.onGroupChanged(group)
                }
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                view.showError(code, msg ?: "", false)
            }
        })
    }

    private class ResponseSuccessHandler(
        private val callback: ResultCallback<CommonListBean<GroupInfoBean>>
    ) : Consumer<Any> {
        override fun accept(t: Any) {
            @Suppress("UNCHECKED_CAST") handleResponse(t as SimpleResponseBean<CommonListBean<GroupInfoBean>>)
        }

        private fun handleResponse(bean: SimpleResponseBean<CommonListBean<GroupInfoBean>>) {
            // Code 0 is treated as success; any other code goes to onError with the server's code
            // and message.
            if (bean.code == 0) {
                callback.onSuccess(bean.result)
            } else {
                callback.onError(bean.code, bean.msg, null)
            }
        }
    }

    private class ResponseErrorHandler(
        private val callback: ResultCallback<CommonListBean<GroupInfoBean>>
    ) : Consumer<Any> {
        override fun accept(t: Any) {
            handleError(t as Throwable)
        }

        private fun handleError(e: Throwable) {
            // For RetrofitThrowable the code is read from code.v; any other throwable maps to code
            // 0 and an empty message.
            if (e is RetrofitThrowable) {
                callback.onError(e.code.v, e.message, e)
            } else {
                callback.onError(0, "", e)
            }
        }
    }
}
