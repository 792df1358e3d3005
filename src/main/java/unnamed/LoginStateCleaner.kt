package unnamed

import com.rentetia.modulemsg.model.bean.MsgTypeBean

/**
 * The per-login message state of home (message types and their unread counts); cleared on login
 * changes and logout.
 */
object LoginStateCleaner {
    private var msgTypes: List<MsgTypeBean> = emptyList()

    fun hasUnreadMsg(): Boolean = msgTypes.any { it.newCount > 0 }

    /** Delivers the known message types; a refresh drops them first. */
    fun loadMsgTypes(callback: ResultCallback, isRefresh: Boolean) {
        if (isRefresh) msgTypes = emptyList()
        callback.onResult(msgTypes, 0)
    }

    fun clean(userId: String?) {
        clear()
    }

    fun clear() {
        msgTypes = emptyList()
    }
}
