/*
 * Presenter for a paged list of post items that loads pages from the repository into an in-memory
 * list and keeps the view in step. Loads replace the list on page 1 and append on later pages, and
 * the view gets the start position and appended count. Edits to posts or group models update
 * matching items in place, notify the view per index, and may send a Bundle through
 * view.dispatchMsg keyed "update", "delete" or "actionLike". Changes from onInfo and showDetails
 * are applied locally without dispatching anything, and onDestroy clears the repositories and
 * cancels the pending group-model jobs.
 */
package unnamed

import android.os.Bundle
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
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

internal class PostListPresenterImpl(
    private val view: PostListView5,
    private val repository: CircleRepository,
    private val pageType: BlogFromType,
    private var postId: String,
) : GroupModelView2 {
    //页码
    private var page = 1
    private val disposables = UserRepository()
    /**
     * Each job holds the latest group-model coroutine, so a new refresh or remove cancels one
     * still pending of the same kind.
     */
    private var updateJob: Job? = null
    private var removeJob: Job? = null
    /**
     * Backing list exposed directly through list, so the view sees every in-place change.
     */
    private val items = ArrayList<MultiItemEntity>()

    /**
     * Applies an incoming object without dispatching; types other than the three matched are
     * ignored.
     */
    override fun showDetails(info: Serializable?) {
        when (info) {
            is PostInfoBean -> {
                updatePostItem(info, false)
            }
            is PostDetailInfo -> {
                info.post?.let {
                    updatePostItem(it, false)
                }
            }
            is GroupModelSimpleBean<*> -> {
                refreshGroupModel(info as GroupModelSimpleBean<SimpleUserInfo>, false)
            }
        }
    }

    override fun updatePost(post: PostInfoBean, position: Int) {
        // Sends action 1 when the post is liked and 2 otherwise.
        repository.postAction(post.id, if (post.isLike) 1 else 2,
            object : ResultCallback2<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    // On "mine" and user-center pages only the like flag is broadcast; elsewhere
                    // the whole post goes out under "update".
                    if (pageType == BlogFromType.FromMINE || pageType == BlogFromType.FromUserCenter) {
                        sendLikeState(post.isLike)
                    } else {
                        sendResult(post, true)
                    }
                }

                override fun onError(code: Int, msg: String?, err: Throwable?) {
                    // On failure the view toggles the like state at position, then shows msg or an
                    // empty string.
                    view.togglePostLikeState(post, position)
                    view.showMessage(msg ?: "")
                }
            })
    }

    /**
     * Same in-place update as showDetails, but the matched item is also dispatched.
     */
    override fun likePost(bean: PostInfoBean) {
        updatePostItem(bean, true)
    }

    override fun updateGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        refreshGroupModel(model, true)
    }

    override fun showGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        // Detaches the model from matching posts and dispatches it under "delete".
        removeGroupModel(model, true)
    }

    override fun refresh() {
        // On success page 1 clears items before adding.
        loadPage(1)
    }

    override fun start() {
        refresh()
    }

    override fun loadMore() {
        loadPage(page + 1)
    }

    override val list: List<MultiItemEntity>
        get() = items

    /**
     * Takes effect only on the next load.
     */
    fun setPostId(postId: String) {
        this.postId = postId
    }

    fun loadPage(page: Int) {
        repository.loadPostRelatedList(postId, page, 4, object : ResultCallback2<CommonListBean<PostDetailInfo>> {
            override fun onSuccess(data: CommonListBean<PostDetailInfo>?) {
                // Requires non-null data; a null or empty list gives appendSize 0.
                val isRefresh = page == 1
                if (isRefresh) items.clear()
                // page changes only on success, so after page 2, a failed loadMore for 3 leaves
                // page at 2 and the next loadMore asks for 3 again.
                this@PostListPresenterImpl.page = page
                // Start position for the view, read after any clear and before adding: with 8
                // items, loading page 2 with 4 results calls updateListData(8, 4, false, true).
                val size = items.size
                val appendSize = data!!.list?.run { if (isNotEmpty()) this.size else null } ?: 0
                if (appendSize > 0) {
                    data.list?.let { items.addAll(it) }
                }
                view.updateListData(
                    size,
                    appendSize,
                    isRefresh,
                    appendSize >= 1
                )
            }

            override fun onError(code: Int, msg: String?, err: Throwable?) {
                // The last flag tells the view whether the failed load was a refresh.
                view.onLoadError(code, msg ?: "", page == 1)
            }
        })
    }

    private fun refreshGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean) {
        updateJob?.cancel()
        updateJob = GlobalScope.launch(Dispatchers.Main) {
            val refreshIndexList = ArrayList<Int>()
            for ((index, item) in items.withIndex()) {
                // Matches every post whose group model id equals the model's, not just the first.
                if (item is PostDetailInfo && item.modelGroup?.id == model.id) {
                    item.modelGroup?.let {
                        // The model first takes the existing item's totalPrice, then its state is
                        // copied into that item.
                        model.updateBeanNotifyPrice(it.totalPrice)
                        it.update(model)
                    }
                    refreshIndexList.add(index)
                }
            }
            // 切换到主线程刷新列表
            switchContext(Dispatchers.Main) {
                // Views are notified only after all matching items were updated, then the model is
                // dispatched under "update" if postMsg.
                for (index in refreshIndexList) {
                    view.notifyItemRangeInserted(index, 1)
                }
                if (postMsg) {
                    sendResult(model, true)
                }
            }
        }
    }

    private fun removeGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>, postMsg: Boolean) {
        removeJob?.cancel()
        removeJob = GlobalScope.launch(Dispatchers.Main) {
            val refreshIndexList = ArrayList<Int>()
            for ((index, item) in items.withIndex()) {
                if (item is PostDetailInfo && item.modelGroup?.id == model.id) {
                    item.modelGroup = null
                    refreshIndexList.add(index)
                }
            }
            // 切换到主线程刷新列表
            switchContext(Dispatchers.Main) {
                for (index in refreshIndexList) {
                    view.notifyItemRangeInserted(index, 1)
                }
                if (postMsg) {
                    sendResult(model, false)
                }
            }
        }
    }

    private fun updatePostItem(bean: PostInfoBean, postMsg: Boolean) {
        var position: Int = -1
        var find: PostDetailInfo? = null
        for ((index, item) in items.withIndex()) {
            // Stops at the first item whose post equals bean.
            if (item is PostDetailInfo && item.post == bean) {
                if (pageType == BlogFromType.FromMINE || pageType == BlogFromType.FromUserCenter) {
                    // Compared before update copies bean in, so the like state is sent only when
                    // it actually changes.
                    if (item.post?.isLike != bean.isLike) {
                        sendLikeState(bean.isLike)
                    }
                }
                item.post?.update(bean)
                find = item
                position = index
                break
            }
        }
        // position stays -1 when nothing matched, so the view is not notified and nothing is sent.
        if (position != -1) {
            view.notifyItemRangeInserted(position, 1)
            if (postMsg && find != null) {
                sendResult(find, true)
            }
        }
    }

    private fun removePostById(id: String?, postMsg: Boolean) {
        var position: Int = -1
        var find: PostDetailInfo? = null
        for ((index, item) in items.withIndex()) {
            if (item is PostDetailInfo && TextUtils.equals(item.post?.id, id)) {
                find = item
                position = index
                break
            }
        }
        if (position != -1) {
            // Removed from items before the view is told, so indices match the shrunken list.
            items.removeAt(position)
            view.notifyItemRangeRemoved(position, 1)
            view.clearList()
            if (postMsg && find != null) {
                sendResult(find, false)
            }
        }
    }

    private fun sendResult(serializable: Serializable?, isUpdateOrDelete: Boolean) {
        val info = Bundle()
        // The key is "update" when the flag is true and "delete" when it is false.
        info.putSerializable(if (isUpdateOrDelete) "update" else "delete", serializable)
        view.dispatchMsg(info)
    }

    private fun sendLikeState(isLike: Boolean) {
        val info = Bundle()
        info.putBoolean("actionLike", isLike)
        view.dispatchMsg(info)
    }

    override fun deletePost(id: String) {
        removePostById(id, true)
    }

    override fun reportPost(id: String) {
        var position: Int = -1
        var find: Any? = null
        for ((index, item) in items.withIndex()) {
            if (item is PostDetailInfo && TextUtils.equals(item.post?.id, id)) {
                find = item
                position = index
                // Increments sharedNumber on the matched post, which is then notified and
                // dispatched under "update".
                item.post?.let {
                    it.sharedNumber++
                }
                break
            }
        }
        if (position != -1) {
            view.notifyItemRangeInserted(position, 1)
            find?.let {
                sendResult(it as Serializable, true)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Also cancels both pending group-model coroutines so they no longer touch items or the
        // view.
        repository.clearDisposables()
        disposables.clearDisposables()
        updateJob?.cancel()
        removeJob?.cancel()
    }

    override fun onInfo(serializable: Serializable?) {
        // Removes the matching post or detaches the group model, passing false so nothing is
        // dispatched.
        when (serializable) {
            is PostDetailInfo -> serializable.post?.let {
                removePostById(it.id, false)
                return
            }
            is PostInfoBean -> {
                removePostById(serializable.id, false)
                return
            }
            is GroupModelSimpleBean<*> -> {
                removeGroupModel(serializable as GroupModelSimpleBean<SimpleUserInfo>, false)
                return
            }
        }
    }
}
