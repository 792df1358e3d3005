/*
 * Keeps a paged, in-memory list of feed items for a list view and mirrors each change to that
 * view. loadPage builds the request params, and the callback from createLoadCallback fills items
 * and reports the loaded range to rootView. Other calls find posts in items by id or by equality,
 * then edit them in place or remove them. They notify rootView of the affected position and may
 * send a Bundle through rootView.dispatchMsg. Group-model edits run on the main thread in jobs
 * that replace any pending one; showLoading cancels requests and both jobs.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.Serializable

open class PostListPresenter2(
    val rootView: PostEditView,
    val mCircleRepository: CircleRepository,
    override val type: Int,
    override var typeId: String?,
) : PostListView3 {
    /**
     * Each field holds the last launched group-model job, so that a new call can cancel one that
     * has not run yet.
     */
    private var updateJob : Job? = null
    private var deleteJob : Job? = null
    /**
     * 搜索关键字
     */
    override var searchKeyword: String? = null
        get() = field

    private val requestHelper = UserRepository()
    override val items = arrayListOf<MultiItemEntity>()
    /**
     * Holds the last page whose load succeeded. Only onSuccess sets it, so after a failure
     * loadNextPage asks again for the same next page.
     */
    var page = 1
    private val relationTypeKey = "relationType"
    private val relationTypeIdKey = "relationTypeId"

    fun getRelationTypeKey() : String {
        return relationTypeIdKey
    }

    /**
     * Stores info under "update" when isUpdateOrDelete is true, and under "delete" otherwise.
     */
    private fun dispatchPostBroadcast(info : Serializable, isUpdateOrDelete : Boolean) {
        val bundle = Bundle().also {
            it.putSerializable(if (isUpdateOrDelete) "update" else "delete",
                info)
        }
        rootView.dispatchMsg(bundle)
    }

    private fun dispatchLikeBroadcast(like : Boolean) {
        val bundle = Bundle().also {
            it.putBoolean("actionLike",
                like)
        }
        rootView.dispatchMsg(bundle)
    }

    /**
     * Builds the callback for one page request. page is captured here, so the result is judged
     * against the page that was requested, not against the current value of the field.
     */
    open fun createLoadCallback(mDates : ArrayList<MultiItemEntity>, page: Int, rootView: PostEditView) : ResultCallback2<CommonListBean<PostDetailInfo>> {
        return object : ResultCallback2<CommonListBean<PostDetailInfo>>{
            override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                rootView.onLoadFailed(code, msg ?: "", page == 1)
            }

            override fun onSuccess(t: CommonListBean<PostDetailInfo>?) {
                // A first page replaces the list. Example: page 2 returning 20 posts while 20 are
                // already held gives onListLoaded(20, 20, false, true).
                val isRefresh = page == 1
                if(isRefresh){
                    mDates.clear()
                }
                this@PostListPresenter2.page = page
                val oldSize = mDates.size
                // A non-null result is required here. A null or empty list counts as zero items
                // and adds nothing, though page 1 has already cleared the list.
                val list = t!!.list
                val res = if(list.isNullOrEmpty()) 0 else list.size
                if(res > 0) {
                    mDates.addAll(list)
                }

                // The last argument is true when at least one item came back.
                val resultRes  = res >= 1
                rootView.onListLoaded(oldSize, res, isRefresh, resultRes)
            }
        }
    }

    /**
     * Inserting from the last element down to the first, each at index 0, keeps the given order on
     * top: [a, b, c] ends as a, b, c ahead of the old items.
     */
    override fun showPostList(list: List<PostDetailInfo>) {
        val count = list.size
        for (index in count - 1 downTo 0){
            items.add(0, list[index])
        }
        rootView.notifyItemRangeChanged2(0, count)
    }

    override fun loadNextPage() {
        loadPage(page + 1)
    }

    override fun showPostDetail(postInfo: PostDetailInfo) {
        items.add(0, postInfo)
        rootView.notifyItemRangeChanged2(0, 1)
    }


    override fun refresh() {
        loadPage(1)
    }

    /**
     * Page size is fixed at 20, and the relation id is sent only when typeId is set.
     */
    open fun loadPage(page : Int) {
        val params = HashMap<String, Any>()
        params["page"] = page
        params["pageSize"] = 20
        params[relationTypeKey] = type
        if (typeId != null) {
            params[relationTypeIdKey] = typeId!!
        }
        loadPageWithParams(params, page)
    }

    /**
     * Open, so a subclass can change params before the request is sent.
     */
    open fun loadPageWithParams(params : HashMap<String, Any>,page: Int) {
        requestPosts(
            params,
            page
        )
    }

    /**
     * Routes a removal with no broadcast. A group model is cleared from the posts that hold it,
     * and a post detail or post bean removes its post by id.
     */
    override fun showInfo(info: Serializable?) {
        if (info is GroupModelSimpleBean<*>) {
            clearGroupModel(info as GroupModelSimpleBean<SimpleUserInfo>, false)
            return
        }

        if (info is PostDetailInfo) {
            info.post?.let {
                removePost(it.id, false)
            }
            return
        }
        if (info is PostInfoBean) {
            removePost(info.id, false)
        }
    }

    /**
     * Follows the same routing as showInfo but updates items in place, again without broadcasting.
     */
    override fun showMessage(info: Serializable?) {
        if (info is GroupModelSimpleBean<*>) {
            updateGroupModel(info as GroupModelSimpleBean<SimpleUserInfo>, false)
            return
        }

        if (info is PostDetailInfo) {
            info.post?.let {
                updatePost(it, false)
            }
            return
        }
        if (info is PostInfoBean) {
            updatePost(info, false)
        }
    }

    /**
     * 删除一个post
     */
    private fun removePost(id: String, postMsg: Boolean) {
        // Only the first post detail whose post id matches is removed. Non-post items are skipped,
        // and an id that is not found leaves everything unchanged.
        var removeIndex = -1
        var postInfo: Serializable? = null
        for ((index, value) in items.withIndex()) {
            if (value !is PostDetailInfo) continue
            val tmp = value
            val info = tmp.post
            if (TextUtils.equals(info?.id, id)) {
                removeIndex = index
                postInfo = value
                break
            }
        }
        if (removeIndex == -1) return
        items.removeAt(removeIndex)
        rootView.notifyItemRangeRemoved(removeIndex, 1)
        rootView.finishLoading()
        if (postMsg && postInfo != null) {
            dispatchPostBroadcast(postInfo, false)
        }
    }

    /**
     * 分享一个post
     */
    override fun sharePost(id : String) {
        // Increments the share count of the first matching post in place and broadcasts it as an
        // update. Nothing happens if the id is absent.
        var postInfo: Serializable? = null
        var updateIndex = -1
        for ((index, value) in items.withIndex()) {
            if (value !is PostDetailInfo) continue
            val tmp = value
            val info = tmp.post
            if (TextUtils.equals(info?.id, id)) {
                updateIndex = index
                info?.let {
                    it.sharedNumber = it.sharedNumber + 1
                }
                postInfo = value
                break
            }
        }
        if (updateIndex == -1) return
        rootView.notifyItemRangeInserted(updateIndex, 1)
        postInfo?.let {
            dispatchPostBroadcast(it, true)
        }
    }

    private fun clearGroupModel(model : GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean) {
        // The body has no suspension point, so cancelling only stops a job that has not started
        // yet; a job that is already running finishes.
        deleteJob?.let {
            it.cancel()
        }
        // 在主线程遍历列表并刷新
        deleteJob = GlobalScope.launch(Dispatchers.Main) {
            val updatePostList = ArrayList<Int>()
            for ((index, value) in items.withIndex()) {
                if (value !is PostDetailInfo) continue
                val info = value
                // Every post pointing to a group model with this id is cleared, not only the
                // first. Indices are gathered first and notified after the loop.
                if (info.modelGroup?.id == model.id) {
                    info.modelGroup = null
                    updatePostList.add(index)
                    continue
                }
            }
            for (update in updatePostList) {
                rootView.notifyItemRangeInserted(update, 1)
            }
            if (postMsg) {
                dispatchPostBroadcast(model, false)
            }
        }
    }

    private fun updateGroupModel(model : GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean) {
        updateJob?.let {
            it.cancel()
        }
        // 在主线程遍历列表并刷新
        updateJob = GlobalScope.launch(Dispatchers.Main) {
            val updatePostList = ArrayList<Int>()
            for ((index, value) in items.withIndex()) {
                if (value !is PostDetailInfo) continue
                val info = value
                // Each matching group model is updated in place from model, and its index is
                // notified after the loop.
                if (info.modelGroup?.id == model.id) {
                    info.modelGroup?.update(model)
                    updatePostList.add(index)
                    continue
                }
            }
            for (update in updatePostList) {
                rootView.notifyItemRangeInserted(update, 1)
            }
            if (postMsg) {
                dispatchPostBroadcast(model, true)
            }
        }
    }

    /**
     * 更新一个post
     */
    override fun updatePostAndNotify(bean: PostInfoBean) {
        updatePost(bean, true)
    }

    /**
     * Matches by equality with bean rather than by id. When isLikeAllowed is true and the stored
     * like state differs from bean, the like broadcast goes out before update copies bean in,
     * because the comparison needs the old value.
     */
    private fun updatePost(bean: PostInfoBean, postMsg: Boolean) {
        var updateIndex = -1
        var postInfo: Serializable? =  null
        for ((index, value) in items.withIndex()) {
            if (value !is PostDetailInfo) continue
            val tmp = value
            if (tmp.post == bean) {
                updateIndex = index
                postInfo = value
                if (isLikeAllowed()) {
                    val isDifferent = tmp.post?.isLike != bean.isLike
                    if (isDifferent) {
                        dispatchLikeBroadcast(bean.isLike)
                    }
                }
                tmp.post?.update(bean)
                break
            }
        }
        if (updateIndex == -1) return
        rootView.notifyItemRangeInserted(updateIndex, 1)
        postInfo?.let {
            if (postMsg) {
               dispatchPostBroadcast(it, true)
            }
        }
    }

    override fun deletePost(id: String) {
        removePost(id, true)
    }

    /**
     * Clears this group model from every post that holds it and broadcasts the model under
     * "delete".
     */
    override fun updateModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        clearGroupModel(model, true)
    }

    override fun deleteModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        updateGroupModel(model, true)
    }

    /**
     * Always binds the callback to items, so results land in the presenter's own list.
     */
    fun requestPosts(params : HashMap<String, Any>, page: Int) {
        mCircleRepository.loadPostDetailPage(params, createLoadCallback(items, page, rootView))
    }


    /**
     * Stops pending repository requests, releases the user repository and cancels both group-model
     * jobs.
     */
    override fun showLoading() {
        mCircleRepository.cancelRequests()
        requestHelper.release()
        updateJob?.let {
            it.cancel()
        }
        deleteJob?.let {
            it.cancel()
        }
    }

    /**
     * Sends 1 when postInfo.isLike is true and 2 otherwise. On failure, rootView restores the item
     * at index with false and shows msg. On success, isLikeAllowed decides between a like
     * broadcast and a full post update.
     */
    override fun likePost(postInfo: PostInfoBean, index: Int) {
        mCircleRepository.updateBlogLike(postInfo.id, if (postInfo.isLike) 1 else 2
            , object : ResultCallback2<Boolean> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    rootView.updatePost(postInfo, index, false)
                    rootView.showMessage(msg ?: "")
                }

                override fun onSuccess(t: Boolean?) {
                    if (isLikeAllowed()) {
                        dispatchLikeBroadcast(postInfo.isLike)
                    } else {
                        dispatchPostBroadcast(postInfo, true)
                    }
                }
            })
    }

    /**
     * Defaults to false. A subclass that returns true switches updatePost and likePost to the
     * like-only broadcast.
     */
    open fun isLikeAllowed() : Boolean {
        return false
    }



}
