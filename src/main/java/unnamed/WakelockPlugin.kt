/*
 * Flutter plugin that serves WakelockPlusApi calls by forwarding them to a Wakelock instance. That
 * instance exists only while the plugin is attached to the engine. Activity lifecycle events set
 * or clear its activity, and configuration changes follow the same paths.
 */
package unnamed

import dev.fluttercommunity.plus.wakelock.IsEnabledMessage
import dev.fluttercommunity.plus.wakelock.NoActivityException
import dev.fluttercommunity.plus.wakelock.ToggleMessage
import dev.fluttercommunity.plus.wakelock.Wakelock
import dev.fluttercommunity.plus.wakelock.WakelockPlusApi
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

/** WakelockPlugin  */
class WakelockPlugin : FlutterPlugin, WakelockPlusApi, ActivityAware {

    /**
     * Created on engine attach and cleared on detach; between those points it is null.
     */
    @JvmField
    var handler: Wakelock? = null

    @Throws(NoActivityException::class)
    override fun toggle(msg: ToggleMessage) {
        // handler!! throws if this is called while detached from the engine.
        handler!!.toggle(msg)
    }

    @Throws(NoActivityException::class)
    override fun isEnabled(): IsEnabledMessage {
        return handler!!.isEnabled()
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // Registering on the messenger makes this object receive the API's calls from Dart.
        WakelockPlusApi.setUp(flutterPluginBinding.binaryMessenger, this)
        handler = Wakelock()
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Passing null unregisters this object from the messenger.
        WakelockPlusApi.setUp(binding.binaryMessenger, null)
        handler = null
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The ?. call ignores activity events when no handler exists.
        handler?.activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        handler?.activity = null
    }

    /**
     * A configuration change is handled as a full detach followed by a reattach.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }
}
