/*
 * Loads paged post lists through CircleRepository into one in-memory list and tells the view which
 * rows to redraw. refresh and loadMore go through requestPage, requestWithParams and sendRequest.
 * The callback from createPageCallback fills postList and records the page number. Local actions
 * such as follow, like, share, remove and group-model edits change postList in place, notify the
 * affected rows, and usually broadcast a Bundle through rootView.postEvent. Events arriving
 * through onItemUpdated and onItemDeleted apply the same changes without broadcasting again.
 * destroy clears repository disposables, releases the relation request and cancels both group
 * jobs.
 */
package com.rentetia.m.group.module.postlist.base.mvpcontract

import android.os.Bundle
import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.R
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import java.io.Serializable
import unnamed.CircleRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.LoginRepository
import unnamed.PostListContract
import unnamed.RelationshipUtils
import unnamed.ResultCallback2 as ResultCallback

open class BasePostListPresenter(val rootView: PostListContract.View, protected val mCircleRepository: CircleRepository, private val relationType: Int, var relationId: String?) : PostListContract.Presenter {


    private var updateGroupJob: Job? = null
    private var removeGroupJob: Job? = null
    private var keyword: String? = null
    private val relationRequest = LoginRepository()//关系请求实例

    //列表信息
    private val postList = ArrayList<PostDetailInfo>()
    /**
     * Last page loaded successfully. Only the success callback updates it, so a failed loadMore
     * asks for the same page + 1 again.
     */
    var page = 1

    /**
     * Request parameter keys. The relation id key is added only when relationId is non-null.
     */
    private val RELATION_TYPE_KEY = "relationType"

    val RELATION_TYPE_ID_KEY = "relationTypeId"

    /**
     * Returns postList itself, so the view reads every later mutation made here.
     */
    override fun getDataList(): List<PostDetailInfo> {
        return postList
    }

    /**
     * Only stored here. requestPage does not add it to params; subclasses read it through
     * getSearchKeyword.
     */
    override fun setKeyword(keyword: String?) {
        this.keyword = keyword
    }

    fun getSearchKeyword(): String? = keyword

    override fun refresh() {
        requestPage(1)
    }

    override fun loadMore() {
        requestPage(page + 1)
    }

    override fun start() {
        refresh()
    }

    override fun getRelationType(): Int {
        return relationType
    }

    override fun destroy() {
        mCircleRepository.clearDisposables()
        relationRequest.release()
        updateGroupJob?.cancel()
        removeGroupJob?.cancel()
    }

    override fun currentRelationId(): String? {
        return relationId
    }

    /**
     * For page 3 with relationId "x", params become page=3, pageSize=20, relationType, and
     * relationTypeId="x".
     */
    open fun requestPage(page: Int) {
        val params = HashMap<String, Any?>()
        params.put("page", page)
        params.put("pageSize", 20)
        params.put(RELATION_TYPE_KEY, relationType)
        relationId?.let {
            params.put(RELATION_TYPE_ID_KEY, it)
        }
        requestWithParams(params, page)
    }

    /**
     * Hook point: subclasses can add or change params before sendRequest.
     */
    open fun requestWithParams(params: HashMap<String, Any?>, page: Int) {
        sendRequest(params, page)
    }

    /**
     * sendRequest passes postList as mDates, so results land in the presenter's own list.
     */
    open fun createPageCallback(mDates: ArrayList<PostDetailInfo>, pageNumber: Int, rootView: PostListContract.View): ResultCallback<CommonListBean<PostDetailInfo>> {
        return object : ResultCallback<CommonListBean<PostDetailInfo>> {
            override fun onSuccess(response: CommonListBean<PostDetailInfo>?) {
                val isFirstPage = pageNumber == 1
                if (isFirstPage){
                    mDates.clear()
                }
                // page moves only when a response arrives, including a backward move to 1 on
                // refresh.
                page = pageNumber//记录当前的页码
                // Measured after any clear and before appending. With 40 rows and 20 new ones, the
                // view gets onPageLoaded(40, 20, false, true).
                val startIndex = mDates.size
                // A null response throws here; a null list counts as zero results.
                val resultCount = response!!.list?.size?:0
                if (resultCount > 0) {
                    mDates.addAll(response.list!!)
                }
                // Any non-empty page reports more data, so paging ends only when a page comes back
                // empty.
                val has_more = resultCount >= 1
                rootView.onPageLoaded(startIndex, resultCount, isFirstPage, has_more)
            }

            override fun onError(code: Int, message: String?, e: Throwable?) {
                // Failure leaves postList and page untouched; the flag tells the view whether the
                // first page failed.
                rootView.onLoadFailed(code, message?:"", pageNumber == 1)
            }
        }
    }

