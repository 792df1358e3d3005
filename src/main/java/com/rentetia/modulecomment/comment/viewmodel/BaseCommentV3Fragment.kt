/*
 * Shows a list of comments and replies for one target in a RecyclerView. It connects adapter
 * callbacks (item menus, likes, replies, image previews, translation) to CommentListViewModel and
 * CommentHelper. It reports events to the host through `callback` bundles stored under
 * `actionKey`. onLazyLoad copies the outer info from the arguments into the view model,
 * onViewReady binds the adapter and starts observing the view model's LiveData, and receiveMessage
 * runs commands sent by the host. The viewModel, commentHelper and adapter are shared lazy
 * properties, and open methods with empty bodies let subclasses react to list loads, errors,
 * replies and removals.
 */
package com.rentetia.modulecomment.comment.viewmodel

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.BaseCameraPermissionFragment
import com.rentetia.baselibrary.base.NetListLiveData
import com.rentetia.baselibrary.events.CommentActionEnum
import com.rentetia.baselibrary.events.CommentActionEvent
import com.rentetia.baselibrary.events.ModelActionEnum
import com.rentetia.baselibrary.events.ModelActionEvent
import com.rentetia.baselibrary.weight.LikeIndex
import com.rentetia.baselibrary.weight.SVGLikeView
import com.rentetia.comment.model.CommentOuterType
import com.rentetia.comment.model.SimpleCommentOuterInfo
import com.rentetia.libdialog.bean.LibDialogCommonItemBean
import com.rentetia.moduleaide.model.bean.ReportType
import com.rentetia.modulecomment.R
import com.rentetia.modulecomment.model.bean.CommentBean
import com.rentetia.modulecomment.model.bean.CommentExpandItem
import com.rentetia.modulecomment.model.bean.CommentTopScore
import com.rentetia.modulecomment.module.adapter.CommentV3Adapter
import unnamed.AtMentionHelper
import unnamed.CommentHelper
import unnamed.CommentListViewModel
import unnamed.FollowNavigator
import unnamed.FormatUtils
import unnamed.LoadingDialog
import unnamed.LoginManager
import unnamed.MessageDialog2
import unnamed.BottomListDialog
import unnamed.PicturePreviewLauncher
import unnamed.RelationshipUtil
import unnamed.ReportHelper
import unnamed.RouteNavigator
import unnamed.ToastUtil

open class BaseCommentV3Fragment : BaseCameraPermissionFragment() {

    /**
     * The fragment-scoped view model is resolved on first access, so that first access must happen
     * after the fragment is attached.
     */
    val viewModel: CommentListViewModel by lazy {
        viewModels<CommentListViewModel>().value
    }

    /**
     * Built on first access: viewModel.targetId is read only at that moment ("" when null), and
     * the loading dialog is fetched then too, which is null if no context is attached yet.
     */
    val commentHelper: CommentHelper by lazy {
        CommentHelper(
            viewModel.targetId ?: "",
            viewModel.commentRepository,
            CommentOuterType.COMMENT_MODEL,
            this
        ).apply {
            setDialogProvider(getOrCreateLoadingDialog())
            setDraftChangeListener { hasDraft -> showDraftHint(hasDraft) }
            setPageChangeListener { picNumber -> requestPicturePermission(picNumber) }
            // A new reply is added to the list at adapter position 0 only from addComment's
            // callback, while onReplyItemChanged is called right after addComment is started
            // rather than from that callback.
            setReplyChangeListener { item, clickItem, position ->
                viewModel.addComment(item, clickItem, position) {
                    adapter.addData(0, item)
                }
                onReplyItemChanged(item, clickItem, position)
            }
        }
    }

    /**
     * Hook for subclasses to react to a posted reply; the default does nothing.
     */
    open fun onReplyItemChanged(
        item: CommentExpandItem,
        clickItem: CommentExpandItem?,
        position: Int
    ) {
    }

