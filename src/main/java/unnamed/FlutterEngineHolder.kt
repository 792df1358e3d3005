package unnamed

import android.app.Activity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

class FlutterEngineHolder(
    activity: Activity,
    methodChannel: ccc.c?,
    isOld: Boolean
) {
    var engine: FlutterEngine
    var channel: ccc?
    init {
        val loader = rz6.e().c()
        // isOld picks which Dart entrypoint function in main.dart the new engine starts.
        engine = FlutterEngineManager.engineGroup.createAndRunEngine(
            activity,
            DartExecutor.DartEntrypoint(
                loader.findAppBundlePath(), "package:creality_app/main.dart",
                if (isOld) "oldPoint" else "newPoint"))
        val newChannel = ccc(engine.dartExecutor.binaryMessenger, "com.rentetia/channel")
        // Skipped when methodChannel is null; clearHandler later passes null to the same call.
        methodChannel?.let { ch -> newChannel.e(ch) }
        channel = newChannel
    }
    fun clearHandler() {
        channel?.e(null)
    }
}
