package unnamed

import android.content.Context
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Makes the model-description web views that the Flutter pages embed under [viewType]. Each view
 * reports its content height on the channel named [viewType], as "height" with the view id.
 */
class ModelWebViewFactory(flutterEngine: FlutterEngine, viewType: String) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    private val channel = MethodChannel(flutterEngine.dartExecutor.binaryMessenger, viewType)

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        @Suppress("UNCHECKED_CAST")
        val view = ModelDescWebViewPlatformView(context, viewId, args as? Map<String, Any>)
        view.setHeightCallback { height -> channel.invokeMethod("height", mapOf("id" to viewId, "height" to height)) }
        return view
    }
}
