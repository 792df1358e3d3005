/*
 * Drives a paged list of GroupModelSimpleBean with a search mode on top of it. loadPage sends
 * refresh and load-more requests either to the plain list request or to the keyword search,
 * depending on searching. Both write into the shared items list that getDataList hands to the
 * view. Before a search starts, the current items and page are copied into backupList so that
 * cancelSearch can restore them without a request. Like and collection toggles call the
 * repository, update the view, and drop the item on codes 512 or 513.
 */
package com.rentetia.modulemodel.module.modelpick.mvpcontract

import android.text.TextUtils
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import androidx.lifecycle.LifecycleOwner
import unnamed.ModelRepository
import unnamed.PickListContract
import unnamed.ResultCallback2 as RequestCallback

class PickListPresenter(rootView: PickListContract.View, listType: Boolean) : PickListContract.Presenter {

    val view:PickListContract.View = rootView

    private val listType:Boolean
    /**
     * True between search and cancelSearch. It routes loadPage to searchPage and makes later
     * search calls skip the snapshot step.
     */
    private var searching = false

    private val items = ArrayList<GroupModelSimpleBean>()
    /**
     * Last page that loaded successfully. loadMore asks for currentPage + 1, so a failed page is
     * requested again on the next loadMore.
     */
    private var currentPage = 0

    /**
     * Snapshot of the non-search list. It is null until a first plain page succeeds, becomes a new
     * empty list on each successful plain refresh, and goes back to null when a plain refresh
     * fails, so no snapshot can be taken in those cases.
     */
    private var backupList: ArrayList<GroupModelSimpleBean>?=null

    /**
     * Page put back into currentPage by cancelSearch.
     */
    private var savedPage = 0
    private var keyword = ""

    private val api by lazy {
        ModelRepository()
    }

    init {
        this.listType = listType
    }

    override fun getDataList(): List<GroupModelSimpleBean> {
        return items
    }

    override fun isSearching(): Boolean {
        return searching
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        loadPage(currentPage + 1)
    }

    override fun start() {
        view.onStartLoad()
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        api.cancelAll()
    }

    override fun toggleLike(bean: GroupModelSimpleBean, position: Int) {
        // The view is updated with true before the request is sent. onFailure calls it again with
        // false, and success leaves the first update in place.
        view.updateLikeState(bean, position, true)
        api.likeModel(bean.getId(), bean.isLike(), object : RequestCallback<Int> {
            override fun onSuccess(t: Int?) {
            }

            override fun onFailure(code: Int, msg: String?, exception: Throwable?) {
                view.updateLikeState(bean, position, false)
                // Codes 512 and 513 also remove the item from the list, in addition to showing
                // msg.
                if (code == 512 || code == 513) {
                    //del
                    removeItem(bean)
                }
                if (!TextUtils.isEmpty(msg)) {
                    view.showMessage(msg!!)
                }
            }
        })
    }

    /**
     * 收藏模型
     * @param bean GroupModelSimpleBean
     */
    override fun toggleCollection(bean: GroupModelSimpleBean) {
        // Sends the target state, which is the opposite of the current flag. The bean itself only
        // changes once the request succeeds.
        api.collectModel(bean.getId(), !bean.isCollection(), object : RequestCallback<Int> {
            override fun onSuccess(t: Int?) {
                //收藏成功
                if (bean.isCollection()) {
                    bean.setCollection(false)
                    bean.setCollectionNum(bean.getCollectionNum() - 1)
                    // Clamps the count. For example, a count of 0 on a collected bean drops to -1
                    // and is set back to 0.
                    if (bean.getCollectionNum() < 0) {
                        bean.setCollectionNum(0)
                    }
                } else {
                    bean.setCollection(true)
                    bean.setCollectionNum(bean.getCollectionNum() + 1)
                }
                val position = items.indexOf(bean)
                // The bean may have left items in the meantime through a refresh, search or
                // removal, so the view is told only when the bean is still present.
                if (position != -1) {
                    view.updateCollectState(bean, position)
                    toggleBackupItem(bean)
                }
            }

            override fun onFailure(code: Int, msg: String?, exception: Throwable?) {
                // 503 marks the bean as collected and returns early, with no message and the count
                // left unchanged.
                if (code == 503) {
                    //已收藏
                    bean.setCollection(true)
                    val position_1 = items.indexOf(bean)
                    if (position_1 != -1) {
                        view.updateCollectState(bean, position_1)
                        toggleBackupItem(bean)
                    }
                    return
                }

                if (code == 512 || code == 513) {
                    //del
                    removeItem(bean)
                }

                if (!TextUtils.isEmpty(msg)) {
                    view.showMessage(msg!!)
                }
            }
        })


    }

