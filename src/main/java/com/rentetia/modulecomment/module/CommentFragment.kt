/*
 * Shows a sectioned list of comments and their replies in a RecyclerView, keeps the rows and an
 * empty/error page in step with a CommentSectionManager, and passes user actions to the presenter.
 * The lifecycle fixes the order: onCreate builds the data manager, createContentView inflates the
 * binding, onViewReady builds the adapter and the empty page, and onLazyLoad asks the presenter
 * for the first refresh. The presenter reports back through the CommentView methods, such as
 * notifyAdapter, refreshList, toggleLike and updateReplySection. Counts, load completion and
 * collapse scroll data go to the host as CommentActionEvent bundles through callback. The host
 * sends refresh, load-more and show-dialog requests back through receiveMessage.
 */
package com.rentetia.modulecomment.module

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.events.CommentActionEnum
import com.rentetia.baselibrary.events.CommentActionEvent
import com.rentetia.baselibrary.events.ModelActionEnum
import com.rentetia.baselibrary.events.ModelActionEvent
import com.rentetia.baselibrary.weight.HttpTextView
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.libutils.LogUtils
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.rentetia.modulecomment.model.bean.CommentTopScore
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter
import unnamed.AtMentionHelper
import unnamed.CommentSectionAdapter
import unnamed.CommentSectionManager
import unnamed.CommentView
import unnamed.CommentFragmentBinding
import unnamed.EmptyStateView
import unnamed.EmptyViewHolder
import unnamed.FollowNavigator
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.BottomListDialog
import unnamed.ErrorCodes
import unnamed.DensityUtils2
import unnamed.ReportHelper
import unnamed.PicturePickerController
import unnamed.PicturePreviewLauncher
import unnamed.LazyClickListener
import unnamed.RelationshipUtil
import unnamed.ToastDialog

/**
 * Subclasses supply the picture picker controller and the reply dialog. Everything else here works
 * on the shared dataController, commentAdapter and viewBinding.
 */
abstract class CommentFragment : BaseCameraPermissionFragment(), CommentView {
    /**
     * 评论适配器
     */
    private var commentAdapter: CommentSectionAdapter? = null

    /**
     * 缺省gone
     */
    private var emptyStateView: EmptyStateView? = null
    /**
     * 举报服务
     */
    private var reportServer: ReportHelper? = null

    /**
     * Built on the first delete request and reused after that; showDeleteDialog sets its confirm
     * action again on every show.
     */
    private var deleteDialog: MessageDialog2? = null
    private val mToast: ToastDialog? = null

    /**
     * 评论数据管理器
     */
    private lateinit var dataController: CommentSectionManager

    /**
     * 点击的点赞view
     * */
    private var likeView: View? = null

    /**
     * Assigned in createContentView. Every method that touches the list or the empty page must run
     * after that call, or the lateinit access throws.
     */
    private lateinit var viewBinding: CommentFragmentBinding

    /**
     * 与m_model传递信息的key
     */
    val modelInfoActionKey: String = "modelInfoAction"
    /**
     * Key under which CommentActionEvent objects are serialized into bundles for the host;
     * receiveMessage reads incoming events under modelInfoActionKey instead.
     */
    val commentActionKey: String = "commentAction"

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        viewBinding = CommentFragmentBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun getLayoutId(): Int {
        return R.layout.m_comment_activity_comment_mian
    }

    /**
     * Whatever the request code, skipping the camera permission still opens the image picker
     * through the subclass controller, if one exists.
     */
    override fun onPermissionSkipped(requestCode: Int) {
        getPictureController()?.openImagePicker()
    }

    /**
     * Both steps read viewBinding. initRecyclerView also calls presenter for the owner info and
     * comment type, so the presenter must be usable by this point.
     */
    override fun onViewReady(view: View) {
        initRecyclerView()
        initEmptyView()
    }

