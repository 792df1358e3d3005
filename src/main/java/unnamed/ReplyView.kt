package unnamed

import android.content.Context

/** The reply box as its presenter (CommentMediaPresenter) drives it. */
interface ReplyView {
    /** The picked pictures changed: redraw them and the send button. */
    fun refreshReplyState()

    fun getReplyContent(): String

    /** Empties the input (the mentions went with it). */
    fun clearInput()

    fun setHintText(replyString: String)

    /** Puts a mention at the cursor. */
    fun insertMention(atUser: String)

    fun getDialogContext(): Context
}