    override fun search(key: String) {
        // The snapshot is taken only when entering search, and items are copied only into an empty
        // backup. After a cancel the backup still holds the earlier copy, so the next search
        // reuses that copy as it is.
        if (!searching) {
            backupList?.let {
                if (it.isEmpty()) {
                    it.addAll(items)
                }
                savedPage = currentPage
            }
        }
        searching = true
        keyword = key
        // Clearing before refresh keeps results from mixing with the normal list. refresh then
        // goes to searchPage because searching is already true.
        items.clear()
        view.onSearchStart()
        refresh()
    }

    override fun cancelSearch() {
        if (!searching) {
            return
        }
        searching = false
        // savedPage is only written when a snapshot was possible, so otherwise currentPage gets an
        // older value here.
        currentPage = savedPage
        items.clear()
        backupList?.let {
            if (!it.isEmpty()) {
                items.addAll(it)
            }
        }
        view.onSearchCancel()
        // When nothing was restored and no page had loaded, start reloads from scratch.
        if (items.isEmpty() && currentPage < 1) {
            start()
        }
    }

    private fun loadPage(page:Int) {
        if (searching) {
            searchPage(page)
        } else {
            requestPage(page)
        }
    }

    private fun requestPage(page:Int) {
        api.getModelList(page, callback = object : RequestCallback<CommonListBean<GroupModelSimpleBean>> {

            override fun onSuccess(data: CommonListBean<GroupModelSimpleBean>?) {
                // Page 1 counts as a refresh: it clears items and tells the view to reload from
                // position 0.
                val isRefresh = page == 1
                // A null body is reported as a failure with code 0 and an empty message. On
                // refresh, currentPage still becomes 1 and the snapshot is dropped.
                if (data == null) {
                    if (isRefresh) {
                        currentPage = page
                        backupList = null
                    }
                    view.onLoadFailed(0, "", isRefresh)
                    return
                }

                currentPage = page
                // Cast to ArrayList because removeExisting removes duplicates from this list in
                // place.
                val dataList = data.list as ArrayList<GroupModelSimpleBean>
                val start: Int
                if (isRefresh) {
                    items.clear()
                    start = 0
                } else {
                    start = items.size
                }
                // Example: items holds A and B and page 2 returns B and C. Only C is added, so
                // start is 2 and size is 1. On refresh items is already empty, so the whole page
                // passes through.
                val result = removeExisting(dataList)
                val size = result.size
                if (isRefresh) {
                    backupList = ArrayList()
                }
                if (size > 0) {
                    items.addAll(result)
                }
                // The last flag is true when at least one item was added, so a page made only of
                // duplicates reports false.
                view.onLoadSuccess(start, size, isRefresh, size >= 1)
            }

            override fun onFailure(code: Int, msg: String?, exception: Throwable?) {
                if (page == 1) {
                    backupList = null
                }
                view.onLoadFailed(code, msg ?: "", page == 1)
            }

        })
    }

    private fun searchPage(page: Int) {
        // listType selects 1 or 0 as the first search argument.
        api.searchModels(if(listType) 1 else 0, keyword, page, callback = object : RequestCallback<CommonListBean<GroupModelSimpleBean>> {

            override fun onSuccess(t: CommonListBean<GroupModelSimpleBean>?) {
                val isRefresh = page == 1
                if (t == null) {
                    if (isRefresh) {
                        currentPage = page
                    }
                    view.onLoadFailed(0, "", isRefresh)
                } else {
                    // Search results are appended without the duplicate check used for normal
                    // pages.
                    currentPage = page
                    if (isRefresh) {
                        items.clear()
                    }
                    val start = items.size
                    val dataList = t.list as List<GroupModelSimpleBean>
                    val size = dataList.size
                    if (size > 0) {
                        items.addAll(dataList)
                    }
                    view.onLoadSuccess(start, size, isRefresh, size >= 1)
                }
            }

            override fun onFailure(code: Int, msg: String?, exception: Throwable?) {
                view.onLoadFailed(code, msg ?: "", page == 1)
            }

        })
    }

    private fun removeExisting(list: ArrayList<GroupModelSimpleBean>): List<GroupModelSimpleBean> {
        if (items.isEmpty() || list.isEmpty()) {
            return list
        }

        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val bean = iterator.next()
            val index = items.indexOf(bean)
            if (index != -1) {
                iterator.remove()
            }
        }

        return list
    }

    /**
     * Flips the bean's presence in the snapshot: it removes the bean if present and otherwise
     * appends it. Nothing happens when there is no snapshot.
     */
    private fun toggleBackupItem(bean: GroupModelSimpleBean) {
        backupList?.let {
            val index = it.indexOf(bean)
            if (index != -1) {
                it.removeAt(index)
            } else {
                it.add(bean)
            }
        }
    }


    /**
     * Removes the first equal bean and tells the view that one row went at that index. Beans not
     * in the list are ignored.
     */
    fun removeItem(model: GroupModelSimpleBean) {
        val index = items.indexOf(model)
        if (index == -1) {
            return
        }
        items.removeAt(index)
        view.onItemRemoved(index,1)
    }

}
