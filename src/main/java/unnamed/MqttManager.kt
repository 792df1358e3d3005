/*
 * Wraps a lazily built Paho MqttAsyncClient to connect with a user name and password, publish
 * strings to the attributes topic one at a time, and answer RPC requests. publish adds to
 * pendingMessages and calls publishNext, which sends the head and, once it is delivered, removes
 * it and sends the next; the sending flag keeps one publish in flight. Incoming request messages
 * go through ClientCallback to sendResponse, which replies with {"code":0} and then passes the
 * request payload to onMessage. onOpen fires on connect, on reconnect and on a repeated connect;
 * each of these clears the queue.
 */
package unnamed

import com.rentetia.libutils.LogUtils
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONObject
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean

class MqttManager(
    private val brokerUrl: String,
    private val clientId: String = UUID.randomUUID().toString()
) {

    /**
     * The text after this prefix in an incoming topic is reused in the reply topic, e.g.
     * "v1/devices/me/rpc/request/42" is answered on "v1/devices/me/rpc/response/42".
     */
    private val requestTopicPrefix = "v1/devices/me/rpc/request/"
    /**
     * Built on first access, so the callback is registered before any connect or publish can run.
     */
    private val client: MqttAsyncClient by lazy {
        MqttAsyncClient(brokerUrl, clientId, MemoryPersistence()).apply {
            setCallback(ClientCallback(this@MqttManager))
        }
    }

    var onMessage: ((String) -> Unit)? = null
    var onOpen: ((Short, String) -> Unit)? = null
    var onClose: ((Int, String, Boolean) -> Unit)? = null
    var onError: ((Exception?) -> Unit)? = null
    /**
     * Read at send time for both attribute publishes and RPC replies, so a change affects only
     * later messages.
     */
    var qos: Int = 0
    private var retryCount = 0

    /**
     * When already connected, onOpen is reported again without reconnecting. Otherwise the client
     * connects with automatic reconnect, a 10-second timeout, a 20-second keep-alive and a clean
     * session.
     */
    fun connect(userName: String, password: CharArray) {
        if (client.isConnected()) {
            LogUtils.d("MQTT 已连接，无需重复连接")
            notifyOpen(false, requestTopicPrefix)
            return
        }

        val options = MqttConnectOptions().apply {
            setAutomaticReconnect(true)
            setConnectionTimeout(10)
            setKeepAliveInterval(20)
            setCleanSession(true)
            setPassword(password)
            setUserName(userName)
        }

        client.connect(options, null, object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                retryCount = 0
                LogUtils.d("MQTT 连接成功")
                notifyOpen(false, requestTopicPrefix)
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                LogUtils.d("MQTT 连接失败: ${exception?.message}")
                // onClose is raised only for a failed connect here; a lost connection is only
                // logged by ClientCallback.
                onClose?.invoke(
                    -11,
                    "Failed: connect to server.",
                    false
                )
            }
        })
    }

    fun disconnect() {
        // The queue is cleared even when the client is already disconnected.
        pendingMessages.clear()
        if (client.isConnected()) {
            client.disconnect(null, DisconnectListener())
        } else {
            LogUtils.d("MQTT 已经处于断开状态")
        }
    }

    fun isConnected(): Boolean {
        return client.isConnected()
    }


    private val maxQueueSize = 5
    /**
     * A FIFO of payloads waiting to be published. The head stays queued until its delivery
     * succeeds.
     */
    private val pendingMessages: Queue<String> = ConcurrentLinkedQueue()
    private val sending = AtomicBoolean(false)

    // Publishes the head of the queue; the next one is sent once it has been delivered.
    @Synchronized
    private fun publishNext() {
        if (sending.get()) return

        // peek, not poll: the message is removed only by onSuccess.
        val next = pendingMessages.peek() ?: return
        sending.set(true)
        val mqttMessage = MqttMessage(next.toByteArray()).apply {
            setQos(qos)
        }
        client.publish(
            "v1/devices/me/attributes",
            mqttMessage,
            null,
            object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {
                    synchronized(this@MqttManager) {
                        // Identity check: if publish(..., true) cleared the queue while this
                        // message was in flight, the new head is not removed by mistake.
                        if (pendingMessages.peek() === next) pendingMessages.poll()
                        sending.set(false)
                    }
                    LogUtils.d("消息已发布: $next")
                    // Called outside the lock. It continues the chain until the queue is empty.
                    publishNext()
                }
                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    LogUtils.d("消息发送失败: ${exception?.message}")
                    sending.set(false)
                    // On failure, every queued message is dropped instead of retried. Resetting
                    // sending lets the next publish start a new chain.
                    pendingMessages.clear()
                    onError?.invoke(exception?.let { Exception(it) })
                }
            }
        )
    }


    /**
     * Data is dropped, not queued, while disconnected. Example with clearMsg: queue [a (in
     * flight), b], then publish(c, true) gives [c]. publishNext returns because sending is true,
     * and a's onSuccess keeps c and sends it.
     */
    fun publish(data: String, clearMsg: Boolean) {
        if (!client.isConnected()) {
            LogUtils.d("MQTT 未连接，无法发送消息")
            return
        }
        if (clearMsg) {
            pendingMessages.clear()
        }
        pendingMessages.offer(data)
        publishNext()
    }


    private class DisconnectListener() : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            LogUtils.d("MQTT 连接已断开")
        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            LogUtils.d("MQTT 断开失败: ${exception?.message}")
        }
    }

    private fun notifyOpen(reconnect: Boolean, topic: String) {
        pendingMessages.clear()
        // Maps reconnect to 1 or 0; the string passed to onOpen is always empty.
        onOpen?.invoke(if (reconnect) 0x1.toShort() else 0x0.toShort(), "")
    }

    private class ClientCallback constructor(private val stateChangeListener: MqttManager) :
        MqttCallbackExtended {

        override fun messageArrived(topic: String, message: MqttMessage) {
            LogUtils.d("收到消息: ${String(message.payload)}" + "  主题: $topic")
            // Only topics under the request prefix are answered, case-insensitively; other
            // messages are just logged.
            if (topic.startsWith(stateChangeListener.requestTopicPrefix, ignoreCase = true)) {
                stateChangeListener.sendResponse(topic, message)
            }
        }

        override fun connectionLost(cause: Throwable?) {
            LogUtils.d("MQTT 连接丢失: ${cause?.message}")
        }

        override fun deliveryComplete(token: IMqttDeliveryToken) {

        }

        override fun connectComplete(reconnect: Boolean, serverURI: String?) {
            LogUtils.d("MQTT 连接成功 (重连: $reconnect) 到服务器: $serverURI")
            // The first connect is reported by connect's own listener, so here onOpen is called
            // only for reconnects, with 1.
            if (reconnect) {
                stateChangeListener.notifyOpen(true, stateChangeListener.requestTopicPrefix)
            }
        }

    }

    // Answers an RPC request on the matching response topic.
    private fun sendResponse(receiveTopic: String, receiveMessage: MqttMessage) {
        // Takes everything after the request prefix, so nested segments such as "a/b" are carried
        // over unchanged.
        val topic = "v1/devices/me/rpc/response/${receiveTopic.substringAfter(requestTopicPrefix)}"
        val message = JSONObject().apply {
            put("code", 0)
        }
        val responseMessage = MqttMessage(message.toString().toByteArray())
        responseMessage.setQos(qos)
        client.publish(
            topic,
            responseMessage,
            null,
            PublishResponseListener(message, this, receiveMessage)
        )
    }


    /**
     * onMessage gets the original request payload only after the reply has been published; on
     * failure, onError gets the exception instead.
     */
    private class PublishResponseListener(
        private val response: JSONObject,
        private val stateChangeListener: MqttManager,
        private val receiveMessage: MqttMessage
    ) : IMqttActionListener {
        override fun onSuccess(asyncActionToken: IMqttToken?) {
            LogUtils.d("回复消息已发布: ${response.toString()}")
            stateChangeListener.onMessage?.invoke(String(receiveMessage.payload))
        }

        override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
            LogUtils.d("回复消息发送失败: ${exception?.message}")
            stateChangeListener.onError?.invoke(exception?.let { Exception(it) })
        }
    }

    companion object

}
