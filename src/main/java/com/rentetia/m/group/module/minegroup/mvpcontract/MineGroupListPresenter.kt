/*
 * Keeps a paged list of group entries for an MVP view and reports every local change to that view
 * through its notify methods. loadPage builds request parameters and calls one of two repository
 * endpoints, chosen by listType. On success it either replaces the items list (page 1) or appends
 * to it, then calls renderList. Leave, pin, remove, update and add operations edit the same items
 * list in place and report the affected positions. The repository is created at construction and
 * released in onDestroy.
 */
package com.rentetia.m.group.module.minegroup.mvpcontract

import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.R
import com.rentetia.m.group.model.CircleResultListBean
import com.rentetia.m.group.model.GroupInfoBean
import unnamed.CircleRepository
import unnamed.MineGroupContract
import unnamed.ResultCallback2 as ResultCallback
import org.greenrobot.eventbus.EventBus
import androidx.lifecycle.LifecycleOwner

/**
 * listType chooses the endpoint in loadPage and the insertion rule in addItem; value 3 also lets
 * first-page loads and unpinning turn load-more back on.
 */
class MineGroupListPresenter(rootView: MineGroupContract.View, listType: Int) : MineGroupContract.Presenter {
    private val view: MineGroupContract.View = rootView
    private val listType: Int
    /**
     * Backing list handed to the view by getDataList; each mutation below is followed by a
     * matching view notification.
     */
    private val items = ArrayList<GroupInfoBean>()
    private val repository: CircleRepository
    private var extraParams: HashMap<String, Any>? = null
    /**
     * Last page loaded successfully; it changes only on success, so after a failed loadMore the
     * next call asks for the same page number again.
     */
    private var page = 1
    private var canLoadMore = true
    /**
     * Inserts and then reports one changed position at i; i may equal items.size, which appends.
     */
    private fun insertItem(i: Int, bean: GroupInfoBean) {
        items.add(i, bean)
        view.notifyItemRangeUpdate(i, 1)
    }

    private fun removeItem(i: Int) {
        // -1 comes from an indexOf lookup that found nothing and is ignored. The bean is marked
        // not joined and posted on the EventBus before it leaves the list, so subscribers receive
        // it in that state.
        if (i != -1) {
            canLoadMore = true
            items[i].isJoined = false
            EventBus.getDefault().post(items[i])
            items.removeAt(i)
            view.notifyItemRemoved(i)
        }
    }

    /**
     * 加载指定页内容
     */
    private fun loadPage(targetPage: Int) {
        val params = HashMap<String, Any>()
        params["page"] = targetPage
        params["pageSize"] = PAGE_SIZE
        params["isHome"] = false
        // Extra parameters are merged last, so any matching keys override page, pageSize or
        // isHome; for example, an extra pageSize of 20 replaces the default 10.
        if (extraParams != null) {
            params.putAll(extraParams!!)
        }
        // listType 2 uses getCircleList; every other value uses myCircleList with the pin-aware
        // handling in the else branch.
        if (listType == 2) {
            repository.getCircleList(params, object : ResultCallback<CommonListBean<GroupInfoBean>?> {
                    override fun onSuccess(bean: CommonListBean<GroupInfoBean>?) {
                        val respList: List<GroupInfoBean>? = bean?.list
                        if (respList == null) {
                            // A response without a list is routed to onError as code 0 with an
                            // empty message.
                            onError(0, "", null)
                            return
                        }
                        val isFirstPage = targetPage == 1
                        page = targetPage
                        if (isFirstPage) {
                            items.clear()
                        }
                        val startIndex = items.size
                        val addCount = respList.size
                        if (addCount > 0) {
                            items.addAll(respList)
                        }
                        // hasMore is true whenever this page returned at least one item, so the
                        // view stops only after an empty page; a page of 3 items with PAGE_SIZE 10
                        // still reports more.
                        view.renderList(startIndex, addCount, isFirstPage, addCount >= 1)
                    }

                    override fun onError(code: Int, errMsg: String?, reason: Throwable?) {
                        // The first-page flag tells the view whether the initial load or a later
                        // page failed.
                        view.showError(code, errMsg ?: "", targetPage == 1)
                    }
                })
        } else {
            repository.myCircleList(params, object : ResultCallback<CircleResultListBean?> {

                override fun onSuccess(data: CircleResultListBean?) {
                    val respList: List<GroupInfoBean>? = data?.list
                    if (respList == null) {
                        onError(0, "", null)
                        return
                    }
                    val isFirstPage = targetPage == 1
                    page = targetPage
                    // 刷新数据
                    if (isFirstPage) {
                        items.clear()
                    }

                    // 添加数据
                    val startIndex = items.size
                    var top = false
                    if (!respList.isEmpty()) {
                        // Only the first entry's pin flag is read; it decides below whether
                        // load-more is re-enabled.
                        top = respList[0].isTop
                        items.addAll(respList)
                    }
                    val hasMore = !respList.isEmpty()
                    view.renderList(startIndex, items.size - startIndex, isFirstPage, hasMore)
                    // On a first page whose leading item is not pinned, type-3 lists turn
                    // load-more back on.
                    if (isFirstPage && !top && getListType() == 3) {
                        view.setLoadMoreEnabled(true)
                    }
                }

                override fun onError(code: Int, errMsg: String?, reason: Throwable?) {
                    view.showError(code, errMsg ?: "", targetPage == 1)
                }
            })
        }
    }

