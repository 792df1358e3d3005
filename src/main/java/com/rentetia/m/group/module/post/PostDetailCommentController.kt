/*
 * Embeds the comment list as a fragment obtained through DRouter and relays messages both ways.
 * Results coming out of the fragment arrive as bundles holding a CommentActionEvent, which are
 * mapped to CommentActionListener calls and to the visibility of the comment container. Messages
 * going in are ModelActionEvent bundles sent to the stored fragment. showCommentFragment must have
 * added a fragment first, or refreshComments, syncCommentData and showCommentDialog do nothing.
 */
package com.rentetia.m.group.module.post

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.base.AbsArouterFragment
import com.rentetia.baselibrary.base.BaseFragment
import com.rentetia.baselibrary.events.CommentActionEnum
import com.rentetia.baselibrary.events.CommentActionEvent
import com.rentetia.baselibrary.events.ModelActionEnum
import com.rentetia.baselibrary.events.ModelActionEvent
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.comment.model.SimpleCommentOuterInfo
import kotlin.jvm.internal.Ref.ObjectRef
import unnamed.ContentLayoutBinding
import com.didi.drouter.router.Result
import com.didi.drouter.api.DRouter

/**
 * 评论列表控制器
 * @param mActivity 所属宿主
 * @param mListener 评论相关信息回调
 *
 */
