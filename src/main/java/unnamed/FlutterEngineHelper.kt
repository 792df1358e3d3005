package unnamed

import com.rentetia.libnet.ExtendedRetrofitClient
import io.flutter.plugin.common.MethodChannel

/** Joins the channel of a Flutter page once its UI is shown. */
object FlutterEngineHelper {

    /** The channel of the Flutter page shown last. */
    @Volatile
    var current: MethodChannel? = null
        private set

    fun register(channel: MethodChannel) {
        current = channel
    }

    /** Sends the API base URL and the request headers to the page behind [channel], as the "baseUrl" and "headers" events. */
    fun initialize(channel: MethodChannel) {
        channel.invokeMethod("baseUrl", ApiUrlConfig.appBaseUrl)
        channel.invokeMethod("headers", FlutterEngineManager.gson.toJson(ExtendedRetrofitClient.getHeaders()))
    }
}
