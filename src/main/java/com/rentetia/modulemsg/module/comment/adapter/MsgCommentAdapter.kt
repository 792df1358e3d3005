/*
 * Binds each comment message row: the commenter's avatar, nickname and level, a subject thumbnail,
 * the time, a hint text chosen by comment type, and the comment body with a nested picture grid.
 * Visibility and background are set in both directions on each bind because rows are recycled
 * between items. The four clickable child views registered at the end are the ones the fragment's
 * child-click handler reacts to.
 */
package com.rentetia.modulemsg.module.comment.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.rentetia.baselibrary.weight.UserLevelView
import com.rentetia.imagego.core.strategy.ImageLoader
import com.rentetia.imagego.core.utils.RoundType
import com.rentetia.modulemsg.R
import com.rentetia.modulemsg.model.bean.MsgCommentBean
import unnamed.DensityUtils
import unnamed.ScreenUtils
import unnamed.CommentTextFormatter
import unnamed.EmojiTable
import unnamed.TimeFormatter

/**
 * describe 消息详情-评论 适配器
 */
class MsgCommentAdapter(list: MutableList<MsgCommentBean>): BaseQuickAdapter<MsgCommentBean, BaseViewHolder>(R.layout.m_msg_item_comment, list) {

    /**
     * Holds the list passed to the constructor; its size decides which separator lines a row
     * shows.
     */
    var dataList = list