    protected fun sendRequest(params: HashMap<String, Any?>, page: Int) {
        mCircleRepository.loadPostList(params, createPageCallback(postList, page, rootView))
    }

    override fun followUser(position: Int, user: SimpleUserInfo) {
        // The second argument is true when the user is not currently followed, so each call
        // requests the opposite state.
        relationRequest.followUser(user, !RelationshipUtils.isFollow(user.relationship), object : ResultCallback<Int> {
            override fun onSuccess(relationship: Int?) {
                user.relationship = relationship!!
                rootView.notifyItemRangeChanged(position, 1)
            }

            override fun onError(code: Int, message: String?, e: Throwable?) {
                // Codes 508 and 509 adjust the local relationship through RelationshipUtils before
                // the row is redrawn. Other codes only redraw and show the message.
                if (code == 508) {
                    user.relationship = RelationshipUtils.unFollow(user.relationship)
                } else if (code == 509) {
                    user.relationship = RelationshipUtils.beFollow(user.relationship)
                }
                rootView.notifyItemRangeChanged(position, 1)
                // Falls back to the text_fail string resource when the message is null or empty.
                rootView.showMessage(if (message.isNullOrEmpty()) R.string.text_fail else message)
            }
        })
    }

    override fun likePost(postInfo: PostInfoBean, position: Int) {
        // The action is 1 when postInfo.isLike is true and 2 otherwise; the flag is read, not
        // changed, here.
        mCircleRepository.postAction(postInfo.id,if (postInfo.isLike) 1 else 2, object :ResultCallback<Boolean> {
            override fun onSuccess(response: Boolean?) {
                // Own lists broadcast only the like flag; other lists broadcast the whole post as
                // an update.
                if (isOwnPostList()){
                    sendLikeBundle(postInfo.isLike)
                }else{
                    sendPostBundle(postInfo,true)
                }
            }

            override fun onError(code: Int, message: String?, e: Throwable?) {
                // Only the failure path reports onLikeResult, with false.
                rootView.onLikeResult(postInfo,position,false)
                rootView.showMessage(message?:"")
            }

        })
    }

    private fun sendLikeBundle(isLike : Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("actionLike",isLike)
        rootView.postEvent(bundle)
    }


    override fun removePost(id: String) {
        removePostById(id, true)
    }

    /**
     * Removes only the first match. TextUtils.equals treats two nulls as equal, so a null id
     * matches a row whose post or post id is null. With no match, nothing is notified or sent.
     */
    private fun removePostById(id: String?, sendToEvent: Boolean) {
        var positionTemp = -1;
        var post: PostDetailInfo? = null
        for ((position, item) in postList.withIndex()) {
            val postInfo = item.post
            if (TextUtils.equals(postInfo?.id, id)) {
                positionTemp = position
                post = item
                break
            }
        }
        if (positionTemp != -1) {
            postList.removeAt(positionTemp)
            rootView.notifyItemRangeRemoved(positionTemp, 1)
            // Called after the removal notice so the view can react to the new size.
            rootView.onListSizeChanged()
            if (sendToEvent && post != null) {
                sendPostBundle(post, false)
            }
        }
    }

    override fun addPost(postInfo: PostDetailInfo) {
        postList.add(0, postInfo)
        rootView.notifyItemRangeInserted(0, 1)
    }

    override fun addPosts(list: MutableList<PostDetailInfo>) {
        val size: Int = list.size
        // Walking backwards while inserting at 0 keeps the incoming order. For [a, b, c], c goes
        // in first, then b, then a, leaving a, b, c at the top.
        for (index in list.indices.reversed()) {
            postList.add(0, list[index])
        }
        // One range notice covers the whole inserted block.
        rootView.notifyItemRangeInserted(0, size);
    }

    override fun updatePostInfo(bean: PostInfoBean) {
        updatePost(bean, true)
    }

    private fun updatePost(bean: PostInfoBean, sendToEvent: Boolean) {
        var positionTemp = -1;
        var post: PostDetailInfo? = null
        for ((position, item) in postList.withIndex()) {
            // The match relies on PostInfoBean equality, not on an id comparison.
            if (item.post == bean) {
                if (isOwnPostList()){
                    // The like flag is compared before update(bean) overwrites it, so actionLike
                    // is sent only when the flag actually changes.
                    if (item.post == null || item.post!!.isLike != bean.isLike){
                        sendLikeBundle(bean.isLike)
                    }
                }
                item.post?.update(bean)
                positionTemp = position
                post = item
                break
            }
        }
        if (positionTemp != -1) {
            rootView.notifyItemRangeChanged(positionTemp, 1)
            if (sendToEvent && post != null) {
                sendPostBundle(post, true)
            }
        }
    }


