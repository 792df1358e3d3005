package unnamed

import android.app.Activity

/** The AdMob GDPR consent request. No ads are served in this build, so no consent is needed: it finishes at once. */
class AdMobConsent {
    fun request(activity: Activity, callback: TaskQueue.Callback?) {
        callback?.onFinish(false)
    }
}
