/*
 * Router callback that reads the request's router_need_login flag when routing finishes. It hands
 * the request to RouteNavigator.navigateToLoginRequest only when that flag is false. Activity
 * results go to the optional lambda.
 */
package unnamed

import android.content.Intent
import com.didi.drouter.router.Result
import com.didi.drouter.router.RouterCallback

/**
 * 包含了[resultCallback]，路由请求中router_need_login为false时交给[RouteNavigator]处理
 *
 * @param resultCallback 结果回调
 */
class LoginAwareResultCallback(private val resultCallback: ((Int, Intent?) -> Unit)?) : RouterCallback.ActivityCallback() {
    override fun onResult(result: Result) {
        // A missing flag counts as true, so no navigation happens.
        val needLogin = result.request.extra.getBoolean(
            "router_need_login",
            true)
        if (!needLogin) {
            RouteNavigator.navigateToLoginRequest(result.request)
        }
    }

    override fun onActivityResult(resultCode: Int, data: Intent?) {
        // When no lambda was given, the result is dropped.
        resultCallback?.invoke(resultCode, data)
    }
}
