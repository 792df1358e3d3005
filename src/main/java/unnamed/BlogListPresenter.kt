/*
 * Holds the post list behind a post list screen and keeps it in step with the view. loadPosts
 * picks a CircleRepository request by pageType and hands it a PostPageCallback or
 * PostListCallback, which clears postList on page 1, appends later pages and sets currentPage. The
 * other methods find posts by equality, id or group id, change or remove them in postList, report
 * the affected row to rootView and, when asked, send an "update" or "delete" Bundle through
 * dispatchMsg. refresh3 stops repository work and both coroutine jobs.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.m.group.model.BlogFromType
import com.rentetia.m.group.model.PostDetailInfo
import com.rentetia.m.group.model.PostInfoBean
import com.rentetia.model.bean.GroupModelSimpleBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.Serializable

class BlogListPresenter(
    val rootView: PostListView2,
    val mCircleRepository: CircleRepository,
    val pageType: BlogFromType,
    var circleId: String?,
    var id:String?,
    var mColumnId: String?,
    var keyWord: String?
): GroupPostView{
    /**
     * Kept so that a newer group update cancels one still running before postList is scanned
     * again; refresh3 also cancels it.
     */
    private var updateJob: Job?=null
    /**
     * Same role as updateJob, for clearing a group from posts.
     */
    private var clearJob:Job?=null
    /**
     * Sent to loadAnthologyPostList for FromCompilation, as 0 when null; set through setSort.
     */
    var sortType: Int? = null
    /**
     * Only its cancel() is used here, from refresh3.
     */
    private val requestState = UserRepository()
    /**
     * Shared with PostListCallback and PostPageCallback, which clear and append to it; the view's
     * row indexes are indexes into this list, so each add or remove here is followed by a matching
     * rootView call.
     */
    val postList = arrayListOf<PostDetailInfo>()
    /**
     * Last non-empty FromSearch id for which a search was sent; starts empty.
     */
    private var lastSearchKeyword = ""

    /**
     * Last page that loaded successfully, written only by the callbacks; loadMore asks for the
     * page after it.
     */
    var currentPage = 1

    /**
     * Used only on FromMINE and FromUserCenter pages, which report a like change as an
     * "actionLike" boolean instead of sending the post.
     */
    private fun notifyLikeChanged(likeState: Boolean){
        val updateBundle = Bundle()
        updateBundle.putBoolean("actionLike", likeState)
        rootView.dispatchMsg(updateBundle)
    }

    /**
     * Applies a changed group to every post whose modelGroup has the same id; postMsg decides
     * whether the group also goes out as an "update".
     */
    private fun updateGroupInPosts(model:GroupModelSimpleBean<SimpleUserInfo>, postMsg:Boolean){
        updateJob?.cancel()
        // Scans postList in AppDispatchers.dispatcher on Main, where the list is changed, then
        // makes the view callbacks. Each matching post is reported as a one-row onItemsInserted at its index.
        updateJob = AppDispatchers.dispatcher.launch(Dispatchers.Main) {
            val refreshIndexList = arrayListOf<Int>()
            postList.forEachIndexed { index, models ->
                if (models.modelGroup?.id == model.id){
                    models.modelGroup?.update(model)
                    refreshIndexList.add(index)
                }
            }
            withContext(Dispatchers.Main) {
                refreshIndexList.forEach {
                    rootView.onItemsInserted(it, 1)
                }
                if (postMsg){
                    sendResult(model, true)
                }
            }
        }
    }

    /**
     * Detaches a group from every post that carries it by setting modelGroup to null, refreshes
     * those rows and, if postMsg, sends the group under "delete".
     */
    private fun clearGroupInPosts(model:GroupModelSimpleBean<SimpleUserInfo>, postMsg:Boolean){
        clearJob?.cancel()
        clearJob = AppDispatchers.dispatcher.launch(Dispatchers.Main) {
            val refreshIndexList = arrayListOf<Int>()
            postList.forEachIndexed { index, models ->
                if (models.modelGroup?.id == model.id){
                    models.modelGroup = null
                    refreshIndexList.add(index)
                }
            }
            withContext(Dispatchers.Main) {
                refreshIndexList.forEach {
                    rootView.onItemsInserted(it, 1)
                }
                if (postMsg){
                    sendResult(model, false)
                }
            }
        }
    }

    /**
     * Finds the first post equal to post, copies the new values into it with update, refreshes
     * that row and, if postMsg, sends the whole PostDetailInfo as an "update"; with no match
     * nothing happens.
     */
    private fun updatePost(post: PostInfoBean, postMsg: Boolean){
        var index = -1
        var targetPost:PostDetailInfo? = null
        for ((i,data) in postList.withIndex()){
            val item = data.post ?: continue
            if (item == post){
                index = i
                if (pageType == BlogFromType.FromMINE || pageType == BlogFromType.FromUserCenter) {
                    // The like comparison runs before data.post is updated from post.
                    if (data.post?.isLike != post.isLike) {
                        notifyLikeChanged(post.isLike)
                    }
                }
                data.post?.update(post)
                targetPost = data
                break
            }
        }
        if (index != -1){
            rootView.onItemsInserted(index, 1)
            if (postMsg && targetPost != null){
                sendResult(targetPost, true)
            }
        }
    }

    /**
     * Puts info in a Bundle under "update" when isUpdateOrDelete is true, otherwise under
     * "delete", and passes it to rootView.dispatchMsg.
     */
    private fun sendResult(info: Serializable, isUpdateOrDelete: Boolean){
        val updateBundle = Bundle()
        val postKey = if (isUpdateOrDelete) "update" else "delete"
        updateBundle.putSerializable(postKey, info)
        rootView.dispatchMsg(updateBundle)
    }

    /**
     * Removes the first post whose id matches; TextUtils.equals makes a post with a null id never
     * match. The view is told one row went away, loading is hidden, and with postMsg the removed
     * item goes out as a "delete".
     */
    private fun removePostById(id: String, postMsg: Boolean){
        var index = -1
        var item:PostDetailInfo? = null
        for ((i,post) in postList.withIndex()){
            if (TextUtils.equals(post.post?.id, id)){
                index = i
                item = post
                break
            }
        }
        if (index != -1){
            postList.removeAt(index)
            rootView.onItemsRemoved(index,1)
            rootView.hideLoading()
            if (postMsg && item != null){
                sendResult(item, false)
            }
        }
    }


    /**
     * Only a successful callback moves currentPage, so after a failed page the next call asks for
     * that same page again.
     */
    override fun loadMore(){
        loadPosts(currentPage + 1)
    }

    /**
     * Puts one post at the top and tells the view row 0 changed.
     */
    override fun showPostDetail(postInfo: PostDetailInfo) {
        postList.add(0, postInfo)
        rootView.onItemsChanged(0,1)
    }

    /**
     * FromMINE keeps the term in keyWord, which loadUserPostList sends with the user id; other
     * page types store it in id, which the search, collect and compilation requests use as their
     * query. searchKeyword reads it back from the same field.
     */
    override fun search(keyWord: String?) {
        if (pageType == BlogFromType.FromMINE){
            this.keyWord = keyWord
        }else {
            this.id = keyWord
        }
    }

    /**
     * Treats the incoming object as removed: a group is cleared from posts and a post is removed
     * by id. postMsg is false here, so nothing is sent back through dispatchMsg.
     */
    override fun showInfo(info: Serializable?) {
        if (info is GroupModelSimpleBean<*>) {
            clearGroupInPosts(info as GroupModelSimpleBean<SimpleUserInfo>, false)
        } else if (info is PostDetailInfo) {
            info.post?.let {
                removePostById(it.id, false)
            }
        } else if (info is PostInfoBean) {
            removePostById(info.id, false)
        }
    }

    /**
     * Builds the callback used by every load branch except the home feeds; mDates is the list it
     * clears and appends to, postList at every call site here.
     */
    fun createListCallback(
        mDates: ArrayList<PostDetailInfo>,
        page: Int,
        rootView: PostListView2
    ): ResultCallback2<CommonListBean<PostDetailInfo>> =
        PostListCallback(page, mDates, this, rootView)

    override val searchKeyword get() = if(pageType == BlogFromType.FromMINE) keyWord else id

    override fun deletePost(id: String) {
        removePostById(id, true)
    }

    /**
     * Adds one to the share count of the first post with a matching id, treating null as 0 (null
     * becomes 1, 4 becomes 5), refreshes that row and sends the post as an "update".
     */
    override fun sharePost(id: String) {
        var index = -1
        var targetPost:PostDetailInfo? = null
        for ((i,data) in postList.withIndex()){
            val item = data.post ?: continue
            if (TextUtils.equals(item.id, id)){
                index = i
                data.post?.sharedNumber = (data.post?.sharedNumber?:0)+1
                targetPost = data
                break
            }
        }
        if (index != -1){
            rootView.onItemsInserted(index, 1)
            if (targetPost != null) {
                sendResult(targetPost, true)
            }
        }
    }

    override val posts get() = postList

    /**
     * Stops outstanding repository requests and both group coroutines; postList and currentPage
     * stay as they are.
     */
    override fun refresh3() {
        mCircleRepository.clearDisposables()
        requestState.cancel()
        updateJob?.cancel()
        clearJob?.cancel()
    }

    override fun updatePostInfo(bean: PostInfoBean) {
        updatePost(bean, true)
    }

    /**
     * Sends the like state already set on postInfo to the server, as action 1 when isLike is true
     * and 2 when false. On success the state goes out through sendLikeResult; on error the row is
     * reset through updateItem with false and the message is shown.
     */
    override fun likePost(postInfo: PostInfoBean, position: Int) {
        fun sendLikeResult(like: Boolean) {
            if (pageType == BlogFromType.FromMINE || pageType == BlogFromType.FromUserCenter) {
                notifyLikeChanged(like)
            } else {
                //通知item列表同步数据
                sendResult(postInfo, true)
            }
        }
        mCircleRepository.postAction(postInfo.id, if (postInfo.isLike) 1 else 2, object : ResultCallback2<Boolean> {
            override fun onError(code: Int, msg: String?,throwable:Throwable?) {
                rootView.updateItem(postInfo, position, false)
                rootView.showMessage(msg ?: "")
            }
            override fun onSuccess(t: Boolean?) {
                sendLikeResult(postInfo.isLike)
            }
        })
    }

    override fun refresh() {
        loadPosts(1)
    }

    /**
     * Clears this group from all posts and sends it out under "delete".
     */
    override fun showGroupModel(model: GroupModelSimpleBean<SimpleUserInfo>) {
        clearGroupInPosts(model, true)
    }

    /**
     * Counterpart of showInfo for changes: a group or post is applied in place without being sent
     * back out.
     */
    override fun showDetail(info: Serializable?) {
        if (info is GroupModelSimpleBean<*>){
            updateGroupInPosts(info as GroupModelSimpleBean<SimpleUserInfo>, false)
        }else if (info is PostDetailInfo){
            info.post?.let {
                updatePost(it, false)
            }
        }else if (info is PostInfoBean){
            updatePost(info, false)
        }
    }

    /**
     * Starts the request for page with page size 10 for the current pageType; results arrive
     * through the callback, which decides whether postList is replaced (page 1) or extended. Page
     * types not listed make no request.
     */
    fun loadPosts(page: Int) {
        when (pageType) {
            // Home feeds use PostPageCallback, which can also fill an empty list from cache.
            BlogFromType.FromHome, BlogFromType.FromFollow , BlogFromType.FromHomeRec-> {
                mCircleRepository.loadGroupHomeList(
                    page,
                    10,
                    PostPageCallback(page, this)
                )
            }

            BlogFromType.FromTag -> {
                mCircleRepository.loadTagPostList(
                    circleId,
                    page,
                    10,
                    createListCallback(postList, page, rootView)
                )
            }

            BlogFromType.FromMINE, BlogFromType.FromUserCenter -> {
                // No request is made while id is null, so no callback runs either.
                id?.let {
                    mCircleRepository.loadUserPostList(
                        it,
                        page,
                        10,
                        keyWord,
                        createListCallback(postList, page, rootView)
                    )
                }
            }

            BlogFromType.FromCircleIndex -> {
                id?.let {
                    // A null or empty id skips the load.
                    if (it.isNotEmpty()) {
                        mCircleRepository.loadCirclePostList(
                            it,
                            page,
                            10,
                            createListCallback(postList, page, rootView),
                            mColumnId
                        )
                    }
                }
            }
            BlogFromType.FromCircleIndexVideo -> {
                id?.let {
                    if (it.isNotEmpty()) {
                        mCircleRepository.loadCircleVideoList(
                            it,
                            page,
                            10,
                            createListCallback(postList, page, rootView)
                        )
                    }
                }
            }

            BlogFromType.FromSearch -> {
                id?.let {
                    if (it.isNotEmpty()) {
                        mCircleRepository.searchPosts(
                            it,
                            circleId,
                            page,
                            10,
                            callback = createListCallback(postList, page, rootView)
                        )
                        // The search has already been sent at this point, so repeating the same
                        // keyword still reloads; the check only decides whether lastSearchKeyword
                        // is written.
                        if (it == lastSearchKeyword){
                            return
                        }
                        lastSearchKeyword = it
                    }
                }
            }

            BlogFromType.FromCollect -> {
                // A null id is sent as an empty query.
                mCircleRepository.searchPostByKeyword(
                    page,
                    10,
                    id?:"",
                    createListCallback(postList, page, rootView)
                )
            }

            // A null id becomes an empty string and a null sortType becomes 0.
            BlogFromType.FromCompilation ->
                mCircleRepository.loadAnthologyPostList(
                    id?:"",
                    page,
                    sortType?:0,
                    pageSize = 10,
                    createListCallback(postList, page, rootView)
                )

            else -> {}
        }
    }

    /**
     * Applies the group to matching posts and sends it out as an "update".
     */
    override fun showGroupList(model: GroupModelSimpleBean<SimpleUserInfo>) {
        updateGroupInPosts(model, true)
    }

    override fun setSort(sort: Int?) {
        sortType = sort
    }

    /**
     * Prepends list in its own order: inserting from the last element down to the first at index 0
     * turns [x] with list [a, b] into [a, b, x]. The view is then told rows 0 until size changed.
     */
    override fun showPosts(list: List<PostDetailInfo>) {
        val size = list.size
        for (i in size - 1 downTo 0) {
            postList.add(0, list[i])
        }
        rootView.onItemsChanged(0, size)
    }

}
