/*
 * Presenter over the inherited comment-reply logic that can be rebound to a new comment target,
 * updating its outer id and author and, when a count is supplied, the section manager's count.
 */
package unnamed

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.comment.model.SimpleCommentOuterInfo
import com.rentetia.modulecomment.model.bean.CommentReplyBean

class CommentReplyPresenterImpl(
    outerId: String,
    authorInfo: SimpleUserInfo?,
    mCommentRepository: CommentRepository,
    rootView: CommentView,
    mMsgComment: CommentReplyBean?,
    mDateController: CommentSectionManager
) : CommentReplyPresenter(
    rootView,
    outerId,
    authorInfo,
    mCommentRepository,
    mMsgComment,
    mDateController
) {

    fun getCommentRepository2(): CommentRepository = commentRepository

    fun bindCommentInfo(info: SimpleCommentOuterInfo<SimpleUserInfo>) {
        setOuterId(info.id)
        setAuthorInfo(info.authorInfo)
        // A null count leaves the previous count in place and skips the reload.
        info.commentCount?.let {
            dateController.commentCount = it
            reloadView()
        }
    }
}
