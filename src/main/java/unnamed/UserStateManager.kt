package unnamed

import android.util.Log
import org.json.JSONObject

/**
 * The signed-in user as the event reports see it, and the reports themselves. Nothing is uploaded:
 * every event goes to the local log.
 */
class UserStateManager private constructor() {
    var userId: String? = null
        private set
    var token: String? = null
        private set

    fun init() {
        Log.i(TAG, "init user=$userId")
    }

    fun setToken(token: String?) {
        this.token = token
    }

    fun onLogin(userId: String) {
        this.userId = userId
        track("login", JSONObject().put("user_id", userId))
    }

    fun onLogout() {
        track("logout", JSONObject().putOpt("user_id", userId))
        userId = null
        token = null
    }

    /** A share of [id] on [channel] (a share type); [scene], [action] and [source] say where it came from. */
    fun report(scene: Int, action: Int, channel: Int, id: String, source: Int) = track("share",
        JSONObject().put("scene", scene).put("action", action).put("channel", channel).put("id", id).put("source", source))

    companion object {
        private const val TAG = "UserStateManager"
        private val INSTANCE = UserStateManager()

        fun getInstance(): UserStateManager = INSTANCE

        val tracker: Companion get() = this

        fun trackEvent(eventName: String, props: JSONObject) = track(eventName, props)

        fun trackEvent(
            page: String,
            action: String? = null,
            sayId: Any? = null,
            linkType: String? = null,
            tabName: String? = null,
        ) = track(page, JSONObject().putOpt("action", action).putOpt("say_id", sayId)
            .putOpt("link_type", linkType).putOpt("tab_name", tabName))

        fun track(eventName: String, props: JSONObject? = null, source: String? = null) {
            val json = props ?: JSONObject()
            if (source != null) json.put("source", source)
            Log.i(TAG, "$eventName $json")
        }

        fun report(iKey: String, blockId: Any?, fromPath: String) =
            track(iKey, JSONObject().putOpt("block_id", blockId).putOpt("from_path", fromPath))
    }
}
