/*
 * Drives a comment list screen: it loads pages of top-level comments and pages of replies through
 * commentRepository, converts each CommentBean into a header or reply bean, and hands the results
 * to dateController. dateController reports data changes back through the listener installed in
 * init, and the listener then refreshes the adapter and the counters on rootView. The top-level
 * page number lives in pageNum, which moves only when a page request succeeds. The reply page
 * number lives in each header's replyPageCount. context is set only in start, so start has to run
 * before deleteComment can show its progress tip text.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.R
import com.rentetia.baselibrary.model.bean.CommonListBean
import com.rentetia.comment.model.CommentOuterType
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.rentetia.modulecomment.module.helper.CommentDateChangeEnum
import com.qmuiteam.qmui.widget.section.QMUISection

/**
 * 一级评论列表presenter
 */
abstract class CommentReplyPresenter(
    rootView: CommentView,
    /**
     * 外部评论类型ID
     *   COMMENT_MODEL=> 模型id
     *   COMMENT_POST=> 帖子id
     */
    private var outerId: String,
    /**
     * 作者信息
     */
    private var authorInfo: SimpleUserInfo?,
    /**
     * 网络数据请求实体类
     */
    val commentRepository: CommentRepository,
    /**
     * 点击的消息对应的评论的一级回复实体类
     */
    private var msgComment: CommentReplyBean?,
    /**
     * 评论列表日期控制类
     */
    val dateController: CommentSectionManager
) : CommentPresenter {
    /**
     * 提示作用的context
     */
    private var context: Context? = null
    /**
     * 列表当前页码
     */
    private var pageNum = 1
    /**
     * Kept as a field so that the nested ReplyPageCallback can reach the view through its
     * presenter reference p.
     */
    private val rootView: CommentView = rootView

    /**
     * Installing the listener replaces any callback dateController already had. In the
     * updateCommentCount calls below, the first flag is true for comment events and false for
     * reply events, and the second flag is true for additions and false for deletions.
     */
    init {
        // 监听评论数据变化，刷新界面
        dateController.callback = object : CommentDateListener {
            override fun onDateChanged(type: CommentDateChangeEnum, value: Any?) {
                when (type) {
                    CommentDateChangeEnum.GET_LIST -> {
                        // A value that is not an Int is read as 0, so the total is refreshed for
                        // every value except an explicit -1.
                        rootView.refreshList(false, asInt(value), dateController.refresh)
                        if (asInt(value) != -1) {
                            updateDateState()
                        }
                    }

                    // Nothing is done for this event here, because reply pages reach the view
                    // directly through appendRepliesTo.
                    CommentDateChangeEnum.GET_REPLY_LIST -> {
                    }

                    CommentDateChangeEnum.DELETE_COMMENT -> {
                        rootView.notifyAdapter(true)
                        updateDateState()
                        rootView.updateCommentCount(true, false)
                    }

                    CommentDateChangeEnum.DELETE_REPLY -> {
                        // The event value decides the adapter flag, and any value that is not a
                        // Boolean counts as false.
                        rootView.notifyAdapter(asBoolean(value))
                        updateDateState()
                        rootView.updateCommentCount(false, false)
                    }

                    CommentDateChangeEnum.ADD_COMMENT -> {
                        rootView.notifyAdapter(true)
                        updateDateState()
                        rootView.updateCommentCount(true, true)
                    }

                    CommentDateChangeEnum.ADD_REPLY -> {
                        rootView.notifyAdapter(true)
                        updateDateState()
                        rootView.updateCommentCount(false, true)
                    }
                }
            }
        }
    }

    /**
     * A null item, header or commentId makes this return quietly without sending a request. On
     * success page 1 is reloaded, so the list order reflects the new top state.
     */
    override fun setCommentTop(item: QMUISection<CommentHeaderBean, CommentReplyBean>?, isTop: Boolean) {
        val commentId = item?.header?.commentId ?: return
        commentRepository.likeComment(commentId, isTop, object : ResultCallback2<Boolean> {
            override fun onSuccess(result: Boolean?) {
                rootView.success(R.string.text_success)
                refresh()
            }

            override fun onError(errorCode: Int, msg: String?, e: Throwable?) {
                // A null or empty server message falls back to the R.string.text_fail resource id.
                rootView.onError2(errorCode, msg?.takeIf { it.isNotEmpty() } ?: R.string.text_fail)
            }
        })
    }

    override fun closeReplies(item: QMUISection<CommentHeaderBean, CommentReplyBean>?) {
        dateController.refreshSection(item)
        rootView.notifyAdapter(true)
    }

    override fun loadReplies(
        item: QMUISection<CommentHeaderBean, CommentReplyBean>?,
        commentItem: CommentHeaderBean?,
        commentItemIndex: Int
    ) {
        // Example: the first page holds 3 replies, 2 more were paged into mItemList,
        // childReplyCount is 5 and the section shows 3 items. Then 3+2 equals 5, no request is
        // sent, and mItemList is shown again. With childReplyCount 8, the next page is requested
        // instead.
        item ?: return
        val firstPageCount = item.header?.commentReplyList?.size ?: 0
        val pageCommentCount = item.header?.mItemList?.size ?: 0
        val totalReplyCount: Int = item.header?.childReplyCount ?: 0
        //判断当前section里的第一页二级回复数量+分页加载的二级回复数量（已经加载的和正在加载的）是否等于最大二级回复数量，是则不再请求，否则继续加载
        val currentLoadedCount = firstPageCount + pageCommentCount
        //如果加载的数量等于总评论数，本地数据没有新数据，直接返回
        if (item.itemCount == firstPageCount && currentLoadedCount == totalReplyCount) {
            item.header?.isRequesting = false
            rootView.updateReplySection(item, commentItem?.mItemList, commentItemIndex)
            return
        }
        // If local data is incomplete and commentItem is null, nothing is requested and
        // isRequesting stays unchanged.
        if (commentItem != null) {
            // 如果本地数据不足，再去请求服务器
            loadReplyPage(item, commentItem, commentItemIndex)
        }

    }

    /**
     * The action comes from the bean's current isLike: 1 when it is already liked, 2 otherwise. A
     * bean of any other type sends a null id with action 2.
     */
    override fun likeComment(bean: Any?) {
        var isLike = false
        var commentId: String? = null
        when (bean) {
            is CommentHeaderBean -> {
                commentId = bean.commentId
                isLike = bean.isLike
            }

            is CommentReplyBean -> {
                commentId = bean.id
                isLike = bean.isLike
            }
        }

        sendCommentAction(commentId, if (isLike) 1
        else 2, object : ResultCallback2<Any?> {
            override fun onSuccess(data: Any?) {
            }

            // Success does nothing further. On failure toggleLike is called with the same bean,
            // and any non-empty message is shown as a toast.
            override fun onError(errorCode: Int, msg: String?, e: Throwable?) {
                rootView.toggleLike(bean)
                if (!TextUtils.isEmpty(msg)) {
                    rootView.showToast3(msg!!)
                }
            }
        })
    }

    /**
     * 评论操作请求
     * @param commentId 评论的id
     * @param action 操作类型
     * @param callBack 回调
     */
    fun sendCommentAction(commentId: String?, action: Int, callBack: ResultCallback2<Any?>) {
        // In this class the action codes are 1 and 2 from likeComment, and 3 for deletion.
        commentRepository.reactComment(commentId, action, callBack)
    }

    override fun deleteComment(
        item: QMUISection<CommentHeaderBean, CommentReplyBean>?,
        commentReplyBean: CommentReplyBean?
    ) {
        // When a reply bean is given, its id wins over the section header's id. If both are null,
        // the request still goes out with a null id.
        var commentId: String? = null
        if (commentReplyBean != null)
            commentId = commentReplyBean.id
        else if (item != null) {
            commentId = item.header?.commentId
        }
        // Before start has run, context is null and the tip receives null.
        rootView.showTip(context?.resources?.getString(com.rentetia.baselibrary.R.string.text_tips_doing_subtmit))
        sendCommentAction(commentId, 3, object : ResultCallback2<Any?> {
            override fun onSuccess(data: Any?) {
                rootView.success(R.string.successfully_deleted)
                // The local removal is handed to dateController only after the server confirms the
                // deletion.
                dateController.deleteComment(item, commentReplyBean)
            }

            override fun onError(errorCode: Int, msg: String?, e: Throwable?) {
                rootView.onError2(errorCode,
                    msg?.takeUnless { it.isEmpty() } ?: R.string.failed_delete)
            }

        })
    }

    /**
     * 获取当前评论类型的请求类型，根据一级评论请求或者二级评论请求
     * @param isFirst  boolean  是否是一级评论
     */
    protected fun getRequestType(isFirst: Boolean): Int {
        // The mapping is model 1 or 2 and post 3 or 4, where the odd codes are top-level requests.
        // The when has no else branch, so a new CommentOuterType value needs a branch here.
        return when (rootView.getOuterType()) {
            CommentOuterType.COMMENT_MODEL -> if (isFirst) 1 else 2

            CommentOuterType.COMMENT_POST -> if (isFirst) 3 else 4
        }
    }

    override fun loadMore() {
        // pageNum changes only when a response arrives, so after a failed page the same page
        // number is requested again.
        requestCommentPage(pageNum + 1)
    }

    override fun refresh() {
        requestCommentPage(1)
    }

    /**
     * 加载评论列表数据
     * @param pageNum 页码
     */
    protected fun requestCommentPage(pageNum: Int) {
        // Top-level pages send parentId null. Each request gets its own callback, which captures
        // the page it asked for.
        commentRepository.fetchCommentList(outerId, pageNum, type = getRequestType(true), parentId = null, callback = ReplyPageCallback(pageNum, this))
    }

    /**
     * 评论分页数据列表回调实现类
     */
    private class ReplyPageCallback(
        /**
         * 当前页数
         */
        private val pageNum: Int,
        private val p: CommentReplyPresenter
    ) : ResultCallback2<CommonListBean<CommentBean>> {
        override fun onError(errorCode: Int, msg: String?, e: Throwable?) {
            // On a failed refresh, headers are set to null with refresh true.
            p.rootView.onLoadDataFinish(pageNum == 1)
            p.dateController.setHeaders(null, pageNum == 1)
            p.rootView.onError2(errorCode, msg ?: "")
        }

        override fun onSuccess(data: CommonListBean<CommentBean>?) {
            val isRefresh = pageNum == 1
            p.rootView.onLoadDataFinish(isRefresh)
            // The page number is stored before the null-list check, so a response without a list
            // still advances pageNum.
            p.setPageNum(pageNum)

            val finalList = data?.list ?: kotlin.run {
                p.rootView.onError2(0, "")
                return
            }

            if (isRefresh) {
                p.dateController.clear()
                // totalCount starts at the server count and drops by each page's size. Example:
                // count 25 with a first page of 10 leaves 15, and a second page of 10 leaves 5.
                p.dateController.totalCount = data.count
            }

            val list = arrayListOf<CommentHeaderBean>().apply {
                finalList.forEach {
                    add(it.toHeaderBean())
                }
            }
            p.dateController.totalCount -= list.size
            p.dateController.setHeaders(list, isRefresh)
        }

    }


    fun updateDateState() {
        // Shows dateController.commentCount, so every data event routes through here to keep the
        // displayed total in step.
        rootView.updateCommentTotal(dateController.commentCount)
    }

    fun reloadView() {
        updateDateState()
        rootView.hideLoading()
    }

    fun setPageNum(pageNum: Int) {
        this.pageNum = pageNum
    }

    override fun getOwnerInfo(): SimpleUserInfo? {
        return authorInfo
    }

    fun setAuthorInfo(authorInfo: SimpleUserInfo?) {
        this.authorInfo = authorInfo
    }

    override fun getCommentType(): CommentReplyBean? {
        return msgComment
    }

    override fun getOuterId():String{
        return outerId
    }

    fun setOuterId(outerId:String){
        this.outerId = outerId
    }

    override fun start() {
        context = rootView.getViewContext()
    }

    fun getRootView(): CommentView {
        return rootView
    }

    override fun onDestroy(owner: LifecycleOwner) {
        commentRepository.clearDisposables()
    }

    /**
     * 根据一级评论id请求二级回复分页数据
     * @param commentItem
     * @param commentItemIndex
     */
    private fun loadReplyPage(
        commentSection: QMUISection<CommentHeaderBean, CommentReplyBean>?,
        commentItem: CommentHeaderBean,
        commentItemIndex: Int) {
        // The page number is the header's replyPageCount, which rises only in appendRepliesTo
        // after a success, so a failed reply page is retried with the same number. parentId is the
        // parent comment id as a string.
        commentRepository.fetchCommentList(outerId, commentItem.replyPageCount, type = getRequestType(false), parentId = "${commentItem.commentId}", callback = object : ResultCallback2<CommonListBean<CommentBean>>{
            override fun onSuccess(data: CommonListBean<CommentBean>?) {
                data?.let {
                    val list = ArrayList<CommentReplyBean>()
                    it.list.orEmpty().forEach { commentItem -> list.add(commentItem.toReplyBean()) }
                    appendRepliesTo(commentSection, list, commentItemIndex)
                } ?: onError(0, "", null)
            }

            override fun onError(errorCode: Int, msg: String?, e: Throwable?) {
                // Clearing isRequesting lets a later loadReplies call request this page again.
                commentItem.isRequesting = false
                rootView.hideLoading()
                rootView.onError2(errorCode, if(TextUtils.isEmpty(msg)) (com.rentetia.modulecomment.R.string.m_comment_get_reply_list_failed) else msg!!)
            }
        })
    }

    /**
     * 将事件数据转换为Boolean
     */
    private fun asBoolean(data: Any?): Boolean {
        return if (data is Boolean) data else false
    }

    /**
     * 将事件数据转换为Int
     */
    private fun asInt(data: Any?): Int {
        return if (data is Int) data else 0
    }

    /**
     * 加载评论后，设置评论内容
     * @param section   一级评论实体类
     * @param datas     二级评论回复内容
     * @param position  当前界面位置
     */
    private fun appendRepliesTo(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, datas: List<CommentReplyBean>, position: Int) {
        // The counter is incremented before filtering, so the next request asks for the following
        // page even if filtering removes every reply.
        section?.header?.let { it.replyPageCount = it.replyPageCount + 1 }
        // 由dateController过滤新的回复数据
        val filterData = dateController.let {
            it.filterNewReplies(section, datas)
        }

        // The view receives the list filtered by dateController, not the raw server page.
        rootView.updateReplySection(section, filterData, position)
    }


}
