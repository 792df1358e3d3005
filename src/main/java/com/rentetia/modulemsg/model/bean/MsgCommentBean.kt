/*
 * Holds one comment, reply or @ message and prepares it for display. It caps the comment's
 * pictures at six and counts the rest, and formats comment or subject text with the shared emoji
 * table and mentioned users. It also maps the message type to a label and parses the creation
 * time.
 */
package com.rentetia.modulemsg.model.bean

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ObservableArrayList
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.comment.model.SimpleCommentBean
import com.rentetia.libuser.model.bean.UserSubject
import com.rentetia.modulemsg.R
import java.io.Serializable
import unnamed.CommentTextFormatter
import unnamed.EmojiTable

/**
 * 评论互动（评论、回复、@我）消息实体类
 */
data class MsgCommentBean(
    //消息id
    var id:String = "",
    //接收到消息的时间
    var createTime: String = "",
    //内容所属用户id
    val producerId:String = "",
    //内容所属用户简略信息
    var producerInfo: SimpleUserInfo? = null,
    //消息所属内容（模型、话题）
    val subjectInfo: UserSubject? = null,
    //涉及到的评论(本条评论回复的评论，本条被回复的评论)
    var commentInfo: SimpleCommentBean<SimpleUserInfo>? = null,
    //是否已读
    var isRead:Boolean= false,
    //最后一次消息更改时间
    var lastModifyTime:String = "",
    //评论类型
    var commentType: Int = 0,
    //消息类型 1:评论 2回复 3@我
    var atMsgType: Int = 0,
    //消息所属用户id
    val userId:String,
) : Serializable{
    /**
     * Counts the pictures beyond the first six (9 pictures gives 3; 6 or fewer gives 0). It also
     * returns 0 when the comment or its picture list is null.
     */
    fun first6OtherCount(): Int{
        return commentInfo?.pictures?.let {
            val otherCount = it.size - 6
            if (otherCount > 0) otherCount else 0
        }?:0
    }

    /**
     * Builds a new list on each call, copying at most the first six pictures; it stays empty when
     * there are no pictures.
     */
    fun getFirst6Pictures(): ObservableArrayList<String> {
        val arrayList = ObservableArrayList<String>()
        commentInfo?.pictures?.let {
            if (it.size > 6) {
                arrayList.addAll(it.subList(0, 6))
            }else {
                arrayList.addAll(it)
            }
        }
        return arrayList
    }

    //获取评论或回复表情内容
    fun getCommentEmotionContent(context: Context,textView: AppCompatTextView): CharSequence {
        // Formats the comment body and its mentioned users, so the result depends on commentInfo.
        return CommentTextFormatter.formatAtContent(
            EmojiTable.getInstance(),
            context,
            textView,
            commentInfo?.content,
            commentInfo?.atUserInfo,
            null
        )
    }

    //获取@我表情内容
    fun getEmotionContent(context: Context,textView: AppCompatTextView): CharSequence {
        // Formats the subject title and the subject's mentioned users, not the comment.
        return CommentTextFormatter.formatAtContent(
            EmojiTable.getInstance(),
            context,
            textView,
            subjectInfo?.title,
            subjectInfo?.atUserInfo,
            null
        )
    }

    fun getTypeStr(context: Context):String{
        // Type 1 and any unknown value both fall back to the comment label.
        when(atMsgType){
            2 -> return context.getString(R.string.m_msg_at_type_reply)
            3 -> return context.getString(R.string.m_msg_at_type_content)
            else -> return context.getString(R.string.m_msg_at_type_comment)
        }
    }

    fun getTime():Long{
        // Returns 0 when createTime is empty or not numeric.
        return createTime.toLongOrNull()?:0L
    }
}
