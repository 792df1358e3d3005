/*
 * Keeps one paged list of posts for a list screen and passes loads and local edits on to a view.
 * loadPage picks a repository query from the fixed page type. Each success callback clears the
 * list on page 1, appends the returned items and reports start, count, refresh and hasMore to the
 * view. The posts list, the page number and the two group jobs are shared by every callback and by
 * the add, update, remove and group methods, which find items by post id or by equality and notify
 * the view by index. updatePost, removePost, increaseShareCount, likePost and the group methods
 * also send a Bundle through notifyResult, while updateItem and deleteItem apply the same edits
 * without one.
 */
package com.rentetia.m.group.module.postlist.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.m.group.R
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import java.io.Serializable
import unnamed.AppScope
import unnamed.CircleRepository
import unnamed.CoroutineUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import unnamed.ListCallback
import unnamed.LoginRepository
import unnamed.PostListContract
import unnamed.RelationUtils
import unnamed.ResultCallback2 as ResultCallback

/**
 * keyword and sortType are read only by the search and circle queries; targetId can be replaced
 * through setTargetId, and the next loadPage uses the new value.
 */
class PostListPresenter(
    private val rootView: PostListContract.View,
    private val mCircleRepository: CircleRepository,
    private val pageType: BlogFromType,
    private var keyword: String?,
    private var targetId: String?,
    private var sortType: String?
) : PostListContract.Presenter {
    private val loginRepository: LoginRepository = LoginRepository()
    /**
     * The only post list; getDataList hands out this same instance, so every index reported to the
     * view refers to it.
     */
    private val posts: ArrayList<PostDetailInfo> = ArrayList()
    /**
     * Last page that loaded successfully; only the success callbacks set it.
     */
    private var page: Int = 1
    /**
     * Kept so a newer group change can cancel the previous one and onDestroy can cancel both.
     */
    private var updateGroupJob: Job? = null
    private var removeGroupJob: Job? = null

    override fun setTargetId(id: String?) {
        targetId = id
    }

    override fun getDataList(): List<PostDetailInfo> = posts

    override fun refresh() {
        loadPage(1)
    }

    override fun loadMore() {
        // page changes only on success, so a failed load is retried with the same number: with
        // page 3 loaded and a failed request for page 4, the next loadMore asks for page 4 again.
        loadPage(page + 1)
    }

    override fun start() {
        refresh()
    }

    override fun onDestroy() {
        mCircleRepository.cancelRequests()
        loginRepository.release()
        updateGroupJob?.cancel()
        removeGroupJob?.cancel()
    }

    /**
     * Page types not listed here, and the types whose targetId is null or empty, send no request,
     * so the view gets no callback at all.
     */
    fun loadPage(pageNumber: Int) {
        when (pageType) {
            BlogFromType.FromHome, BlogFromType.FromFollow, BlogFromType.FromHomeRec -> {
                mCircleRepository.getHomePosts(pageNumber, 10, object : ListCallback<CommonListBean<PostDetailInfo>> {
                    override fun onSuccess(bean: CommonListBean<PostDetailInfo>?) {
                        val refresh = pageNumber == 1
                        if (refresh) {
                            posts.clear()
                        }
                        page = pageNumber
                        // The size before appending is the insertion start: with 20 posts, page 3
                        // returning 10 items gives start 20 and count 10, while a refresh always
                        // gives start 0.
                        val start = posts.size
                        val count = bean!!.list?.size ?: 0
                        if (count > 0) {
                            bean.list?.let { posts.addAll(it) }
                        }
                        // Any returned item is taken as a sign of further pages
                        val hasMore = count >= 1
                        rootView.onDataLoaded(start, count, refresh, hasMore)
                    }

                    override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                        rootView.onLoadError(code, msg ?: "", pageNumber == 1)
                    }

                    // Cached items are used only while the list is still empty and page is left
                    // unchanged, so a later page-1 success clears and replaces them.
                    override fun onCache(bean: CommonListBean<PostDetailInfo>?) {
                        val beans = bean?.list
                        if (beans != null && posts.isEmpty() && beans.isNotEmpty()) {
                            posts.addAll(beans)
                            rootView.onCountLoaded(beans.size)
                        }
                    }
                })
            }

            BlogFromType.FromTag -> {
                // targetId is passed as it is here, even when null.
                mCircleRepository.getTagPosts(targetId, pageNumber, 10, listCallback(posts, pageNumber, rootView))
            }

            BlogFromType.FromMINE, BlogFromType.FromUserCenter -> {
                targetId?.let {
                    mCircleRepository.getUserPosts(it, pageNumber, 10, listCallback(posts, pageNumber, rootView))
                }
            }

            BlogFromType.FromCircleIndex -> {
                if (!targetId.isNullOrEmpty()) {
                    mCircleRepository.getCirclePosts(targetId!!, pageNumber, 10, listCallback(posts, pageNumber, rootView), sortType)
                }
            }

            BlogFromType.FromCircleIndexVideo -> {
                if (!targetId.isNullOrEmpty()) {
                    mCircleRepository.getCircleVideos(
                        targetId!!,
                        pageNumber,
                        10,
                        listCallback(posts, pageNumber, rootView)
                    )
                }
            }

            BlogFromType.FromSearch -> {
                if (!targetId.isNullOrEmpty()) {
                    // targetId is the first argument and keyword goes alongside it.
                    mCircleRepository.searchPosts(targetId!!, keyword, pageNumber, 10, listCallback(posts, pageNumber, rootView))
                }
            }

            BlogFromType.FromCollect -> {
                mCircleRepository.getCollectPosts(pageNumber, 10, listCallback(posts, pageNumber, rootView))

            }
            else -> {
            }
        }
    }

    override fun changeFollow(position: Int, user: SimpleUserInfo) {
        // Requests the opposite of the current follow state, so each call toggles it.
        loginRepository.followUser(user, !RelationUtils.isFollowed(user.relationship), object : ResultCallback<Int> {
            override fun onSuccess(relationship: Int?) {
                user.relationship = relationship!!
                rootView.notifyItemChanged(position, 1)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // Code 508 sets the relationship to not followed and code 509 to followed; any
                // other code leaves it unchanged, but the row is redrawn either way.
                if (code == 508) {
                    user.relationship = RelationUtils.toNotFollowed(user.relationship)
                } else if (code == 509) {
                    user.relationship = RelationUtils.toFollowed(user.relationship)
                }
                rootView.notifyItemChanged(position, 1)
                // An empty or null message falls back to the R.string.text_fail resource.
                rootView.showMessage(if (msg.isNullOrEmpty()) R.string.text_fail else msg)
            }
        })
    }

    override fun likePost(postInfo: PostInfoBean, position: Int) {
        // action comes from the current isLike flag: true sends 1, false sends 2.
        val action = if (postInfo.isLike) 1 else 2
        mCircleRepository.like(postInfo.id, action, object : ResultCallback<Boolean> {
            override fun onSuccess(success: Boolean?) {
                // On the user's own or a user-center list only the like flag is sent; on other
                // lists the whole postInfo goes out under "update".
                if (pageType == BlogFromType.FromMINE || pageType == BlogFromType.FromUserCenter) {
                    sendLikeResult(postInfo.isLike)
                } else {
                    sendResult(postInfo, true)
                }
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                // On failure the view gets false for this item, along with the message.
                rootView.updateItemLike(postInfo, position, false)
                rootView.showMessage(msg ?: "")
            }
        })
    }

    private fun sendLikeResult(actionLike: Boolean) {
        val data = Bundle()
        data.putBoolean("actionLike", actionLike)
        rootView.notifyResult(data)
    }

    /**
     * Used by every page type except the home ones; it has no cache handling, and although list
     * and view are parameters, it writes the presenter's own page field.
     */
    private fun listCallback(list: ArrayList<PostDetailInfo>, pageNumber: Int, view: PostListContract.View): ResultCallback<CommonListBean<PostDetailInfo>> {
        return object : ResultCallback<CommonListBean<PostDetailInfo>> {
            override fun onSuccess(bean: CommonListBean<PostDetailInfo>?) {
                val refresh = pageNumber == 1
                if (refresh) {
                    list.clear()
                }
                page = pageNumber
                val start = list.size
                val count = bean!!.list?.size ?: 0
                if (count > 0) {
                    list.addAll(bean.list!!)
                }
                // Any returned item is taken as a sign of further pages
                val hasMore = count >= 1
                view.onDataLoaded(start, count, refresh, hasMore)
            }

            override fun onError(code: Int, msg: String?, throwable: Throwable?) {
                view.onLoadError(code, msg ?: "", pageNumber == 1)
            }
        }
    }

    override fun removePost(id: String) {
        removePostById(id, true)
    }

    override fun addPost(postInfo: PostDetailInfo) {
        // A single post goes to the head of the list and is announced as one insertion at 0.
        posts.add(0, postInfo)
        rootView.notifyItemInserted(0, 1)
    }

    override fun addPosts(list: List<PostDetailInfo>) {
        val size = list.size
        // Inserting at 0 from the last element backwards keeps the input order: [A, B, C] is
        // inserted as C, then B, then A, which leaves A, B, C ahead of the old posts.
        for (index in size - 1 downTo 0) {
            posts.add(0, list[index])
        }
        // One insertion event covers the whole block; an empty input gives notifyItemInserted(0,
        // 0).
        rootView.notifyItemInserted(0, size)
    }

    override fun updatePost(bean: PostInfoBean) {
        updatePostItem(bean, true)
    }

    override fun increaseShareCount(id: String) {
        // TextUtils.equals treats two nulls as equal, so a null id matches an item whose post or
        // post id is null.
        val index = posts.indexOfFirst { TextUtils.equals(id, it.post?.id) }
        if (index != -1) {
            val item = posts[index]
            item.post?.run {
                // Only a non-null post is incremented, but the row is still notified and the
                // result still sent.
                this.sharedNumber++
            }
            rootView.notifyItemChanged(index, 1)
            sendResult(item, true)
        }
    }

    override fun updateGroup(model: GroupModelSimpleBean) {
        updateGroupInternal(model, true)
    }

    override fun removeGroup(model: GroupModelSimpleBean) {
        removeGroupInternal(model, true)
    }

    /**
     * The receiver tells updates from deletions only by the Bundle key, "update" or "delete".
     */
    private fun sendResult(item: Serializable, isUpdate: Boolean) {
        val data = Bundle()
        if (isUpdate) {
            data.putSerializable("update", item)
        } else {
            data.putSerializable("delete", item)
        }
        rootView.notifyResult(data)
    }

    private fun updatePostItem(data: PostInfoBean, notifyChange: Boolean) {
        // Matched with ==, so this depends on PostInfoBean's equals rather than on the id
        // comparison used by removal.
        val index = posts.indexOfFirst {
            it.post == data
        }
        if (index != -1) {
            val item = posts[index]
            if (pageType == BlogFromType.FromMINE || pageType == BlogFromType.FromUserCenter) {
                // The like state is compared before item.post is updated, so the like result goes
                // out only when the stored flag differs from the incoming one, or when there is no
                // stored post.
                if (item.post == null || item.post?.isLike != data.isLike) {
                    sendLikeResult(data.isLike)
                }
            }
            item.post?.update(data)
            rootView.notifyItemChanged(index, 1)
            if (notifyChange) {
                sendResult(item, true)
            }
        }
    }

    private fun removePostById(id: String?, notifyChange: Boolean) {
        val index = posts.indexOfFirst { TextUtils.equals(id, it.post?.id) }
        if (index != -1) {
            val data = posts[index]
            posts.removeAt(index)
            rootView.notifyItemRemoved(index, 1)
            // After the single removal event the whole view is also refreshed.
            rootView.refreshAll()
            if (notifyChange) {
                sendResult(data, false)
            }
        }
    }

    private fun updateGroupInternal(model: GroupModelSimpleBean, notifyChange: Boolean) {
        // Drop a pending group update before starting another
        updateGroupJob?.run {
            cancel()
        }
        updateGroupJob = CoroutineUtils.launch(AppScope) {
            // Matching indexes are collected during the scan and only notified after the switch to
            // the main dispatcher; several posts sharing the group each get their own change
            // event.
            val indexList = ArrayList<Int>()
            posts.forEachIndexed { index, item ->
                if (item.modelGroup?.id == model.id) {
                    item.modelGroup?.update(model)
                    indexList.add(index)
                }
            }
            // View updates run on the main dispatcher
            CoroutineUtils.withContext(Dispatchers.Main) {
                indexList.forEach {
                    rootView.notifyItemChanged(it, 1)
                }
                if (notifyChange) {
                    sendResult(model, true)
                }
            }
        }
    }

    private fun removeGroupInternal(model: GroupModelSimpleBean, notifyChange: Boolean) {
        // Drop a pending group removal before starting another
        removeGroupJob?.run {
            cancel()
        }
        removeGroupJob = CoroutineUtils.launch(AppScope) {
            val indexList = ArrayList<Int>()
            posts.forEachIndexed { index, item ->
                if (item.modelGroup?.id == model.id) {
                    // Only the group link is cleared; the post stays in the list at its index.
                    item.modelGroup = null
                    indexList.add(index)
                }
            }
            // View updates run on the main dispatcher
            CoroutineUtils.withContext(Dispatchers.Main) {
                indexList.forEach {
                    rootView.notifyItemChanged(it, 1)
                }
                if (notifyChange) {
                    sendResult(model, false)
                }
            }
        }
    }

    /**
     * Other types and null match no branch and change nothing; every branch passes false, so no
     * result Bundle is sent.
     */
    override fun updateItem(item: Serializable?) {
        when (item) {
            is GroupModelSimpleBean -> {
                updateGroupInternal(item, false)
            }
            is PostDetailInfo -> {
                // A PostDetailInfo is reduced to its post, and one with no post is ignored.
                item.post?.let {
                    updatePostItem(it, false)
                }
            }
            is PostInfoBean -> {
                updatePostItem(item, false)
            }
        }
    }

    override fun deleteItem(item: Serializable?) {
        when (item) {
            is GroupModelSimpleBean -> {
                removeGroupInternal(item, false)
            }
            is PostDetailInfo -> {
                item.post?.let {
                    // Removal goes by the inner post's id, so a different instance with the same
                    // id is still removed.
                    removePostById(it.id, false)
                }
            }
            is PostInfoBean -> {
                removePostById(item.id, false)
            }
        }
    }
}
