/*
 * Bridges Flutter method calls to native Android screens for adding a device and for box network
 * setup, and pushes provisioning results back to Flutter over the same channel. Each handler
 * checks any arguments it needs, calls LoginManager.restoreFlutterLogin, launches a screen from
 * hostActivity, and replies with a JSON string. The reply carries code 0 with launched true, or
 * code -1 with launched false and a message. Failures are also sent through result.success, so
 * Flutter must read the code field. sendProvisioningResult works in the other direction, calling
 * channel.invokeMethod with a flat JSON string.
 */
package unnamed

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.rentetia.baselibrary.module.common.CommonActivity
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.events.BoxNetPageFrom
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.net.BoxNetworkFragment
import com.google.gson.Gson
import org.json.JSONObject
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Device-provisioning MethodChannel 桥接器。负责下列 handler：
 * - `openAddDeviceByType`：原生打开添加设备页；
 * - `openBoxNetworkPage`：原生接收 Flutter deviceInfo 并打开盒子配网页。
 */
class DeviceProvisioningBridge(
  private val hostActivity: FragmentActivity,
  private val channel: MethodChannel,
) {

  /**
   * Reply codes for the code field of every JSON reply: 0 when the screen was started, -1 when it
   * was not.
   */
  companion object {
    private const val CODE_SUCCESS = 0
    private const val CODE_FAILED = -1

    // Native->Flutter: 由原生主动推送的添加设备结果。
    private const val NATIVE_METHOD_DEVICE_PROVISIONING_RESULT =
      "nativeDeviceProvisioningResult"

    // provisioning result status。
    private const val PROVISION_STATUS_SUCCESS = "success"
    /**
     * Every result from sendProvisioningResult carries this fixed source tag, whatever screen
     * produced the bean.
     */
    private const val PROVISION_SOURCE_ADD_BY_TYPE = "addByType"

    // provisioning result / box network payload keys。
    private const val EXTRA_KEY_CODE = "code"
    private const val EXTRA_KEY_STATUS = "status"
    private const val EXTRA_KEY_SOURCE = "source"
    /**
     * The short key "dn" carries the bean's deviceName.
     */
    private const val EXTRA_KEY_DEVICE_NAME = "dn"
    private const val EXTRA_KEY_DEVICE_ALIAS_NAME = "deviceAliasName"
    private const val EXTRA_KEY_DEVICE_TYPE = "deviceType"
    private const val EXTRA_KEY_DEVICE_INNER_NAME = "deviceInnerName"
    private const val EXTRA_KEY_TIMESTAMP = "timestamp"
  }

  fun onStart() {
  }

  fun onStop() {
  }

  /**
   * The call arguments are not read. Any Throwable, including Errors, is turned into a failed
   * reply.
   */
  fun openAddDeviceByType(call: MethodCall, result: MethodChannel.Result) {
    try {
      LoginManager.restoreFlutterLogin()
      RouteNavigator.openAddDevices(hostActivity, 1, -1)
      result.success(
        JSONObject()
          .put(EXTRA_KEY_CODE, CODE_SUCCESS)
          .put("launched", true)
          .toString()
      )
    } catch (e: Throwable) {
      LogUtils.e("DeviceProvisioningBridge", "openAddDeviceByType failed: ${e.message}")
      // When the exception has no message, a fixed fallback text is sent instead.
      result.success(
        JSONObject()
          .put(EXTRA_KEY_CODE, CODE_FAILED)
          .put("launched", false)
          .put("message", e.message ?: "open add device failed")
          .toString()
      )
    }
  }

  fun openBoxNetworkPage(call: MethodCall, result: MethodChannel.Result) {
    // A missing body, or a deviceInfo that is not a map, yields null here.
    val body = call.argument<HashMap<String, Any?>?>("body")
    val deviceInfo = body?.get("deviceInfo") as? Map<*, *>
    // Null and empty maps are both rejected before the login restore runs.
    if (deviceInfo.isNullOrEmpty()) {
      result.success(
        JSONObject()
          .put(EXTRA_KEY_CODE, CODE_FAILED)
          .put("launched", false)
          .put("message", "deviceInfo is required")
          .toString()
      )
      return
    }
    try {
      LoginManager.restoreFlutterLogin()
      val gson = Gson()
      // The loose map is serialized to JSON and parsed back, so its keys must match the bean's
      // serialized field names. Gson ignores keys the bean lacks.
      val boxInfo = gson.fromJson(gson.toJson(deviceInfo), DeviceBoxInfoBean::class.java)
      val args = Bundle().apply {
        putSerializable("boxInfo", boxInfo)
        // The page is always marked as opened from the scan-code source, whatever the Flutter
        // caller was.
        putInt("pageFrom", BoxNetPageFrom.SCAN_CODE.v)
      }
      CommonActivity.startFromActivity(
        hostActivity,
        R.string.app_name,
        BoxNetworkFragment::class.java,
        args,
        -1,
        true,
      )
      // Success means only that startFromActivity returned without throwing. It does not mean
      // network setup has finished.
      result.success(
        JSONObject()
          .put(EXTRA_KEY_CODE, CODE_SUCCESS)
          .put("launched", true)
          .toString()
      )
    } catch (e: Throwable) {
      LogUtils.e("DeviceProvisioningBridge", "openBoxNetworkPage failed: ${e.message}")
      result.success(
        JSONObject()
          .put(EXTRA_KEY_CODE, CODE_FAILED)
          .put("launched", false)
          .put("message", e.message ?: "open box network page failed")
          .toString()
      )
    }
  }

  /**
   * 把 [DeviceBoxInfoBean] 通过 MethodChannel `nativeDeviceProvisioningResult` 投递给 Flutter。
   */
  fun sendProvisioningResult(boxInfo: DeviceBoxInfoBean?) {
    // A null boxInfo still sends status success, with an empty string for each device field. type
    // is sent as its toString text, for example 3 becomes "3".
    val resultJson = JSONObject()
      .put(EXTRA_KEY_STATUS, PROVISION_STATUS_SUCCESS)
      .put(EXTRA_KEY_SOURCE, PROVISION_SOURCE_ADD_BY_TYPE)
      .put(EXTRA_KEY_TIMESTAMP, System.currentTimeMillis())
      .put(EXTRA_KEY_DEVICE_NAME, boxInfo?.deviceName ?: "")
      .put(EXTRA_KEY_DEVICE_ALIAS_NAME, boxInfo?.name ?: "")
      .put(EXTRA_KEY_DEVICE_TYPE, boxInfo?.type?.toString() ?: "")
      .put(EXTRA_KEY_DEVICE_INNER_NAME, boxInfo?.deviceType?.internalName ?: "")
    LogUtils.d("DeviceProvisioningBridge", "dispatch provisioning result: $resultJson")
    // No Result callback is passed, so any reply from Flutter is ignored.
    channel.invokeMethod(NATIVE_METHOD_DEVICE_PROVISIONING_RESULT, resultJson.toString())
  }
}
