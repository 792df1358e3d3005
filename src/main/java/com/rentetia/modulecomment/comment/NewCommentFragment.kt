/*
 * Shows the comment list for one model or post and lets the user add top-level comments and
 * replies. onCreate reads the outer info and an optional comment from the fragment arguments,
 * builds CommentReplyPresenterImpl with them and starts it. When a row is tapped, showReplyDialog
 * works out which comment is being answered, and it passes that target to a CommentSender created
 * once by ensureSender. The sender's callbacks insert the sent comment or reply into the data
 * controller. A COMMENT_SYNC_DATA message can rebind the outer info later.
 */
package com.rentetia.modulecomment.comment

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.events.CommentActionEnum
import com.rentetia.baselibrary.events.CommentActionEvent
import com.rentetia.baselibrary.events.ModelActionEnum
import com.rentetia.baselibrary.events.ModelActionEvent
import com.rentetia.comment.model.CommentOuterType
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.comment.model.SimpleCommentOuterInfo
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.rentetia.modulecomment.module.CommentFragment
import com.didi.drouter.annotation.Router
import com.qmuiteam.qmui.widget.section.QMUISection
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.CommentPresenter
import unnamed.CommentRepository
import unnamed.CommentReplyPresenterImpl
import unnamed.CommentView
import unnamed.ModelManagerBuilder
import unnamed.PicturePickerController
import unnamed.RelationshipUtil
import unnamed.TaskRuleApi

/**
 * 可以回复的评论fragment
 *
 */
@Router(path = "/comment/new/fragment")
class NewCommentFragment : CommentFragment(), CommentView {

    companion object

    /**
     * The concrete presenter type is kept beside presenter for getOwnerInfo, getCommentRepository2
     * and bindCommentInfo.
     */
    private lateinit var mPresenter: CommentReplyPresenterImpl

    override lateinit var presenter: CommentPresenter

    //评论发送器
    private var sender: CommentSender? = null
    /**
     * The type is overwritten from the arguments in onCreate and on sync messages. The sender
     * copies it only once, at creation, so later changes do not reach an existing sender.
     */
    private var outerType = CommentOuterType.COMMENT_MODEL

    /**
     * Built on first use and may be null. Every call goes through a safe call.
     */
    private val dataProvider: TaskRuleApi? by lazy {
        ModelManagerBuilder().build()
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Only posts run the delayed task-rule check, and the coroutine is tied to the fragment's
        // lifecycleScope.
        if (outerType == CommentOuterType.COMMENT_POST) {
            lifecycleScope.launch {
                //延时1秒后再检查评论任务规则
                delay(1000L)
                dataProvider?.checkActionTask(61, presenter.getOuterId())
            }
        }
    }

    /**
     * Null until the first reply dialog calls ensureSender.
     */
    override fun getPictureController(): PicturePickerController? {
        return sender
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val outerInfo = arguments?.getSerializable("aRouterOuterInfo")
        // outerType is taken only when the argument has the expected class. The type argument
        // cannot be checked at runtime, so the cast is unchecked.
        val simpleOuter = if (outerInfo is SimpleCommentOuterInfo<*>) {
            outerType = outerInfo.type
            outerInfo as SimpleCommentOuterInfo<SimpleUserInfo>
        } else {
            null
        }
        // The comment count is copied only when the outer info carries one.
        getDataController().apply {
            simpleOuter?.commentCount?.let { commentCount = it }
        }
        //此位置commentBean可能为null
        val commentBean = when (val bean = arguments?.getSerializable("aRouterComment")) {
            is CommentReplyBean -> bean
            is SimpleCommentBean<*> -> CommentReplyBean(
                id = bean.commentId,
                parentId = bean.parentId,
                beReplyId = bean.beReplyId,
                content = bean.content,
                pictures = bean.pictures,
                atUserInfo = bean.atUserInfo as ArrayList<SimpleUserInfo>?
            )

            else -> null
        }
        // Without outer info the presenter gets an empty id and a null author.
        val commentOuterId = simpleOuter?.id ?: ""
        val commentOuterAuthor = simpleOuter?.authorInfo
        mPresenter = CommentReplyPresenterImpl(
            outerId = commentOuterId,
            authorInfo = commentOuterAuthor,
            mCommentRepository = CommentRepository(),
            rootView = this,
            mMsgComment = commentBean,
            mDateController = getDataController()
        )
        presenter = mPresenter
        // The presenter is registered as a lifecycle observer before start runs.
        addLifecycleObserver(presenter)
        presenter.start()
    }

    override fun getOuterType(): CommentOuterType {
        return outerType
    }

