/*
 * Converts '@name' mentions in text to '[%id]' user tags, and builds or strips reply prefixes.
 * parseToObservable runs parseMentions, which scans the content once and passes each completed '@'
 * token to appendParsedSegment. That method writes a tag when the token matches a nickname in
 * mAtUserList and records the user in atUserList.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import com.rentetia.account.model.SimpleUserInfo
import com.rentetia.libemotion.R
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

object AtMentionHelper {

    @JvmStatic
    fun withAtPrefix(userName: String?): String {
        return userName?.let { "@$userName" } ?: ""
    }

    @JvmStatic
    fun buildReplyText(content: Context, userName: String?): String {
        return ClipboardUtils.getStringRes(content, R.string.l_emoji_reply) +
            "@" +
            userName
    }


    /**
     * Cold observable: parsing runs on each subscription, emits one string and completes, and adds
     * matched users to atUserList along the way.
     */
    fun parseToObservable(
        content: String,
        mAtUserList: ArrayList<SimpleUserInfo>,
        atUserList: ArrayList<SimpleUserInfo>
    ): Observable<String> {
        return Observable.create { emitter ->
            parseMentions(content, mAtUserList, atUserList, emitter)
        }
    }

    private fun parseMentions(
        content: String,
        mAtUserList: ArrayList<SimpleUserInfo>,
        atUserList: ArrayList<SimpleUserInfo>,
        emitter: ObservableEmitter<String>
    ) {
        // contentSb is the output, and parseStr holds the pending '@' token. Only '¶', '[', ']', a
        // newline, another '@' or the end of content close that token, so spaces stay inside it.
        val contentSb = StringBuilder()
        val parseStr = StringBuilder()

        var atToken = false

        for ((index, element) in content.withIndex()) {
            if (element == '@') {
                // A final '@' cannot start a token, so any pending token is flushed and the '@' is
                // copied as text.
                if (content.length - 1 == index) {
                    if (parseStr.isNotEmpty()) {
                        appendParsedSegment(contentSb, parseStr, mAtUserList, atUserList)
                        parseStr.setLength(0)
                    }
                    contentSb.append(element)

                } else {
                    if (parseStr.isNotEmpty()) {
                        appendParsedSegment(contentSb, parseStr, mAtUserList, atUserList)
                        parseStr.setLength(0)
                    }
                    parseStr.append(element)
                    atToken = true
                }
            } else {
                if (parseStr.isEmpty()) {
                    contentSb.append(element)

                } else {
                    // Example: 'hi @Bob¶x' with Bob (userId 7) in mAtUserList yields 'hi [%7] x'.
                    // The pilcrow closes '@Bob', which becomes the tag, and the pilcrow itself
                    // turns into a space.
                    if (
                        element == '¶' ||
                        element == '[' ||
                        element == ']' ||
                        element == '\n' ||
                        content.length - 1 == index
                    ) {
                        // A closing character is not part of the token, but a plain last character
                        // is.
                        if (element != '¶' &&
                            element != '[' &&
                            element != ']' &&
                            element != '\n'
                        ) {
                            parseStr.append(element)
                        }

                        appendParsedSegment(contentSb, parseStr, mAtUserList, atUserList)

                        // A newline and '[' are kept after the token, '¶' becomes a space, and ']'
                        // is dropped.
                        when (element) {
                            '\n' -> {
                                contentSb.append(element)
                            }

                            '¶' -> {
                                contentSb.append(' ')
                            }

                            '[' -> {
                                contentSb.append(element)
                            }
                        }
                        parseStr.setLength(0)
                        atToken = false

                    } else if (atToken) {
                        parseStr.append(element)
                    }
                }
            }
        }
        // Each branch above resolves a pending token by the last character, so parseStr is empty
        // here.
        emitter.onNext(contentSb.toString())
        emitter.onComplete()
    }

    fun appendParsedSegment(
        contentSb: StringBuilder,
        parseStr: java.lang.StringBuilder,
        mAtUserList: ArrayList<SimpleUserInfo>,
        atUserList: ArrayList<SimpleUserInfo>
    ) {
        // The '@' is dropped only to test for a blank name, so a lone '@', or '@' followed by
        // spaces, is copied unchanged.
        val word =
            if (parseStr.length > 1) parseStr.substring(1) else ""
        if (!TextUtils.isEmpty(word.trim())) {
            if (mAtUserList.isNotEmpty()) {
                for ((index, info) in mAtUserList.withIndex()) {
                    // The whole token must equal '@' plus a nickname. The first match wins, and
                    // the user is added to atUserList only once.
                    if (TextUtils.equals(parseStr, "@${info.nickName}")) {
                        contentSb.append(formatUserIdTag(info.userId))
                        if (!atUserList.contains(info)) {
                            atUserList.add(info)
                        }
                        break
                    }
                    if (index == mAtUserList.size - 1) {
                        contentSb.append(parseStr.toString())
                    }
                }
            } else {
                contentSb.append(parseStr.toString())
            }

        } else {
            contentSb.append(parseStr)
        }
    }


    fun hasReplyId(beReplyId: String?): Boolean {
        return beReplyId?.isNotEmpty() == true
    }


    fun formatUserIdTag(userId: Long?): String {
        return userId?.let { "[%$userId]" } ?: ""
    }


    fun formatAtName(userName: String?): String {
        return "@${userName ?: ""} "
    }

    fun stripReplyPrefix(
        content: String?,
        beReplyUserName: String?,
        beReplyId: String?
    ): String {
        if (content == null) return ""
        val atPrefix = formatAtName(beReplyUserName)
        // Example: content '@Ann hi', name 'Ann' and a non-empty reply id give 'hi'. Without a
        // reply id the content is returned as is.
        return if (hasReplyId(beReplyId) && content.startsWith(atPrefix)) {
            content.substring(atPrefix.length)
        } else {
            content
        }
    }
}
