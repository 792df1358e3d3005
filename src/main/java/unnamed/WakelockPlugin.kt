package unnamed

import dev.fluttercommunity.plus.wakelock.NoActivityException
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/** WakelockPlugin  */
class WakelockPlugin : FlutterPlugin, f4k, ActivityAware {

    @JvmField
    var handler: b4k? = null

    @Throws(NoActivityException::class)
    override fun a(msg: e1j) {
        // Throws NullPointerException if called before onAttachedToEngine or after
        // onDetachedFromEngine.
        handler!!.d(msg)
    }

    @Throws(NoActivityException::class)
    override fun isEnabled(): k89 {
        return handler!!.b()
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        f4k.g(flutterPluginBinding.binaryMessenger, this)
        // Activity callbacks below do nothing while handler is null.
        handler = b4k()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        f4k.g(binding.binaryMessenger, null)
        handler = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        handler?.c(binding.activity)
    }

    override fun onDetachedFromActivity() {
        handler?.c(null)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        // A configuration change is handled as a full detach, and reattaching goes through
        // onAttachedToActivity again.
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }
}