    private var dialog: LoadingDialog? = null

    val reportHelper by lazy {
        ReportHelper(requireActivity(), false)
    }

    /**
     * Starts from an empty list; rows arrive later through setNewData in observeViewModel.
     */
    val adapter: CommentV3Adapter by lazy {
        CommentV3Adapter(
            requireContext(),
            ArrayList<CommentExpandItem>(),
            viewModel
        ).apply {
            // The menu offers Report instead of Delete when the comment's author is not the
            // current user; a missing author id is compared as 0.
            setPopupWindowListener { content, bean, position ->
                val isReport = !LoginManager
                    .isCurrentUser(bean.bean.userInfo?.userId ?: 0)
                showItemMenu(content, isReport, bean, position)
            }
            // The preview opens only when the adapter supplies a picture list, tagged with the
            // source from getPicSource.
            setPreviewImageListener { index, list->
                if (list != null) {
                    PicturePreviewLauncher.openPreview(
                        index,
                        list,
                        context,
                        getPicSource(),
                        true
                    )
                }
            }
            // Forwards the adapter's value to the host as a MODEL_COMMENT_CLOSE_REPLY event;
            // nothing is sent while callback is null.
            setCloseReplyListener { callback?.onResult(Bundle().apply {
                putSerializable(actionKey, CommentActionEvent(
                    CommentActionEnum.MODEL_COMMENT_CLOSE_REPLY,
                    it
                ))
            })
            }
            setUserClickListener { _, info ->
                FollowNavigator.openChatWithUser(context, info)
            }
            // After the login check and the block check, the like is toggled at once with
            // animation. When likeComment invokes its callback, the second updateLikeState flips
            // the state back without animation, undoing the local change.
            setLikeClickListener { view, bean ->
                if (LoginManager.ensureLoggedIn(this@BaseCommentV3Fragment, 3)) {
                    val relationship = bean.userInfo?.blackRelationship ?: 0
                    if (RelationshipUtil.isBlockRelation(relationship)) {
                        showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                    } else {
                        updateLikeState(view, bean, true)
                        viewModel.likeComment(bean) {
                            updateLikeState(view, bean, false)
                        }
                    }
                }
            }
            // Same login and block checks as liking, then opens the comment action for this item
            // and position.
            setSendActionListener { item, position ->
                if (LoginManager.ensureLoggedIn(this@BaseCommentV3Fragment, 3)) {
                    val relationship = item.bean.userInfo?.blackRelationship ?: 0
                    if (RelationshipUtil.isBlockRelation(relationship)) {
                        showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
                    } else {
                        commentHelper.performCommentAction(item, position)
                    }
                }
            }
            setView3mfDetailListener { id ->
                RouteNavigator.showPrintSettingSheet(
                    requireContext(),
                    parentFragmentManager,
                    id,
                    "comment"
                )
            }
            setTranslateCallbackListener { index, bean ->
                viewModel.translateComment(index, bean)
            }
            // Tapping a row runs the same send action as the reply button, so both go through the
            // login and block checks.
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let {
                    getSendAction()?.invoke(it, position)
                }
            }
        }
    }
    /**
     * Key under which every bundle sent to `callback` stores its CommentActionEvent; hosts must
     * read events with the same key.
     */
    var actionKey: String = "commentAction"

    /**
     * Created once and reused; its confirm action is replaced on each showDeleteDialog call so it
     * always acts on the latest item.
     */
    private var deleteDialog: MessageDialog2? = null

    override fun onPermissionSkipped(requestCode: Int) {
        commentHelper.refreshAfterPermission()
    }

    /**
     * A stored value that is not a SimpleCommentOuterInfo becomes null through the safe cast, and
     * a missing "isModel" flag means false.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        val arguments = arguments
        val info = arguments?.getSerializable("aRouterOuterInfo")
        viewModel.setOuterInfo((info as? SimpleCommentOuterInfo<SimpleUserInfo>))
        viewModel.isSyncing = arguments?.getBoolean("isModel") ?: false
    }

    /**
     * The row is removed from the adapter and onCommentRemoved is called only from deleteComment's
     * callback, not when the user confirms.
     */
    fun showDeleteDialog(item: CommentExpandItem, pos: Int) {
        if (deleteDialog == null) {
            deleteDialog = MessageDialog2(requireContext(), getString(R.string.m_comment_sure_want_delete_comment))
        }
        deleteDialog?.setRightClickAction { dialog, _ ->
            dialog.dismiss()
            viewModel.deleteComment(item) {
                adapter.removeItem(item, pos)
                onCommentRemoved(item, pos)
            }
        }
        deleteDialog?.show()
    }

    /**
     * Opens a top-level comment action (no item, position 0) unless the content author is in a
     * block relation with the viewer.
     */
    fun showMoreMenu() {
        val relationship = viewModel.author?.blackRelationship ?: 0
        if (RelationshipUtil.isBlockRelation(relationship)) {
            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
        } else {
            commentHelper.performCommentAction(null, 0)
        }
    }

    /**
     * Builds entries by id: 33 pin, 44 unpin, 11 copy, 22 report or delete. Pin entries appear
     * only when the viewer is the content author and the comment is top-level; topScore picks pin
     * for DefaultTopScore and unpin for UserTopScore, and any other score gets neither. Example:
     * the author opens their own unpinned top-level comment with text, which gives [33, 11, 22];
     * another user's reply without text gives only [22].
     */
    fun showItemMenu(copy: String?, showReport: Boolean, item: CommentExpandItem, pos: Int) {
        val dialogItemBeans = ArrayList<LibDialogCommonItemBean>()
        val isCurrent = LoginManager
            .isCurrentUser(viewModel.author?.userId ?: 0)
        if (isCurrent && item.bean.parentId.isNullOrEmpty()) {
            if (item.bean.topScore == CommentTopScore.DefaultTopScore.v) {
                dialogItemBeans.add(
                    LibDialogCommonItemBean(33,
                        name = resources.getString(com.rentetia.baselibrary.R.string.m_group_text_to_stick))
                )
            } else if (item.bean.topScore == CommentTopScore.UserTopScore.v) {
                dialogItemBeans.add(
                    LibDialogCommonItemBean(44,
                        name = resources.getString(com.rentetia.baselibrary.R.string.m_group_text_to_cancel_stick))
                )
            }
        }
        if (!copy.isNullOrEmpty()) {
            dialogItemBeans.add(
                LibDialogCommonItemBean(11, name = resources.getString(com.rentetia.baselibrary.R.string.copy))
            )
        }
        val deleteTitle = if (showReport) com.rentetia.baselibrary.R.string.m_comment_report
        else com.rentetia.baselibrary.R.string.delete
        dialogItemBeans.add(
            LibDialogCommonItemBean(22, name = getString(deleteTitle))
        )
        BottomListDialog(requireActivity())
            .showList(dialogItemBeans) { dialog, itemIndex ->
                dialog.dismiss()
                // Dispatch goes by entry id and not by index, because which entries exist changes
                // from item to item.
                val type = dialogItemBeans[itemIndex].id
                when(type){
                    11->{
                        //复制
                        FormatUtils.copyToClipboard(requireContext(), AtMentionHelper.stripReplyPrefix(copy, item.bean.replyUserInfo?.nickName, item.bean.replyId))
                        showToast(com.rentetia.baselibrary.R.string.text_successful_copy)
                    }

                    22->{
                        //删除/举报
                        if (showReport) {
                            // Reporting needs a login, while deleting goes through the
                            // confirmation dialog.
                            if (LoginManager.ensureLoggedIn(this, 3)) {
                                reportComment(item.bean.id)
                            }
                        } else {
                            showDeleteDialog(item, pos)
                        }
                    }

                    33->{
                        viewModel.pinComment(pos, item.bean, true)
                    }

                    44->{
                        viewModel.pinComment(pos, item.bean, false)
                    }
                }
            }
    }

    private fun reportComment(commentId: String?) {
        // A comment without an id cannot be reported and is ignored; both outcomes simply show the
        // returned message.
        commentId ?: return
        reportHelper.report(ReportType.COMMENT, commentId, object : ReportHelper.ReportCallback {
            override fun onSuccess(msg: String) {
                showToast(msg)
            }

            override fun onError(msg: String) {
                showToast(msg)
            }
        })
    }

    /**
     * Subclasses may return their own list view, or null to skip adapter binding while still
     * observing data.
     */
    open fun createView(): RecyclerView? {
        return RecyclerView(requireContext())
    }

    override fun onViewReady(view: View) {
        super.onViewReady(view)
        val recyclerView = createView()
        if (recyclerView != null) {
            try {
                adapter.bindToRecyclerView(recyclerView)
            } catch (e: Throwable) {
                // a failed binding is ignored, the adapter is still set below
            }
            recyclerView.adapter = adapter
        }
        // Observers use the fragment as lifecycle owner and are registered after the adapter is
        // attached, so list emissions fill the bound adapter.
        observeViewModel()
    }

    override fun receiveMessage(bundle: Bundle) {
        // Commands are ignored until the view exists, because handling them touches the adapter
        // and dialogs.
        if (!isViewCreated()) {
            return
        }
        val obj = bundle["modelInfoAction"]
        if (obj is ModelActionEvent) {
            when (obj.type) {
                ModelActionEnum.COMMENT_SYNC_DATA -> {
                    // Outer info is replaced only when the bundle actually carries it; a value of
                    // the wrong type is passed as null.
                    bundle.getSerializable("aRouterOuterInfo")?.let {
                        viewModel.setOuterInfo((it as? SimpleCommentOuterInfo<SimpleUserInfo>))
                    }
                }
                ModelActionEnum.COMMENT_REFRESH -> {
                    viewModel.loadComment()
                }
                ModelActionEnum.COMMENT_LOADMORE -> {
                    viewModel.loadNextPage()
                }
                ModelActionEnum.COMMENT_SHOW_DIALOG -> {
                    showMoreMenu()
                }
                else->{

                }

            }
        }
    }

    /**
     * The count is adjusted before isLike is flipped: with isLike true and likeCount 5, the count
     * becomes 4 and isLike false. A count of 0 or less shows empty text. likeView must contain
     * itemLikeIv and itemLikeNumTv, and the text color changes only while a context is attached.
     */
    fun updateLikeState(likeView: View, bean: CommentBean, isAnim: Boolean) {
        if (bean.isLike) {
            bean.likeCount = bean.likeCount - 1
        } else {
            bean.likeCount = bean.likeCount + 1
        }
        bean.isLike = !bean.isLike
        val likeIv: SVGLikeView = likeView.findViewById(R.id.itemLikeIv)
        val likeTv: AppCompatTextView = likeView.findViewById(R.id.itemLikeNumTv)
        likeIv.setLikeState(bean.isLike, isAnim, LikeIndex.LIKE_COMMENT)
        likeTv.text = if (bean.likeCount <= 0) "" else FormatUtils.formatCountNullable(bean.likeCount)
        context?.let {
            likeTv.setTextColor(
                if (bean.isLike) ContextCompat.getColor(it, com.rentetia.ui.R.color.c_FF3764)
                else ContextCompat.getColor(it, com.rentetia.ui.R.color.dn_black_999999)
            )
        }
    }

    override fun getLayoutId() = R.layout.m_comment_v3_list

    open fun getPicSource(): String {
        // Missing argument gives an empty source string.
        return arguments?.getString("picSource") ?: ""
    }

    open fun onListRangeLoaded(index: Int, len: Int, isRefresh: Boolean, hasMore: Boolean) {
    }

    open fun onListError(errorCode: Int, errorMsg: String, isRefresh: Boolean) {
    }

    open fun onCommentRemoved(item: CommentExpandItem, pos: Int) {
    }

    private fun observeViewModel() {
        // Bundle.getInt returns 0 for a missing key, so maxCount is null only when there are no
        // arguments, and both null and 0 mean no limit. Example: with maxCount 3, a list of 5
        // shows the first 3 and sends show-more true; a list of 2 shows all and sends false.
        val maxCount = arguments?.getInt("maxCount")
        viewModel.commentList.observe(this) { list ->
            val displayList = if (maxCount == null || maxCount == 0 || list.size <= maxCount) {
                list
            } else {
                list.subList(0, maxCount)
            }
            adapter.setNewData(displayList)
            updateShowMore(maxCount != null && maxCount != 0 && list.size > maxCount)
        }
        // Only success and error page states reach the subclass hooks; other states are ignored.
        viewModel.pageStateLive.observe(this) { result ->
            when (result) {
                is NetListLiveData.Success -> onListRangeLoaded(result.index, result.len, result.isRefresh, result.hasMore)
                is NetListLiveData.Error -> onListError(result.errorCode, result.errorMsg, result.isRefresh)
                else -> {}
            }
        }
        viewModel.replyPageStateLive.observe(this) { result ->
            when (result) {
                is NetListLiveData.Error -> {
                    // A blank error message from the reply list falls back to a generic failure
                    // text.
                    val msg = result.errorMsg.ifBlank { getString(R.string.m_comment_get_reply_list_failed) }
                    ToastUtil.show(msg)
                }
                else -> {}
            }
        }
        viewModel.toastMessageLive.observe(this) { message ->
            showToast(message)
        }
        // Every change of the total count is forwarded to the host.
        viewModel.commentCountLive.observe(this) { count ->
            callback?.onResult(Bundle().apply {
                putSerializable(actionKey, CommentActionEvent(CommentActionEnum.MODEL_COMMENT_COUNT, count))
            })
        }
        viewModel.translateIndexLive.observe(this) {
            // The "translate" payload asks the adapter for a partial rebind of just that row.
            adapter.notifyItemChanged(it, "translate")
        }
    }

    /**
     * Sends the input hint to the host: the draft text when a draft exists, otherwise the default
     * prompt.
     */
    open fun showDraftHint(hasDraft: Boolean) {
        // 提示评论输入有草稿内容
        callback?.onResult(Bundle().apply {
            putSerializable(actionKey, CommentActionEvent(CommentActionEnum.MODEL_LOAD_SET_HINT,
                    getString(if (hasDraft) R.string.m_comment_draft else com.rentetia.baselibrary.R.string.tip_say_something)
            ))
        })
    }

    /**
     * Tells the host whether to show its show-more button, based on whether maxCount cut the list.
     */
    fun updateShowMore(showMore: Boolean) {
        // 更新是否展示加载更多按钮
        callback?.onResult(Bundle().apply {
            putSerializable(actionKey, CommentActionEvent(CommentActionEnum.MODEL_COMMENT_SHOW_MORE, showMore))
        })
    }

    /**
     * One dialog per fragment, created on first call; it stays null while no context is attached.
     * Back press cancels it, but touching outside does not.
     */
    override fun getOrCreateLoadingDialog(): LoadingDialog? {
        if (dialog == null) {
            context?.let {
                dialog = LoadingDialog(it)
                dialog?.setCancelable(true)
                dialog?.setCanceledOnTouchOutside(false)
            }
        }
        return dialog
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // CommentHelper gets the result first; super sees it only when the helper reports it
        // unhandled.
        if (!commentHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        // Dialogs are dismissed before the view is torn down so none outlives the view.
        dismissDialog()
        deleteDialog?.dismiss()
        super.onDestroyView()
    }
}
