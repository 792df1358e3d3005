/*
 * Feeds a user list view with a mixed list of header items (itemViewType 1) and users, loaded page
 * by page from recent contacts and followed users. displayList is the list the view renders, and
 * getItems hands out that same instance. sourceList caches every loaded item so the full list can
 * be restored after a search and filtered locally. Searches either filter sourceList after a 500ms
 * debounce or query the server, and both replace displayList. Follow and remove actions update the
 * item in place and ask the view to redraw the affected rows.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonAdapterItem
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.libuser.model.bean.RecentTouchListBean
import com.rentetia.moduleuser.R
import java.util.concurrent.TimeUnit
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * 好友列表
 */
internal class FollowListPresenter2(rootView: UserListView)  : GroupMemberSearchView {

    /**
     * Assigned once in init from the constructor argument.
     */
    val view: UserListView
    //网络回收器
    private val disposables: CompositeDisposable = CompositeDisposable()
    //朋友管理
    private val friendModel: FollowRepository = FollowRepository(disposables)

    /**
     * Shared with the view through getItems, so every change here must be followed by a
     * showUserList, refreshItem or refreshList call.
     */
    private val displayList: ArrayList<MultiItemEntity> = ArrayList()
    //总数据源
    private var sourceList: ArrayList<MultiItemEntity>? = null
    //当前页
    private var pageIndex = 1

    //搜索关键词
    private var searchKeyword: String = ""
    private var searchDisposable: Disposable? = null

    private val userApi = UserRepository()

    init {
        view = rootView
    }

    /**
     * page 1 resets both lists, and any later page is appended to them.
     */
    private fun loadData(page: Int) {
        val isFirstPage = page == 1
        //加载最近联系人
        userApi.getRecentAtUserList(page, callback = object : ResultCallback2<RecentTouchListBean?> {
            override fun onSuccess(t: RecentTouchListBean?) {
                // pageIndex advances only on success, so a failed loadMore retries the same page
                // next time.
                pageIndex = page
                val recent = t?.touchList ?: ArrayList()
                val friendList = t?.followList ?: ArrayList()
                val optList = ArrayList<MultiItemEntity>()


                // On refresh, recent contacts come first under their own header and are marked
                // isRecommend. Later pages carry no recent contacts.
                if (isFirstPage) {
                    //每次下拉刷新重置数据
                    sourceList = ArrayList()
                    displayList.clear()

                    if (recent.isNotEmpty()) {
                        optList.add(CommonAdapterItem(id = 21, name = view.getViewContext()!!.resources.getString(R.string.m_user_recent_contacts), itemViewType = 1))
                        recent.forEach {
                            it.isRecommend = true
                            optList.add(it)
                        }
                    }
                }

                //加好友标签
                if (friendList.isNotEmpty()) {
                    // The follow header is added only on the first page, so later pages of
                    // followed users extend the same section.
                    if (isFirstPage) {
                        val s = view.getViewContext()!!.resources.getString(R.string.m_user_follow)
                        optList.add(CommonAdapterItem(1, name = s, itemViewType = 1))
                    }
                    optList.addAll(friendList)
                }

                //赋值给显示集合
                val start = displayList.size
                // start is the position where the new items begin. For example, 12 items shown
                // plus 8 loaded gives showUserList(12, 8, …).
                displayList.addAll(optList)
                //赋值给缓存集合
                sourceList?.addAll(optList)


                // The last argument is true while the page still returned followed users, so an
                // empty page signals the end of the list.
                view.showUserList(start, optList.size, isFirstPage, !friendList.isEmpty())
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // Dropping the cache on a failed refresh makes leaving search mode show an empty
                // list instead of stale data.
                if (isFirstPage) {
                    sourceList = null
                }
                view.showLoadFailed(code, msg ?: "", false)
            }
        })
    }

    override fun refresh() {
        loadData(1)
    }

    override fun loadMore() {
        loadData(pageIndex + 1)
    }

    /**
     * Entering search mode empties the visible list and reports a load failure with a fixed code.
     * Leaving it restores the cached items, or an empty list if there is no cache.
     */
    override fun setSearchMode(isSearch: Boolean) {
        if (isSearch) {
            displayList.clear()
            view.showLoadFailed(-10086, "", false)
        } else {
            searchKeyword = ""
            sourceList?.let {
                displayList.clear()
                displayList.addAll(it)
                view.showUserList(0, displayList.size, true, true)
            } ?: run {
                displayList.clear()
                view.showUserList(0, displayList.size, true, true)
            }
        }
    }

    override fun getSearchKeyword(): String {
        return searchKeyword
    }

    /**
     * The mutable list itself is returned, not a copy.
     */
    override fun getItems(): MutableList<MultiItemEntity> {
        return displayList
    }