    /**
     * Separator rule: a single row shows only the top line. With more rows, every row shows the
     * bottom line and only the last row also shows the top line. For example, with 3 items,
     * positions 0 and 1 show only the bottom line and position 2 shows both.
     */
    override fun convert(helper: BaseViewHolder, bean: MsgCommentBean?) {
        //是否显示上边线
        val isTopLine =
            dataList.size == 1 || helper.adapterPosition == dataList.size - 1
        //是否显示下边线
        val isBottomLine = dataList.size != 1
        helper
            //是否显示上边线
            .setVisible(R.id.msgCommentTopLine, isTopLine)
            //是否显示下边线
            .setVisible(R.id.msgCommentBottomLine, isBottomLine)
        bean?.producerInfo?.let { producerInfo ->
            //评论者头像
            helper.getView<AppCompatImageView>(R.id.msgCommentIv).let { userIconIV ->
                userIconIV.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_105,h_105")
                // The size tag is set under the image library's load_image_size key before the
                // avatar is loaded, with the default avatar as the placeholder.
                ImageLoader.loadImage(producerInfo.avatarUrl, userIconIV, placeHolder = com.rentetia.baselibrary.R.mipmap.icon_avatar_default)
            }
            //评论者昵称
            helper.setText(R.id.msgCommentNickNameTv, producerInfo.nickName)
            //设置用户等级
            helper.getView<UserLevelView>(R.id.levelTv).showLevel(producerInfo.level)
        }
        //主题部位 目前处理的主题模型
        helper.getView<AppCompatImageView>(R.id.msgModelThumbnailIv).let {
            // show starts false, so a row with no subjectInfo or no cover URL hides the thumbnail.
            var show = false
            it.setTag(com.rentetia.imagego.core.R.id.load_image_size, "w_300,h_300")
            bean?.subjectInfo?.let { subjectInfo ->
                //有缩略图则显示图片
                val isIconNotEmpty = !subjectInfo.coverUrl.isNullOrEmpty()
                //显示
                show = isIconNotEmpty
                if (show) {
                    // The non-null assertion holds because show is true only when coverUrl is
                    // neither null nor empty.
                    ImageLoader.showRound(subjectInfo.coverUrl!!, it, DensityUtils.dp2px(5f), RoundType.ALL, com.rentetia.baselibrary.R.mipmap.m_model_ic_placeholder_184x184)
                }
            }
            //是否显示
            helper.setVisible(R.id.msgModelThumbnailIv, show)
            //设置图片样式背景
            if (bean?.subjectInfo?.type == 1) {
                // The background depends only on the subject type, not on whether a cover is
                // shown, and it is cleared for other types so a recycled row does not keep the
                // model background.
                it.setBackgroundResource(com.rentetia.ui.R.mipmap.ic_model_bg_default_270x270)
            } else {
                it.background = null
            }
        }
        //时间
        helper.setText(R.id.msgTimeTv, TimeFormatter.formatTime(mContext, bean?.createTime?.toLongOrNull() ?: 0L))
        // commentType picks the hint: 1 reads as a post comment when the subject type is 2 and as
        // a plain comment otherwise, 2 reads as a reply, and 3 uses the bean's own type text;
        // other values set no hint text.
        when(bean?.commentType) {
            // 评论了你
            1 -> {
                val text = if (bean.subjectInfo?.type == 2) {
                    R.string.m_msg_text_comment_type_circle_post
                } else {
                    R.string.m_msg_comment_you
                }
                helper.setText(R.id.msgTypeHintTv, text)
            }
            // 回复你
            2 -> helper.setText(R.id.msgTypeHintTv, R.string.m_msg_reply_you)
            //类型文案
            3 -> {
                val text = bean.getTypeStr(helper.itemView.context)
                helper.setText(R.id.msgTypeHintTv, text)
            }
        }

        //评论详情
        run {
            // Type 3 rows hide the whole comment block. Note that here setGone(id, true) shows a
            // view and setGone(id, false) hides it.
            if (bean?.commentType == 3) {
                helper.setGone(R.id.msgCommentContentCl, false)
            } else {
                helper.setGone(R.id.msgCommentContentCl, true)
                val commentInfo = bean?.commentInfo
                val isContentNotEmpty = !commentInfo?.content.isNullOrEmpty()
                val isPicturesNotEmpty = !commentInfo?.pictures.isNullOrEmpty()
                //没有评论或评论既无文字也无图片 显示评论已删除
                if (commentInfo == null || !(isContentNotEmpty || isPicturesNotEmpty)) {
                    // A null comment, or one with neither text nor pictures, shows the deleted
                    // hint and hides the picture grid. return@run leaves only this block, so the
                    // click listeners at the end are still added.
                    helper.setGone(R.id.msgCommentContent, true).setText(R.id.msgCommentContent, R.string.m_msg_comment_been_deleted)
                    helper.setGone(R.id.pictureListView, false)
                    return@run
                }

                //是否显示评论内容
                if (!commentInfo?.content.isNullOrEmpty()) {
                    val show = true
                    helper.setGone(R.id.msgCommentContent, show)
                    helper.getView<AppCompatTextView>(R.id.msgCommentContent).let { view ->
                        helper.setText(R.id.msgCommentContent, CommentTextFormatter.formatAtContent(EmojiTable.getInstance(), mContext, view, commentInfo?.content, commentInfo?.atUserInfo, null))
                    }
                } else {
                    helper.setGone(R.id.msgCommentContent, false)
                }

                //显示图片

                //计算图片区域的宽度 具体看模型详情图片看是一样的
                val width = ((ScreenUtils.getScreenWidth().toFloat() - DensityUtils.dp2px(112.5f).toFloat()) / 3f).toInt()
                (helper.getView<RecyclerView>(R.id.pictureListView))?.let {
                    // Each cell is a third of the screen width after 112.5dp is taken off; on a
                    // 1080px screen where 112.5dp comes to 337px, that is (1080 - 337) / 3 =
                    // 247px. A new three-column layout manager and picture adapter are set on
                    // every bind, so the grid always matches this row's pictures.
                    it.layoutManager = GridLayoutManager(it.context, 3)
                    val pictures = commentInfo?.pictures
                    //是否隐藏
                    it.visibility = if ((pictures?.size?:0) > 0) View.VISIBLE else View.GONE

                    // An empty list is passed when there are no pictures, and in that case the
                    // grid is already hidden.
                    it.adapter = MsgCommentPictureAdapter(commentInfo?.pictures?: mutableListOf(), width)
                    // Layout and scrolling of the nested grid are suppressed after the adapter is
                    // attached.
                    it.suppressLayout(true)
                }
            }
        }
        // These are the ids the fragment's child-click handler switches on.
        helper.addOnClickListener(R.id.msgCommentIv)
            .addOnClickListener(R.id.msgCommentNickNameTv)
            .addOnClickListener(R.id.msgModelThumbnailIv)
            .addOnClickListener(R.id.msgCommentItem)
    }

}
