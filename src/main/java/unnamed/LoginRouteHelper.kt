package unnamed

import android.app.Activity
import com.didi.drouter.api.DRouter

/** After a login, opens the route the opener named in the login page's "routePath" extra, with the opener's extras. */
object LoginRouteHelper {

    fun routeBack(activity: Activity) {
        val path = activity.intent.getStringExtra("routePath") ?: return
        val request = DRouter.build(path)
        activity.intent.extras?.let { request.putExtras(it) }
        request.start(activity)
    }
}
