/*
 * Keeps a paged list of hot posts for one post id, fetched from the circle repository four at a
 * time, and keeps the view in step with every local change to a post or group. start and refresh
 * load page 1, loadMore asks for the page after the last loaded one, and each success either
 * replaces or appends to the shared dataList before telling the view which range was inserted.
 * User actions (follow, like, delete, share, group edits) change dataList rows in place and notify
 * the view by row index; several also put the changed object in a Bundle under "update" or
 * "delete" through setResultData. onUpdate and onDelete apply objects received from elsewhere with
 * notify set to false, so they are not reported back. onDestroy releases both repositories and
 * cancels the group jobs.
 */
package com.rentetia.m.group.module.detailhot.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.m.group.R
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
import unnamed.LoginRepository
import unnamed.PostDetailHotContract
import unnamed.RelationUtils
import unnamed.ResultCallback2 as ResultCallback

/**
 * postId is mutable, so each load uses the id set at the time of the call; pageType decides
 * whether like changes are reported as a single "actionLike" boolean or as the whole post.
 */
class PostDetailHotPresenter(
    private val rootView: PostDetailHotContract.View,
    private val mCircleRepository: CircleRepository,
    private val pageType: BlogFromType,
    var postId: String
) : PostDetailHotContract.Presenter {

    private val loginRepository = LoginRepository()

    /**
     * Single backing list for the view; every index passed to notifyItemsChanged or
     * notifyItemsRemoved is a position in this list, so it must be changed before the view is
     * notified.
     */
    private val dataList = ArrayList<PostDetailInfo>()
    /**
     * Last page that loaded successfully; it is only set in onSuccess, so a failed loadMore asks
     * for the same page number again next time.
     */
    private var page = 1

    /**
     * Kept so that onDestroy can cancel them, a new updateGroup can wait for the previous one and
     * a new deleteGroup can cancel the previous one.
     */
    private var updateGroupJob: Job? = null
    private var deleteGroupJob: Job? = null

    /**
     * Returns the live list itself, so the view sees every later change made here.
     */
    override fun getDataList(): List<PostDetailInfo?> {
        return dataList
    }

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        // For example, after page 3 has loaded this requests page 4, and page becomes 4 only if
        // that request succeeds.
        loadPage(page + 1)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        mCircleRepository.release()
        loginRepository.release()
        updateGroupJob?.let {
            it.cancel()
        }
        deleteGroupJob?.let {
            it.cancel()
        }
    }

    /**
     * Requests pages of size 4; page 1 counts as a refresh in both the success and the error path.
     */
    fun loadPage(pageNum: Int) {
        mCircleRepository.getHotPostList(postId, pageNum, 4, object : ResultCallback<CommonListBean<PostDetailInfo>> {
            override fun onSuccess(bean: CommonListBean<PostDetailInfo>?) {
                // On a refresh the old rows are dropped before the new ones are appended, so the
                // inserted range starts at 0.
                val isRefresh = pageNum == 1
                if (isRefresh) {
                    dataList.clear()
                }
                this@PostDetailHotPresenter.page = pageNum

                val dataItemCount = dataList.size //本次添加前的数据个数
                var addCount = 0
                val dataCount = bean!!.list?.size ?: 0 //这次获取的数据个数
                if (dataCount > 0) {
                    addCount += dataCount
                    bean.list?.let {
                        dataList.addAll(it)
                    }
                }

                // The end of the list is detected only when a page comes back empty; a short page
                // of 2 items still reports hasMore as true.
                val hasMore = dataCount >= 1
                // For example, with 4 rows already present and 3 returned on page 2, the view gets
                // onDataLoaded(4, 3, false, true).
                rootView.onDataLoaded(dataItemCount, addCount, isRefresh, hasMore)
            }

            override fun onError(code: Int, s: String?, e: Throwable?) {
                rootView.onDataLoadFailed(code, s ?: "", pageNum == 1)
            }

        })
    }

    override fun onFollowClick(position: Int, user: SimpleUserInfo) {
        // Toggles the relation: it asks to follow when the user is not currently followed,
        // otherwise to unfollow.
        val follow = !RelationUtils.isFollowed(user.relationship)
        loginRepository.followUser(user, follow, object : ResultCallback<Int> {
            override fun onSuccess(relationShip: Int?) {
                // The relationship value returned by the server replaces the local one before the
                // row is redrawn.
                user.relationship = relationShip!!
                rootView.notifyItemsChanged(position, 1)
            }

            override fun onError(code: Int, s: String?, e: Throwable?) {
                // Code 508 forces the local state to followed and 509 to unfollowed; any other
                // code leaves the relationship as it was, but the row is redrawn in every case.
                when (code) {
                    508 -> user.relationship = RelationUtils.toFollowed(user.relationship)
                    509 -> user.relationship = RelationUtils.toUnfollowed(user.relationship)
                }
                rootView.notifyItemsChanged(position, 1)

                // Either the server message or the resource id of the fallback text
                val message: Any = if (s.isNullOrEmpty()) R.string.text_fail else s
                rootView.showMessage(message)
            }
        })
    }

    override fun onLikeClick(postInfo: PostInfoBean, position: Int) {
        // The action code is picked from the post's current isLike value and passed to likePost
        // unchanged.
        val action = if (postInfo.isLike) {
            1
        } else {
            2
        }
        mCircleRepository.likePost(postInfo.id, action, object : ResultCallback<Boolean> {
            override fun onSuccess(isLike: Boolean?) {
                // For FromMINE and FromUserCenter pages only the like flag is reported; for any
                // other page the whole post goes back under "update".
                if (pageType == BlogFromType.FromMINE || pageType == BlogFromType.FromUserCenter) {
                    sendLikeAction(postInfo.isLike)
                } else {
                    sendResult(postInfo, true)
                }
            }

            override fun onError(code: Int, s: String?, e: Throwable?) {
                // On failure the view is asked to refresh the like state of that row, and a null
                // message is shown as an empty string.
                rootView.updateLikeState(postInfo, position)
                rootView.showMessage(s ?: "")
            }
        })
    }

    private fun sendLikeAction(like: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("actionLike", like)
        rootView.setResultData(bundle)
    }

    override fun deletePost(id: String) {
        removePost(id, true)
    }

    /**
     * Only the first row whose post id matches is removed; TextUtils.equals also matches two
     * nulls, so a null id removes the first row whose post or post id is null.
     */
    private fun removePost(id: String?, notify: Boolean) {
        var index = -1
        var removePost: PostDetailInfo? = null
        for ((i, item) in dataList.withIndex()) {
            if (TextUtils.equals(item.post?.id, id)) {
                index = i
                removePost = item
                break
            }
        }
        if (index != -1) {
            dataList.removeAt(index)
            rootView.notifyItemsRemoved(index, 1)
            rootView.onPostRemoved()
            if (notify && removePost != null) {
                sendResult(removePost, false)
            }
        }
    }

    override fun updatePost(bean: PostInfoBean) {
        updatePost(bean, true)
    }

    /**
     * Rows are matched by equality of the post object with bean, and only the first match is
     * updated in place.
     */
    private fun updatePost(bean: PostInfoBean, notify: Boolean) {
        var index = -1
        var updatePost: PostDetailInfo? = null
        for ((i, item) in dataList.withIndex()) {
            if (item.post == bean) {
                if (pageType == BlogFromType.FromMINE || pageType == BlogFromType.FromUserCenter) {
                    // This comparison has to come before update(bean), which would otherwise make
                    // the two like states equal and the change would never be reported.
                    if (item.post?.isLike != bean.isLike) {
                        sendLikeAction(bean.isLike)
                    }
                }
                item.post?.update(bean)
                updatePost = item
                index = i
                break
            }
        }
        if (index != -1) {
            rootView.notifyItemsChanged(index, 1)
            if (notify && updatePost != null) {
                sendResult(updatePost, true)
            }
        }
    }

    /**
     * Adds one to the share count of the first post with this id and reports the whole row under
     * "update".
     */
    override fun sharePost(id: String) {
        var index = -1
        var sharePost: PostDetailInfo? = null
        for ((i, item) in dataList.withIndex()) {
            if (TextUtils.equals(item.post?.id, id)) {
                item.post?.let {
                    it.sharedNumber++
                }
                index = i
                sharePost = item
                break
            }
        }
        if (index != -1) {
            rootView.notifyItemsChanged(index, 1)
            if (sharePost != null) {
                sendResult(sharePost, true)
            }
        }
    }

    override fun updateGroup(model: GroupModelSimpleBean) {
        updateGroup(model, true)
    }

    /**
     * Unlike posts, every row that has a group with the same id is updated, and each of them is
     * redrawn.
     */
    private fun updateGroup(group: GroupModelSimpleBean, notify: Boolean) {
        val previousJob = updateGroupJob
        // The list is scanned on the main thread. The rows are redrawn on Main once all matching
        // indexes are collected. A newer call waits for the previous job.
        updateGroupJob = GlobalScope.launch(Dispatchers.Main) {
            // Waiting here keeps two scans of dataList from running at the same time.
            previousJob?.join()
            val indexList = ArrayList<Int>()
            for ((i, item) in dataList.withIndex()) {
                if (item.modelGroup?.id == group.id) {
                    item.modelGroup?.update(group)
                    indexList.add(i)
                }
            }

            withContext(Dispatchers.Main) {
                for (i in indexList) {
                    rootView.notifyItemsChanged(i, 1)
                }
                if (notify) {
                    sendResult(group, true)
                }
            }
        }
    }

    override fun deleteGroup(model: GroupModelSimpleBean) {
        deleteGroup(model, true)
    }

    /**
     * The previous delete job is cancelled rather than awaited; matching rows stay in the list and
     * only lose their group.
     */
    private fun deleteGroup(group: GroupModelSimpleBean, notify: Boolean) {
        deleteGroupJob?.let {
            it.cancel()
        }
        deleteGroupJob = GlobalScope.launch(Dispatchers.Main) {
            val indexList = ArrayList<Int>()
            for ((i, item) in dataList.withIndex()) {
                if (item.modelGroup?.id == group.id) {
                    item.modelGroup = null
                    indexList.add(i)
                }
            }
            withContext(Dispatchers.Main) {
                for (i in indexList) {
                    rootView.notifyItemsChanged(i, 1)
                }
                if (notify) {
                    sendResult(group, false)
                }
            }
        }
    }

    /**
     * Each call builds a fresh Bundle holding one entry, keyed "update" or "delete", so the view
     * receives the latest change only.
     */
    private fun sendResult(serializable: Serializable, update: Boolean) {
        val bundle = Bundle()
        bundle.putSerializable(
            if (update) "update"
            else "delete",
            serializable
        )
        rootView.setResultData(bundle)
    }

    /**
     * Routes objects that changed elsewhere to the non-reporting update paths; null, other types
     * and a PostDetailInfo with no post are ignored.
     */
    override fun onUpdate(serializable: Serializable?) {
        when (serializable) {
            is PostInfoBean -> {
                updatePost(serializable, false)
            }
            is GroupModelSimpleBean -> {
                updateGroup(serializable, false)
            }
            is PostDetailInfo -> {
                serializable.post?.let {
                    updatePost(it, false)
                }
            }
        }
    }

    /**
     * Routes deletions made elsewhere the same way; a deleted group only clears that group from
     * matching rows and leaves the posts in the list.
     */
    override fun onDelete(serializable: Serializable?) {
        when (serializable) {
            is PostInfoBean -> {
                removePost(serializable.id, false)
            }
            is GroupModelSimpleBean -> {
                deleteGroup(serializable, false)
            }
            is PostDetailInfo -> {
                serializable.post?.let {
                    removePost(it.id, false)
                }
            }
        }
    }
}
