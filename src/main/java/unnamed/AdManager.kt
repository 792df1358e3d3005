package unnamed

import android.app.Activity
import com.rentetia.baselibrary.BaseApplication

/**
 * App-open ads. No ad network is wired in, so there is never an ad to show; services may start
 * once the user has agreed to the privacy protocol.
 */
class AdManager private constructor() {

    fun preload() {}

    fun hasAppOpenAd(): Boolean = false

    fun showAppOpenAd(activity: Activity, callback: (Boolean) -> Unit) {
        callback(false)
    }

    fun canStartServices(): Boolean =
        BaseApplication.appContext?.let { PrivacyManager.getInstance().isAgreed(it) } ?: false

    fun release() {}

    companion object {
        @JvmField
        val instance = AdManager()

        @JvmStatic
        fun getInstance(): AdManager = instance
    }
}
