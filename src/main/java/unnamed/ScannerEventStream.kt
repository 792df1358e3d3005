package unnamed

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel

/**
 * Handles the event channel to send events back to the Flutter client.
 */
class ScannerEventStream(binaryMessenger: BinaryMessenger) : EventChannel.StreamHandler {
    /**
     * Null while no Flutter listener is attached. Sends made then are dropped.
     */
    private var eventSink: EventChannel.EventSink? = null
    private val channel: EventChannel

    init {
        // Must match the channel name used on the Dart side.
        channel = EventChannel(binaryMessenger, "dev.steenbakker.mobile_scanner/scanner/event")
        channel.setStreamHandler(this)
    }

    /**
     * Send an error message to the listener.
     */
    fun sendError(errorCode: String, errorMessage: String, errorDetails: Any?) {
        // Posted to the main looper so callers on any thread are safe. The sink is read when the
        // post runs.
        Handler(Looper.getMainLooper()).post {
            eventSink?.error(
                errorCode,
                errorMessage,
                errorDetails
            )
        }
    }

    /**
     * Send an event to the listener.
     */
    fun sendEvent(event: Map<String, Any>) {
        Handler(Looper.getMainLooper()).post { eventSink?.success(event) }
    }

    /**
     * Listener is canceled, set the event sink to null.
     */
    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    /**
     * A listener is attached, set the event sink.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        eventSink = events
    }
}
