/*
 * Bridges the Flutter method channel module_zh_pay to WeChat and Alipay payments on Android.
 * onMethodCall dispatches by method name. For WeChat it builds a PayReq from the call's map and
 * sends it through a lazily created IWXAPI. For Alipay it runs PayTask.payV2 on a worker thread
 * and posts the reply back to the UI thread. The current Activity is tracked through the
 * ActivityAware callbacks, and the channel is also exposed statically as sharedChannel while the
 * plugin is attached to an engine.
 */
package unnamed

import android.app.Activity
import android.os.Build
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.concurrent.thread

/** WeChat/Alipay payment plugin. */
class PayPlugin : FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private lateinit var channel: MethodChannel
    private var activity: Activity? = null
    private var wxApi: IWXAPI? = null
    private val appId = "YOUR_WECHAT_APP_ID" // WeChat App ID

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "module_zh_pay")
        channel.setMethodCallHandler(this)
        // Published so other code can reach the channel; it is cleared again when the plugin
        // detaches from the engine.
        sharedChannel = channel
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "wechatPay" -> {
                // A missing or non-map argument becomes an empty map, so every field falls back to
                // an empty string and checkArgs decides validity.
                val args = call.arguments as? Map<*, *> ?: emptyMap<String, Any>()

                // Initialize WeChat API lazily
                if (wxApi == null) {
                    // The API is created once and reused, so later calls skip registration.
                    wxApi = WXAPIFactory.createWXAPI(activity, appId).apply {
                        registerApp(appId)
                    }
                }

                // A missing WeChat app is reported as error 201 before any request is built.
                if (wxApi?.isWXAppInstalled == true) {
                    val req = PayReq().apply {
                        // Argument keys map to SDK fields under different names, for example mchId
                        // to partnerId and paySign to sign.
                        this.appId = args["appId"] as? String ?: ""
                        this.partnerId = args["mchId"] as? String ?: ""
                        this.prepayId = args["prepayId"] as? String ?: ""
                        this.packageValue = "Sign=WXPay"
                        this.nonceStr = args["nonceStr"] as? String ?: ""
                        this.timeStamp = args["timeStamp"] as? String ?: ""
                        this.sign = args["paySign"] as? String ?: ""
                        this.extData = "app data"
                    }

                    if (req.checkArgs()) {
                        wxApi?.sendReq(req)
                        // This success only means the request was handed to WeChat; the payment
                        // outcome does not come back through this result.
                        result.success(true)
                    } else {
                        // Error 202 echoes the received args so the bad field can be spotted.
                        result.error("202", "微信支付参数缺失或不合法 args:$args", null)
                    }
                } else {
                    result.error("201", "未安装微信", null)
                }
            }
            "aliPay" -> {
                val args = call.arguments as? Map<*, *>
                val orderInfo = args?.get("payFormData") as? String
                val currentActivity = activity

                // Checks run in order: an empty order string gives 101 even when the activity is
                // also missing, and otherwise a missing activity gives 102.
                when {
                    orderInfo.isNullOrEmpty() -> result.error("101", "orderInfo is null or empty", null)
                    currentActivity == null -> result.error("102", "Activity is null", null)
                    else -> thread {
                        payWithAlipay(currentActivity, orderInfo, result)
                    }
                }
            }
            else -> result.notImplemented()
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // This activity is the one passed to WXAPIFactory and to PayTask.
        activity = binding.activity
    }

    /**
     * The activity is cleared during configuration changes, so an Alipay call made in between gets
     * error 102.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        activity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Stops dispatching channel calls to this instance.
        channel.setMethodCallHandler(null)
        sharedChannel = null
    }

    companion object {
        var sharedChannel: MethodChannel? = null
            private set

        private fun payWithAlipay(activity: Activity, orderInfo: String, result: MethodChannel.Result) {
            try {
                val alipay = PayTask(activity)
                val payResult = alipay.payV2(orderInfo, true)
                // Both replies are posted to the UI thread because Flutter expects channel results
                // on the platform thread.
                activity.runOnUiThread { replySuccess(result, payResult) }
            } catch (e: Exception) {
                activity.runOnUiThread { replyError(result, e) }
            }
        }

        private fun replySuccess(result: MethodChannel.Result, payResult: Map<String, String>) {
            result.success(payResult)
        }

        private fun replyError(result: MethodChannel.Result, e: Exception) {
            // Any exception becomes error 103, with the message Unknown error when the exception
            // has none.
            result.error("103", e.message ?: "Unknown error", null)
        }
    }
}
