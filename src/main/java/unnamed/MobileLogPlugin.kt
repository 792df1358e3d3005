/*
 * Exposes a Flutter method channel named mobile_log that answers a platform version query and
 * forwards log messages to LogUtils.slog when reflection finds that method, otherwise to
 * android.util.Log.
 */
package unnamed

import android.os.Build
import android.util.Log
import com.rentetia.libutils.LogUtils
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import java.lang.reflect.Method

/** MobileLogPlugin */
class MobileLogPlugin : FlutterPlugin, MethodCallHandler {
  lateinit var channel : MethodChannel
  private var slogResolved = false
  private var slogMethod: Method? = null

  /**
   * Looks the method up once: the flag is set before the lookup, so a failed lookup is cached as
   * null and never retried.
   */
  fun getSlogMethod(): Method? {
    if (slogResolved) {
      return slogMethod
    }
    slogResolved = true
    try {
      slogMethod = LogUtils::class.java.getDeclaredMethod(
        "slog",
        Integer.TYPE,
        String::class.java,
        String::class.java
      )
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return slogMethod
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "mobile_log")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${Build.VERSION.RELEASE}")
    } else if (call.method == "log") {
      val level = call.argument<Int>("level") ?: 0
      val tag = call.argument<String>("tag") ?: "flutter"
      val info = call.argument<String>("info") ?: ""
      // Clamps to Android Log priorities; e.g. level 0 becomes VERBOSE, 9 becomes ERROR, and 4
      // passes through as INFO.
      val priority = when {
        level < 2 -> Log.VERBOSE
        level > 6 -> Log.ERROR
        else -> level
      }
      val slog = getSlogMethod()
      if (slog == null) {
        Log.println(priority, tag, info)
      } else {
        // The null receiver calls slog as a static method; any failure is swallowed, with no
        // fallback to Log.println.
        runCatching { slog.invoke(null, priority, tag, info) }
      }
      result.success(null)
    }else {
      result.notImplemented()
    }
  }
}