class PostDetailCommentController(
    val mActivity: PostDetailActivity,
    val mListener: CommentActionListener?
) {

    // 用于回调fragment的数据
    private var modelActionKey = "modelInfoAction"
    /**
     * Key under which the fragment's result bundles carry their CommentActionEvent. Messages sent
     * to the fragment use modelActionKey instead.
     */
    private val commentActionKey = "commentAction"
    /**
     * Set only when showCommentFragment adds a BaseFragment. Until then the message methods skip
     * through the null-safe call.
     */
    private var contentFragment: BaseFragment? = null

    /**
     * 评论列表数据回调接口
     */
    interface CommentActionListener {
        /**
         * 设置占位提示语
         * @param hint 提示语
         */
        fun onHintSet(hint: String?)

        /**
         * 评论数量变更
         * @param count 评论数量
         */
        fun onCountChanged(count: Int?)

        /**
         * 回复列表折叠
         * @param itemTop 参考项的top
         * @param closeHeight 折叠的高度
         */
        fun onReplyClosed(itemTop: Int, closeHeight: Int)

        /**
         * 评论操作
         * @param actionInt 操作值
         */
        fun onCommentAction(actionInt: Int)

        /**
         * 添加评论
         * @param actionInt 操作值
         */
        fun onAddComment(actionInt: Int)
    }

    /**
     * Any value that is not an Int, including null, becomes 0, so the count and action callbacks
     * get 0 for missing or mistyped values.
     */
    private fun Any?.toInt(): Int {
        if (this is Int) {
            return this
        }
        return 0
    }

    /**
     * Router callback that stores whatever fragment the route produced into the shared reference,
     * for showCommentFragment to read.
     */
    private fun captureFragmentResult(ref: ObjectRef<Any?>, builder: Result) {
        ref.element = builder.getFragment()
    }

    /**
     * 展示评论列表的页面
     * @param contentLayoutBinding 包含评论列表的主页面
     * @param info 评论区的外部信息
     * @param commentBean 指定的评论, 可为空
     */
    fun showCommentFragment(
        contentLayoutBinding: ContentLayoutBinding,
        info: SimpleCommentOuterInfo<SimpleUserInfo>,
        commentBean: SimpleCommentBean<SimpleUserInfo>?
    ) {
        val arguments = Bundle()
        arguments.putSerializable("aRouterOuterInfo", info)
        commentBean?.let {
            arguments.putSerializable("aRouterComment", it)
        }
        // Holds the fragment handed to the router callback. It is read right after start, so if no
        // BaseFragment has been set by then, nothing is added and contentFragment keeps its old
        // value.
        val ref = ObjectRef<Any?>()

        DRouter.build("/comment/new/fragment").putExtras(arguments)
            .start(mActivity) { captureFragmentResult(ref, it) }
        if (ref.element is BaseFragment) {
            val fragment = ref.element as BaseFragment
            fragment.setCallback(object : AbsArouterFragment.BundleCallback {

                override fun onResult(bundle: Bundle) {
                    // Every result bundle must hold a CommentActionEvent under commentActionKey,
                    // because this cast throws when the entry is missing.
                    val actionEvent: CommentActionEvent =
                        bundle.getSerializable(commentActionKey) as CommentActionEvent
                    when (actionEvent.type) {
                        CommentActionEnum.MODEL_LOAD_SET_HINT -> {
                            val hint = actionEvent.value as? String
                            mListener?.onHintSet(hint)
                        }
                        CommentActionEnum.MODEL_COMMENT_COUNT -> {
                            // Example: a value of 3 makes the container visible and reports 3. A
                            // value of 0, null or a non-Int hides the container and reports 0.
                            val totalCount = actionEvent.value.toInt()
                            // 评论数量, 0时整个控件不可见
                            contentLayoutBinding.commentFl.visibility = if (totalCount <= 0) View.GONE else View.VISIBLE
                            mListener?.onCountChanged(totalCount)
                        }
                        CommentActionEnum.MODEL_COMMENT_CLOSE_REPLY -> {
                            val list = actionEvent.value as? ArrayList<*>
                            // Only a two-element list read as [itemTop, closeHeight] is forwarded.
                            // Any other shape or a null value is ignored.
                            if (list != null && list.size == 2) {
                                val itemTop = list[0] as Int
                                val closeHeight = list[1] as Int
                                mListener?.onReplyClosed(itemTop, closeHeight)
                            }
                        }
                        CommentActionEnum.MODEL_COMMENT_ACTION -> {
                            mListener?.onCommentAction(actionEvent.value.toInt())
                        }
                        CommentActionEnum.MODEL_COMMENT_ADD_COMMENT -> {
                            mListener?.onAddComment(actionEvent.value.toInt())
                        }
                        else -> {}
                    }
                }
            })
            val fragmentManager: FragmentManager = mActivity.supportFragmentManager
            // The fragment goes into the comment container, so it is hidden or shown together with
            // the count handling above.
            mActivity.addFragment(fragmentManager, fragment, contentLayoutBinding.commentFl.id, true)
            contentFragment = fragment
        }
    }

    /**
     * 刷新评论列表
     */
    fun refreshComments() {
        val arguments = Bundle()
        arguments.putSerializable(modelActionKey, ModelActionEvent(ModelActionEnum.COMMENT_REFRESH))
        // Asks the fragment to reload its comments by sending the COMMENT_REFRESH action under
        // modelActionKey.
        contentFragment?.receiveMessage(arguments)
    }

    /**
     * 同步评论数据
     * @param info 对应评论区的外部信息
     */
    fun syncCommentData(info: SimpleCommentOuterInfo<SimpleUserInfo>) {
        val bundle = Bundle()
        // The outer info travels under the same "aRouterOuterInfo" key that showCommentFragment
        // used for the fragment's arguments.
        bundle.putSerializable(modelActionKey, ModelActionEvent(ModelActionEnum.COMMENT_SYNC_DATA))
        bundle.putSerializable("aRouterOuterInfo", info)
        contentFragment?.receiveMessage(bundle)
    }

    /**
     * 显示评论框
     */
    fun showCommentDialog() {
        val bundle = Bundle()
        // The fragment decides how to show the comment box. Nothing happens here if no fragment
        // was added.
        bundle.putSerializable(modelActionKey, ModelActionEvent(ModelActionEnum.COMMENT_SHOW_DIALOG))
        contentFragment?.receiveMessage(bundle)
    }
}
