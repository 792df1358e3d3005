/*
 * Starts a Flutter engine from the shared engine group and runs the app's main.dart at one of two
 * entrypoints, chosen by isOld. It then opens a method channel on that engine's messenger. Any
 * handler the caller passes is attached at construction. clearHandler detaches it, so later calls
 * on the channel no longer reach the handler.
 */
package unnamed

import android.app.Activity
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

class FlutterEngineHolder(
    activity: Activity,
    methodChannel: MethodChannel.MethodCallHandler?,
    isOld: Boolean
) {
    var engine: FlutterEngine
    var channel: MethodChannel?
    init {
        val loader = FlutterInjector.instance().flutterLoader()
        engine = FlutterEngineManager.engineGroup.createAndRunEngine(
            activity,
            DartExecutor.DartEntrypoint(
                loader.findAppBundlePath(), "package:creality_app/main.dart",
                if (isOld) "oldPoint" else "newPoint"))
        val newChannel = MethodChannel(engine.dartExecutor.binaryMessenger, "com.rentetia/channel")
        methodChannel?.let { ch -> newChannel.setMethodCallHandler(ch) }
        channel = newChannel
    }
    fun clearHandler() {
        channel?.setMethodCallHandler(null)
    }
}
