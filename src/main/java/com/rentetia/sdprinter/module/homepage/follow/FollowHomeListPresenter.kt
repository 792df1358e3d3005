/*
 * Presenter for the follow feed. It loads pages through the repository into mDatas and assigns
 * each item a view type, and it collects followed users into userList instead of showing them as
 * feed rows. It also applies edits, removals and share counts for posts and group cards to mDatas
 * and notifies the view at the affected positions. The public mutators call sendResultBundle.
 * removeItem and updateItem apply changes that arrive from elsewhere and pass sendResult as false,
 * so no bundle is sent.
 */
package com.rentetia.sdprinter.module.homepage.follow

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
import unnamed.AccountSession
import unnamed.CircleRepository
import unnamed.GroupModelRepository
import unnamed.HomeListContract
import unnamed.ResultCallback2 as ResultCallback

class FollowHomeListPresenter(
    rootView: HomeListContract.View<FollowItemBean>,
    mCircleRepository: CircleRepository,
    private val groupModelRepository: GroupModelRepository,
    pageType: BlogFromType = BlogFromType.FromFollow,
    id: String? = "",
    name: String? = "",
) : BaseHomeListPresenter<FollowItemBean>(rootView, mCircleRepository, pageType, id, name) {

    /**
     * Holds the last coroutine started by updateGroupInList. Each new call cancels it first, and
     * onDestroy cancels it as well.
     */
    private var job: Job? = null
    //关注的用户,要展示在帖子列表中
    private val userList: ArrayList<SimpleUserInfo> = ArrayList<SimpleUserInfo>()
    /**
     * Returns the live list, not a copy, so callers see later clears and additions.
     */
    override fun getUserList2(): MutableList<SimpleUserInfo>? {
        return userList
    }

    /**
     * Sends a tracking event for the page, then requests ten items for that page.
     */
    override fun loadPage(pageIndex: Int) {
        val loadPage = HashMap<String, String>()
        loadPage["type"] = "1"
        loadPage["page"] = pageIndex.toString()
        AccountSession.getInstance().track(view.context!!, "homepage_page_loaded", loadPage)
        repository.loadList(pageIndex, 10, object : ResultCallback<CommonListBean<FollowItemBean>> {
            override fun onSuccess(bean: CommonListBean<FollowItemBean>?) {
                // Page 1 replaces the data. mDatas and userList are cleared only after a
                // successful response, so a failed refresh keeps the old rows.
                val isFirst = (pageIndex == 1)
                if (isFirst) {
                    mDatas.clear()
                    userList.clear()
                }
                // Example: with 10 rows loaded and a page 2 of 10 items, startPosition is 10 and
                // count is 10, so the view inserts positions 10 to 19.
                val startPosition = mDatas.size
                val count = if (bean!!.list.isNullOrEmpty()) 0 else bean.list!!.size
                if (count > 0) {
                    bean.list?.let { list ->
                        for (i in list.indices) {
                            val item = list[i]
                            // The checks run in order modelInfo, postInfo, userList, and the first
                            // non-null field decides the item's type. An item with none of them
                            // keeps its current itemViewType.
                            when {
                                item.modelInfo != null -> {
                                    item.itemViewType = 3
                                }

                                item.postInfo != null -> {
                                    item.itemViewType = 0
                                }

                                item.userList != null -> {
                                    //用户列表条目只展示用户,不加入帖子列表
                                    item.userList?.let { userList.addAll(it) }
                                    // After the users are added, return leaves onSuccess. The rest
                                    // of this page is not added to mDatas, and the later
                                    // onDataLoaded call is skipped.
                                    view.onDataLoaded(0, 0, true, false)
                                    return
                                }

                                else -> {}
                            }
                        }
                        // The whole page goes into mDatas, including items that matched no branch.
                        mDatas.addAll(list)
                    }
                }

                // Any non-empty page counts as "has more", so paging stops only when a page comes
                // back empty.
                val hasMore = count >= 1
                view.onDataLoaded(startPosition, count, isFirst, hasMore)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // The third argument tells the view whether the failed load was the first page.
                view.onLoadError(code, msg ?: "", pageIndex == 1)
            }
        })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Cancels any pending group update so it cannot touch the view after destruction.
        // Repository requests are cancelled as well.
        job?.cancel()
        groupModelRepository.cancelRequests()
    }

    override fun unsupportedOperation(id: String?) {
        TODO("Not yet implemented")
    }

    override fun deletePost(id: String) {
        removePostById(id, true)
    }

    override fun unsupportedPostDetail(postInfo: PostDetailInfo) {
        TODO("Not yet implemented")
    }

    override fun unsupportedPostList(list: MutableList<PostDetailInfo>) {
        TODO("Not yet implemented")
    }

    /**
     * 从关注列表中删除指定帖子
     * @param id 帖子ID
     */
    private fun removePostById(id: String, sendResult: Boolean) {
        // Only the first row whose post id matches is removed.
        var position = -1
        var item: PostDetailInfo? = null
        for ((index, data) in mDatas.withIndex()) {
            val post = data.postInfo?.post
            if (TextUtils.equals(post?.id, id)) {
                position = index
                item = data.postInfo
                break
            }
        }

        if (position != -1) {
            mDatas.removeAt(position)
            view.notifyItemRemoved(position, 1)
            // notifyDataSetChanged follows the item-removed notice, so the whole list is redrawn
            // as well.
            view.notifyDataSetChanged()
            if (sendResult && item != null) {
                sendResultBundle(item, false)
            }
        }
    }

    /**
     * 从关注列表中删除指定组卡
     * @param id 组卡ID
     */
    fun removeGroupById(id: String) {
        // This finds the first group card with the id. removeGroup then clears every reference to
        // that group, not just this row.
        for (data in mDatas) {
            if (TextUtils.equals(data.modelInfo?.id, id)) {
                data.modelInfo?.let { removeGroup(it) }
                break
            }
        }
    }

    override fun updatePost(bean: PostInfoBean) {
        updatePostInList(bean, true)
    }

    private fun updatePostInList(bean: PostInfoBean, sendResult: Boolean) {
        var position : Int = -1
        var item : PostDetailInfo? = null
        for ((index, data) in mDatas.withIndex()) {
            // Matching uses PostInfoBean equality, not an id comparison. The matched post is
            // updated in place with the new bean's data.
            if (data.postInfo?.post == bean) {
                data.postInfo?.post?.update(bean)
                item = data.postInfo
                position = index
                break
            }
        }
        if (position != -1) {
            view.notifyItemChanged(position, 1)
            if (sendResult && item != null) {
                sendResultBundle(item, true)
            }
        }
    }

    fun updateGroup(model: GroupModelSimpleBean) {
        updateGroupInList(model, true)
    }

    private fun updateGroupInList(model: GroupModelSimpleBean, sendResult: Boolean) {
        // Cancelling first means that when calls come in quickly, a pending earlier update does
        // not run after a newer one has been scheduled.
        job?.cancel()
        // The update runs on the main dispatcher, so mDatas is mutated and the view is notified on
        // the main thread.
        job = GlobalScope.launch(Dispatchers.Main) {
            val positionList = ArrayList<Int>()//可能有多个条目引用同一组卡
            // Each row is checked both as a post that carries this group and as a standalone group
            // card. Every match is updated.
            mDatas.forEachIndexed { index, data ->
                if (data.postInfo?.modelGroup?.id == model.id) {
                    data.postInfo?.modelGroup?.update(model)
                    positionList.add(index)
                } else if (data.modelInfo?.id == model.id) {
                    data.modelInfo?.update(model)
                    positionList.add(index)
                }
            }
            positionList.forEach { position ->
                view.notifyItemChanged(position, 1)
            }
            if (sendResult) {
                sendResultBundle(model, true)
            }
        }
    }

    fun removeGroup(bean: GroupModelSimpleBean) {
        removeGroupInList(bean, true)
    }

    /**
     * 从列表中移除指定组卡
     * @param bean 组卡信息
     */
    private fun removeGroupInList(bean: GroupModelSimpleBean, sendResult: Boolean) {
        //先把帖子上组卡信息去掉，组卡也有单独的删除操作
        mDatas.forEachIndexed { index, data ->
            if (data.postInfo?.modelGroup?.id == bean.id) {
                // Posts keep their row and only lose the attached group. Each such row is redrawn.
                data.postInfo?.modelGroup = null
                view.notifyItemChanged(index, 1)
            }
        }
        // The iterator allows standalone cards to be removed during the loop. No per-row removal
        // is notified; refreshList redraws instead.
        val iterator = mDatas.iterator()
        while (iterator.hasNext()) {
            val data = iterator.next()
            if (data.modelInfo?.id == bean.id) {
                iterator.remove()
            }
        }
        view.refreshList()
        if (sendResult) {
            sendResultBundle(bean, false)
        }
    }

    /**
     * Increments sharedNumber by one on the first matching post, redraws that row and sends the
     * updated post.
     */
    override fun onPostShared(id: String) {
        var position = -1
        var item: PostDetailInfo? = null
        for ((index, data) in mDatas.withIndex()) {
            val post = data.postInfo?.post
            if (TextUtils.equals(post?.id, id)) {
                position = index
                val detailInfo = data.postInfo
                val postInfo = detailInfo?.post
                postInfo?.let {
                    it.sharedNumber++
                }
                item = data.postInfo
                break
            }
        }
        if (position != -1) {
            view.notifyItemChanged(position, 1)
            item?.let {
                sendResultBundle(it, true)
            }
        }
    }

    /**
     * Same flow as onPostShared, but for a standalone group card's shareCount. Posts that carry
     * the group are not updated.
     */
    fun onGroupShared(id: String) {
        var position = -1
        var groupModel: GroupModelSimpleBean? = null
        for ((index, data) in mDatas.withIndex()) {
            if (TextUtils.equals(data.modelInfo?.id, id)) {
                position = index
                data.modelInfo?.let {
                    it.shareCount++
                }
                groupModel = data.modelInfo
                break
            }
        }
        if (position != -1) {
            view.notifyItemChanged(position, 1)
            groupModel?.let {
                sendResultBundle(it, true)
            }
        }
    }

    fun toggleLike(model: GroupModelSimpleBean, position: Int) {
        // Passes the card's current isLike state. On success the model is sent unchanged, and the
        // view is not called here.
        groupModelRepository.toggleLike(model.id, model.isLike, object : ResultCallback<Int> {
            override fun onSuccess(result: Int?) {
                sendResultBundle(model, true)
            }

            override fun onError(code: Int, msg: String?, e: Throwable?) {
                // Reports the failure for this position. A toast is shown only when the error
                // message is non-empty.
                view.onLikeResult(model, position, false)
                if (!TextUtils.isEmpty(msg)) {
                    view.showToast(msg!!)
                }
            }
        })
    }

    /**
     * Applies a removal that came from elsewhere. Types other than the three listed are ignored.
     */
    override fun removeItem(item: Serializable?) {
        if (item is PostInfoBean) {
            removePostById(item.id, false)
        } else if (item is PostDetailInfo) {
            item.post?.let {
                removePostById(it.id, false)
            }
        } else if (item is GroupModelSimpleBean) {
            removeGroupInList(item, false)
        }
    }

    /**
     * Applies an update that came from elsewhere. A PostDetailInfo with a null post is ignored.
     */
    override fun updateItem(item: Serializable?) {
        if (item is PostInfoBean) {
            updatePostInList(item, false)
        } else if (item is PostDetailInfo) {
            item.post?.let {
                updatePostInList(it, false)
            }
        } else if (item is GroupModelSimpleBean) {
            updateGroupInList(item, false)
        }
    }
}
