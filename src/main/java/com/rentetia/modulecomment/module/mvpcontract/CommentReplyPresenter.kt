/*
 * Holds the wrapped reply presenter's context and an empty picture list. Both are set only when
 * start runs and stay null until then.
 */
package com.rentetia.modulecomment.module.mvpcontract

import android.content.Context
import com.rentetia.libpicture.model.bean.PictureInfoBean
import unnamed.CommentReplyContract
import unnamed.ReplyPresenterContract

class CommentReplyPresenter(private val presenter: CommentReplyContract.ReplyPresenter) : ReplyPresenterContract {

    private var context : Context? = null

    private var pictures: ArrayList<PictureInfoBean>? = null

    override fun start() {
        context = presenter.getViewContext()

        pictures = ArrayList<PictureInfoBean>()
    }

}
