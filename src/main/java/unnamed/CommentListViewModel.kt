/*
 * Holds the state of a comment screen: paged top-level comments, per-comment reply pages, the
 * comment count, translations, and pin, like and delete actions, all exposed as LiveData for the
 * UI. loadComment starts loading, either by fetching the single comment named by commentId or page
 * 1 of the target's list. loadNextPage then appends later pages using currentPage. Callback-based
 * repository calls write LiveData inside their callbacks, while the suspend calls run on
 * Dispatchers.IO and switch to Main before posting. The list behind commentListData is changed in
 * place and then reassigned, so observers keep seeing the same list object.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.baselibrary.model.repository.TranslateLocation
import com.rentetia.comment.model.SimpleCommentOuterInfo
import com.rentetia.modulecomment.comment.dialog.CommentShortType
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentExpandItem
import com.rentetia.ui.TranslationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ResultCallback2 as ResultCallback

/**
 * Extends ObservableViewModel so setSortType can notify data binding through BR.sortType.
 */
class CommentListViewModel : ObservableViewModel() {
    /**
     * Sent with every comment-list request; setOuterInfo overwrites it.
     */
    var targetId: String? = null
    private var authorInfo: SimpleUserInfo? = null

    val author: SimpleUserInfo? get() = authorInfo

    var isSyncing: Boolean = false
    /**
     * When non-empty, loadComment shows only this one comment instead of paging the list.
     */
    var commentId: String? = null

    /**
     * Sent as filterValue, paired with filterKey, on top-level page requests only; reply requests
     * send neither.
     */
    var filterType: String? = null
    var filterKey: String? = null
    /**
     * Set to true after an added comment, a successful pin and a successful delete; nothing here
     * resets it.
     */
    var hasChanged: Boolean = false

    /**
     * The ArrayList is cleared and appended in place by loadPage, so callers holding it see those
     * changes.
     */
    private val commentListData = MutableLiveData<ArrayList<CommentExpandItem>>()
    val commentList: LiveData<ArrayList<CommentExpandItem>> = commentListData

    /**
     * Reports top-level list loads; replyPageState reports reply loads separately.
     */
    private val pageState = MutableLiveData<NetListLiveData>()
    val pageStateLive: LiveData<NetListLiveData> = pageState

    val commentRepository = CommentRepository()
    private val translateRepository = TranslateRepository()

    private val replyPageState = MutableLiveData<NetListLiveData>()
    val replyPageStateLive: LiveData<NetListLiveData> = replyPageState

    /**
     * Holds either a String message or an Int string resource id, so observers must handle both
     * types.
     */
    private val toastMessageData = MutableLiveData<Any>()
    val toastMessageLive: LiveData<Any> = toastMessageData

    /**
     * Changed only on a successful load, so loadNextPage after a failure asks for the same page
     * again.
     */
    private var currentPage = 1

