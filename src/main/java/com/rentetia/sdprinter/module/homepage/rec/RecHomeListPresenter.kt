/*
 * Keeps the recommended home feed in the inherited mDatas list and keeps it in sync as posts and
 * model groups are liked, shared, updated or removed. loadData logs an analytics event and asks
 * the repository for one page; cached data can fill an empty list, and network data replaces the
 * list on page 1 or appends to it otherwise. Each batch passes through markItemViewTypes before it
 * is stored. The mutators find rows by id or equality, change them in place and tell the view
 * which positions changed. The public entry points also call sendResultBundle, while removeItem
 * and updateItem use the private overloads with sendToActivity false.
 */
package com.rentetia.sdprinter.module.homepage.rec

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.bean.GroupModelSimpleBean
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.FollowItemBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.m.group.module.home.mvpcontract.BaseHomeListPresenter
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.ListCallback as CacheResultCallback
import unnamed.CircleRepository
import unnamed.GroupModelRepository
import unnamed.HomeListContract
import unnamed.ResultCallback2 as ResultCallback

/**
 * 推荐
 */
class RecHomeListPresenter constructor(
    rootView: HomeListContract.View<FollowItemBean>,
    mCircleRepository: CircleRepository,
    private val groupModelRepository: GroupModelRepository,
    pageType: BlogFromType = BlogFromType.FromFollow,
    circleId: String? = "",
    userId: String? = ""
) : BaseHomeListPresenter<FollowItemBean>(rootView, mCircleRepository, pageType, circleId, userId) {
    /**
     * Holds only the latest replaceGroupModel coroutine; each new call cancels the previous one
     * first, so at most one replacement runs at a time.
     */
    private var coroutineJob: Job? = null

    override fun loadData(page: Int) {
        val map = HashMap<String, String>()
        map["type"] = "2"
        map["page"] = page.toString()
        // The view's context is asserted non-null, so loadData must only be called while the view
        // has a context.
        AnalyticsTracker.getInstance().trackEvent(view.getViewContext()!!, "homepage_page_loaded", map)
        // Requests 10 items per page; the callback can deliver cached data through onCache as well
        // as the network result through onSuccess or onError.
        repository.getRecommendPosts(page, 10, object : CacheResultCallback<CommonListBean<FollowItemBean>> {

            override fun onError(errorCode: Int, errorMessage: String?, tag: Throwable?) {
                // The page == 1 flag tells the view whether it was the first page that failed.
                this@RecHomeListPresenter.view.onLoadFailed(errorCode, errorMessage ?: "", page == 1)
            }

            override fun onSuccess(bean: CommonListBean<FollowItemBean>?) {
                val isNewFirstPage = page == 1
                if (isNewFirstPage) {
                    mDatas.clear()
                }
                // startPosition is the size before appending; for example, 20 existing rows plus
                // 10 new ones gives onDataLoaded(20, 10, false, true).
                val startPosition = mDatas.size
                // bean is asserted non-null; a null or empty list counts as 0 rows.
                val count = if (bean!!.list.isNullOrEmpty()) 0 else bean.list!!.size
                if (count > 0) {
                    bean.list?.let {
                        mDatas.addAll(markItemViewTypes(it))
                    }
                }
                // Load-more stays enabled while a page returns any rows, even fewer than 10; only
                // an empty page turns it off.
                val enableLoadMore = (count >= 1)
                this@RecHomeListPresenter.view.onDataLoaded(startPosition, count, isNewFirstPage, enableLoadMore)
            }

            override fun onCache(bean: CommonListBean<FollowItemBean>?) {
                if (bean != null) {
                    val list = bean.list
                    // Cached rows only seed an empty list, so they never duplicate or overwrite
                    // rows that are already loaded.
                    if (list != null && mDatas.isEmpty() && !list.isEmpty()) {
                        mDatas.addAll(markItemViewTypes(list))
                        this@RecHomeListPresenter.view.onCacheLoaded(list.size)
                    }
                }
            }
        })
    }

    /**
     * Sets itemViewType on each item in place: mediaType 4 gives 6, and anything else, including a
     * missing postInfo, gives 0. The returned list holds the same objects in the same order.
     */
    private fun markItemViewTypes(list: List<FollowItemBean>): Collection<FollowItemBean> {
        val result = ArrayList<FollowItemBean>()
        for (index in list.indices) {
            val type = list[index].postInfo?.post?.mediaType ?: 0
            if (type == 4) {
                list[index].itemViewType = 6
            } else {
                list[index].itemViewType = 0
            }
            result.add(list[index])
        }
        return result
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Releasing the group repository and cancelling the pending replacement stops late
        // callbacks from touching a destroyed view.
        groupModelRepository.release()
        coroutineJob?.cancel()
    }

    /**
     * Sends the current isLike state without changing model. A failure reports false to the view
     * and shows the message when it is non-empty; a success only sends the result bundle.
     */
    fun toggleLike(model: GroupModelSimpleBean, position:Int) {
        groupModelRepository.likeModel(model.id, model.isLike, object: ResultCallback<Int>{
            override fun onError(errorCode: Int, errorMessage: String?, tag: Throwable?) {
                view.onLikeResult(model, position, false)
                if (!TextUtils.isEmpty(errorMessage)) {
                    view.showToast(errorMessage!!)
                }
            }

            override fun onSuccess(t: Int?) {
                sendResultBundle(model, true)
            }
        })
    }

    fun updateGroupModel(model: GroupModelSimpleBean) {
        replaceGroupModel(model, true)
    }

    private fun replaceGroupModel(model: GroupModelSimpleBean, sendToActivity: Boolean) {
        coroutineJob?.cancel()
        // GlobalScope is not bound to the lifecycle, which is why the job is kept and cancelled in
        // onDestroy.
        coroutineJob = GlobalScope.launch(Dispatchers.Main) {
            val idx = mutableListOf<Int>()
            // A row matches through its post's modelGroup id first, otherwise through its
            // modelInfo id. Every match is updated and recorded, not only the first.
            mDatas.forEachIndexed { index, item ->
                if (item.postInfo?.modelGroup?.id == model.id) {
                    item.postInfo?.modelGroup?.update(model)
                    idx.add(index)
                } else if (item.modelInfo?.id == model.id) {
                    item.modelInfo?.update(model)
                    idx.add(index)
                }
            }
            // Row notifications and the result bundle are sent on the main thread. The matching
            // loop above also runs on the main thread.
            for (i in idx) {
                view.notifyItemRangeChanged(i, 1)
            }
            if (sendToActivity) {
                sendResultBundle(model, true)
            }
        }

    }

    fun removeGroupModel(model: GroupModelSimpleBean) {
        removeGroupItems(model, true)
    }

    private fun removeGroupItems(model: GroupModelSimpleBean, sendToActivity: Boolean) {
        // The first pass keeps post rows but detaches the group from them. The second pass deletes
        // rows that are the group itself, using the iterator so removal during the loop is
        // allowed.
        mDatas.forEachIndexed { index, item ->
            if (item.postInfo?.modelGroup?.id == model.id) {
                item.postInfo?.modelGroup = null
                view.notifyItemRangeChanged(index, 1)
            }
        }
        val iter = mDatas.iterator()
        while(iter.hasNext()) {
            val item = iter.next()
            if (item.modelInfo?.id == model.id) {
                iter.remove()
            }
        }
        // A full refresh follows because the removals shift the positions of later rows.
        view.refreshList()
        if (sendToActivity) {
            sendResultBundle(model, false)
        }
    }

    override fun updateUser(id: String?) {
        TODO("Not yet implemented")
    }

    override fun removePost(id: String) {
        removePost(id = id, sendToActivity = true)
    }

    /**
     * Only the first post with a matching id is removed. The match's PostDetailInfo is captured
     * inside the predicate so it can be sent afterwards.
     */
    private fun removePost(id: String?, sendToActivity: Boolean) {
        var newsBlogId: PostDetailInfo? = null
        val idx = mDatas.indexOfFirst {
            val result = TextUtils.equals(it.postInfo?.post?.id, id)
            if (result) {
                newsBlogId = it.postInfo
            }
            result
        }
        // When no row matches, nothing is notified or sent.
        if (idx != -1) {
            mDatas.removeAt(idx)
            view.notifyItemRangeRemoved(idx, 1)
            view.onItemRemoved()
            if (sendToActivity && newsBlogId != null) {
                sendResultBundle(newsBlogId!!, false)
            }
        }
    }

    /**
     * Stops after the first matching row. removeGroupModel then removes every row for that group,
     * which changes mDatas, so the loop must not continue.
     */
    fun removeGroupById(groupId: String) {
        for (item in mDatas) {
            if (TextUtils.equals(item.modelInfo?.id, groupId)) {
                item.modelInfo?.let {
                    removeGroupModel(it)
                }
                break
            }
        }
    }

    override fun addPost(postInfo: PostDetailInfo) {
        TODO("Not yet implemented")
    }

    override fun addPosts(list: List<PostDetailInfo>) {
        TODO("Not yet implemented")
    }

    override fun updatePost(targetInfo: PostInfoBean) {
        updatePost(targetInfo, true)
    }

    /**
     * Matches by equality of the post object with targetInfo, and updates only the first match in
     * place.
     */
    private fun updatePost(targetInfo: PostInfoBean, sendToActivity: Boolean) {
        var newsBlogId: PostDetailInfo? = null
        val idx = mDatas.indexOfFirst {
            val result = it.postInfo?.post == targetInfo
            if (result) {
                it.postInfo?.post?.update(targetInfo)
                newsBlogId = it.postInfo
            }
            result
        }
        if (idx != -1) {
            view.notifyItemRangeChanged(idx, 1)
            if (sendToActivity && newsBlogId != null) {
                sendResultBundle(newsBlogId!!, true)
            }
        }
    }

    /**
     * Increments the shared count of the first post with this id by one. The bundle is always sent
     * here, since there is no sendToActivity flag.
     */
    override fun sharePost(id: String) {
        var newsBlogId: PostDetailInfo? = null
        val idx = mDatas.indexOfFirst { item ->
            val result = TextUtils.equals(item.postInfo?.post?.id, id)
            if (result) {
                item.postInfo?.post?.let {
                    it.setSharedNumber(it.getSharedNumber() + 1)
                }
                newsBlogId = item.postInfo
            }
            result
        }
        if (idx != -1) {
            view.notifyItemRangeChanged(idx, 1)
            if (newsBlogId != null) {
                sendResultBundle(newsBlogId!!, true)
            }
        }
    }

    /**
     * Same flow as sharePost, but it increments shareCount on the first row whose modelInfo id
     * matches.
     */
    fun shareGroup(id: String) {
        var m: GroupModelSimpleBean? = null
        val idx = mDatas.indexOfFirst { item ->
            val result = TextUtils.equals(item.modelInfo?.id, id)
            if (result) {
                item.modelInfo?.let {
                    it.shareCount += 1
                }
                m = item.modelInfo
            }
            result
        }
        if (idx != -1) {
            view.notifyItemRangeChanged(idx, 1)
            if (m != null) {
                sendResultBundle(m!!, true)
            }
        }
    }

    override fun getUserInfoList(): List<SimpleUserInfo?> {
        TODO("Not yet implemented")
    }

    /**
     * Removes matching rows without sending a result bundle. Any other type, null, or a
     * PostDetailInfo without a post is ignored.
     */
    override fun removeItem(item: Serializable?) {
        when (item) {
            is PostInfoBean -> {
                removePost(item.id, false)
            }
            is GroupModelSimpleBean -> {
                removeGroupItems(item, false)
            }
            is PostDetailInfo -> {
                item.post?.let {
                    removePost(it.id, false)
                }
            }
        }
    }

    /**
     * Mirrors removeItem for updates. Group updates go through the cancellable main-thread
     * coroutine, while post updates apply at once.
     */
    override fun updateItem(item: Serializable?) {
        when (item) {
            is PostInfoBean -> {
                updatePost(item, false)
            }
            is GroupModelSimpleBean -> {
                replaceGroupModel(item, false)
            }
            is PostDetailInfo -> {
                item.post?.let {
                    updatePost(it, false)
                }
            }
        }
    }
}
