package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient
import com.rentetia.libnet.RequestBodies
import com.rentetia.modulemsg.model.MsgApiService
import com.rentetia.modulemsg.model.bean.MsgTypeBean

/**
 * The per-login message state of home (message types and their unread counts); cleared on login
 * changes and logout.
 */
object LoginStateCleaner {
    private var msgTypes: List<MsgTypeBean> = emptyList()

    fun hasUnreadMsg(): Boolean = msgTypes.any { it.newCount > 0 }

    /** Delivers the known message types; a refresh drops them and loads them again (msg/newCount). */
    fun loadMsgTypes(callback: ResultCallback, isRefresh: Boolean) {
        if (!isRefresh) {
            callback.onResult(msgTypes, 0)
            return
        }
        msgTypes = emptyList()
        val service = ExtendedRetrofitClient.createService(MsgApiService::class.java)
        ExtendedRetrofitClient.applySchedulers(service.getAllNewMsgCount(RequestBodies.toJsonBody(hashMapOf())))
            .subscribe({ response ->
                msgTypes = response.result?.list ?: emptyList()
                callback.onResult(msgTypes, response.code)
            }, { callback.onResult(msgTypes, -1) })
    }

    fun clean(userId: String?) {
        clear()
    }

    fun clear() {
        msgTypes = emptyList()
    }
}
