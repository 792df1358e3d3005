/*
 * Activity-result callback for an OK result that carries a postcard_path extra. It opens that path
 * through RouteNavigator, passing the postcard_params bundle and the original request's request
 * code.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import com.didi.drouter.router.Request
import com.didi.drouter.router.RouterCallback

/**
 * 返回结果中携带postcard_path时，继续打开该路由
 */
class StartActivityOnResult(private val request: Request) : RouterCallback.ActivityCallback() {
    override fun onActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && data != null && data.extras != null
            && data.extras!!.containsKey("postcard_path")
        ) {
            // A null path string becomes empty.
            val path = data.extras!!.getString("postcard_path") ?: ""
            val params = data.extras!!.getBundle("postcard_params")
            val requestCode = request.getInt("router_start_activity_request_code")
            val context = request.context
            // A request code of 0 becomes -1, while any other value is kept, so 5 stays 5.
            val newRequestCode = if (requestCode != 0) requestCode else -1
            RouteNavigator.openRouterPath(context, path, params, newRequestCode)
        }
    }
}
