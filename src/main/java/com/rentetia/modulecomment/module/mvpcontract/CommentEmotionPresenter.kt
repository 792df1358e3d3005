/*
 * Supplies the emotion list for the comment picker by fetching every emotion key and mapping the
 * keys through EmotionUtils; start does nothing.
 */
package com.rentetia.modulecomment.module.mvpcontract

import unnamed.CommentEmotionContract
import unnamed.EmotionUtils

/**
 * 评论表情
 **/
class CommentEmotionPresenter(private val rootView: CommentEmotionContract.View) : CommentEmotionContract.Presenter {


    override fun getEmotions(): ArrayList<String> {
        val keys = EmotionUtils.getEmotionKeys()
        return EmotionUtils.getEmotions(keys)
    }

    override fun start() {

    }
}
