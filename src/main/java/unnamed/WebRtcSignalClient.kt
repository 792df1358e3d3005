/*
 * Runs one WebRTC signaling session over a websocket and turns its JSON messages into callbacks
 * for a peer connection. joinRoom builds the signal URL and calls openSocket. When the socket
 * opens, sendJoin sends the join request. Socket events from the network thread are posted to a
 * main-looper Handler, which hands text to onSignalMessage; that method fires the offer, answer,
 * candidate and join callbacks. Outgoing offers and candidates go through sendJson. Each step goes
 * through updateState, which stores the integer state and reports selected states to
 * CameraReportHelper.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libuser.common.LoginConstant
import com.rentetia.libutils.LogUtils
import org.json.JSONArray
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.SessionDescription
import java.net.URI
import java.util.TimeZone

class WebRtcSignalClient(private val isPull: Boolean) : PeerSignalingClient {

    companion object {

        /**
         * Message.what codes that the main-looper handler switches on.
         */
        private const val CONNECT_STATE_MESSAGE = 0
        private const val CONNECT_STATE_ERROR = 1
        private const val CONNECT_STATE_JOIN = 2
        private const val CONNECT_STATE_STATUS_MESSAGE = 3

        /**
         * Values held in state as signaling moves on; only some of them are reported by
         * reportState.
         */
        private const val NEW = 0
        private const val CONNECT = 1
        private const val JOIN = 2
        private const val JOINED = 3
        private const val JOIN_FAIL = 4
        private const val ON_LINE = 5
        private const val OFFER = 6
        private const val CANDIDATE_SENT = 7
        private const val ANSWERED = 8
        private const val CANDIDATE_RECEIVED = 9
        private const val OFFER_RECEIVED = 11

        private const val ACTION_JOIN = "join"
        private const val ACTION_ICE = "ice_msg"
        private const val ACTION_CANDIDATE = "candidate"

        private fun checkMainLooper(): Boolean {
            return PermissionUtils.hasPermission(BaseApplication.appContext) || PermissionUtils.hasSystemPermission()
        }
    }

    /**
     * Computed once on first use; it only chooses how socket callbacks build their Message, and
     * both branches are sent through the same handler.
     */
    private val useMainThread: Boolean by lazy { checkMainLooper() }

    var addCandidate: ((IceCandidate) -> Unit)? = null
        private set
    private val logTag = "WebrtcC"
    /**
     * Always set through updateState by the class itself, so each change is also reported.
     */
    var state = NEW
    var getAnswer: ((String, String) -> Unit)? = null
        private set

    /**
     * Written by postStatus and read later by the handler. If several statuses are posted before
     * dispatch, each handler call sees the latest text.
     */
    var statusMessage = ""

    var socket: WebrtcSocketClient? = null
    var iceStepChange: ((String) -> Unit)? = null
        private set
    var joinResult: ((Int, String) -> Unit)? = null
        private set
    var socketClose: ((Int, Int, String) -> Unit)? = null
        private set
    var toAnswer: ((String, String) -> Unit)? = null
        private set

    var toOffer: ((JSONArray) -> Unit)? = null
        private set
    var roomId = ""
    /**
     * Peer id taken from the from field of the last received offer; candidates are addressed to it
     * when not pulling.
     */
    var remoteId = ""
    private val deviceId = DeviceInfo.getRandomKey()

    /**
     * Runs on the main looper. Once release has cleared roomId, messages still queued from the old
     * socket are consumed and dropped.
     */
    private val handler = Handler(Looper.getMainLooper()) { msg ->
        if (roomId.isEmpty()) return@Handler true
        when (msg.what) {
            CONNECT_STATE_MESSAGE -> {
                val text = msg.obj as String
                onSignalMessage(text)
            }

            CONNECT_STATE_JOIN -> {
                joinResult?.invoke(0, "")
            }

            CONNECT_STATE_ERROR -> {
                if (roomId.isNotEmpty()) {
                    socketClose?.invoke(msg.arg1, msg.arg2, msg.obj?.toString() ?: "")
                }
            }

            CONNECT_STATE_STATUS_MESSAGE -> {
                iceStepChange?.invoke(statusMessage)
            }
        }
        true
    }

    /**
     * Set back to true each time the JOIN state is reported.
     */
    private var pendingJoin = true
    private var pendingOffer = true

    /**
     * Dispatches on the action field; unknown actions and unknown sdpMessage types are ignored.
     */
    private fun onSignalMessage(msg: String) {
        val json = JSONObject(msg)
        when (json.optString("action", "")) {
            "push_online" -> {
                // push_online is acted on only right after a successful join, so a repeat after
                // going online does not start a second offer.
                if (this.state == JOINED) {
                    updateState(ON_LINE)
                    postStatus("to offer")
                    val array = json.optJSONArray("iceServers")
                    toOffer?.invoke(array)
                }
            }

            "join" -> {
                val code = json.optInt("code", 0)
                // Code 0 means success; any other code is passed to joinResult together with the
                // server's msg text.
                if (code == 0) {
                    updateState(JOINED)
                    postStatus("joined")
                    joinResult?.invoke(0, "")
                } else {
                    updateState(JOIN_FAIL)
                    postStatus("join fail")
                    joinResult?.invoke(code, json.optString("msg", ""))
                }
            }

            "ice_msg" -> {
                val from = json.optString("from", "")
                val to = json.optString("to", "")
                val sdpMessage = json.optJSONObject("sdpMessage")
                if (sdpMessage != null) {
                    val sdpType: String = sdpMessage.optString("type", "")
                    if ("answer".equals(sdpType, true)) {
                        val data = sdpMessage.optJSONObject("data")
                        if (data != null) {
                            getAnswer?.invoke(
                                data.optString("sdp", ""),
                                data.optString("type", "")
                            )
                            updateState(ANSWERED)
                            postStatus("received answer")
                        }
                    } else if ("candidate".equals(sdpType, true)) {
                        val data = sdpMessage.optJSONObject("data")
                        if (data != null) {
                            // sdpMLineIndex is read as a string and parsed, so a non-numeric or
                            // missing value becomes 0.
                            val candidate = IceCandidate(
                                data.optString("sdpMid", ""),
                                data.optString("sdpMLineIndex", "0").toIntOrNull() ?: 0,
                                data.optString("candidate", "")
                            )

                            addCandidate?.invoke(candidate)
                            updateState(CANDIDATE_RECEIVED)
                            postStatus("received candidate")

                        }
                    } else if ("offer".equals(sdpType, true)) {
                        val data = sdpMessage.optJSONObject("data")
                        if (data != null) {
                            // Stored before toAnswer runs, so candidates sent from that callback
                            // are already addressed to this sender.
                            remoteId = from
                            toAnswer?.invoke(
                                data.optString("sdp", ""),
                                data.optString("type", "")
                            )
                            updateState(OFFER_RECEIVED)
                            postStatus("received offer")
                        }
                    }
                }
            }

        }
    }

    /**
     * Maps the current state to a report; states not listed here are not reported.
     */
    private fun reportState() {
        when (state) {
            JOIN -> {
                pendingJoin = true
                pendingOffer = true
                CameraReportHelper.instance.reportJoinStart()
            }

            ON_LINE -> {
                CameraReportHelper.instance.reportEvent("push_online")
            }

            OFFER -> {
                CameraReportHelper.instance.reportEvent("offer_send")
            }

            ANSWERED -> {
                CameraReportHelper.instance.reportEvent("offer_answer_receive")
            }

            JOINED -> {
                CameraReportHelper.instance.reportSignalJoin(null)
            }

            JOIN_FAIL -> {
                CameraReportHelper.instance.reportSignalJoin("joinFail")
            }
        }
    }


    /**
     * Only the text is stored in the field; the message itself carries no payload.
     */
    private fun postStatus(msg: String) {
        statusMessage = msg
        handler.sendEmptyMessage(CONNECT_STATE_STATUS_MESSAGE)
    }

    private fun updateState(x: Int) {
        this.state = x
        reportState()
    }

    /**
     * Reuses the socket when the URI matches. If that socket is closed, it starts a reconnect on a
     * new thread. If it is open, it just sends the join again. Otherwise it builds a new socket.
     */
    private fun openSocket(url: String) {
        val uri = URI.create(url)
        if (socket != null && uri.compareTo(socket!!.uri) == 0) {
            if (!socket!!.isOpen()) {
                LogUtils.e(logTag, "connectSignal=reconnect")
                updateState(CONNECT)
                postStatus("connecting")
                // The reconnect runs off the calling thread; the helper it calls invokes reconnect
                // on the socket.
                val reConnectSocket = Thread {
                    closeSocketQuietly()
                }
                reConnectSocket.name = "WebSocketReConnectThread-" + reConnectSocket.id
                reConnectSocket.start()
                return
            } else {
                sendJoin()
                return
            }

        }
        try {
            updateState(CONNECT)
            postStatus("connecting")
            socket = WebrtcSocketClient(uri)
            socket?.apply {
                // Each callback checks that this socket is still the current one, so late events
                // from a replaced socket are ignored.
                onOpen = { reason, s ->
                    if (this@WebRtcSignalClient.socket === this@apply) onSocketOpened(this@WebRtcSignalClient, reason ?: 0.toShort(), s ?: "")
                }
                onMessage = {
                    if (this@WebRtcSignalClient.socket === this@apply) onMessageReceived(this@WebRtcSignalClient, it)
                }
                onClose = { i, reason, remote ->
                    if (this@WebRtcSignalClient.socket === this@apply) onSocketClosed(this@WebRtcSignalClient, i, reason ?: "", remote)
                }
                onError = {
                    if (this@WebRtcSignalClient.socket === this@apply) onSocketError(this@WebRtcSignalClient, it)
                }
            }

            LogUtils.e(logTag, "connectSignal=connect")
            socket?.connect()
        } catch (e: Exception) {
            e.printStackTrace()
            // Creation or connect errors are reported through socketClose with code -666 and arg
            // 0.
            this.socketClose?.invoke(-666, 0, e.message ?: "")
            postStatus("e=${e.message}")
        }

    }

    /**
     * Pull clients send the login token and user id; push clients send an empty jwtToken.
     */
    private fun sendJoin() {
        val joinObj = JSONObject()

        val token = JSONObject()
        if (isPull) {
            token.put("cxyToken", LoginConstant.getLoginTokenInfo()?.token ?: "")
            token.put("uid", LoginConstant.getLoginTokenInfo()?.userId ?: "")
        } else {
            token.put("jwtToken", "")
        }

        val clientCtx = JSONObject()
        clientCtx.put("device_brand", DeviceInfo.getBrandModel())
        clientCtx.put("os_version", Build.VERSION.SDK_INT.toString())
        clientCtx.put("os_lang", LanguageHelper.getLanguageCode())
        clientCtx.put("platform_type", ApiUrlConfig.getPlatformType())
        clientCtx.put("device_id", DeviceInfo.getRandomKey())
        clientCtx.put("app_version", ApiUrlConfig.getVersionName())
        clientCtx.put("channel", ApiUrlConfig.getChannelName())
        clientCtx.put("app_id", "your_app_id")
        // Offset in seconds east of UTC; for UTC+8 the offset is 28800000 ms, so this sends 28800.
        clientCtx.put("timezone", TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000)

        joinObj.put("to", "server")
        joinObj.put("token", token)
        joinObj.put("clientCtx", clientCtx)

        sendJson(ACTION_JOIN, joinObj)

        updateState(JOIN)
        postStatus("joining")
    }

    /**
     * Adds action to the caller's object, so the passed JSONObject is changed.
     */
    fun sendJson(action: String, json: JSONObject) {
        json.put("action", action)
        // the login token is kept out of the log
        val logged = JSONObject(json.toString()).apply { remove("token") }
        LogUtils.e(logTag, "send=$logged")
        // Does nothing when there is no socket.
        socket?.sendMessage(json.toString())
    }

    override fun setOnMessageListener(toOffer: (JSONArray?) -> Unit) {
        this.toOffer = toOffer
    }

    override fun addIceCandidate(candidate: IceCandidate) {
        val data = JSONObject().apply {
            put("sdpMLineIndex", candidate.sdpMLineIndex)
            put("sdpMid", candidate.sdpMid)
            put("candidate", candidate.sdp)
        }

        val sdpMessage = JSONObject().apply {
            put("type", ACTION_CANDIDATE)
            put("data", data)
        }

        // Pull clients send candidates to the room; push clients send them to the peer recorded
        // from the last offer.
        sendJson(
            ACTION_ICE, JSONObject().apply {
                if (isPull) {
                    put("to", roomId)
                } else {
                    put("to", remoteId)
                }
                put("sdpMessage", sdpMessage)
            }
        )
        updateState(CANDIDATE_SENT)
        postStatus("send candidate")
    }

    override fun setOnError(socketClose: (Int, Int, String) -> Unit) {
        this.socketClose = socketClose
    }

    override fun setOnIceCandidate(onIceCandidate: (IceCandidate) -> Unit) {
        this.addCandidate = onIceCandidate
    }

    /**
     * Returns the raw integer state, one of the constants in the companion object.
     */
    override fun getConnectionState(): Int {
        return state
    }

    /**
     * Returns false only when the room changes while an existing socket reports not open; the
     * client is then released. For any other room change, the old socket is closed before the new
     * URI is opened.
     */
    override fun joinRoom(server: String, roomId: String, tbId: String): Boolean {
        LogUtils.e(logTag, "connect (new,old)=($roomId, ${this.roomId})")
        if (roomId != this.roomId) {
            if (socket != null && socket!!.isNotOpen()) {
                LogUtils.e(logTag, "old socket not closed -667")
                release()
                return false
            }
            socket?.close()
        }
        this.roomId = roomId

        val finalServer = if (AppConfig2.isDebug || ApiUrlConfig.isHostInDev) {
            //将http换成ws
            when {
                server.startsWith("https", true) -> {
                    server.replace("https", "wss", true)
                }

                server.startsWith("http", true) -> {
                    server.replace("http", "ws", true)
                }

                else -> {
                    server
                }
            }
        } else {
            "wss://ws.cloud.example"
        }

        // Pull URLs end with the room id and this client's deviceId; push URLs end with the room
        // id only.
        val uri = if (isPull) {
            "$finalServer/api/cxy/ws/webrtc/signal/pull/$roomId/$deviceId"
        } else {
            "$finalServer/api/cxy/ws/webrtc/signal/push/$roomId"
        }

        LogUtils.e(logTag, "connect url=$uri")
        openSocket(uri)
        return true
    }

    /**
     * The sdpMessage type is always written as offer, while data.type carries the description's
     * own canonical type.
     */
    override fun sendSessionDescription(sdp: SessionDescription, by: Long?) {
        sendJson(ACTION_ICE, JSONObject().apply {
            val data = JSONObject().apply {
                put("type", sdp.type.canonicalForm())
                put("sdp", sdp.description)
            }

            val sdpMessage = JSONObject().apply {
                put("type", "offer")
                // A nonzero by value in milliseconds is sent as whole seconds in the media name;
                // 90500 gives rec-tick-90.h264.
                if (by != null && by != 0L) {
                    put("media", "rec-tick-${by / 1000}.h264")
                }
                put("data", data)
            }

            put("to", roomId)
            put("sdpMessage", sdpMessage)

        }
        )
        updateState(OFFER)
        postStatus("send offer")
    }

    /**
     * The callback stored here receives join results from onSignalMessage.
     */
    override fun setOnClose(onError: (Int, String) -> Unit) {
        joinResult = onError
    }

    /**
     * The callback stored here receives the answer's sdp and type strings.
     */
    override fun setOnJoinResult(toAnswer: (String, String) -> Unit) {
        this.getAnswer = toAnswer
    }

    /**
     * False when no socket exists.
     */
    override fun isOpen() = if (socket == null) false else socket!!.isOpen()

    /**
     * Unlike isOpen, this returns true when no socket exists.
     */
    override fun isConnected() = if (socket == null) true else !socket!!.isNotOpen()

    override fun setOnRoomEvent(iceStepChange: (String) -> Unit) {
        this.iceStepChange = iceStepChange
    }

    /**
     * Clearing roomId also makes the handler drop messages still queued from this socket.
     */
    override fun release() {
        LogUtils.e(logTag, "mSocket release")
        updateState(NEW)
        roomId = ""
        socket?.close()
        socket = null
    }


    /**
     * The HTTP status arguments are unused; opening the socket always leads straight to the join
     * request.
     */
    private fun onSocketOpened(
        webRtcSignalClient: WebRtcSignalClient,
        httpStatus: Short,
        httpStatusMessage: String
    ) {
        sendJoin()
    }

    /**
     * Moves the text from the socket thread to the main looper, where onSignalMessage parses it.
     */
    private fun onMessageReceived(webRtcSignalClient: WebRtcSignalClient, text: String) {
        val message: Message =
            if (useMainThread) {
                Message().apply {
                    what = CONNECT_STATE_MESSAGE
                    obj = text
                }
            } else {
                handler.obtainMessage(CONNECT_STATE_MESSAGE, text)
            }
        handler.sendMessage(message)
    }

    private fun onSocketClosed(
        webRtcSignalClient: WebRtcSignalClient,
        code: Int,
        reason: String,
        remote: Boolean
    ) {
        postStatus("close")
        // arg2 is 2 if the close came while a join was pending, 1 if the remote side closed, and 0
        // otherwise. A remote close during JOIN still gives 2.
        val message: Message =
            if (useMainThread) {
                Message().apply {
                    what = CONNECT_STATE_ERROR
                    arg1 = code
                    arg2 = if (state == JOIN) {
                        2
                    } else {
                        if (remote) {
                            1
                        } else
                            0
                    }
                    obj = reason
                }
            } else {
                handler.obtainMessage(
                    CONNECT_STATE_ERROR, code, if (state == JOIN) {
                        2
                    } else {
                        if (remote) {
                            1
                        } else
                            0
                    }, reason
                )
            }

        handler.sendMessage(message)

    }

    /**
     * Errors reach socketClose with code -1 and arg 1. The status text is posted after the error
     * message, so the handler sees the error first.
     */
    private fun onSocketError(webRtcSignalClient: WebRtcSignalClient, e: Exception?) {
        val message: Message =
            if (useMainThread) {
                Message().apply {
                    what = CONNECT_STATE_ERROR
                    arg1 = -1
                    arg2 = 1
                    obj = e?.message ?: ""
                }
            } else {
                handler.obtainMessage(CONNECT_STATE_ERROR, -1, 1, e?.message ?: "")
            }

        handler.sendMessage(message)

        postStatus("err=${e?.message}")
    }

    /**
     * Any throwable from the reconnect is logged and not thrown further, since this runs on its
     * own thread.
     */
    private fun closeSocketQuietly() {
        try {
            socket?.reconnect()
        } catch (e: Throwable) {
            LogUtils.e(e)
        }
    }
}
