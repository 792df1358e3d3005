/*
 * Keeps the state of the comment input box: attached pictures with a budget of free slots, and
 * users mentioned with @. Each picture or mention change is pushed back to the view through
 * updatePictures or insertText. clear resets both lists, the slot count and the view content
 * together.
 */
package com.rentetia.modulecomment.module.inputDialog.mvpcontract

import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libpicture.model.bean.PictureInfoBean
import com.rentetia.modulecomment.R
import unnamed.CommentInputContract
import unnamed.PictureItem
import unnamed.StringUtils

class CommentInputPresenter(private val rootView: CommentInputContract.View) : CommentInputContract.Presenter {

    private val maxPictureCount = 6

    /**
     * Slots left for pictures: adding 2 to a fresh box leaves 4, and removing one brings it back
     * to 5.
     */
    private var remainingPictureCount = maxPictureCount

    private val pictures = ArrayList<PictureInfoBean>()
    private val userInfos = ArrayList<SimpleUserInfo>()

    override fun start() {

    }

    /**
     * 昵称改变
     */
    override fun onNameChanged(name: String) {
        // While any picture is attached, the hint is left unchanged.
        if (hasPictures()) {
            return
        }

        // The hint changes only while the input is empty. It becomes a reply hint built from the
        // name, or the default write-review text, or an empty string when the view has no context.
        if (rootView.getInputText().isEmpty()) {
            rootView.setHint(if (name.isNotEmpty())
                StringUtils.formatReplyHint(name)
            else
                rootView.getViewContext()?.getString(R.string.m_comment_write_review) ?: "")
        }
    }

    /**
     * 获取@用户列表
     */
    override fun getUserInfos(): List<SimpleUserInfo> = userInfos

    /**
     * 是否有图片
     */
    override fun hasPictures(): Boolean = pictures.isNotEmpty()

    /**
     * 获取图片
     */
    override fun getPictures(): List<PictureItem> {
        return pictures
    }

    /**
     * 删除某张图片
     */
    override fun removePicture(index: Int) {
        // An out-of-range index is ignored, with no slot change and no view update.
        if (index < 0 || index >= pictures.size) {
            return
        }

        pictures.removeAt(index)
        remainingPictureCount ++

        rootView.updatePictures()
    }

    /**
     * 获取图片剩余数量
     */
    override fun getRemainingPictureCount(): Int = remainingPictureCount

    /**
     * 添加图片
     */
    override fun addPictures(pictures: List<PictureInfoBean>) {
        if (pictures.isEmpty()) {
            return
        }
        remainingPictureCount -= pictures.size
        this.pictures.addAll(pictures)

        rootView.updatePictures()
    }

    /**
     * 设置图片
     */
    override fun setPictures(pictures: List<PictureInfoBean>) {
        this.pictures.clear()

        // This replaces the pictures rather than adding to them, so the slots are recomputed from
        // the new list; for example, 4 pictures leave 2.
        remainingPictureCount = maxPictureCount - pictures.size
        this.pictures.addAll(pictures)

        rootView.updatePictures()
    }

    /**
     * 添加@用户信息
     */
    override fun addUserInfo(info: SimpleUserInfo?) {
        info?.let {
            userInfos.add(it)

            // The formatted mention is followed by a ¶ character before it is inserted into the
            // input.
            val content = "${StringUtils.formatMention(it.nickName)}¶"
            rootView.insertText(content)
        }
    }

    /**
     * 清空
     */
    override fun clear() {
        remainingPictureCount = maxPictureCount

        pictures.clear()
        rootView.updatePictures()

        userInfos.clear()
        rootView.clearContent()
    }

}