    override fun showReplyDialog(
        section: QMUISection<CommentHeaderBean, CommentReplyBean>?, itemPosition: Int?, boardType: Int, isSetData: Boolean
    ) {
        val p = mPresenter
        // A missing owner or relationship counts as 0 and is then checked with isBlockRelation. A
        // blocked relation only shows a toast.
        val blockRelationShip = p.getOwnerInfo()?.blackRelationship ?: 0
        if (RelationshipUtil.isBlockRelation(blockRelationShip)) {
            showToast(com.rentetia.libuser.R.string.lib_user_tips_have_been_blocked)
            return
        }
        // Without an attached activity nothing happens.
        activity?.run {
            ensureSender()
            // A tapped reply item is the target. A null itemPosition means the section header
            // itself was tapped.
            val target: CommentReplyBean? = if (itemPosition == null) {
                null
            } else {
                section?.getItemAt(itemPosition)
            }
            val parentId: String?
            val beReplyId: String?
            val nickName: String
            // Header tap: the new reply's parent is the header comment. Reply tap: it keeps the
            // item's parentId and answers that item's id. For example, an item with id r2 and
            // parentId c1 gives parentId c1 and beReplyId r2.
            if (target == null) {
                //点击父，添加子
                parentId = section?.header?.commentId
                nickName = section?.header?.authorInfo?.nickName ?: ""
                beReplyId = null
            } else {
                //点击子，添加孙子
                parentId = target.parentId
                beReplyId = target.id
                nickName = target.authorInfo?.nickName ?: ""
            }
            // A top-level comment is chosen only when both ids are null, for example when section
            // is null and nothing was tapped.
            if (parentId != null || beReplyId != null) {
                sender?.setReplyTarget(p.getOuterId(), parentId, beReplyId, nickName, section, itemPosition)
            } else {
                //添加父
                sender?.setCommentTarget(p.getOuterId(), section, itemPosition)
            }
        }
    }

    override fun receiveMessage(bundle: Bundle) {
        // Messages that arrive before onCreate builds the presenter are dropped.
        if (!this::presenter.isInitialized) return
        when (val action = bundle.get(modelInfoActionKey)) {
            is ModelActionEvent -> when (action.type) {
                ModelActionEnum.COMMENT_SYNC_DATA -> {
                    val simpleOuter = bundle.getSerializable("aRouterOuterInfo")
                        // A missing or wrong payload ends handling silently.
                        as? SimpleCommentOuterInfo<SimpleUserInfo> ?: return
                    outerType = simpleOuter.type
                    mPresenter.bindCommentInfo(simpleOuter)
                }

                else -> super.receiveMessage(bundle)
            }
        }
    }

    /**
     * The sender is created only once. Its loading dialog and reward count are read at that moment
     * and not refreshed later.
     */
    fun ensureSender() {
        if (null == sender) {
            sender = CommentSender(mPresenter.getCommentRepository2(), getOuterType(), this)
            sender?.apply {
                setLoadingDialog(getOrCreateLoadingDialog())
                // -1 when no task provider is available, so no reward toast is shown.
                setRewardCount(dataProvider?.getRuleState(61) ?: -1)
                setCallback(object : CommentSender.Callback {
                    override fun onHeaderSelected(
                        header: CommentHeaderBean?,
                        section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
                        itemPosition: Int?
                    ) {
                        getDataController().addComment(header)
                    }

                    override fun onDraftHint(hasDraft: Boolean) {
                        // Sets the input hint to the draft text or the default prompt, through an
                        // action bundle.
                        val bundle = Bundle()
                        bundle.putSerializable(
                            commentActionKey,
                            CommentActionEvent(
                                CommentActionEnum.MODEL_LOAD_SET_HINT,
                                getString(
                                    if (hasDraft) com.rentetia.modulecomment.R.string.m_comment_draft
                                    else com.rentetia.baselibrary.R.string.tip_say_something
                                )
                            )
                        )
                        sendActionBundle(bundle)
                    }

                    override fun onPermissionRequest(requestCode: Int) {
                        requestPicturePermission(requestCode)
                    }

                    override fun onReplySelected(
                        reply: CommentReplyBean?,
                        section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
                        itemPosition: Int?
                    ) {
                        // newReply is the item that was answered, and reply is the one just
                        // created. Both go to addReply.
                        val newReply: CommentReplyBean? = if (itemPosition == null) {
                            null
                        } else {
                            section?.getItemAt(itemPosition)
                        }
                        // If the section is no longer found or the server returned no bean, the
                        // whole adapter is refreshed instead.
                        val position = getDataController().indexOfSection(section)
                        if (position != null && reply != null) {
                            getDataController().addReply(getSectionAt(position, true), newReply, reply)
                        } else {
                            notifyAdapter(false)
                        }
                    }
                })
            }
        }
    }
}