    /**
     * The first comment request is deferred to the lazy-load hook rather than onViewReady.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        presenter.refresh()
    }

    val hostContext: Context?
        get() = context

    /**
     * Toggles the like on the bean, then redraws the like icon and count found inside likeView,
     * the row last passed in by onLikeClick. It returns with no change while likeView is null, and
     * it ignores beans that are neither a header nor a reply. Example: isLike=false and
     * likeCount=4 becomes isLike=true and likeCount=5, and the count text then shows the formatted
     * 5 in the liked colour. A second call with the same bean and view undoes the first.
     */
    override fun toggleLike(bean: Any?, isAnim: Boolean) {
        val likeViewInternal = likeView ?: return
        val likeIv: SVGLikeView?
        val likeNumTv: AppCompatTextView?
        if (bean is CommentHeaderBean) {
            //评论
            if (bean.isLike) {
                bean.likeCount--
            } else {
                bean.likeCount++
            }
            bean.isLike = !bean.isLike
            // Header rows and reply rows use different view ids, so each bean type looks up its
            // own pair.
            likeIv = likeViewInternal.findViewById(R.id.headerLikeIv)
            likeNumTv = likeViewInternal.findViewById(R.id.headerLikeNumTv)
            refreshLikeView(likeIv, likeNumTv, bean.isLike, bean.likeCount, isAnim)
        } else if (bean is CommentReplyBean) {
            //回复
            if (bean.isLike) {
                bean.likeCount--
            } else {
                bean.likeCount++
            }
            bean.isLike = !bean.isLike
            likeIv = likeViewInternal.findViewById(R.id.itemLikeIv)
            likeNumTv = likeViewInternal.findViewById(R.id.itemLikeNumTv)
            refreshLikeView(likeIv, likeNumTv, bean.isLike, bean.likeCount, isAnim)
        }
    }

