package unnamed

import android.app.Activity

/** The home screen's app version check, over [AppUpgradeManager]; its install-permission result comes back under [getRequestCode]. */
class PrivacyHelper(activity: Activity) {

    interface PrivacyListener {
        fun canShow(): Boolean
        fun onResult(isShow: Boolean)
    }

    private val manager = AppUpgradeManager(activity)

    fun getRequestCode(): Int = manager.state

    fun handleResult(isOk: Boolean) = manager.onResult(isOk)

    /** Checks for a new version unless [listener] says not now; the listener hears whether a dialog showed. */
    fun checkVersion(isUser: Boolean = false, listener: PrivacyListener) {
        if (!listener.canShow()) {
            listener.onResult(false)
            return
        }
        manager.onChecked = { listener.onResult(it) }
        manager.checkVersion(isUser, null)
    }

    fun onDestroy() = manager.onDestroy()
}
