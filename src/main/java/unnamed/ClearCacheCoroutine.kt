/*
 * Restores the Flutter login, logs out of Sensors and reports the UDID in that order, then answers
 * the Flutter call with a JSON success string.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * 清除缓存协程
 */
class ClearCacheCoroutine(
    private val result: MethodChannel.Result
) {

    operator fun invoke() {
        // 恢复Flutter登录
        LoginManager.instance.restoreFlutterLogin()

        // 登出Sensors
        SensorsTracker.getInstance().logout2()

        // 上报UDID
        PushManager.getInstance().reportUdid()

        // 返回成功
        val jsonObject = JSONObject()
        jsonObject.put("code", 0)
        // The reply is the text {"code":0}, not a map.
        result.success(jsonObject.toString())
    }
}
