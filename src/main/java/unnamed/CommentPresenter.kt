package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.qmuiteam.qmui.widget.section.QMUISection

/**
 * The comment list's presenter as its page (CommentFragment, NewCommentFragment) drives it.
 */
interface CommentPresenter : BaseView2 {
    fun refresh()

    fun loadMore()

    fun getOwnerInfo(): SimpleUserInfo?

    /** The reply that the page was opened for (from a message), if any. */
    fun getCommentType(): CommentReplyBean?

    fun getOuterId(): String

    fun deleteComment(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, reply: CommentReplyBean?)

    fun setCommentTop(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, isTop: Boolean)

    fun loadReplies(section: QMUISection<CommentHeaderBean, CommentReplyBean>?, header: CommentHeaderBean?, position: Int)

    fun likeComment(bean: Any?)

    fun closeReplies(section: QMUISection<CommentHeaderBean, CommentReplyBean>?)
}
