/*
 * Declares the view side of a comment screen paired with a CommentPresenter: implementers receive
 * like toggles, list and reply-section refreshes, comment count and total updates, load
 * completion, errors, toasts and tips through these callbacks, and supply the outer type through
 * getOuterType.
 */
package unnamed

import com.rentetia.comment.model.CommentOuterType
import com.rentetia.modulecomment.model.bean.CommentHeaderBean
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.qmuiteam.qmui.widget.section.QMUISection

interface CommentView : BaseView3<CommentPresenter> {

    var presenter: CommentPresenter

    fun toggleLike(
        bean: Any?,
        isAnim: Boolean = false
    )

    fun refreshList(isAnimation: Boolean, addListSize: Int, isRefresh: Boolean)

    fun onLoadDataFinish(isRefresh: Boolean)

    fun updateCommentCount(isComment: Boolean, isAdd: Boolean)

    fun updateReplySection(
        section: QMUISection<CommentHeaderBean, CommentReplyBean>?,
        replyList: List<CommentReplyBean>?,
        position: Int
    )

    fun showToast3(s: Any?)

    fun notifyAdapter(isAnimation: Boolean, addListSize: Int = -1, isRefresh: Boolean = false)

    fun onError2(
        code: Int,
        message: Any
    )

    fun getOuterType(): CommentOuterType

    fun hideLoading()

    fun updateCommentTotal(count: Int)

    fun success(message: Any)

    fun showTip(msg: String?)
}
