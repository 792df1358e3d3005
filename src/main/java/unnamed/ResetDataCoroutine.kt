/*
 * Restores the Flutter login, logs Sensors back in and initializes push in that order, then
 * answers the Flutter call with JSON text.
 */
package unnamed

import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

/**
 * 重置数据协程
 */
class ResetDataCoroutine(
    private val result: MethodChannel.Result
) {

    operator fun invoke() {
        // 恢复Flutter登录
        LoginManager.instance.restoreFlutterLogin()

        // 重新登录
        SensorsTracker.getInstance().login2()

        // 初始化Push
        PushManager.getInstance().initPush()

        // 返回成功
        val jsonObject = JSONObject()
        jsonObject.put("code", 0)
        // The reply is the string {"code":0}.
        result.success(jsonObject.toString())
    }
}
