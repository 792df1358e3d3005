package unnamed

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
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
}
