package unnamed

import android.content.ContentResolver
import android.os.Build
import android.provider.Settings
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class AndroidIdPlugin: FlutterPlugin, MethodChannel.MethodCallHandler {
  /// The channel that handles the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  lateinit var channel : MethodChannel
  lateinit var contentResolver: ContentResolver

  fun getAndroidId(): String? {
    return  Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    contentResolver = flutterPluginBinding.applicationContext.contentResolver
    // The Dart side must use this same channel name.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "cx_android_id")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Only the handler is cleared and the channel itself is kept.
    channel.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    if (call.method == "getPlatformVersion") {
      // Replies with "Android " followed by the OS release string.
      result.success("Android ${Build.VERSION.RELEASE}")
    } else
      if (call.method == "getDeviceId") {
        try {
          result.success(getAndroidId())
        } catch (e: Exception) {
          result.success(null)
        }
    } else {
      result.notImplemented()
    }
  }

}
