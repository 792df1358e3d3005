/*
 * Copies four optional string fields from the request body into a params map, wraps them as JSON
 * with a fixed Flutter page path, and routes to the main screen through the login check.
 */
package unnamed

import com.didi.drouter.api.DRouter

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import org.json.JSONObject

/**
 * 打开DTC首页协程
 */
class OpenDtcHomeCoroutine(
    private val context: FragmentActivity?,
    private val body: HashMap<String, Any>?
) {

    operator fun invoke() {
        // 提取参数到 map
        val paramsMap = hashMapOf<String, Any?>()

        (body?.get("navigationId") as? String)?.let {
            // Non-string or empty values are dropped, so a null body yields empty params "{}".
            if (it.isNotEmpty()) {
                paramsMap["navigationId"] = it
            }
        }

        (body?.get("discountCode") as? String)?.let {
            if (it.isNotEmpty()) {
                paramsMap["discountCode"] = it
            }
        }

        (body?.get("siteCode") as? String)?.let {
            if (it.isNotEmpty()) {
                paramsMap["siteCode"] = it
            }
        }

        (body?.get("tradeSource") as? String)?.let {
            if (it.isNotEmpty()) {
                paramsMap["tradeSource"] = it
            }
        }

        // 构建 Bundle
        val bundle = Bundle()
        bundle.putString("pagePath", "/dtcHomePage")
        // JSONObject of the map gives text such as {"siteCode":"US"}; key order is not guaranteed.
        bundle.putString("pageParams", JSONObject(paramsMap).toString())

        // 路由导航
        val route = DRouter.build("/main/crealityCloud")
            .putExtras(bundle)
        // The non-null assertion throws if build returns null.
        RouteNavigator.routeWithLogin(context, route!!, -1, false)
    }
}