    override fun refresh() {
        loadPage(1)
    }

    /**
     * 加载更多
     */
    override fun loadMore() {
        // Asks for the page after the last successful one.
        loadPage(page + 1)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        repository.release()
    }

    fun getListType(): Int {
        return listType
    }

    /**
     * Returns the live list rather than a copy, so the view sees each later mutation.
     */
    override fun getDataList(): List<GroupInfoBean> {
        return items
    }

    override fun setExtraParams(params: HashMap<String, Any>?) {
        extraParams = params
    }

    override fun toggleJoin(circle: GroupInfoBean) {
        //取消关注
        repository.joinCircle(circle.id, false,
            object : ResultCallback<Boolean?> {
                override fun onSuccess(data: Boolean?) {
                    // 取消关注
                    circle.isJoined = !circle.isJoined
                    val index = items.indexOf(circle)
                    removeItem(index)
                }

                override fun onError(code: Int, errMsg: String?, reason: Throwable?) {
                    view.showMessage(
                        if (errMsg != null && errMsg.isNotEmpty()) errMsg else R.string.text_fail
                    )
                }
            })
    }

    override fun toggleTop(circle: GroupInfoBean) {
        canLoadMore = true
        repository.setTop(circle.id, !circle.isTop, object : ResultCallback<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                // 设为置顶
                circle.isTop = !circle.isTop
                val index = items.indexOf(circle)
                // An entry not present in the list gets its flag flipped but no list change.
                if (index != -1) {
                    items.removeAt(index)
                    if (circle.isTop) {
                        // Skips pinned items whose joinTime is not earlier than the circle's,
                        // stopping at the first pinned item with an earlier joinTime or at the
                        // first unpinned item (&& binds tighter than ||). With pinned joinTimes
                        // [100, 50] and a circle at 70, it skips 100, stops at 50 and inserts at
                        // 1.
                        var insertIndex = 0
                        for (bean in items) {
                            if (bean.isTop
                                && circle.joinTime > bean.joinTime || !bean.isTop
                            ) {
                                break
                            }
                            insertIndex++
                        }
                        // 没有找到位置时放到头部
                        if (insertIndex == items.size) {
                            // Reached only when every remaining item is pinned and none joined
                            // earlier than the circle.
                            insertIndex = 0
                        }
                        items.add(insertIndex, circle)
                        // index is the position before removal and insertIndex the position after
                        // reinsertion.
                        view.notifyItemMoved(index, insertIndex)
                        view.setLoadMoreEnabled(false)
                    } else { // 按照 状态优化 insertIndex
                        var canShowLoadMore = true
                        // Defaults to the end. The first unpinned item whose status is not below
                        // the circle's and whose joinTime is earlier takes the slot, and any
                        // pinned item passed first clears canShowLoadMore.
                        var insertIndex = items.size
                        var loopIndex = 0
                        for (bean in items) {
                            if (bean.isTop) {
                                canShowLoadMore = false
                            } else if (circle.status <= bean.status && circle.joinTime > bean.joinTime) {
                                insertIndex = loopIndex
                                break
                            }
                            loopIndex++
                        }
                        items.add(insertIndex, circle)
                        view.notifyItemMoved(index, insertIndex)
                        // 移出的是最后一个
                        if (canShowLoadMore && getListType() == 3) {
                            view.setLoadMoreEnabled(true)
                        }
                    }
                }
            }

            override fun onError(code: Int, errMsg: String?, reason: Throwable?) {
                view.showMessage(
                    if (errMsg != null && errMsg.isNotEmpty()) errMsg else R.string.text_fail
                )
            }
        })
    }

    override fun removeById(id: String?) {
        // Matches by id rather than instance, so a different copy of the same entry is still
        // found.
        val index = items.indexOfFirst { it.id == id }
        removeItem(index)
    }

    override fun updateItem(info: GroupInfoBean) {
        val index = items.indexOfFirst { it.id == info.id }
        if (index != -1) {
            // Merges into the existing instance, keeping the identity that toggleJoin and
            // toggleTop rely on for indexOf.
            items[index].update(info)
            view.notifyItemRangeUpdate(index, 1)
        }
    }

    override fun addItem(addBean: GroupInfoBean) {
        var index: Int
        when (listType) {
            // Type-1 lists ignore additions.
            1 -> {
                // do nothing
            }
            2 -> {
                // 加入到头部
                insertItem(0, addBean)
            }
            else -> {
                // Inserts before the first unpinned item created earlier than the new one. With
                // unpinned createTimes [50, 30] after a pinned head, a createTime of 40 lands at
                // index 2; if none qualifies it is appended.
                index = items.indexOfFirst { !it.isTop && addBean.createTime > it.createTime }
                if (index != -1) {
                    insertItem(index, addBean)
                } else {
                    insertItem(items.size, addBean)
                }
            }
        }
    }

    override fun canLoadMore(): Boolean {
        return canLoadMore
    }

    companion object {
        /**
         * Sent as pageSize, but hasMore in loadPage does not compare against it.
         */
        private const val PAGE_SIZE = 10
    }

    init {
        repository = CircleRepository()
        this.listType = listType
    }
}
