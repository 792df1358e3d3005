package unnamed

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import android.widget.TextView
import com.qmuiteam.qmui.link.QMUILinkTouchMovementMethod
import com.rentetia.account.model.SimpleUserInfo

/**
 * Shows stored comment/post text: each "[%userId]" tag (as AtMentionHelper.formatUserIdTag writes it) becomes
 * "@nickName" of the matching mentioned user, clickable through the listener, and each emoji code
 * of the table becomes its picture at the text size. Unknown tags stay as written.
 */
object CommentTextFormatter {

    private val tagPattern = Regex("\\[%(\\d+)]|\\[![^\\[\\]]+]")

    fun formatAtContent(
        table: EmojiTable,
        context: Context,
        textView: TextView,
        content: String?,
        atUsers: List<SimpleUserInfo>?,
        listener: AtUserSpan.OnAtUserClickListener?
    ): CharSequence {
        val text = content ?: return ""
        val result = SpannableStringBuilder()
        var last = 0
        for (match in tagPattern.findAll(text)) {
            result.append(text, last, match.range.first)
            last = match.range.last + 1
            val userId = match.groupValues[1]
            if (userId.isNotEmpty()) {
                val user = atUsers?.firstOrNull { it.userId.toString() == userId }
                if (user == null) {
                    result.append(match.value)
                } else {
                    val start = result.length
                    result.append("@").append(user.nickName)
                    val color = textView.linkTextColors?.defaultColor ?: Color.BLUE
                    result.setSpan(AtUserSpan(color, color, Color.TRANSPARENT, Color.TRANSPARENT, user, listener),
                        start, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    textView.movementMethod = QMUILinkTouchMovementMethod.getInstance()
                }
            } else {
                val resId = table.findEmojiResId(table.groupType, match.value)
                val drawable = if (resId > 0) context.getDrawable(resId) else null
                if (drawable == null) {
                    result.append(match.value)
                } else {
                    val size = textView.textSize.toInt()
                    drawable.setBounds(0, 0, size, size)
                    val start = result.length
                    result.append(match.value)
                    result.setSpan(ImageSpan(drawable), start, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        result.append(text, last, text.length)
        return result
    }

    /** [formatAtContent] with the emoji table of [emotionType]; a mention click reports (view, user). */
    fun format(emotionType: Int, context: Context, textView: TextView?, content: String?,
               atUsers: List<SimpleUserInfo>?, onUserClick: (View, SimpleUserInfo) -> Unit): CharSequence {
        if (textView == null || emotionType != EmojiTable.groupType) return SpannableStringBuilder(content ?: "")
        return formatAtContent(EmojiTable, context, textView, content, atUsers, userClickListener(onUserClick))
    }

    /** Puts "[replyText] @nickName[separator]" before the text, the name clickable as a mention. */
    fun appendReplyUser(builder: SpannableStringBuilder, user: SimpleUserInfo, context: Context, replyText: String,
                        separator: String, onUserClick: (View, SimpleUserInfo) -> Unit) {
        val name = "@${user.nickName}"
        builder.insert(0, "$replyText $name$separator")
        val start = replyText.length + 1
        builder.setSpan(AtUserSpan(Color.BLUE, Color.BLUE, Color.TRANSPARENT, Color.TRANSPARENT, user, userClickListener(onUserClick)),
            start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun userClickListener(onUserClick: (View, SimpleUserInfo) -> Unit) = object : AtUserSpan.OnAtUserClickListener {
        override fun onAtClick(widget: View?, atUserInfo: SimpleUserInfo?) {
            if (widget != null && atUserInfo != null) onUserClick(widget, atUserInfo)
        }
    }

    /** Editor text with each emoji code of the group shown as its picture at the given text size. */
    fun formatMentions(emotionType: Int, context: Context?, textSize: Float, content: String?): CharSequence {
        val text = content ?: return ""
        val result = SpannableStringBuilder(text)
        for (match in tagPattern.findAll(text)) {
            val resId = EmojiTable.findEmojiResId(emotionType, match.value)
            val drawable = if (resId > 0) context?.getDrawable(resId) else null
            if (drawable != null) {
                drawable.setBounds(0, 0, textSize.toInt(), textSize.toInt())
                result.setSpan(ImageSpan(drawable), match.range.first, match.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return result
    }

    /**
     * A single character deleted from inside a mention removes the whole mention. [deleted] holds
     * (deleted char code, offset in [before]); on a match it becomes (-1, start of the mention),
     * the cursor position, and the text without the mention is returned. Null: no mention was hit.
     */
    fun restoreMention(deleted: IntArray, before: String): String? {
        val offset = deleted[1]
        val mention = Regex(AppConfig.atUserRegex).findAll(before).firstOrNull { offset in it.range } ?: return null
        deleted[0] = -1
        deleted[1] = mention.range.first
        return before.removeRange(mention.range)
    }

    /** A cursor inside a mention moves to the mention's end; -1 when it is not inside one. */
    fun findAtUserIndex(selection: Int, text: String): Int {
        val mention = Regex(AppConfig.atUserRegex).findAll(text).firstOrNull { selection > it.range.first && selection <= it.range.last }
        return mention?.let { it.range.last + 1 } ?: -1
    }
}
