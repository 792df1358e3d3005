package unnamed

import android.view.View
import android.view.ViewGroup
import com.rentetia.libutils.SharePreferenceUtils
import com.rentetia.libutils.Utils
import java.lang.ref.WeakReference

/**
 * The user id that home last showed the gift pack state for, and the home root that the login
 * state view is shown on.
 */
object UserIdHolder {
    private val cachedUserId by lazy { SharePreferenceUtils(Utils.getApp(), "home_cached_user_id", "") }
    private var root: WeakReference<ViewGroup>? = null
    private var visible = false
    private var enabled = false
    private var listener: ((Boolean) -> Unit)? = null

    fun getCachedUserId(): String = cachedUserId.getValue()

    fun cacheUserId(userId: String) {
        cachedUserId.setValue(userId)
    }

    /** Whether the gift pack was granted to this user at login. */
    fun hasGiftPack(userId: String): Boolean = userId.isNotEmpty() && FixedUrls.giftPackUserId() == userId

    fun attach(root: ViewGroup) {
        this.root = WeakReference(root)
    }

    fun show(root: View) {
        (root as? ViewGroup)?.let { attach(it) }
        listener?.invoke(visible && enabled)
    }

    fun setVisible(visible: Boolean) {
        this.visible = visible
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setListener(listener: ((Boolean) -> Unit)?) {
        this.listener = listener
    }

    fun reset() {
        root = null
        visible = false
        enabled = false
    }
}
