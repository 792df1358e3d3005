/*
 * Drives the comment page. It pages comment lists and reply lists through the repository, converts
 * the results into header and reply beans, and stores them in the date controller. The controller
 * reports changes through the callback registered in init, which pushes the controller's data to
 * the view and tells it what changed. Likes and deletes go through one comment-action call keyed
 * by a numeric type. start must run before deleteReply for the loading text to resolve, and
 * onDestroy releases the repository.
 */
package com.rentetia.modulecomment.module.mvpcontract

import android.content.Context
import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.CommentOuterType
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.rentetia.modulecomment.module.helper.CommentDateChangeEnum
import com.qmuiteam.qmui.widget.section.QMUISection
import unnamed.CommentContract
import unnamed.CommentRepository
import unnamed.DateChangeCallback
import unnamed.DateController
import unnamed.FileOpenHelper
import unnamed.ResultCallback2 as ResultCallback
import androidx.lifecycle.LifecycleOwner

/**
 *
 * 评论页逻辑
 **/
abstract class CommentPresenter(val rootView: CommentContract.View,
                       private var outerId: String,
                       private var userInfo: SimpleUserInfo?,
                       protected val commentRepository: CommentRepository,
                       private var replyBean: CommentReplyBean?,

                       protected val dateController: DateController)
    :
    CommentContract.Presenter {
    private var context: Context? = null
    /**
     * Last page loaded successfully. It changes only on a successful list load, so loadMore
     * requests the same next page again after an error.
     */
    private var pageIndex = 1

    protected fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }

    init {
        // The callback is registered at construction, so controller events reach the view from the
        // first load onward.
        dateController.setCallback(object : DateChangeCallback {
            override fun onDateChanged(type: CommentDateChangeEnum, value: Any?) {
                when (type) {
                    CommentDateChangeEnum.ADD_COMMENT -> {
                        rootView.notifyDataChanged(true)
                        notifyListChanged()
                        rootView.onCommentChanged(isComment = true, isAdd = true)
                    }
                    CommentDateChangeEnum.DELETE_COMMENT -> {
                        rootView.notifyDataChanged(true)
                        notifyListChanged()
                        rootView.onCommentChanged(isComment = true, isAdd = false)
                    }
                    // The value is read as an int, which is 0 when it is missing or not an int. A
                    // value of -1 updates the comment list but skips pushing the controller's
                    // data.
                    CommentDateChangeEnum.GET_LIST -> {
                        rootView.updateCommentList(false, value.asInt(), dateController.getCount())
                        if (value.asInt() != -1) {
                            notifyListChanged()
                        }
                    }
                    CommentDateChangeEnum.ADD_REPLY -> {
                        rootView.notifyDataChanged(true)
                        notifyListChanged()
                        rootView.onCommentChanged(isComment = false, isAdd = true)
                    }
                    CommentDateChangeEnum.DELETE_REPLY -> {
                        // Only reply deletion passes its boolean payload through, which is false
                        // when it is missing or not a Boolean.
                        rootView.notifyDataChanged(value.asBoolean())
                        notifyListChanged()
                        rootView.onCommentChanged(isComment = false, isAdd = false)
                    }

                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Lenient payload casts: null or a value of another type becomes false here, or 0 in asInt.
     */
    private fun Any?.asBoolean(): Boolean {
        return if (this is Boolean){
            this
        }else{
            false
        }
    }

    private fun Any?.asInt(): Int {
        return if (this is Int){
            this
        }else{
            0
        }
    }

    override fun getUserInfo(): SimpleUserInfo? {
        return userInfo
    }

    private fun loadList(page: Int) {
        commentRepository.getCommentList(
            outerId,
            page,
            type = resolveListType(true),
            commentId = null,
            callback = object : ResultCallback<CommonListBean<CommentBean>> {
                override fun onSuccess(bean: CommonListBean<CommentBean>?) {
                    // Page 1 means a refresh: the controller is cleared and the remaining count is
                    // reset to the server total before the batch is added.
                    val reset = page == 1
                    rootView.finishLoading(reset)
                    setPageIndex(page)

                    if (bean != null && bean.list != null) {

                        if (reset) {
                            dateController.clear()
                            dateController.setRemainingCount(bean.count)
                        }

                        val commentBeans = bean.list!!
                        val headerBeans = ArrayList<CommentHeaderBean>()
                        for (commentBean in commentBeans) {
                            headerBeans.add(commentBean.toHeaderBean())
                        }
                        // The remaining count drops by the batch size; for example, a total of 25
                        // with a first page of 10 leaves 15.
                        dateController.setRemainingCount(dateController.getRemainingCount() - headerBeans.size)

                        dateController.addComments(headerBeans, reset)
                    } else {
                        // A null bean or list still stops the loading indicator, adds nothing and
                        // shows an error with code 0 and an empty message.
                        rootView.showError(0, "")
                    }
                }

                override fun onError(code: Int, msg: String?, e: Throwable?) {
                    rootView.finishLoading(page == 1)
                    // Null comments with the reset flag are handed to the controller for the
                    // failed page, and the page index stays unchanged.
                    dateController.addComments(null, page == 1)
                    rootView.showError(code, msg ?: "")
                }
            })
    }

    /**
     * 1/2：模型评论/回复列表；3/4：帖子评论/回复列表
     */
    private fun resolveListType(isCommentList: Boolean): Int {
        // This when is used as an expression without else, so its branches cover every outer type.
        // A model comment list maps to 1 and a post reply list maps to 4.
        val showMode = when (rootView.getOuterType()) {
            CommentOuterType.COMMENT_MODEL -> {
                if (isCommentList) {
                    1
                } else {
                    2
                }
            }
            CommentOuterType.COMMENT_POST -> {
                if (isCommentList) {
                    3
                } else {
                    4
                }
            }
        }
        return showMode
    }

    open fun getOuterId(): String {
        return outerId
    }

    fun setOuterId(outerId: String) {
        this.outerId = outerId
    }

    fun setUserInfo(e: SimpleUserInfo?) {
        this.userInfo = e
    }

    protected fun notifyListChanged() {
        rootView.updateData(dateController.getData())
    }

    /**
     * 下拉刷新
     */
    override fun refresh() {
        loadList(1)
    }

    /**
     * 上劋加载
     */
    override fun loadMore() {
        loadList(pageIndex + 1)
    }

    /**
     * 加载回复评论
     */
    override fun loadRepliesIfNeeded(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, bean: CommentHeaderBean?, index: Int) {

        if (section == null){
            return
        }

        // Replies count as fully loaded when the section holds exactly the commentReplyList
        // entries and that list plus mItemList equals childReplyCount. For example, 3 items, 3 in
        // commentReplyList, 2 in mItemList and a childReplyCount of 5 skips the request.
        val commentReplySize: Int = section.header?.commentReplyList?.size?:0
        val replyBeanSize: Int = section.header?.mItemList?.size?:0
        val replyCount: Int = section.header?.childReplyCount?:0
        val beforeReplyCount: Int = section.itemCount

        if (beforeReplyCount == commentReplySize && commentReplySize + replyBeanSize == replyCount){
            // No request is made, so the requesting flag is cleared here and the view gets the
            // passed bean's mItemList directly.
            section.header?.requesting = false
            rootView.onRepliesLoaded(section, bean?.mItemList, index)
        } else if (bean != null) {
            // A null bean while replies are still missing does nothing.
            loadReplies(section, bean, index)
        }
    }

    private fun loadReplies(section: QMUISection<CommentHeaderBean, CommentReplyBean>,
                            header: CommentHeaderBean, index: Int) {
        // The header's replyPageCount is the page requested. It advances only in appendReplies
        // after a success, so a failed page is requested again next time.
        commentRepository.getCommentList(
            outerId,
            header.replyPageCount,
            type = resolveListType(false),
            commentId = header.commentId.toString(),
            callback = object : ResultCallback<CommonListBean<CommentBean>> {
                override fun onSuccess(bean: CommonListBean<CommentBean>?) {
                    if (bean != null) {

                        val replies = ArrayList<CommentReplyBean>()
                        for (commentBean in bean.list.orEmpty()) {
                            replies.add(commentBean.toReplyBean())
                        }

                        appendReplies(section, replies, index)
                    }else {
                        // A null response goes through onError with the reply-list-failed text, so
                        // it gets the same flag reset and view update.
                        onError(0, FileOpenHelper.getString(R.string.m_comment_get_reply_list_failed), null)
                    }
                }

                override fun onError(code: Int, msg: String?, e: Throwable?) {
                    // Clearing requesting before the view update marks the header as idle again.
                    header.requesting = false
                    rootView.updateView()

                    val message =
                        if (TextUtils.isEmpty(msg)) FileOpenHelper.getString(R.string.m_comment_get_reply_list_failed)
                        else msg!!
                    rootView.showError(code, message)

                }
            })

    }

    /**
     * 删除某条回复或评论
     */
    override fun deleteReply(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, reply: CommentReplyBean?) {
        // A reply id is used when a reply is given, otherwise the section's comment id, so one
        // call deletes either; action type 3 means delete.
        val replyId = if (reply != null) reply.id else section?.header?.commentId
        // This is null until start has stored a context, and then the loading text is null too.
        val loading = context?.resources?.getString(R.string.text_tips_doing_subtmit)
        rootView.showLoading(loading)
        sendCommentAction(
            replyId,
            3,
            object : ResultCallback<Any> {
                override fun onSuccess(bean: Any?) {
                    rootView.showSuccess(FileOpenHelper.getString(R.string.successfully_deleted))
                    // Local removal from the controller happens only after the server confirms the
                    // delete.
                    dateController.removeReply(section, reply)
                }

                override fun onError(code: Int, msg: String?, e: Throwable?) {
                    val message = when {
                        msg.isNullOrEmpty() -> FileOpenHelper.getString(R.string.failed_delete)
                        else -> msg
                    }
                    rootView.showError(code,message)
                }
            }
        )
    }

    /**
     * 添加回复
     */
    private fun appendReplies(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, list: MutableList<CommentReplyBean>?, index: Int) {
        section?.header?.apply {
            // Advancing the page count before the replies are stored makes the next loadReplies
            // request the following page.
            replyPageCount++
        }

        val newList = dateController.addReplies(section, list)
        rootView.onRepliesLoaded(section, newList, index)
    }

    /**
     * 删除评论
     */
    override fun removeSection(section: QMUISection<CommentHeaderBean, CommentReplyBean>?) {
        dateController.removeSection(section)

        rootView.notifyDataChanged(true)
    }

    override fun toggleLike(bean: Any) {
        var commentId: String? = null
        var like = false
        // Any other bean type leaves commentId null and like false.
        when (bean) {
            is CommentHeaderBean -> {
                commentId = bean.commentId
                like = bean.isLike
            }
            is CommentReplyBean -> {
                commentId = bean.id
                like = bean.isLike
            }
        }
        sendCommentAction(
            commentId,
            if (like) {
                1
            } else {
                2
            },
            object : ResultCallback<Any> {
                override fun onSuccess(bean: Any?) {
                }

                override fun onError(code: Int, msg: String?, e: Throwable?) {
                    // Success changes nothing. On failure the view redraws the bean's like state,
                    // and a toast appears only for a non-empty message.
                    rootView.updateLikeState(bean)
                    if (!TextUtils.isEmpty(msg)) {

                        rootView.showToast(msg!!)
                    }
                }

            }
        )
    }

    /**
     * 评论操作
     *
     * @param commentId 评论id
     * @param type : 1：点赞评论；2：取消点赞； 3：删除评论
     */
    private fun sendCommentAction(commentId: String?, type: Int, resultCallback: ResultCallback<Any>) {
        commentRepository.commentAction(commentId, type, resultCallback)
    }

    /**
     * Pushes the controller's current data and redraws the view without reloading from the
     * repository.
     */
    fun refreshView() {
        notifyListChanged()
        rootView.updateView()
    }

    override fun getReplyBean(): CommentReplyBean? {
        return replyBean
    }

    override fun start() {
        // Caches the view's context, which is used only for the loading text in deleteReply.
        this.context = rootView.getViewContext()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        commentRepository.release()
    }
}