    /**
     * Requests a top-level page (type 1, no parent) with the current sort and filter. Page 1
     * replaces the list and later pages append to it.
     */
    private fun loadPage(pageNum: Int) {
        commentRepository.fetchCommentList(targetId, pageNum, type = 1, parentId = null, sortBy = sortType.id,
            filterKey = filterKey, filterValue = filterType,
            callback = object : ResultCallback<CommonListBean<CommentBean>> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    // The last argument marks whether the failed request was for the first page.
                    pageState.value = NetListLiveData.Error(code, msg ?: "", pageNum == 1)
                }

                override fun onSuccess(t: CommonListBean<CommentBean>?) {
                    val isFirst = pageNum == 1
                    currentPage = pageNum
                    val list = commentListData.value ?: ArrayList()
                    if (isFirst) list.clear()
                    // start is the index where the new items begin. For example, 20 existing items
                    // plus 10 returned gives Success(20, 10, false, true).
                    val start = list.size
                    val systemSize = t?.list?.size ?: 0
                    if (systemSize > 0) {
                        t?.list?.forEach {
                            list.add(it.convertItem())
                        }
                    }
                    commentListData.value = list
                    // The last flag is true only when this page returned at least one item.
                    pageState.value = NetListLiveData.Success(
                        start, systemSize, isFirst, systemSize > 0
                    )
                }
            }
        )
    }

    fun getTypeLabel(context: Context, type: CommentShortType): String {
        return context.getString(type.summaryResId)
    }

    /**
     * The count goes up by one even when the reply's parent group cannot be found.
     */
    fun addComment(item: CommentExpandItem, clickItem: CommentExpandItem?, position: Int, notifyAdapter: () -> Unit) {
        hasChanged = true

        val currentCount = commentCountData.value ?: 0
        commentCountData.value = currentCount + 1

        if (clickItem != null) {
            // A clicked item of type 0 is itself a top-level comment. Otherwise its parentId
            // points to the top-level group that owns the reply.
            val commentId = if (clickItem.type == 0) {
                clickItem.bean.id
            } else {
                clickItem.bean.parentId ?: ""
            }
            val commentItem = findItemById(commentId)
            commentItem?.addReplyItem(item, clickItem, position)
        } else {
            // 一级评论
            if (commentListData.value == null) {
                // When a list already exists, the item is not added here; only notifyAdapter runs.
                commentListData.value = arrayListOf(item)
            } else {
                notifyAdapter()
            }
        }
    }

    /**
     * Sends reaction 1 when bean.isLike is true and 2 otherwise. Only failure is handled.
     */
    fun likeComment(bean: CommentBean, fail: () -> Unit) {
        commentRepository.reactComment(bean.id, if (bean.isLike) 1 else 2,
            object : ResultCallback<Any> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    fail()
                    // TextUtils.isEmpty is true for both null and "", so only a real server
                    // message is shown.
                    if (!TextUtils.isEmpty(msg)) {
                        toastMessageData.value = msg ?: ""
                    }
                }

                override fun onSuccess(t: Any?) {
                }
            }
        )
    }

    /**
     * Before any successful load, currentPage is still 1, so this requests page 2.
     */
    fun loadNextPage() {
        loadPage(currentPage + 1)
    }

    // 加载评论回复
    fun loadMoreReplies(group: CommentExpandItem, position: Int, fail: () -> Unit) {
        // Uses the group's own reply page counter and its id as parent, with no sort or filter.
        commentRepository.fetchCommentList(
            targetId, page = group.replyPageCount,
            type = 2, parentId = group.bean.id,
            callback = object : ResultCallback<CommonListBean<CommentBean>> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    fail()
                    group.isRequesting = false
                    replyPageState.value = NetListLiveData.Error(
                        code, msg ?: "", group.replyPageCount == 1
                    )
                }

                override fun onSuccess(t: CommonListBean<CommentBean>?) {
                    // A null body is treated like a failure with code 0 and an empty message.
                    t ?: run {
                        onFailure(0, "", null)
                        return
                    }
                    // 更新评论的回复分页
                    val start = 0
                    // more drops entries already collected, compared with CommentBean equality.
                    val more = ArrayList<CommentBean>()
                    val data = t.list ?: ArrayList()
                    // On an empty page fail() runs, and Success is still posted below.
                    if (data.isEmpty()) {
                        fail()
                    } else {
                        // 获取总项目
                        val items = commentListData.value
                        // 在更新前重新检查项目是否存在
                        val item = items?.firstOrNull { it.bean.id == group.bean.id }
                        item?.let {
                            data.forEach { secondBean ->
                                if (!more.contains(secondBean)) {
                                    more.add(secondBean)
                                }
                            }
                            it.isRequesting = false
                            // The page advances only after data arrives, so the next call fetches
                            // the following page.
                            it.replyPageCount += 1
                            it.setExpand(true)
                            it.loadMore(more, position)
                            group.update(it)
                        }
                    }
                    // Reports start 0 and count 0. The first-page flag reads group.replyPageCount
                    // here, after any increment made above.
                    replyPageState.value = NetListLiveData.Success(
                        start, 0, group.replyPageCount == 1,
                        false
                    )
                }
            })
    }

    // 加载评论
    fun loadComment() {
        if (commentId?.isNotEmpty() == true) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    val result = commentRepository.fetchComment(commentId!!)
                    // The check code == 0 also proves result is non-null for the lines below.
                    if (result?.code == 0) {
                        val list = ArrayList<CommentExpandItem>()
                        // A null result still posts Success with an empty list.
                        result.result?.let {
                            list.add(it.convertItem())
                        }
                        withContext(Dispatchers.Main) {
                            commentListData.value = list
                            // The last flag is false, so no further pages follow in single-comment
                            // mode.
                            pageState.value = NetListLiveData.Success(0, list.size, true, false)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            pageState.value = NetListLiveData.Error(
                                result?.code ?: 0, result?.msg ?: "", true
                            )
                        }
                    }
                } catch (e: Throwable) {
                    // Any thrown error becomes a first-page Error with code 0 and an empty
                    // message.
                    withContext(Dispatchers.Main) {
                        pageState.value = NetListLiveData.Error(0, "", true)
                    }
                }
            }

        } else loadPage(1)
    }

    /**
     * Read by loadPage on each request. Changing it does not reload, so the new order applies from
     * the next load.
     */
    private var sortType: CommentShortType = CommentShortType.TIME

    fun getSortType(): CommentShortType {
        return sortType
    }

    fun setSortType(value: CommentShortType) {
        sortType = value
        notifyPropertyChanged(BR.sortType)
    }

    /**
     * Stays unset until setOuterInfo or addComment writes it.
     */
    private val commentCountData = MutableLiveData<Int>()
    val commentCountLive: LiveData<Int> = commentCountData

    /**
     * A null outerInfo leaves author, target and count unchanged. Loads made before this call use
     * the earlier targetId.
     */
    fun setOuterInfo(outerInfo: SimpleCommentOuterInfo<SimpleUserInfo>?) {
        outerInfo?.apply {
            // The qualified this is needed because the outer info has its own authorInfo.
            this@CommentListViewModel.authorInfo = this.authorInfo
            targetId = this.id
            commentCountData.value = this.commentCount ?: 0
        }
    }

    /**
     * Set true around pin and delete requests and cleared when they finish.
     */
    private val loadingData = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> = loadingData
    /**
     * Carries the list index of the row whose transState just changed, so that row can be redrawn.
     */
    private val translateIndexData = MutableLiveData<Int>()
    val translateIndexLive: LiveData<Int> = translateIndexData

    // 翻译评论
    fun translateComment(index: Int, item: CommentBean) {
        // A non-blank cached translation is reused without a network request.
        item.translateInfo?.takeIf {
            it.isNotBlank()
        }?.let {
            item.transState = TranslationState.Translated
            translateIndexData.value = index
            return
        }
        // 否则触发网络请求获取翻译
        viewModelScope.launch(Dispatchers.IO) {
            val result = translateRepository.fetchTranslation(TranslateLocation.COMMENT, item.id)
            withContext(Dispatchers.Main) {
                val track = result.result?.text
                // Success needs code 0 and non-blank text. Otherwise a failure toast is posted and
                // the state goes back to Untranslated.
                if (result.code == 0 && !track.isNullOrBlank()) {
                    item.translateInfo = track
                    item.transState = TranslationState.Translated
                    translateIndexData.value = index
                } else {
                    toastMessageData.value = R.string.text_fail
                    item.transState = TranslationState.Untranslated
                    translateIndexData.value = index
                }
            }
        }
    }

    // 置顶评论
    fun pinComment(index: Int, item: CommentBean, toTop: Boolean) {
        // Loading is set before the coroutine starts and cleared on Main once the reply arrives.
        loadingData.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val pinBean = commentRepository.reactCommentSuspend(item.id, toTop)
            withContext(Dispatchers.Main) {
                loadingData.value = false
                // The result must be exactly true; null or false counts as failure.
                if (pinBean?.code == 0 && pinBean.result == true) {
                    hasChanged = true
                    toastMessageData.value = R.string.text_success
                    // Reloads through loadComment, so the list restarts from page 1 or the single
                    // commentId view.
                    loadComment()
                } else {
                    toastMessageData.value = R.string.text_fail
                }
            }
        }
    }

    // 删除评论
    fun deleteComment(item: CommentExpandItem, suc: () -> Unit) {
        loadingData.value = true
        // Reaction code 3 uses the same endpoint as likes.
        commentRepository.reactComment(
            item.bean.id, 3,
            object : ResultCallback<Any> {
                override fun onFailure(code: Int, msg: String?, throwable: Throwable?) {
                    loadingData.value = false
                    toastMessageData.value = if (msg.isNullOrEmpty()) {
                        R.string.failed_delete
                    } else {
                        msg
                    }
                }

                override fun onSuccess(t: Any?) {
                    hasChanged = true
                    loadingData.value = false
                    val count = commentCountData.value
                    count?.let {
                        // The count is floored at 0. If it was never set, it stays unset.
                        commentCountData.value = (count - 1).coerceAtLeast(0)
                    }
                    toastMessageData.value = R.string.successfully_deleted
                    // This method does not touch the list; suc() runs last, after the count and
                    // toast are updated.
                    suc()
                }
            }
        )
    }

    /**
     * Returns null when the list is unset or no item matches. Only items held directly in
     * commentListData are searched.
     */
    fun findItemById(id: String?): CommentExpandItem? {
        return commentListData.value?.let {
            it.firstOrNull { item ->
                item.bean.id == id
            }
        }
    }
}
