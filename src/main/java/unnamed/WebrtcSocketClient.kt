/*
 * Wraps a Java-WebSocket client so each socket event is logged and passed to an optional callback
 * property set by the caller. Incoming text is kept in lastMessage, and on close the "code" field
 * of that stored JSON replaces the close reason. Outgoing sends are skipped unless the socket is
 * open and not closing.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.json.JSONObject
import java.net.URI

class WebrtcSocketClient(
    val realUri: URI
) : WebSocketClient(realUri) {

    override fun onOpen(handshakedata: ServerHandshake?) {
        LogUtils.e(logTag, "onOpen: ${handshakedata?.httpStatus}, ${handshakedata?.httpStatusMessage}")
        onOpen?.invoke(handshakedata?.httpStatus, handshakedata?.httpStatusMessage)
    }

    override fun onMessage(message: String?) {
        LogUtils.e(logTag, "onMessage: $message")
        // A null message is stored as "", so onClose keeps using the socket's own reason.
        lastMessage = if (message != null) { message } else { "" }
        onMessage?.invoke(message ?: "")
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        LogUtils.e(logTag, "onClose: $code, $reason, $remote")
        // Once a message has arrived, the reason is the "code" from the last message, or empty.
        val reason = if (lastMessage.isNotEmpty()) {
            // Text that is not JSON gives "", and a missing "code" reads as 0, which also gives
            // "": {"code":401} becomes "401".
            kotlin.runCatching {
                JSONObject(lastMessage).optInt("code").let {
                    if (it == 0) {
                        ""
                    } else {
                        it.toString()
                    }
                }
            }
                .getOrDefault("")
        } else {
            // Before any message has arrived, a null reason becomes "".
            reason ?: ""
        }
        onClose?.invoke(code, reason, remote)
    }

    override fun onError(ex: Exception?) {
        ex?.printStackTrace()
        LogUtils.e(logTag, "onError: ${ex?.message}")
        onError?.invoke(ex)
    }

    fun isNotOpen(): Boolean = isOpen.not()

    private val  logTag = "WebrtcC"

    var onOpen: ((Short?, String?) -> Unit)? = null
    var onMessage: ((String) -> Unit)? = null
    var onClose: ((Int, String?, Boolean) -> Unit)? = null
    var onError: ((Exception?) -> Unit)? = null
    var lastMessage: String = ""

    fun sendMessage(data: String) {
        // A send that throws is only printed, so the caller gets no sign that it failed.
        try {
            if (isOpen && isClosing.not()) {
                send(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
