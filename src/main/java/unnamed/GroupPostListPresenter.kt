/*
 * Keeps an in-memory feed of MultiItemEntity rows in step with a PostListView4. It loads pages
 * from a CircleRepository according to the page type, and edits PostDetailInfo rows in place when
 * posts or group models change. Public change handlers pass postUpdateMsg as true, so the change
 * is also sent through sendItemUpdateMsg. updateItem and removeItem pass false when applying a
 * received change, so it is not sent again. Group-model sync and clear run as coroutines on the
 * main dispatcher, each cancelling its own previous run, and onDestroy cancels both.
 */
package unnamed

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class GroupPostListPresenter(
    rootView: PostListView4<MultiItemEntity>,
    mCircleRepository: CircleRepository,
    pageType: BlogFromType,
    circleId: String?,
    id: String?
) : PostFeedPresenter<MultiItemEntity>(rootView, mCircleRepository, pageType, circleId, id) {

    /**
     * 处理第三方修改了圈子信息的结果
     * 刷新列表显示元素
     */
    private var updateJob: Job? = null
    fun onGroupModelUpdated(model: GroupModelSimpleBean<SimpleUserInfo>) {
        syncGroupModel(model, true)
    }

    private fun syncGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        // Cancelling the pending run first means a newer model replaces an earlier sync instead of
        // both editing the list.
        updateJob?.cancel()
        updateJob = CoroutineLauncher.launch(AppDispatchers.scope, Dispatchers.Main, block = {
            val refreshIndexList = arrayListOf<Int>()
            for ((index, item) in getDataList().withIndex()) {
                if (item is PostDetailInfo) {
                    // Every row whose group model id matches is updated, not just the first.
                    if (item.modelGroup?.id == model.id) {
                        item.modelGroup?.update(model)
                        refreshIndexList.add(index)
                    }
                }
            }
            for (index in refreshIndexList) {
                // Positions are collected first and reported to the view only after the scan
                // finishes, one call per matched row.
                getRootView().onItemRangeInserted(index, 1)
            }
            if (postUpdateMsg) {
                // Sends the model with true; on the receiving side, updateItem turns a
                // GroupModelSimpleBean into syncGroupModel with postUpdateMsg false.
                sendItemUpdateMsg(model, true)
            }
        })
    }

    /**
     * 处理第三方修改了帖子信息的结果
     * 刷新列表显示元素
     */
    override fun onPostUpdated(bean: PostInfoBean) {
        updatePost(bean, true)
    }

    override fun removePost(id: String) {
        removePostById(id, true)
    }

    /**
     * 从列表中移除指定id的帖子
     */
    fun removePostById(id: String?, postUpdateMsg: Boolean) {
        // A value of -1 means not found. The loop stops at the first row whose post id equals id,
        // so later duplicates stay. TextUtils.equals treats two nulls as equal, so a null id
        // removes the first row whose post or post id is null.
        var index = -1
        var targetItem: Any? = null
        for ((key, value) in getDataList().withIndex()) {
            if (value is PostDetailInfo && TextUtils.equals(value.post?.id, id)) {
                index = key
                targetItem = value
                break
            }
        }
        if (index != -1) {
            getDataList().removeAt(index)
            // The view is told after the row leaves the list, so adapter positions match the data;
            // endLoading is called only when something was removed.
            getRootView().onItemRangeRemoved(index, 1)
            getRootView().endLoading()
            if (postUpdateMsg && targetItem != null) {
                // Sends the removed PostDetailInfo with false; removeItem maps such an item back
                // to its post id.
                sendItemUpdateMsg(targetItem as Serializable, false)
            }
        }
    }

    /**
     * 帖子转发数加一并刷新
     */
    override fun incrementSharedNumber(id: String) {
        var index = -1
        var targetItem: Any? = null
        for ((key, value) in getDataList().withIndex()) {
            if (value is PostDetailInfo && TextUtils.equals(value.post?.id, id)) {
                index = key
                targetItem = value
                break
            }
        }
        if (index != -1) {
            (targetItem as PostDetailInfo).post?.let {
                // The count grows only when the row has a post, for example from 4 to 5; the view
                // is still notified and the message still sent when post is null.
                it.sharedNumber += 1
            }
            getRootView().onItemRangeInserted(index, 1)
            if (targetItem != null) {
                sendItemUpdateMsg(targetItem, true)
            }
        }
    }

    /**
     * Entry point for an outside clear; passes true so the clear is also sent on.
     */
    fun onGroupModelCleared(model: GroupModelSimpleBean<SimpleUserInfo>) {
        clearGroupModel(model, true)
    }

    private fun updatePost(postInfoBean: PostInfoBean, postUpdateMsg: Boolean) {
        var index = -1
        var resultItem: PostDetailInfo? = null
        for ((key, value) in getDataList().withIndex()) {
            // Matching uses == on PostInfoBean, meaning its equals, not the id comparison used for
            // removal. Only the first equal row is updated, in place through update.
            if (value is PostDetailInfo && value.post == postInfoBean) {
                resultItem = value
                index = key
                value.post?.update(postInfoBean)
                break
            }
        }
        if (index != -1) {
            getRootView().onItemRangeInserted(index, 1)
            if (postUpdateMsg && resultItem != null) {
                sendItemUpdateMsg(resultItem, true)
            }
        }
    }

    /**
     * Detaches the group model from every matching row by setting modelGroup to null. It uses its
     * own clearJob, so a clear does not cancel a pending sync.
     */
    fun clearGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>, postUpdateMsg: Boolean) {
        clearJob?.cancel()
        clearJob = CoroutineLauncher.launch(AppDispatchers.scope, Dispatchers.Main, block = {
            val refreshIndexList = arrayListOf<Int>()
            for ((index, item) in getDataList().withIndex()) {
                if (item is PostDetailInfo) {
                    if (item.modelGroup?.id == model.id) {
                        item.modelGroup = null
                        refreshIndexList.add(index)
                    }
                }
            }
            for (index in refreshIndexList) {
                getRootView().onItemRangeInserted(index, 1)
            }
            if (postUpdateMsg) {
                sendItemUpdateMsg(model, true)
            }
        })
    }

    /**
     * 2.列表移除圈子信息
     */
    private var clearJob: Job? = null

    /**
     * 在列表顶部添加新帖
     */
    override fun prependPost(postInfo: PostDetailInfo) {
        // The new post becomes position 0 and shifts every existing row down by one.
        getDataList().add(0, postInfo)
        getRootView().onItemRangeChanged(0, 1)
    }

    /**
     * 在列表顶部按原顺序批量添加帖子
     */
    override fun prependPosts(list: List<PostDetailInfo>) {
        val size = list.size
        // Inserting from the last element down to the first, always at index 0, keeps the batch's
        // order. For [A, B, C] the list starts C, then B C, then A B C ahead of the old rows. An
        // empty batch inserts nothing and reports a range of size 0.
        for (index in size - 1 downTo 0) {
            getDataList().add(0, list[index])
        }
        getRootView().onItemRangeChanged(0, size)
    }

    /**
     * Every branch requests 10 items for the given page; the callbacks treat page 1 as a refresh
     * and clear the list first.
     */
    override fun loadPage(page: Int) {
        when (getPageType()) {
            BlogFromType.FromCircleIndex -> {
                // Circle, video and search loads need a non-empty relation id; otherwise nothing
                // is requested and no callback runs.
                if (!getRelationId().isNullOrEmpty()) {
                    getRepository().loadCirclePostList(
                        getRelationId()!!,
                        page,
                        10,
                        PostListLoadCallback(getDataList(), page, getRootView())
                    )
                }

            }

            BlogFromType.FromCircleIndexVideo -> {
                if (!getRelationId().isNullOrEmpty()) {
                    getRepository().loadCircleVideoList(
                        getRelationId()!!,
                        page,
                        10,
                        PostListLoadCallback(getDataList(), page, getRootView())
                    )
                }

            }

            BlogFromType.FromSearch -> {
                if (!getRelationId().isNullOrEmpty()) {
                    getRepository().searchPosts(
                        getSearchKeywords(),
                        getRelationId()!!,
                        page,
                        10,
                        PostListLoadCallback(getDataList(), page, getRootView())
                    )
                }
            }

            BlogFromType.FromTag -> {
                // Tag loads pass getSearchKeywords with no relation id check.
                getRepository().loadTagPostList(
                    getSearchKeywords(),
                    page,
                    10,
                    PostListLoadCallback(getDataList(), page, getRootView())
                )
            }

            BlogFromType.FromHome,
            BlogFromType.FromFollow,
            BlogFromType.FromHomeRec -> {
                // These three feeds use PostListPageCallback, which also handles a cached result
                // through onCache.
                getRepository().loadGroupHomeList(page, 10, PostListPageCallback(page, this))
            }

            BlogFromType.FromMINE,
            BlogFromType.FromUserCenter -> {
                // Only a null check here, so an empty relation id is still sent to
                // loadUserPostList.
                if (getRelationId() != null) {
                    getRepository().loadUserPostList(
                        getRelationId()!!,
                        page,
                        10,
                        null,
                        PostListLoadCallback(getDataList(), page, getRootView())
                    )
                }
            }

            else -> {}
        }
    }

    override fun removeItem(item: Serializable?) {
        // For a GroupModelSimpleBean, only the group info is removed from rows; the rows
        // themselves stay.
        if (item is PostInfoBean) {
            removePostById(item.id, false)
        } else if (item is PostDetailInfo) {
            item.post?.let {
                removePostById(it.id, false)
            }
        } else if (item is GroupModelSimpleBean<*>) {
            val model = item as GroupModelSimpleBean<SimpleUserInfo>
            clearGroupModel(model, false)
        }
    }

    /**
     * Mirrors removeItem for updates; a PostDetailInfo without a post is ignored.
     */
    override fun updateItem(item: Serializable?) {
        if (item is PostInfoBean) {
            updatePost(item, false)
        } else if (item is PostDetailInfo) {
            item.post?.let {
                updatePost(it, false)
            }
        } else if (item is GroupModelSimpleBean<*>) {
            val model = item as GroupModelSimpleBean<SimpleUserInfo>
            syncGroupModel(model, false)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Both jobs were launched in AppDispatchers.scope, so they are cancelled here explicitly.
        updateJob?.cancel()
        clearJob?.cancel()
    }

    /**
     * Writes into the list passed in and reports to the given view, holding no reference to the
     * presenter.
     */
    class PostListLoadCallback(
        private val postList: ArrayList<MultiItemEntity>,
        private val currentPage: Int,
        private val rootView: PostListView4<MultiItemEntity>
    ) :
        ResultCallback2<CommonListBean<PostDetailInfo>> {
        override fun onError(code: Int, msg: String?, data: Throwable?) {
            // A null message becomes an empty string; the last argument is true only for page 1.
            rootView.onLoadError(code, msg ?: "", currentPage == 1)
        }

        override fun onSuccess(data: CommonListBean<PostDetailInfo>?) {
            val isRefreshing = currentPage == 1
            if (isRefreshing) {
                postList.clear()
            }
            // 在更新列表数据之前，记录列表的总数量
            val positionStart: Int = postList.size
            // data!! throws if the result is null; a null or empty list counts as 0 items.
            val listSize = if (!data!!.list.isNullOrEmpty()) data.list!!.size else 0

            if (listSize > 0) {
                postList.addAll(data.list!!)
            }

            // More data is assumed whenever at least one item came back, so only an empty page
            // ends paging. Example: page 2 with 10 rows and 4 returned gives positionStart 10,
            // listSize 4, hasMoreData true.
            val hasMoreData = listSize >= 1
            rootView.onLoadSuccess(positionStart, listSize, isRefreshing, hasMoreData)
        }
    }
}