    /**
     * Unlike updatePost, this always broadcasts after a match, because there is no sendToEvent
     * switch.
     */
    override fun onPostShared(id: String) {
        var positionTemp = -1;
        var post: PostDetailInfo? = null
        for ((position, item) in postList.withIndex()) {
            val postInfo = item.post
            if (TextUtils.equals(postInfo?.id, id)) {
                postInfo?.let {
                    postInfo.sharedNumber += 1
                }

                positionTemp = position
                post = item
                break
            }
        }
        if (positionTemp != -1) {
            rootView.notifyItemRangeChanged(positionTemp, 1)
            if (post != null){
                sendPostBundle(post, true)
            }
        }
    }

    override fun updateGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        syncGroupModel(model, true)
    }

    /**
     * A newer call waits for the pending job, so model changes notify rows in order. When d
     * is false the change came from onItemUpdated and is not broadcast again.
     */
    private fun syncGroupModel(c: GroupModelSimpleBean<SimpleUserInfo>, d: Boolean) {
        // Chaining on the previous job keeps earlier updates applied and notified before later
        // ones.
        val previousJob = updateGroupJob
        // The coroutine already runs on Main, so the scan and postList both stay on the main
        // thread.
        updateGroupJob = GlobalScope.launch(Dispatchers.Main) {
            previousJob?.join()
            val changeList = ArrayList<Int>()
            postList.forEachIndexed { index, it ->
                val modelGroup = it.modelGroup;
                // If c.id is null, rows without a model group also match: they are notified but
                // nothing is updated.
                if (modelGroup?.id == c.id) {
                    it.modelGroup?.update(c)
                    changeList.add(index)
                }
            }
            withContext(Dispatchers.Main) {
                changeList.forEach { rootView.notifyItemRangeChanged(it,1) }
                if (d) {
                    sendPostBundle(c, true)
                }
            }
        }
    }

    /**
     * The Bundle key is "update" or "delete", and the value is the changed object itself.
     */
    private fun sendPostBundle(serializable: Serializable, isUpdate: Boolean) {
        val bundle = Bundle()
        bundle.putSerializable(if (isUpdate) {
            "update"
        } else {
            "delete"
        }, serializable)
        rootView.postEvent(bundle)
    }


    override fun deleteGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        removeGroupModel(model, true)
    }

    /**
     * A newer call waits for the pending job, as in syncGroupModel. Matching posts lose their model
     * group rather than being removed from the list.
     */
    private fun removeGroupModel(c: GroupModelSimpleBean<SimpleUserInfo>, d: Boolean) {
        // Uses its own job chain, independent of updateGroupJob.
        val previousJob = removeGroupJob
        removeGroupJob = GlobalScope.launch(Dispatchers.Main) {
            previousJob?.join()
            val changeList = ArrayList<Int>()
            postList.forEachIndexed { index, it ->
                if ((it.modelGroup)?.id == c.id) {
                    // The post stays in the list; only its group link is cleared and the row
                    // redrawn.
                    it.modelGroup = null
                    changeList.add(index)
                }
            }
            withContext(Dispatchers.Main) {
                changeList.forEach { rootView.notifyItemRangeChanged(it,1) }
                if (d) {
                    sendPostBundle(c, false)
                }
            }
        }
    }

    /**
     * Dispatches on the runtime type, with the first matching branch winning. Other types are
     * ignored. Every path passes false, so incoming events are not re-broadcast.
     */
    override fun onItemUpdated(serializable: Serializable) {
        if (serializable is GroupModelSimpleBean<*>) {
            syncGroupModel(serializable as GroupModelSimpleBean<SimpleUserInfo>, false)
        } else if (serializable is PostDetailInfo) {
            val post = serializable.post
            post?.let {
                updatePost(it, false)
            }
        } else if (serializable is PostInfoBean) {
            updatePost(serializable, false)
        }
    }

    /**
     * Mirrors onItemUpdated: group models are detached, and posts are removed by id without
     * sending a delete event.
     */
    override fun onItemDeleted(serializable: Serializable) {
        if (serializable is GroupModelSimpleBean<*>) {
            removeGroupModel(serializable as GroupModelSimpleBean<SimpleUserInfo>, false)
        } else if (serializable is PostDetailInfo) {
            val post = serializable.post
            post?.let {
                removePostById(it.id, false)
            }
        } else if (serializable is PostInfoBean) {
            removePostById(serializable.id, false)
        }
    }

    /**
     * Subclasses return true to send the actionLike flag instead of whole-post updates when likes
     * change.
     */
    open fun isOwnPostList(): Boolean {
        return false
    }

}