    /**
     * On an empty list this tells the adapter loading is complete with a count of 0, then shows
     * the empty page. When rows exist it only hides that page and never signals completion.
     * isAnimation chooses the adapter's custom refresh over a full notifyDataSetChanged.
     */
    override fun notifyAdapter(isAnimation: Boolean, addListSize: Int, isRefresh: Boolean) {
        val list = dataController.getAllSections()
        val isEmpty = list == null || list.isEmpty()
        if (isEmpty) {
            commentAdapter?.onLoadComplete(false, 0)
        }
        updateEmptyState(isEmpty, addListSize, isRefresh)
        commentAdapter?.setData(list)
        if (isAnimation) {
            commentAdapter?.refreshCustomData()
        } else {
            commentAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 刷新列表
     */
    override fun refreshList(isAnimation: Boolean, addListSize: Int, isRefresh: Boolean) {
        // Same data and empty-page handling as notifyAdapter, but load completion is always
        // signalled here, after the data is set.
        val list = dataController.getAllSections()
        updateEmptyState(list == null || list.isEmpty(), addListSize, isRefresh)
        commentAdapter?.setData(list)
        if (isAnimation) {
            commentAdapter?.refreshCustomData()
        } else {
            commentAdapter?.notifyDataSetChanged()
        }
        // addListSize of -1 is passed on as-is. Any other size reports whether totalCount is
        // positive: totalCount 12 gives onLoadComplete(true, 12), and 0 gives
        // onLoadComplete(false, 0).
        if (addListSize == -1) {
            commentAdapter?.onLoadComplete(false, -1)
        } else {
            //加载完成
            commentAdapter?.onLoadComplete(dataController.totalCount > 0, dataController.totalCount)
        }
    }

    /**
     * 更新评论总数
     */
    override fun updateCommentTotal(count: Int) {
        // The adapter keeps the total for display, and the same number goes to the host as a
        // MODEL_COMMENT_COUNT event.
        commentAdapter?.totalCount = count
        val b = Bundle()
        b.putSerializable(commentActionKey, CommentActionEvent(CommentActionEnum.MODEL_COMMENT_COUNT, count))
        sendActionBundle(b)
    }

    /**
     * 评论数改变
     */
    override fun updateCommentCount(isComment: Boolean, isAdd: Boolean) {
        val b = Bundle()
        // Only a new top-level comment sends MODEL_COMMENT_ADD_COMMENT. Every other change sends
        // MODEL_COMMENT_ACTION. Both carry the data manager's current commentCount, not a delta.
        if (isComment && isAdd) {
            b.putSerializable(commentActionKey, CommentActionEvent(CommentActionEnum.MODEL_COMMENT_ADD_COMMENT, dataController.commentCount))
        } else {
            b.putSerializable(commentActionKey, CommentActionEvent(CommentActionEnum.MODEL_COMMENT_ACTION, dataController.commentCount))
        }
        sendActionBundle(b)
    }

    /**
     * 评论加载完成
     */
    override fun onLoadDataFinish(isRefresh: Boolean) {
        val b = Bundle()
        // The event carries the isRefresh flag, so the host can tell a first or refresh load from
        // a load-more.
        b.putSerializable(commentActionKey, CommentActionEvent(CommentActionEnum.MODEL_LOAD_DATE_FINISH, isRefresh))
        sendActionBundle(b)
    }

    /**
     * 初始化列表
     */
    fun initRecyclerView() {
        // Nested scrolling stays on and the list cannot take focus. Row heights are not fixed.
        with(viewBinding.commentList.getRecyclerView()) {
            isNestedScrollingEnabled = true
            setHasFixedSize(false)
            isFocusable = false
        }
        // A row view from an earlier list must not be reused for like updates; toggleLike does
        // nothing until a new like click sets this.
        likeView = null
        // The adapter gets the owner info and comment type from the presenter at build time, so
        // later changes to them are not seen by this instance.
        commentAdapter = CommentSectionAdapter(context, presenter.getOwnerInfo(), presenter.getCommentType())
        val layoutManager = getLayoutManager()
        viewBinding.commentList.setLayoutManager(layoutManager)
        viewBinding.commentList.setAdapter(commentAdapter, false)

        // Listeners are bound right after the adapter exists. bindAdapterListeners uses
        // commentAdapter?., so calling it with no adapter does nothing.
        bindAdapterListeners()
    }

    /**
     * 列表项默认占满宽度、高度自适应
     */
    private fun getLayoutManager(): LinearLayoutManager {
        // Overrides the default params so any child added without its own params fills the width
        // and wraps its height.
        return object : LinearLayoutManager(context) {
            override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
                return RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    /**
     * 更新空视图状态
     */
    fun updateEmptyState(isEmpty: Boolean, addListSize: Int, isRefresh: Boolean) {
        // Only isEmpty decides the result: empty shows the no-comment page, and anything else
        // hides the page.
        if (isEmpty) {
            // 没有评论显示空白页面
            showEmptyView()
        } else {
            // 隐藏数据错误
            emptyStateView?.setVisibility(View.GONE)
        }
    }

    /**
     * 显示空视图
     */
    fun showEmptyView() {
        // With isShowEmpty true, showErrorView uses the fixed empty image and text and ignores the
        // code and message passed here.
        showErrorView(-1, "", true)
    }

    /**
     * 显示缺省页（无评论或加载失败）
     */
    private fun showErrorView(code: Int = 0, msg: String = "", isShowEmpty: Boolean = false) {
        // Each time the page is shown it is placed 44dp, converted to pixels, below the top.
        emptyStateView?.setVisibility(View.VISIBLE)
        setEmptyTopMargin(DensityUtils2.dp2px(44f))
        val imageRes: Int
        var text = msg
        // Empty mode always uses the "be the first to comment" text. Error mode uses the
        // no-network image and msg, and falls back to the no-connection string when msg is empty,
        // for example when onError2 could not resolve a resource id.
        if (isShowEmpty) {
            imageRes = R.mipmap.m_comment_bg_list_comment_empty
            text = resources.getString(R.string.m_comment_come_comment_fist)
        } else {
            imageRes = com.rentetia.baselibrary.R.mipmap.bg_list_not_network
            if (text.isEmpty()) {
                text = resources.getString(com.rentetia.baselibrary.R.string.load_text_network_no_connect)
            }
        }
        emptyStateView?.showEmpty(imageRes, text = text)
        // The page's button is hidden with an empty label in both modes.
        emptyStateView?.setButton("", View.GONE)
    }

    /**
     * 初始化空视图
     */
    private fun initEmptyView() {
        // Wraps the binding's empty view. It stays GONE until updateEmptyState or showErrorView
        // shows it.
        emptyStateView = EmptyViewHolder(viewBinding.commentListEmptyView)
        emptyStateView?.setVisibility(View.GONE)
        emptyStateView?.setButtonClickListener(object : LazyClickListener {
            override fun onLazyClick(v: View) {
            }
        })
    }

    /**
     * 获取图片选择控制器
     */
    abstract fun getPictureController(): PicturePickerController?

    /**
     * 通知m_model请求评论dialog
     *
     * @param section 对应评论Section
     * @param itemPostion 对应回复评论Position
     * @param boardType 面板类型
     * @param isSetData 更新原有数据
     */
    abstract fun showReplyDialog(section: QMUISection<CommentHeaderBean, CommentReplyBean>? = null,
                                 itemPostion: Int? = null,
                                 boardType: Int = 22,
                                 isSetData: Boolean = true)

    /**
     * 通知刷新回复评论
     */
    override fun updateReplySection(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, replyList: List<CommentReplyBean>?, position: Int) {
        // Does nothing without an adapter. Otherwise it merges replyList into the section through
        // finishLoadMore with both flags false, reruns the custom refresh, and then redraws the
        // whole list.
        val adapter = commentAdapter ?: return
        adapter.finishLoadMore(section, replyList, false, false)
        adapter.refreshCustomData()
        if (adapter.isSectionFold(position)) {
            adapter.notifyDataSetChanged()
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 获取适配器
     */
    fun getCommentAdapter(): CommentSectionAdapter? {
        return commentAdapter
    }

    /**
     * 获取选择的section
     */
    open fun getSectionAt(position: Int, isDirectlyPosition: Boolean): QMUISection<CommentHeaderBean, CommentReplyBean>? {
        // isDirectlyPosition chooses the adapter's getSectionDirectly over getSection for the same
        // number. There is no section when no adapter exists.
        val adapter = commentAdapter ?: return null
        return if (isDirectlyPosition) {
            adapter.getSectionDirectly(position)
        } else adapter.getSection(position)
    }

    /**
     * 获取数据的控制器
     */
    fun getDataController(): CommentSectionManager {
        return dataController
    }

    /**
     * Created in onCreate rather than with the view, so the same manager outlives view recreation;
     * onDestroyView only clears its contents.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataController = CommentSectionManager()
    }

    /**
     * Clears the row reference and releases the adapter, loading dialog and picker dialog before
     * the base class tears down.
     */
    override fun onDestroy() {
        mToast?.dismissAndNotify()
        likeView = null
        commentAdapter?.release()
        loadingDialog?.cancel()
        getPictureController()?.dismissDialog()
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Data is reset and the report helper destroyed with the view, while the manager object
        // itself is kept.
        dataController.reset()
        reportServer?.destroy()
        super.onDestroyView()
    }

    /**
     * Pausing and resuming are forwarded to the picture controller as showLoading and
     * dispatchPendingUpdate.
     */
    override fun onPause() {
        super.onPause()
        getPictureController()?.showLoading()
    }

    override fun onResume() {
        super.onResume()
        getPictureController()?.dispatchPendingUpdate()
    }

    /**
     * Acts only on a ModelActionEvent stored under modelInfoActionKey, and only on three of its
     * types; anything else is ignored. The show-dialog case uses every default: no section, no
     * reply position, board type 22 and isSetData true.
     */
    override fun receiveMessage(bundle: Bundle) {
        when (val event = bundle[modelInfoActionKey]) {
            is ModelActionEvent -> {
                when (event.type) {
                    ModelActionEnum.COMMENT_REFRESH -> {
                        //刷新评论列表
                        presenter.refresh()
                    }

                    ModelActionEnum.COMMENT_LOADMORE -> {
                        //加载更多评论
                        presenter.loadMore()
                    }

                    ModelActionEnum.COMMENT_SHOW_DIALOG -> {
                        //从外部获取点击评论输入框
                        showReplyDialog()
                    }

                    else -> {}
                }
            }

            else -> {}
        }
    }

    /**
     * The picture controller gets the result first and consumes it by returning true. With no
     * controller, null == true is false, so the base class handles it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (getPictureController()?.onActivityResult(requestCode, resultCode, data) == true) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Creates the dialog only once, and only while a context exists. A detached fragment with no
     * dialog yet gets null. The dialog can be cancelled with back but not by touching outside it.
     */
    override fun getOrCreateLoadingDialog(): LoadingDialog? {
        if (loadingDialog == null) {
            context?.let {
                loadingDialog = LoadingDialog(it).apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(false)
                }
            }
        }
        return loadingDialog
    }

    /**
     * A null message shows as empty text. Both calls return the same cached dialog.
     */
    override fun showTip(msg: String?) {
        getOrCreateLoadingDialog()?.setText(msg ?: "")
        getOrCreateLoadingDialog()?.show()
    }

    /**
     * Also redraws the whole list whenever loading is hidden.
     */
    override fun hideLoading() {
        loadingDialog?.dismiss()
        commentAdapter?.notifyDataSetChanged()
    }

    /**
     * The error page replaces the list only when no data is loaded, so a failed load-more keeps
     * the rows on screen. An Int message is treated as a string resource id; if lookup fails, this
     * is logged and "" is used, which gives the default network text.
     */
    override fun onError2(code: Int, message: Any) {
        dismissLoading()
        if (dataController.isEmpty()) {
            showErrorView(
                    code,
                    when (message) {
                        is Int -> runCatching { getString(message) }.onFailure {
                            LogUtils.e("CommentFragment fail(code:$code message:$message)")
                        }.getOrDefault("")

                        else -> message.toString()
                    }
            )
        }
        // 某些 code 不会被显示
        if (ErrorCodes.isToastCode(code) || code == 539) {
            // The toast is shown only for codes ErrorCodes marks as toast codes, plus code 539;
            // the raw message object goes to showToast.
            showToast(message)
        }
    }

    override fun success(message: Any) {
        dismissLoading()
        // showToast3 simply forwards to showToast.
        showToast3(message)
    }

    open fun dismissLoading() {
        loadingDialog?.dismiss()
    }

    override fun showToast3(message: Any?) {
        showToast(message)
    }

    /**
     * 刷新赞按钮状态
     */
    fun refreshLikeView(likeIv: SVGLikeView?, likeNumTv: AppCompatTextView?, like: Boolean?, likeCount: Int?, isAnim: Boolean) {
        // A null like counts as not liked. A null or non-positive count leaves the text empty, so
        // 0 likes shows nothing, while any positive count is formatted by FormatUtils.
        likeIv?.setLikeState(like == true, isAnim, LikeIndex.LIKE_COMMENT)
        likeNumTv?.text = when {
            (likeCount ?: 0) <= 0 -> ""
            else -> FormatUtils.formatCountNullable(likeCount!!)
        }

        val context = context
        // The colour changes only when both a context and the count view exist; liked and unliked
        // use different colour resources.
        if (context != null && likeNumTv != null) {
            likeNumTv.setTextColor(
                if (like == true) ContextCompat.getColor(context, com.rentetia.ui.R.color.c_FF3764)
                else ContextCompat.getColor(context, com.rentetia.ui.R.color.dn_black_999999)
            )
        }
    }

    /**
     * 展示删除评论对话框（只用于删除）
     */
    fun showDeleteDialog(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, commentReplyBean: CommentReplyBean?) {
        // requireContext throws if the fragment is detached when the dialog is first built.
        if (deleteDialog == null) {
            deleteDialog = MessageDialog2(requireContext(), getString(R.string.m_comment_sure_want_delete_comment))
        }
        // The confirm action is set again on each call, so it always deletes the section and reply
        // from the latest request, not the first.
        deleteDialog?.setRightClickAction { dialog, _ ->
            dialog.dismiss()
            presenter.deleteComment(section, commentReplyBean)
        }
        deleteDialog?.show()
    }

    /**
     * 举报评论操作
     */
    fun reportComment(commentId: String?) {
        // A null id is ignored. The report helper is built on first use with the activity and
        // reused after that. Success and error messages are both shown as toasts.
        commentId ?: return
        if (reportServer == null) {
            reportServer = ReportHelper(requireActivity(), false)
        }
        reportServer?.report(
            ReportType.COMMENT,
            commentId,
            object : ReportHelper.ReportCallback {
                override fun onError(msg: String) {
                    showToast(msg)
                }

                override fun onSuccess(msg: String) {
                    showToast(msg)
                }
            }
        )
    }

    /**
     * 长按弹出菜单回调
     */
    fun showItemMenu(copyText: String?, isReport: Boolean, section: QMUISection<CommentHeaderBean, CommentReplyBean>?, replyBean: CommentReplyBean?) {
            // Menu ids: 33 pin and 44 unpin, offered only to the current user for the owner's list
            // on a header row and chosen by the header's topScore; 11 copy, offered only for
            // non-empty text; 22 report or delete, always last. Example: the owner long-pressing
            // an unpinned comment with text gets [33, 11, 22]. The click uses the id at the chosen
            // position, so dispatch does not depend on order.
            val list: ArrayList<LibDialogCommonItemBean> = arrayListOf()
        // A missing owner id becomes 0L before the current-user check.
        val isMy = LoginManager.isCurrentUser(presenter.getOwnerInfo()?.userId ?: 0L)
        if (isMy && replyBean == null) {
            if (section?.header?.topScore == CommentTopScore.DefaultTopScore.v) {
                //未置顶
                list.add(
                    LibDialogCommonItemBean(
                        33,
                        0,
                        requireContext().resources.getString(com.rentetia.baselibrary.R.string.m_group_text_to_stick)
                    )
                )
            } else if (section?.header?.topScore == CommentTopScore.UserTopScore.v) {
                //已置顶
                list.add(
                    LibDialogCommonItemBean(
                        44,
                        0,
                        requireContext().resources.getString(com.rentetia.baselibrary.R.string.m_group_text_to_cancel_stick)
                    )
                )
            }
        }
        if (copyText != null && copyText.isNotEmpty()) {
            list.add(
                LibDialogCommonItemBean(
                    11,
                    0,
                    requireContext().resources.getString(com.rentetia.baselibrary.R.string.copy)
                )
            )
        }
        val deleteText = getString(if (isReport) com.rentetia.baselibrary.R.string.m_comment_report else com.rentetia.baselibrary.R.string.delete)
        list.add(LibDialogCommonItemBean(22, 0, deleteText))
        BottomListDialog(requireActivity()).showItems(list) { dialog, position ->
            dialog.dismiss()
            when (list[position].id) {
                // 复制
                11 -> {
                    // The copied text goes through AtMentionHelper.stripReplyPrefix with the
                    // replied user's nickname and beReplyId. For a header both are null.
                    FormatUtils.copyToClipboard(
                        requireContext(),
                        AtMentionHelper.stripReplyPrefix(
                            copyText,
                            replyBean?.beReplyUserInfo?.nickName,
                            replyBean?.beReplyId
                        )
                    )
                    showToast(com.rentetia.baselibrary.R.string.text_successful_copy)
                }

                // 举报或删除
                22 -> {
                    if (isReport) {
                        // Reporting needs a login. It reports the reply id for a reply row and the
                        // header's commentId otherwise.
                        if (LoginManager.ensureLoggedIn(this@CommentFragment, 3)) {
                            reportComment(if (replyBean != null) replyBean.id else section?.header?.commentId)
                        }
                    } else {
                        showDeleteDialog(section, replyBean)
                    }
                }

                // 置顶
                33 -> {
                    presenter.setCommentTop(section, true)
                }

                // 取消置顶
                44 -> {
                    presenter.setCommentTop(section, false)
                }
            }
        }
    }

    /**
     * 发送消息到M_MODEL
     */
    fun sendActionBundle(bundle: Bundle) {
        // With no callback set, the bundle is dropped.
        callback?.onResult(bundle)
    }

    /**
     * 设置缺省页顶部间距
     */
    fun setEmptyTopMargin(marginTop: Int) {
        // Edits the existing params object in place; the cast throws if the view's params are not
        // MarginLayoutParams.
        val param: ViewGroup.MarginLayoutParams = viewBinding.commentListEmptyView.layoutParams as ViewGroup.MarginLayoutParams
        param.topMargin = marginTop
    }

    /**
     * 设置评论Listener
     */
    fun bindAdapterListeners() {
        commentAdapter?.setListener(object : CommentSectionAdapter.CommentActionListener {
            override fun onLoadMore() {
                presenter.loadMore()
            }

            override fun onPictureClick(position: Int, pictures: List<String>) {
                pictures?.let {
                    PicturePreviewLauncher.openPreview(position, it, context, canDownload = true)
                }
            }

            override fun onRequestReplies(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, position: Int, headerData: CommentHeaderBean?) {
                presenter.loadReplies(section, headerData, position)
            }

            override fun onLikeClick(likeLayout: View?, bean: Any?) {
                // A like on content from an author in a block relationship, where a missing
                // relationship counts as 0, shows a toast and changes nothing. Beans of any other
                // type skip the check.
                when (bean) {
                    is CommentHeaderBean -> {
                        val authorInfo = bean.authorInfo
                        if (RelationshipUtil.isBlockRelation(authorInfo?.blackRelationship ?: 0)) {
                            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                            return
                        }
                    }

                    is CommentReplyBean -> {
                        val authorInfo = bean.authorInfo
                        if (RelationshipUtil.isBlockRelation(authorInfo?.blackRelationship ?: 0)) {
                            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                            return
                        }
                    }

                    else -> {

                    }
                }
                // The row is stored before toggleLike because toggleLike finds its views under
                // likeView. The UI updates first, then the presenter sends the like.
                likeView = likeLayout
                toggleLike(bean, true)
                presenter.likeComment(bean)
            }

            override fun onCollapseClick(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, adapterPosition: Int) {
                // Runs first, so the itemCount and mItemList sizes below are read in whatever
                // state closeReplies leaves.
                presenter.closeReplies(section)
                // 目标位置
                val linearLayoutManager = viewBinding.commentList.getRecyclerView().layoutManager as LinearLayoutManager
                // getChildAt indexes the attached children; any child that is not found counts as
                // top 0. Example: adapterPosition 10 and itemCount 3 read child 6. With 2 header
                // items, distance is the top of child 10 minus the top of child 8.
                val holderList = linearLayoutManager.getChildAt(adapterPosition - (section?.itemCount ?: 0) - 1)
                val top = (section?.header?.mItemList?.size ?: 0)
                val lastReplyHolderList = linearLayoutManager.getChildAt(adapterPosition)
                val topHolderList = linearLayoutManager.getChildAt(adapterPosition - top)
                val distance = (lastReplyHolderList?.top ?: 0) - (topHolderList?.top ?: 0)
                // 目标离顶部距离，距离缩小多少
                val replyScroll = arrayListOf((holderList?.top ?: 0), distance)
                val bundle = Bundle()
                bundle.putSerializable(
                    commentActionKey,
                    CommentActionEvent(CommentActionEnum.MODEL_COMMENT_CLOSE_REPLY, replyScroll)
                )
                sendActionBundle(bundle)
            }

            override fun onAtUserClick(weight: View?, atUserInfo: SimpleUserInfo?) {
                // Tapping an @ mention or an avatar opens the same chat navigation.
                FollowNavigator.openChatWithUser(context, atUserInfo)
            }

            override fun onReplyItemClick(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, itemPostion: Int?) {
                // Without a login, ensureLoggedIn decides and no reply dialog opens.
                if (LoginManager.ensureLoggedIn(this@CommentFragment, 3)) {
                    //未登录登录，登录后则不回复操作
                    showReplyDialog(section, itemPostion = itemPostion)
                }

            }

            override fun onCommentMenuClick(locationView: View?, copyText: String?, isReport: Boolean, section: QMUISection<CommentHeaderBean, CommentReplyBean>?, replyBean: CommentReplyBean?) {
                showItemMenu(copyText, isReport, section, replyBean)
            }

            override fun onAvatarClick(info: SimpleUserInfo?) {
                FollowNavigator.openChatWithUser(context, info)
            }
        })

        commentAdapter?.setCallback(object : QMUIStickySectionAdapter.Callback<CommentHeaderBean, CommentReplyBean> {
            override fun loadMore(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, loadMoreBefore: Boolean) {}

            // An item index of -1, a header row, becomes null, so the dialog replies to the
            // comment itself. An index of 0 or more targets that reply.
            override fun onItemClick(holder: QMUIStickySectionAdapter.ViewHolder?, position: Int) {
                if (LoginManager.ensureLoggedIn(this@CommentFragment, 3)) {
                    val section: QMUISection<CommentHeaderBean, CommentReplyBean>? = commentAdapter?.getSection(position)
                    val itemIndex = commentAdapter?.getItemIndex(position) ?: -1
                    showReplyDialog(
                        section,
                        itemIndex.takeIf { it > -1 },
                    )
                }
            }

            // Resolves the pressed reply, if any, and its author; a header row falls back to the
            // header's author. Someone else's content turns the last menu item into report, and
            // one's own turns it into delete. The press is always consumed, even when no menu is
            // shown.
            override fun onItemLongClick(holder: QMUIStickySectionAdapter.ViewHolder?, position: Int): Boolean {
                val section: QMUISection<CommentHeaderBean, CommentReplyBean>? = commentAdapter?.getSection(position)
                val replyIndex = commentAdapter?.getItemIndex(position)

                val commentReplyBean: CommentReplyBean? = if (replyIndex != null && section != null) {
                    section.getItemAt(replyIndex)
                } else {
                    null
                }
                val target = if (commentReplyBean == null) {
                    section?.header?.authorInfo?.userId
                } else {
                    commentReplyBean.authorInfo?.userId
                }
                val isOther = !LoginManager.isCurrentUser(target ?: 0L)
                if (holder == null) return true
                // The text view is looked up under commentText first, then commenReplytText. Rows
                // with neither (section title, footers, loading) show no menu.
                val commentView = holder.itemView.findViewById<HttpTextView>(R.id.commentText)
                    ?: holder.itemView.findViewById<HttpTextView>(R.id.commenReplytText) ?: return true
                // isOther is passed as isReport, so another user's reply offers "report" and one's
                // own offers "delete".
                showItemMenu(commentView.text.toString(), isOther, section, commentReplyBean)
                return true
            }
        })
    }

}
