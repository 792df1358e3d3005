/*
 * Bridges the Flutter method channel "cx_location" to a LocationClient. Calls from Dart arrive in
 * onMethodCall and are forwarded to the client. Location and search results go back to Dart
 * through the client's listeners as "location" and "searchQuery" calls. The channel is created in
 * onAttachedToEngine, and the client is created in onAttachedToActivity. Engine attachment must
 * come first, because the listeners use the lateinit channel.
 */
package unnamed

import android.os.Build
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** LocationPlugin */
class LocationPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    // The MethodChannel that will the communication between Flutter and native Android
    //
    // This local reference serves to register the plugin with the Flutter Engine and unregister it
    // when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel
    /**
     * Stays null until an activity attaches. Until then the start, stop, init and search calls do
     * nothing but still report success true to Dart.
     */
    private var locationClient: LocationClient?=null

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cx_location")
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        if (call.method == "getPlatformVersion") {
            result.success("Android ${Build.VERSION.RELEASE}")
        }else if (call.method == "startLocation") {
            locationClient?.startLocation()
            result.success(true)
        }else if (call.method == "stopLocation") {
            locationClient?.stopLocation()
            result.success(true)
        }else if (call.method == "initLocation") {
            locationClient?.initLocation()
            result.success(true)
        }else if (call.method == "searchQuery") {
            // A missing page defaults to 1, and a missing "keyWord" defaults to an empty string.
            val page=call.argument<Int>("page")?:1
            val wd= call.argument<String>("keyWord")?:""
            locationClient?.searchQuery(page,wd)
            result.success(true)
        }
        else {
            // Any method name not matched above is reported to Dart as not implemented.
            result.notImplemented()
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        // Clears the handler so no further Dart calls reach this instance after the engine
        // detaches.
        channel.setMethodCallHandler(null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // The null check keeps one client per attachment, so listeners are registered only once. A
        // client dropped in onDetachedFromActivity is rebuilt here for the new activity.
        if (locationClient==null){
            locationClient=LocationClient(binding.activity)
            locationClient?.setLocationListener{
                // Forwards each location result to Dart. This would throw if the channel had not
                // been initialised by onAttachedToEngine.
                channel.invokeMethod("location",it)
            }
            locationClient?.setSearchListener {
                channel.invokeMethod("searchQuery",it)
            }
        }
    }

    override fun onDetachedFromActivity() {
        // Stops updates before the reference is dropped, so the old client stops producing
        // callbacks.
        locationClient?.stopLocation()
        locationClient=null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

    }

    override fun onDetachedFromActivityForConfigChanges() {

    }

}
