package unnamed

import io.flutter.plugin.common.MethodChannel
import org.json.JSONException

/**
 * 原生回调外部接口
 *
 */
interface NativeCallHandler {

    /**
     * 通过方法名 参数来回调原生逻辑
     */
    @Throws(JSONException::class)
    fun invokeFunction(funName: String, data: HashMap<String, Any?>?, result: MethodChannel.Result)

    /**
     * 获取某个方法版本
     */
    fun getRouteVersion(routeName: String): Int

    /**
     * 获取状态
     */
    fun getRouteStatus(routeName: String): Int
}
