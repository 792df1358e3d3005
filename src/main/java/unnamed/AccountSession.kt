package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.rentetia.account.model.LoginTokenInfoBean
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * The account as the content pages use it: who is logged in, whether their storage has room, the page events they
 * log (through AnalyticsHub), and [ImageCacheCleaner] for the image cache and a page's loading dialog.
 */
object AccountSession {

    @JvmStatic
    @get:JvmName("instanceValue") val instance: AccountSession get() = this

    @JvmStatic
    fun getInstance(): AccountSession = this

    @JvmStatic
    fun getImageCacheCleaner(): ImageCacheCleaner = ImageCacheCleaner

    /** The logged-in user's id, empty when nobody is logged in. */
    val accountId: String get() = UserSession.getLoginToken()?.userId.orEmpty()

    fun loginToken(): LoginTokenInfoBean? = UserSession.getLoginToken()

    fun hasEnoughStorage(size: Long): Boolean = UserSession.hasEnoughStorage(size)

    fun trackEvent(context: Context, eventName: String, params: Map<String, Any>) =
        AnalyticsHub.instance.trackEvent(context, eventName, params)

    fun logEvent(context: Context, eventName: String, params: Map<String, Any>) =
        AnalyticsHub.instance.logEvent(context, eventName, params)

    fun track(context: Context, eventName: String, params: Map<String, Any>) =
        AnalyticsHub.instance.onEvent(context, eventName, params)

    fun trackNewUser(context: Context) = AnalyticsHub.instance.track(context, "register_new_user")

    /** Logs an action (type) done on a post or model (id). */
    fun recordAction(context: Context, id: Any, type: String) =
        AnalyticsHub.instance.onEvent(context, "content_action", mapOf("id" to id, "type" to type))

    object ImageCacheCleaner {

        private val dialogs = WeakHashMap<Context, WeakReference<LoadingDialog>>()

        @JvmStatic
        fun getInstance(): ImageCacheCleaner = this

        @JvmStatic
        fun get(): ImageCacheCleaner = this

        /** Frees the images held in memory before a page sends pictures or leaves. */
        fun clean(context: Context) = Glide.get(context).clearMemory()

        fun clearImageCache(context: Context) = clean(context)

        fun showLoading(context: Context) {
            (dialogs[context]?.get() ?: LoadingDialog(context).also { dialogs[context] = WeakReference(it) }).show()
        }

        fun hideLoading(context: Context) {
            dialogs.remove(context)?.get()?.dismiss()
        }

        val accountId: String get() = AccountSession.accountId

        /** The id the error reports carry: this app session's id. */
        fun getSessionId(): String = SessionIdProvider.getSessionId()

        fun getCacheKey(): String = getSessionId()
    }
}
