package unnamed

import android.app.Activity

/** Where a login that asked for it ("jumpHome") goes when done: the app's home. */
object LoginJumpHelper {

    fun jumpAfterLogin(activity: Activity) {
        RouteNavigator.openMain(activity)
    }
}