    override fun onDestroy(owner: LifecycleOwner) {
        friendModel.clearDisposables()
    }

    /**
     * Any pending local search is cancelled first. A blank keyword then stops without changing
     * displayList, and remote requests already in flight are not cancelled.
     */
    override fun searchMembers(keyword: String, isLocal: Boolean) {
        searchKeyword = keyword
        searchDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
        if (searchKeyword.isNullOrBlank()) {
            return
        }

        // The 500ms timer means only the last keyword typed within that window gets filtered.
        if (isLocal) {
            //加入本地延迟处理
            searchDisposable = Observable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe({
                    filterLocal(keyword)
                }, {
                    //ignore
                })
            // Added to disposables so the pending timer belongs to the presenter's
            // CompositeDisposable.
            disposables.add(searchDisposable!!)
        } else {
            searchRemote(keyword)
        }
    }

    /**
     * 加入本地筛选
     */
    private fun filterLocal(keyword: String) {
        sourceList?.let { source ->
            if (source.isNotEmpty()) {
                // Headers are excluded, and users match on a case-insensitive substring of
                // nickName, so "an" matches "Anna".
                val filterList = source.filter {
                    it.itemType != 1 && it is SimpleUserInfo && it.nickName.contains(keyword, true)
                }

                // When nothing matches, displayList is left as it was.
                if (filterList.isNotEmpty()) {
                    displayList.clear()
                    val s = view.getViewContext()?.getString(R.string.m_user_search_results) ?: ""
                    displayList.add(CommonAdapterItem(id = 44, name = s, itemViewType = 1))
                    displayList.addAll(filterList)
                    view.showUserList(0, displayList.size, true, true)
                }
            }
        }
    }

    /**
     * 远程搜索
     */
    private fun searchRemote(keyword: String) {
        // A single request with the fixed arguments 1 and 100. The view is told there is nothing
        // more to load.
        userApi.searchUsers(
                keyword,
                1,
            100,
            object : ResultCallback2<CommonListBean<SimpleUserInfo>?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                displayList.clear()
                view.showLoadFailed(code, msg ?: "", true)
            }

            override fun onSuccess(t: CommonListBean<SimpleUserInfo>?) {
                val userList = t?.list ?: ArrayList()

                displayList.clear()
                // The results header is added only when there are results, so an empty result
                // leaves displayList empty.
                if (userList.isNotEmpty()) {
                    val s = view.getViewContext()?.getString(R.string.m_user_search_results) ?: ""
                    displayList.add(CommonAdapterItem(id = 44, name = s, itemViewType = 1))
                }
                displayList.addAll(userList)
                view.showUserList(0, displayList.size, true, false)
            }
        })
    }

    override fun showUserDetail(info: SimpleUserInfo) {
        // Users whose relationship passes isLeftRelation are ignored. Despite its name, this
        // method sends a follow request through friendModel.
        if (RelationshipUtil.isLeftRelation(info.relationship)) {
            return
        }
        // Only users currently in displayList are followed. The position is captured so a failure
        // can redraw that row.
        val location = displayList.indexOf(info)
        if (location != -1) {
            //关注该用户
            val userBean = info.copy()
            friendModel.followUser(userBean, true, object : ResultCallback2<Int?> {
                override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                    // On failure the row is redrawn to show its unchanged state, with the server
                    // message or a generic failure string.
                    view.refreshItem(location)
                    view.showMessage(
                        if (TextUtils.isEmpty(msg)) {
                            com.rentetia.baselibrary.R.string.text_fail
                        } else {
                            msg!!
                        }
                    )
                }

                override fun onSuccess(t: Int?) {
                    // The index is looked up again because displayList may have been cleared or
                    // replaced by a search or refresh while the request was running.
                    val index = displayList.indexOf(info)
                    if (index == -1) {
                        return
                    }
                    val data = displayList[index] as? SimpleUserInfo ?: return
                    // The relationship returned by the server is written into the shown item.
                    data.relationship = t!!
                    //更新数据
                    view.refreshItem(index)
                }
            })
        }
    }

    override fun updateUserDetail(simpleUserInfo: SimpleUserInfo) {
        view.showLoading()
        // On success the user is removed from both the visible and the cached list. On failure the
        // row is redrawn and a message is shown, falling back to failed_delete.
        userApi.checkFollowState(simpleUserInfo.userId, object : ResultCallback2<Boolean?> {
            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.hideLoading()
                view.refreshItem(displayList.indexOf(simpleUserInfo))
                view.showMessage(msg ?: com.rentetia.baselibrary.R.string.failed_delete)
            }

            override fun onSuccess(t: Boolean?) {
                view.hideLoading()
                displayList.remove(simpleUserInfo)
                sourceList?.remove(simpleUserInfo)
                view.refreshList()
            }
        })
    }
}
