/*
 * Concrete comment presenter that reuses the base presenter's list, reply and like handling and
 * can be retargeted from an outer-content info object, replacing the outer id and author before
 * the view is redrawn.
 */
package com.rentetia.modulecomment.comment

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.baselibrary.model.bean.SimpleCommentOuterInfo
import com.rentetia.modulecomment.model.bean.CommentReplyBean
import com.rentetia.modulecomment.module.mvpcontract.CommentPresenter
import unnamed.CommentContract
import unnamed.CommentRepository
import unnamed.DateController

class NewCommentPresenter(
    outerId: String,
    info: SimpleUserInfo?,
    mCommentRepository: CommentRepository,
    rootView: CommentContract.View,
    bean: CommentReplyBean?,
    mDateController: DateController
) : CommentPresenter(rootView, outerId, info, mCommentRepository, bean, mDateController) {

    fun getCommentRepository2(): CommentRepository {
        return commentRepository
    }

    fun updateFromOuterInfo(info: SimpleCommentOuterInfo) {
        setOuterId(info.id)
        setUserInfo(info.authorInfo)
        // With a null comment count only the id and author change, and neither the count nor the
        // view is refreshed.
        info.commentCount?.let {
            dateController.setCommentCount(it.toInt())
            refreshView()
        }
    }
}
