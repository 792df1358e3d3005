/*
 * Loads a paginated post list and keeps it in step with the view. loadData picks a repository
 * query from pageType and hands the response to a callback. That callback merges each page into
 * the shared items list and tells the view where the new rows start. Local edits (delete, add,
 * update, share) change items in place, send row-level notifications and, where flagged, pass the
 * change on through sendResultBundle. removeItem and refreshItem apply the same changes without
 * passing them on again. Group edits run in coroutines that onDestroy cancels.
 */
package com.rentetia.m.group.module.home.mvpcontract

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CircleRepository
import unnamed.ListCallback as CommonListCallback
import unnamed.DataReporter
import unnamed.HomeListContract
import unnamed.ResultCallback2 as ResultCallback

class CircleHomeListPresenter(
    rootView: HomeListContract.View<PostDetailInfo>,
    circleRepository: CircleRepository,
    pageType: BlogFromType,
    ownerId: String?,
    keyword: String?
) : BaseHomeListPresenter<PostDetailInfo>(rootView, circleRepository, pageType, ownerId, keyword) {

    /**
     * Holds the latest group-update coroutine so that a newer update cancels a pending one and
     * onDestroy can stop it.
     */
    private var updateGroupJob: Job? = null

    /**
     * Holds the latest group-removal coroutine, cancelled the same way as updateGroupJob.
     */
    private var clearGroupJob: Job? = null

    /**
     * The group coroutines run on GlobalScope, which is not tied to this lifecycle, so they are
     * cancelled here or they could still call view after destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        updateGroupJob?.cancel()
        clearGroupJob?.cancel()
    }

    /**
     * Page 1 means refresh and every query asks for 10 items. If a branch needs a keyword and it
     * is missing, no request is made, so the view gets neither success nor error. recordLoadPage
     * still runs for every call.
     */
    override fun loadData(page: Int) {
        when (pageType) {
            BlogFromType.FromHome, BlogFromType.FromFollow, BlogFromType.FromHomeRec -> {
                // The home-type pages use an inline callback because, unlike ListLoadCallback, it
                // also handles cached results.
                repository.loadHomePosts(
                    page,
                    10,
                    object :
                        CommonListCallback<CommonListBean<PostDetailInfo>>() {
                        override fun onSuccess(bean: CommonListBean<PostDetailInfo>?) {
                            // Clearing on page 1 makes a refresh replace the list instead of
                            // appending to it.
                            val refresh = page == 1
                            if (refresh) {
                                items.clear()
                            }
                            // last is where the new rows start. With 20 items held and page 3
                            // returning 10, last is 20 and addSize is 10, so the view inserts rows
                            // 20 to 29.
                            val last = items.size
                            // bean!! throws if success is delivered with a null bean.
                            val addSize = if (bean!!.list.isNullOrEmpty()) {
                                0
                            } else {
                                bean.list!!.size
                            }
                            if (addSize > 0) {
                                bean.list?.let {
                                    items.addAll(it)
                                }
                            }
                            // More pages are assumed whenever at least one item came back, so
                            // paging stops only after an empty page.
                            val isHasMore = addSize >= 1
                            view.onLoadSuccess(
                                last,
                                addSize,
                                refresh,
                                isHasMore
                            )
                        }

                        override fun onError(code: Int, msg: String?, e: Throwable?) {
                            view.onLoadError(code, msg ?: "", page == 1)
                        }

                        // Cached items are used only when nothing is loaded yet and the cache is
                        // non-empty, so a cache result arriving after network data never
                        // duplicates or replaces it.
                        override fun onCache(bean: CommonListBean<PostDetailInfo>?) {
                            bean?.list?.let {
                                if (items.isEmpty() && it.isNotEmpty()) {
                                    items.addAll(it)
                                    view.onCacheLoaded(it.size)
                                }
                            }
                        }
                    }
                )
            }
            // The tag query receives keyword as is, even when it is null.
            BlogFromType.FromTag -> {
                repository.loadTagPosts(
                    keyword,
                    page,
                    10,
                    ListLoadCallback(
                        items,
                        page,
                        view
                    )
                )
            }

            // Only a null keyword skips this query; an empty string is still sent.
            BlogFromType.FromMINE, BlogFromType.FromUserCenter -> {
                keyword?.let {
                    repository.loadUserPosts(
                        it,
                        page,
                        10,
                        ListLoadCallback(
                            items,
                            page,
                            view
                        )
                    )
                }
            }
            // Skipped when keyword is null or empty.
            BlogFromType.FromCircleIndex -> {
                if (!keyword.isNullOrEmpty()) {
                    repository.loadCircleIndexPosts(
                        keyword!!,
                        page,
                        10,
                        ListLoadCallback(
                            items,
                            page,
                            view
                        )
                    )
                }
            }
            // Skipped when keyword is null or empty.
            BlogFromType.FromCircleIndexVideo -> {
                if (!keyword.isNullOrEmpty()) {
                    repository.loadCircleIndexVideoPosts(
                        keyword!!,
                        page,
                        10,
                        ListLoadCallback(
                            items,
                            page,
                            view
                        )
                    )
                }
            }
            // Search also sends ownerId, which may be null.
            BlogFromType.FromSearch -> {
                if (!keyword.isNullOrEmpty()) {
                    repository.searchPosts(
                        keyword!!,
                        ownerId,
                        page,
                        10,
                        ListLoadCallback(
                            items,
                            page,
                            view
                        )
                    )
                }
            }
            else -> {}
        }
        //记录列表加载的页数
        DataReporter.getInstance().recordLoadPage(page)
    }

    /**
     * Deletion passes the change on, so sendResultBundle receives the removed item with false.
     */
    override fun deletePost(id: String) {
        removePost(id, true)
    }

    /**
     * Only the first item whose post id matches is removed, and nothing happens if none matches.
     * TextUtils.equals treats two nulls as equal, so a null id matches an item whose post or post
     * id is null.
     */
    private fun removePost(id: String?, notify: Boolean) {
        val res = items.withIndex().firstOrNull {
            TextUtils.equals(it.value.post?.id, id)
        }
        if (res != null) {
            val position = res.index
            val bean = res.value
            items.removeAt(position)
            // The view gets the precise removal first and then a general data-changed call.
            view.onItemRemoved(position, 1)
            view.onDataSetChanged()
            if (notify) {
                sendResultBundle(bean, false)
            }
        }
    }

    /**
     * New posts go to the top of the list.
     */
    override fun addPost(postInfo: PostDetailInfo) {
        items.add(0, postInfo)
        view.onItemInserted(0, 1)
    }

    override fun addPosts(list: List<PostDetailInfo>) {
        val size = list.size
        // Walking backwards while inserting at index 0 keeps the input order. For a, b, c the
        // inserts are c, then b, then a, so the list starts a, b, c.
        for (i in size - 1 downTo 0) {
            val postDetailInfo = list[i]
            items.add(0, postDetailInfo)
        }
        // An empty list still produces onItemInserted(0, 0).
        view.onItemInserted(0, size)
    }

    override fun updatePost(bean: PostInfoBean) {
        syncPost(bean, true)
    }

    /**
     * Items are matched by equality between the held post and bean, so the match depends on
     * PostInfoBean's equals. The held post is updated in place rather than replaced.
     */
    private fun syncPost(bean: PostInfoBean, notify: Boolean) {
        val res = items.withIndex().firstOrNull {
            it.value.post == bean
        }
        if (res != null) {
            val position = res.index
            val info = res.value
            info.post?.update(bean)
            view.onItemChanged(position, 1)
            if (notify) {
                sendResultBundle(info, true)
            }
        }
    }

    /**
     * A null share count is treated as 0, so 4 becomes 5 and null becomes 1. If the post itself is
     * null, nothing is counted, but the row is still notified and the change passed on.
     */
    override fun onPostShared(id: String) {
        val res = items.withIndex().firstOrNull {
            TextUtils.equals(it.value.post?.id, id)
        }
        if (res != null) {
            val position = res.index
            val data = res.value
            val bean = data.post
            bean?.sharedNumber = (bean?.sharedNumber ?: 0) + 1
            view.onItemChanged(position, 1)
            sendResultBundle(data, true)
        }
    }

    override fun getUserList(): List<SimpleUserInfo> {
        TODO("Not yet implemented")
    }

    fun updateGroup(model: GroupModelSimpleBean) {
        updateGroupInfo(model, true)
    }

    /**
     * Cancelling first means only the latest update notifies the view. The scan and notifications
     * both run on the main thread. Every matching item is updated, not just the first. If both
     * group ids are null, items without a group also match, but their rows are only redrawn.
     */
    private fun updateGroupInfo(group: GroupModelSimpleBean, notify: Boolean) {
        updateGroupJob?.cancel()
        updateGroupJob = GlobalScope.launch(Dispatchers.Main) {
            //记录需要更新的索引
            val updateIndexList: MutableList<Int> = ArrayList()
            items.forEachIndexed { index, data ->
                if (data.modelGroup?.id == group.id) {
                    data.modelGroup?.update(group)
                    updateIndexList.add(index)
                }
            }
            //回到主线程刷新变更的条目
            withContext(Dispatchers.Main) {
                for (index in updateIndexList) {
                    view.onItemChanged(index, 1)
                }
                if (notify) {
                    // The group itself is passed on with true, the same flag used for post
                    // updates.
                    sendResultBundle(group, true)
                }
            }
        }
    }

    fun removeGroup(model: GroupModelSimpleBean) {
        removeGroupInfo(model, true)
    }

    /**
     * Matching posts stay in the list and only lose their group, so the view gets change
     * notifications rather than removals.
     */
    private fun removeGroupInfo(group: GroupModelSimpleBean, notify: Boolean) {
        clearGroupJob?.cancel()
        clearGroupJob = GlobalScope.launch(Dispatchers.Main) {
            //记录需要更新的索引
            val updateIndexList: MutableList<Int> = ArrayList()
            items.forEachIndexed { index, data ->
                if (data.modelGroup?.id == group.id) {
                    data.modelGroup = null
                    updateIndexList.add(index)
                }
            }
            //回到主线程刷新变更的条目
            withContext(Dispatchers.Main) {
                for (index in updateIndexList) {
                    view.onItemChanged(index, 1)
                }
                if (notify) {
                    // Group removal is also passed on with true, not the false used when a post is
                    // removed.
                    sendResultBundle(group, true)
                }
            }
        }
    }

    /**
     * Applies a removal that came from elsewhere; notify false keeps it from being sent back out.
     * A PostDetailInfo without a post, or any other type, is ignored. A group here detaches the
     * group from posts instead of removing them.
     */
    override fun removeItem(serializable: Serializable?) {
        if (serializable is PostInfoBean) {
            removePost(serializable.id, false)
        } else if (serializable is PostDetailInfo) {
            serializable.post?.let {
                removePost(it.id, false)
            }
        } else if (serializable is GroupModelSimpleBean) {
            removeGroupInfo(serializable, false)
        }
    }

    /**
     * Applies an update from elsewhere using the same type dispatch as removeItem, again with
     * notify false so it is not passed on again.
     */
    override fun refreshItem(serializable: Serializable?) {
        if (serializable is PostInfoBean) {
            syncPost(serializable, false)
        } else if (serializable is PostDetailInfo) {
            serializable.post?.let {
                syncPost(it, false)
            }
        } else if (serializable is GroupModelSimpleBean) {
            updateGroupInfo(serializable, false)
        }
    }

    //通用的帖子列表分页加载回调
    class ListLoadCallback(
        private val datas: ArrayList<PostDetailInfo>,
        private val page: Int,
        private val view: HomeListContract.View<PostDetailInfo>
    ) : ResultCallback<CommonListBean<PostDetailInfo>> {
        /**
         * Same merge as the home callback. datas is the presenter's own items list, passed by
         * reference, so the list that changes here is the one the presenter and view use.
         */
        override fun onSuccess(bean: CommonListBean<PostDetailInfo>?) {
            val refresh = page == 1
            if (refresh) {
                datas.clear()
            }
            val last = datas.size
            val addSize = if (bean!!.list.isNullOrEmpty()) {
                0
            } else {
                bean.list!!.size
            }
            if (addSize > 0) {
                datas.addAll(bean.list!!)
            }
            val isHasMore = addSize >= 1
            view.onLoadSuccess(
                last,
                addSize,
                refresh,
                isHasMore
            )
        }

        /**
         * A null message becomes an empty string. The refresh flag lets the view tell a failed
         * first page from a failed later page.
         */
        override fun onError(code: Int, msg: String?, e: Throwable?) {
            view.onLoadError(code, msg ?: "", page == 1)
        }
    }
}
