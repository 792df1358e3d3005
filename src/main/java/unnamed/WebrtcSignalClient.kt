/*
 * Runs WebRTC signalling for one room over an MQTT connection. joinRoom starts an ICE server fetch
 * and the MQTT connect side by side, and toOffer fires with the ICE servers only when the second
 * of the two reports back. Outgoing offers and candidates are wrapped as a set message carrying
 * webrtc params and published. Incoming payloads, closes and errors are posted to a main-looper
 * Handler, which filters them by room and device id and dispatches join, push_online and ice_msg
 * actions to the registered callbacks. signalState and statusMessage are shared fields that change
 * only through setSignalState and updateStatusMessage, which report progress and notify
 * iceStepChange.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription

class WebrtcSignalClient(val isPull: Boolean = true) : PeerSignalingClient {

    private val logTag = "WebrtcC"

    companion object {
        private fun createIceProvider(): IceServerRepository = IceServerRepository()
        private fun trimMatchValue(it: MatchResult): String = it.value.trim()
        /**
         * True if network permission is granted either for the application context or by the
         * no-argument check.
         */
        private fun isNetworkAvailable(): Boolean {
            return PermissionUtils.hasNetworkPermission(BaseApplication.appContext)
                    || PermissionUtils.hasNetworkPermission()
        }
    }

    /**
     * Evaluated once on first use and cached for this client's lifetime. It only picks whether
     * handler messages are newly built or taken from the pool; their contents are the same.
     */
    private val isWifiLazy = lazy { isNetworkAvailable() }
    private val isWifi: Boolean
        get() = isWifiLazy.value

    /**
     * Created in connectSignal and replaced on each new connect. While it is null, publish and
     * disconnect do nothing and isOpen returns false.
     */
    private var socket: MqttManager? = null
    /**
     * Written only through setSignalState, so every change is reported. States set here: 0
     * released, 1 connecting, 3 joined, 4 join failed, 5 push online, 6 offer sent, 7 candidate
     * sent, 8 answer received, 9 candidate received, 11 offer received.
     */
    @set:JvmName("signalStateValue") var signalState = 0
    /**
     * Latest step text; each update posts message 3 so iceStepChange can read it on the main
     * thread.
     */
    var statusMessage = ""
    /**
     * Non-empty while a session is active. The handler drops every message while it is empty, and
     * incoming signals are accepted only when their from field equals this value.
     */
    var roomId = ""
    /**
     * Placed in the to field of every outgoing message.
     */
    var targetId = ""
    var remoteUserId = ""

    /**
     * Random key used as the MQTT client id and matched against the to field of incoming signals.
     */
    val localDeviceId: String = DeviceInfo.getRandomKey()
    /**
     * Assigned by setOnClose. It receives (0, "") when the join succeeds, or the server code and
     * msg when it fails.
     */
    var joinResult: ((Int, String) -> Unit)? = null
        private set

    /**
     * Assigned by setOnError. It receives (code, 2, reason) on socket close, (-12, 2, message) on
     * socket error, and (-666, 0, message) when connecting throws.
     */
    var socketClose: ((Int, Int, String) -> Unit)? = null
        private set
    /**
     * Assigned by setOnJoinResult. It receives the answer SDP with its candidate lines cut off,
     * plus the answer type.
     */
    var getAnswer: ((String, String) -> Unit)? = null
        private set
    /**
     * Fired when openCount reaches 2, or on a push_online action received while joined.
     */
    var toOffer: ((JSONArray?) -> Unit)? = null
        private set
    var toAnswer: ((String, String) -> Unit)? = null
        private set

    private val iceProviderLazy = lazy { createIceProvider() }
    private val iceProvider: IceServerRepository
        get() = iceProviderLazy.value

    /**
     * Receives both the candidates split out of an answer SDP and standalone candidate messages.
     */
    var addCandidate: ((IceCandidate) -> Unit)? = null
        private set
    var iceStepChange: ((String) -> Unit)? = null
        private set

    /**
     * Counts readiness reports since the last joinRoom. The offer trigger checks for exactly 2, so
     * a third report does not fire it again.
     */
    private val openCount = AtomicInteger(0)

    /**
     * Runs on the main thread. Message codes: 0 is an incoming payload, 1 a close or error, 3 a
     * status change, and 4 an idle disconnect. Once release has cleared roomId, every message is
     * dropped.
     */
    private val handler = Handler(Looper.getMainLooper()) {
        if (roomId.isEmpty()) return@Handler true
        when (it.what) {
            0 -> handleSignalMessage(it.obj as String)
            1 -> if (roomId.isNotEmpty()) socketClose?.invoke(
                it.arg1,
                it.arg2,
                it.obj?.toString() ?: ""
            )

            2 -> joinResult?.invoke(0, "")
            3 -> iceStepChange?.invoke(statusMessage)
            4 -> socket?.disconnect()
        }
        true
    }

    /**
     * Both flags are set back to true by updateSignalStatus whenever the state becomes 2.
     */
    var isResetPending = true
    var isOfferPending = true


    override fun setOnMessageListener(toOffer: (JSONArray?) -> Unit) {
        this.toOffer = toOffer
    }

    /**
     * Wraps the candidate as sdpMessage {type candidate, data {sdpMLineIndex, sdpMid, candidate}}
     * and publishes it as ice_msg. The candidate receive branch reads these same field names.
     */
    override fun addIceCandidate(candidate: IceCandidate) {
        val data = JSONObject().apply {
            put("sdpMLineIndex", candidate.sdpMLineIndex)
            put("sdpMid", candidate.sdpMid)
            put("candidate", candidate.sdp)
        }
        val sdpMessage = JSONObject().apply {
            put("type", "candidate")
            put("data", data)
        }
        val message = JSONObject().apply {
            put("sdpMessage", sdpMessage)
        }
        sendMessage("ice_msg", message)
        setSignalState(7)
        updateStatusMessage("send candidate")
    }

    override fun setOnError(socketClose: (Int, Int, String) -> Unit) {
        this.socketClose = socketClose
    }

    override fun setOnIceCandidate(addCandidate: (IceCandidate) -> Unit) {
        this.addCandidate = addCandidate
    }

    override fun getConnectionState(): Int {
        return signalState
    }

    /**
     * Always returns true; the outcome arrives through callbacks. It resets openCount and cancels
     * any pending idle disconnect, then starts the ICE fetch and the MQTT connect. Whichever
     * finishes second triggers toOffer via onMqttOpen.
     */
    override fun joinRoom(host: String, room: String, tbId: String): Boolean {
        LogUtils.e(logTag, "MQTT connect (new,old)=($room, ${this.roomId})")
        this.roomId = room
        this.targetId = tbId

        // Dev hosts use a fixed test broker; otherwise the region flag picks one of two brokers.
        val signalUrl = if (ApiUrlConfig.instance.isHostInDev) {
            "tcp://203.0.113.45:1883"
        } else {
            if (AppConfig2.isChinaVersion) "tcp://mqtt.signal-cn.example:1883" else "tcp://mqtt.signal.example:1883"
        }

        LogUtils.e(logTag, "MQTT connect url=$signalUrl")
        handler.removeMessages(4)
        openCount.set(0)
        CameraReportHelper.instance.reportIceServerReqStart()
        iceProvider.fetchIceServers(this.roomId) { array ->
            onIceServers(array)
        }
        connectSignal(signalUrl)
        return true
    }

    /**
     * The outer type is always offer, while session.type goes only into data.type. A non-zero
     * record is divided by 1000 with integer division to name a media file, so 12345 gives
     * rec-tick-12.h264. The current ICE servers are attached, and publish is called with clearMsg
     * set to true.
     */
    override fun sendSessionDescription(session: SessionDescription, record: Long?) {
        val data = JSONObject().apply {
            put("type", session.type.canonicalForm())
            put("sdp", session.description)
        }
        val offer = JSONObject().apply {
            put("type", "offer")
            if (record != null && record != 0L) {
                put("media", "rec-tick-${record / 1000}.h264")
            }
            put("data", data)
        }

        val message = JSONObject().apply {
            put("sdpMessage", offer)
            put("iceServers", iceProvider.getIceServers())
        }
        sendMessage("ice_msg", message, true)
        setSignalState(6)
        updateStatusMessage("send offer")
    }

    override fun setOnClose(joinResult: (Int, String) -> Unit) {
        this.joinResult = joinResult
    }

    override fun setOnJoinResult(getAnswer: (String, String) -> Unit) {
        this.getAnswer = getAnswer
    }

    /**
     * True only when a socket exists and reports that it is connected.
     */
    override fun isOpen(): Boolean {
        return socket?.isConnected() ?: false
    }

    override fun isConnected(): Boolean {
        return true
    }

    override fun setOnRoomEvent(iceStepChange: (String) -> Unit) {
        this.iceStepChange = iceStepChange
    }

    /**
     * Clearing roomId makes the handler drop anything posted after this point, including closes or
     * errors that follow the disconnect.
     */
    override fun release() {
        LogUtils.e(logTag, "MQTT mSocket release")
        setSignalState(0)
        roomId = ""
        socket?.disconnect()
    }

    /**
     * If the existing socket is still connected, it is reused: the state jumps to joined, and
     * onMqttOpen counts as the MQTT half of readiness. Otherwise a new MqttManager is created with
     * its callbacks wired to this client.
     */
    private fun connectSignal(url: String) {
        // 连接前判断，如果已连接了，直接发开流
        if (socket?.isConnected() == true) {
            setSignalState(3)
            updateStatusMessage("joined")
            onMqttOpen()
            return
        }

        CameraReportHelper.instance.reportMqttAuthStart()
        // 开启信令逻辑
        try {
            setSignalState(1)
            updateStatusMessage("connecting")
            socket = MqttManager(url).apply {
                onOpen = { code, reason -> onJoined(code, reason) }
                onMessage = { onSocketMessage(it) }
                onClose = { code, reason, remote -> onSocketClose(code, reason, remote) }
                onError = { onSocketError(it) }
            }
            // 连接
            LogUtils.e(logTag, "connectSignal=connect")
            // The password is userId:token from the stored login, or empty if no login is stored.
            val loginUserName = LoginConstant.getLoginTokenInfo()?.let { "${it.userId}:${it.token}" } ?: ""

            val password = loginUserName.toCharArray()
            socket?.connect(localDeviceId, password)
        } catch (e: Exception) {
            e.printStackTrace()
            CameraReportHelper.instance.reportMqttAuthResult("0")
            socketClose?.invoke(-666, 0, e.message ?: "")
            updateStatusMessage("e=${e.message}")
        }
    }

    /*-----------------------------------socket callback start------------------------------------*/

    private fun onIceServers(array: JSONArray?) {
        CameraReportHelper.instance.reportIceServerReqResult(if (array != null) "1" else "0")
        onMqttOpen()
    }


    /**
     * Reports auth success, marks the client joined and counts the MQTT half of readiness.
     */
    private fun onJoined(code: Short, reason: String) {
        CameraReportHelper.instance.reportMqttAuthResult("1")
        setSignalState(3)
        updateStatusMessage("joined")
        onMqttOpen()
    }

    /**
     * Both branches build the same message 0 carrying the raw JSON; only how the Message is
     * created differs.
     */
    private fun onSocketMessage(json: String) {
        val msg = if (isWifi) {
            Message().apply {
                what = 0
                obj = json
            }
        } else {
            handler.obtainMessage(0, json)
        }
        handler.sendMessage(msg)
    }

    /**
     * Posts message 1 with the close code in arg1, 2 in arg2 and the reason as obj.
     */
    private fun onSocketClose(code: Int, reason: String, remote: Boolean) {
        CameraReportHelper.instance.reportMqttAuthResult("0")
        updateStatusMessage("close")
        val msg = if (isWifi) {
            Message().apply {
                what = 1
                arg1 = code
                arg2 = 2
                obj = reason
            }
        } else {
            handler.obtainMessage(1, code, 2, reason)
        }
        handler.sendMessage(msg)
    }


    /**
     * Errors reuse message 1 with code -12, so socketClose handles both closes and errors.
     */
    private fun onSocketError(it: java.lang.Exception?) {
        val msg = if (isWifi) {
            Message().apply {
                what = 1
                arg1 = -12
                arg2 = 2
                obj = it?.message ?: ""
            }
        } else {
            handler.obtainMessage(1, -12, 2, it?.message ?: "")
        }
        handler.sendMessage(msg)
        updateStatusMessage("err=${it?.message}")
    }

    /*-----------------------------------socket callback end------------------------------------*/

    private fun updateSignalStatus() {
        when (signalState) {
            2 -> {
                isResetPending = true
                isOfferPending = true
                CameraReportHelper.instance.reportJoinStart()
            }

            3 -> CameraReportHelper.instance.reportSignalJoin(null)
            4 -> CameraReportHelper.instance.reportSignalJoin("joinFail")
            5 -> CameraReportHelper.instance.reportEvent("push_online")
            6 -> CameraReportHelper.instance.reportEvent("offer_send")
            8 -> CameraReportHelper.instance.reportEvent("offer_answer_receive")
        }
    }

    /**
     * Expects params.webrtc with from, to and action fields. A message with no params or webrtc
     * object is ignored, and a message is handled only when from equals roomId and to equals
     * localDeviceId.
     */
    private fun handleSignalMessage(message: String) {
        val json = JSONObject(message)
        val params = json.optJSONObject("params") ?: return
        val webrtc = params.optJSONObject("webrtc") ?: return
        val to = webrtc.optString("to", "")
        val from = webrtc.optString("from", "")
        if (from != this.roomId || to != this.localDeviceId) {
            LogUtils.e(logTag, "no mine msg, to=$to, from=$from")
            return
        }
        // Each accepted message moves the idle disconnect 10 seconds further into the future.
        handler.removeMessages(4)
        handler.sendEmptyMessageDelayed(4, 10 * 1000)
        when (webrtc.optString("action", "")) {
            "join" -> {
                val code = webrtc.optInt("code", 0)
                if (code == 0) {
                    setSignalState(3)
                    updateStatusMessage("joined")
                    joinResult?.invoke(0, "")
                } else {
                    setSignalState(4)
                    updateStatusMessage("join fail")
                    joinResult?.invoke(
                        code, webrtc.optString("msg", "")
                    )
                }
            }

            "push_online" -> {
                // Ignored unless the state is exactly 3, so a repeated push_online after moving to
                // state 5 does not trigger a second offer.
                if (signalState == 3) {
                    setSignalState(5)
                    updateStatusMessage("to offer")
                    val arr = webrtc.optJSONArray("iceServers")
                    toOffer?.invoke(arr)
                }
            }

            "ice_msg" -> {
                val sdpMessage = webrtc.optJSONObject("sdpMessage") ?: return
                val type = sdpMessage.optString("type", "")
                when {
                    "answer".equals(type, ignoreCase = true) -> {
                        val data = sdpMessage.optJSONObject("data") ?: return
                        val sdp = data.optString("sdp", "")
                        //如果有candidate先去掉
                        val sdpEndIndex = sdp.indexOf("a=candidate:", ignoreCase = true)
                        if (sdpEndIndex != -1) {
                            val sdpContent = sdp.substring(0, sdpEndIndex)
                            val candidateContent = sdp.substring(sdpEndIndex)
                            // Matches from candidate: up to CRLF, so "a=candidate:1 1 udp x\r\n"
                            // yields "candidate:1 1 udp x" once trimmed. Lines ending in a bare LF
                            // do not match.
                            val ice = Regex("candidate:[^\\r\\n]*\\r\\n").findAll(candidateContent)
                                .map { trimMatchValue(it) }.toList()
                            getAnswer?.invoke(sdpContent, data.optString("type", ""))
                            setSignalState(8)
                            updateStatusMessage("received answer")
                            for (item in ice) {
                                // Embedded candidates are created with sdpMid "0" and line index
                                // 0.
                                val candidate = IceCandidate("0", 0, item)
                                addCandidate?.invoke(candidate)
                            }
                            setSignalState(9)
                            updateStatusMessage("received candidate")
                        }
                    }

                    "candidate".equals(type, ignoreCase = true) -> {
                        val data = sdpMessage.optJSONObject("data") ?: return
                        val sdpMid = data.optString("sdpMid", "")
                        // Read as a string and then parsed, so both numeric and string indices are
                        // accepted; anything that cannot be parsed becomes 0.
                        val sdpMLineIndex = data.optString("sdpMLineIndex", "0").toIntOrNull() ?: 0
                        val candidate = data.optString("candidate", "")
                        val iceCandidate = IceCandidate(sdpMid, sdpMLineIndex, candidate)
                        addCandidate?.invoke(iceCandidate)
                        setSignalState(9)
                        updateStatusMessage("received candidate")
                    }

                    "offer".equals(type, ignoreCase = true) -> {
                        val data = sdpMessage.optJSONObject("data") ?: return
                        remoteUserId = from
                        toAnswer?.invoke(data.optString("sdp", ""), data.optString("type", ""))
                        setSignalState(11)
                        updateStatusMessage("received offer")
                    }
                }
            }
        }
    }

    /**
     * Adds the routing fields to content in place, then wraps it as {method set, params {webrtc
     * content}}.
     */
    private fun sendMessage(action: String, content: JSONObject, clearMsg: Boolean = false) {
        content.put("action", action)
        content.put("msgType", "p2p")
        content.put("from", localDeviceId)
        content.put("to", targetId)
        content.put("toType", "device")
        val params = JSONObject().apply {
            put("webrtc", content)
        }
        val toSign = JSONObject().apply {
            put("method", "set")
            put("params", params)
        }
        LogUtils.e(logTag, "send=$toSign")
        socket?.publish(toSign.toString(), clearMsg)
    }


    /**
     * The handler reads statusMessage when message 3 runs, so it sees the value current at that
     * moment.
     */
    private fun updateStatusMessage(str: String) {
        statusMessage = str
        handler.sendEmptyMessage(3)
    }

    private fun setSignalState(state: Int) {
        signalState = state
        updateSignalStatus()
    }

    private fun onMqttOpen() {
        LogUtils.d("MQTT open----------toCreateOffer")
        // After joinRoom sets the count to 0, the ICE fetch finishing makes it 1 and the MQTT join
        // makes it 2, which fires toOffer. A later onJoined raises it to 3 and does not fire it
        // again.
        if (openCount.incrementAndGet() == 2) {
            toOffer?.invoke(iceProvider.getIceServers())
        }
    }
}
