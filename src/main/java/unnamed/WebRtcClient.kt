/*
 * Drives a single WebRTC video-receiving session for one device, using either an MQTT or a
 * websocket signaling client chosen by mqttMode. A caller binds a device, sink and callback with
 * startCall, then calls updateParams, which joins the signaling room. Once ICE servers arrive the
 * peer connection is built, an offer is sent and the remote answer and candidates are applied. ICE
 * state changes are forwarded to the callback through a main-looper Handler, which also runs the
 * stall timer, the 3-second stats polling and the delayed socket release. The companion holds the
 * shared instance, the EGL context used by renderers and the decoder, and a per-device record of
 * stalled ICE checks.
 */
package unnamed

import android.content.Context
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.websocket.TextureViewRenderer
import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.webrtc.DefaultVideoDecoderFactory
import org.webrtc.changeDecoderType
import org.webrtc.isHardwareDecoder
import org.webrtc.isSupportHardwareDecoder
import org.webrtc.useHardwareDecoder
import org.webrtc.DefaultVideoEncoderFactory
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.Logging
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.RTCStats
import org.webrtc.RTCStatsReport
import org.webrtc.RendererCommon
import org.webrtc.RtpReceiver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoDecoderFactory
import org.webrtc.VideoSink
import org.webrtc.VideoTrack

class WebRtcClient(applicationContext: Context) : WebRtcEngine {
    private val websocketLazy =
        kotlin.lazy { createSocket(false) }

    private val mqttLazy =
        kotlin.lazy { createSocket(true) }

    private val appContext = applicationContext

    private val tag = "WebrtcC"

    private var decoderFactory: VideoDecoderFactory? = null

    private var eglBase: EglBase? = null

    private var eglContext: EglBase.Context? = null

    /**
     * Time ICE entered CHECKING, or 0 when it is in any other state; isInCall measures from it.
     */
    private var checkingSinceMs: Long = 0L

    /**
     * Selects which signaling client getActiveSocket returns. Socket events tagged with the other
     * mode are ignored.
     */
    private var mqttMode: Boolean = false

    private var deviceName = ""

    private var renderSink: VideoSink? = null

    // The remote track the sink was added to. VideoTrack keeps its sinks per Java object, so
    // removeSink has to be called on this same instance.
    @Volatile
    private var remoteVideoTrack: VideoTrack? = null

    private var callback: RtcCallback? = null
    /**
     * Set once a non-null ICE server list has arrived; updateParams uses it to skip rejoining the
     * room.
     */
    private var iceServersReady = false

    private var peerConnection: PeerConnection? = null

    private var peerHolder: WebRtcPeerObserver? = null

    private var peerFactory: PeerConnectionFactory? = null

    private var sdpObserver: SdpLogObserver? = null

    /**
     * Caller-supplied connection parameters. A Long under "record" switches updateParams to the
     * reconnect path and is sent with the offer, and "tbId" is passed to joinRoom.
     */
    private var params: HashMap<String, Any?> = hashMapOf()

    /**
     * Time ICE last reached CONNECTED, or 0 if it never did; logStats derives first-frame delay
     * and uptime from it.
     */
    private var connectedAtMs: Long = 0L

    private var localCandidateStats: RTCStats? = null

    private var stableSinceMs: Long = 0L

    private var remoteCandidateStats: RTCStats? = null

    private var videoStats: RTCStats? = null

    private var roundTripTime: Double = 0.0

    /**
     * Timestamps in microseconds of the two latest stats reports. prevTimestampUs stays 0 until a
     * second report, which makes logStats print no byte rates.
     */
    private var lastTimestampUs: Double = 0.0

    private var prevTimestampUs: Double = 0.0

    /**
     * Set when connectPeer starts, so connectedAtMs - baseTimeMs is the connect delay shown as
     * "f:".
     */
    private var baseTimeMs: Long = 0L

    /**
     * Number of logStats calls that saw under 15 fps. It is reset on each CONNECTED.
     */
    private var lowFpsCount: Int = 0

    private var lastFrameRate: Double = 0.0
    /**
     * Ordinal of the last ICE state, or -1 before any change. It is appended to error and close
     * codes.
     */
    private var iceStateOrdinal: Int = -1

    /**
     * Cumulative byte counters from the selected candidate pair, plus the values from the report
     * before, used to compute per-second rates.
     */
    private var bytesSent: BigInteger = BigInteger.ZERO

    private var bytesReceived: BigInteger = BigInteger.ZERO

    private var prevBytesSent: BigInteger = BigInteger.ZERO

    private var prevBytesReceived: BigInteger = BigInteger.ZERO

    /**
     * Prefix of the overlay text, set from socket room events.
     */
    private var stepLabel: String = ""

    private val statsIntervalMs: Long = 3000L

    /**
     * ICE servers handed to each new RTCConfiguration; applyIceServers rebuilds it.
     */
    private val iceServers = LinkedList<PeerConnection.IceServer>()

    private val handlerLazy =
        kotlin.lazy { createHandler() }

    /**
     * Time of the last onStats report; later reports are throttled to one per 30 seconds from it.
     */
    private var lastReportMs: Long = 0L

    /**
     * Replaces the server list with entries from the JSON, where "urls" is the address and
     * "credential"/"username" are the credentials, and missing keys become empty strings. An empty
     * array falls back to one TURN and one STUN entry so ICE always has servers.
     */
    private fun applyIceServers(iceServersJSON: JSONArray) {
        try {
            iceServers.clear()
            for (i in 0 until iceServersJSON.length()) {
                val itemList = iceServersJSON.getJSONObject(i)
                val iceServer = PeerConnection.IceServer.builder(itemList.optString("urls", ""))
                    .setPassword(itemList.optString("credential", "")).setUsername(itemList.optString("username", ""))
                    .createIceServer()
                iceServers.add(iceServer)
            }
            if (iceServers.isEmpty()) {
                val server =
                    PeerConnection.IceServer.builder("turn:203.0.113.10:3478").setPassword("YOUR_TURN_PASSWORD")
                        .setUsername("YOUR_TURN_USERNAME").createIceServer()
                iceServers.add(server)
                val server1 =
                    PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer()
                iceServers.add(server1)
            }
        } catch (e: Throwable) {
            throw e
        }
    }

    /**
     * Handles socket errors. They are only logged while the callback reports active or ICE is
     * checking or connected. Otherwise code -666 or remote == 2 gives onCode, e.g. code -666 with
     * msg "x" gives "-666:x", and remote == 1 gives onError with "code-state-iceOrdinal". Any
     * other remote value is only logged.
     */
    private fun onWebRtcClosed(isMQTT: Boolean, code: Int, remote: Int, msg: String) {
        if (mqttMode == isMQTT) {
            callback?.onWait(false)
            if (callback?.isActive() == true || peerConnection?.iceConnectionState() == PeerConnection.IceConnectionState.CHECKING ||
                peerConnection?.iceConnectionState() == PeerConnection.IceConnectionState.CONNECTED) {
                LogUtils.e(tag, "no close webRtcClose ${code}, ${msg}")
            } else if (code == -666 || remote == 2) {
                LogUtils.e(tag, "webRtcClose ${code}, ${msg}")
                var closeCode = code.toString()
                if (msg.isNotEmpty()) {
                    closeCode = closeCode + ":" + msg
                }
                callback?.onCode(closeCode)
            } else {
                LogUtils.e(tag, "webRtcClose ${code}, ${msg}")
                if (remote == 1) {
                    callback?.onError(
                        code.toString() + "-" + getActiveSocket().getConnectionState() + "-" + iceStateOrdinal, msg
                    )
                }
            }
        }
    }

    /**
     * Starts the stats polling loop with the first-report flag set, but only when the session is
     * active or ICE is connected.
     */
    fun notifyIfConnected() {
        if (callback?.isActive() == true || PeerConnection.IceConnectionState.CONNECTED == peerConnection?.iceConnectionState()) {
            pollStats(true)
        }
    }

    /**
     * A non-null list marks servers ready, loads them and builds a new peer connection. A null
     * list closes with code "10000-<socket state>-<ice ordinal>".
     */
    private fun onIceServersReceived(isMQTT: Boolean, servers: JSONArray?) {
        if (mqttMode == isMQTT) {
            callback?.onWait(false)
            if (servers != null) {
                iceServersReady = true
                applyIceServers(servers)
                connectPeer()
            } else {
                callback?.onClose(
                    "10000-" + getActiveSocket().getConnectionState() + "-" + iceStateOrdinal, ""
                )
            }
        }
    }

    /**
     * Builds the debug overlay text from the cached stats. Rates divide the byte delta by the
     * seconds between reports, then by 1000. For example 300000 bytes over 3 s gives 100000.00 per
     * second, then 100.00, shown as "100.00kb". A zero interval divides by 1 instead.
     */
    fun logStats() {
        val localType = localCandidateStats?.getMembers()?.get("candidateType") as? String ?: ""
        val remoteType = remoteCandidateStats?.getMembers()?.get("candidateType") as? String ?: ""
        val frameRate = videoStats?.getMembers()?.get("framesPerSecond") as? Double ?: 0.0
        val firstFrameMs = if (connectedAtMs == 0L) 0L else connectedAtMs - baseTimeMs
        val uptimeS = if (connectedAtMs == 0L) 0L else (System.currentTimeMillis() - connectedAtMs) / 1000L
        if (frameRate < 15.0) {
            lowFpsCount += 1
        }
        if (prevTimestampUs == 0.0) {
            callback?.onMessage(
                "step:$stepLabel \nice_state:${peerConnection?.iceConnectionState()} \nL:${localType} R:${remoteType} \nfps:" +
                    "${frameRate} crt:${roundTripTime}s\nf:${firstFrameMs}ms pT:${uptimeS}s sc:${lowFpsCount}\nbyte S|R:--"
            )
            return
        }
        // Goes through Double to string so BigDecimal gets a decimal value. A negative delta,
        // which happens when the counter falls back to zero, shows as a negative rate.
        var sendRate = BigDecimal(bytesSent.subtract(prevBytesSent).toDouble().toString())
        var recvRate = BigDecimal(bytesReceived.subtract(prevBytesReceived).toDouble().toString())
        try {
            var elapsed = BigDecimal(((lastTimestampUs - prevTimestampUs) / 1000000).toString())
            if (BigDecimal.ZERO.compareTo(elapsed) == 0) {
                elapsed = BigDecimal.ONE
            }
            sendRate = sendRate.divide(elapsed, 2, RoundingMode.HALF_DOWN)
            recvRate = recvRate.divide(elapsed, 2, RoundingMode.HALF_DOWN)
        } catch (e: Exception) {
            LogUtils.d(tag, e)
        }
        try {
            sendRate = sendRate.divide(BigDecimal(1000), 2, RoundingMode.HALF_DOWN)
            recvRate = recvRate.divide(BigDecimal(1000), 2, RoundingMode.HALF_DOWN)
        } catch (e: Exception) {
            LogUtils.d(tag, e)
        }
        callback?.onMessage(
            "step:$stepLabel \nice_state:${peerConnection?.iceConnectionState()} \nL:${localType} R:${remoteType} \nfps:" +
                "${frameRate} crt:${roundTripTime}s\nf:${firstFrameMs}ms pT:${uptimeS}s sc:${lowFpsCount}\nbyte S|R:${sendRate}kb | ${recvRate}kb"
        )
    }

    private fun addIceCandidate(isMQTT: Boolean, candidate: IceCandidate) {
        if (mqttMode == isMQTT) {
            peerConnection?.addIceCandidate(candidate)
        }
    }

    /**
     * On a real mode change, releases the socket of the mode being left, but only if that socket
     * was ever created. Reading the lazy would otherwise build a socket just to release it.
     */
    fun setMqttMode(isMQTT: Boolean) {
        if (isMQTT != mqttMode) {
            if (mqttMode) {
                if (mqttLazy.isInitialized()) {
                    getMqttSocket().release()
                }
            } else if (websocketLazy.isInitialized()) {
                getWebsocket().release()
            }
        }
        mqttMode = isMQTT
    }

    /**
     * Flips the decoder only when the requested state differs and hardware decoding is supported,
     * then stores the resulting state. It returns true only when it flipped, and false when the
     * factory is not yet created.
     */
    fun setHardwareDecoder(isChecked: Boolean): Boolean {
        val factory = decoderFactory
        if (factory is DefaultVideoDecoderFactory) {
            if (isChecked != factory.isHardwareDecoder()) {
                if (factory.isSupportHardwareDecoder()) {
                    factory.changeDecoderType()
                    AppConfig3.AppConfigAccessor.setHardwareDecoderEnabled(factory.isHardwareDecoder())
                    return true
                }
            }
            return false
        }
        return false
    }

    /**
     * Drops the cached candidate and video stats and the previous timestamp so the next overlay
     * shows no stale rates.
     */
    private fun clearStats() {
        localCandidateStats = null
        remoteCandidateStats = null
        videoStats = null
        prevTimestampUs = 0.0
        lastFrameRate = 0.0
    }

    /**
     * Does nothing until initSdpObserver has run. The offer asks only to receive video, and the
     * observer's onCreateSuccess sends it out.
     */
    private fun createOffer() {
        val observer = sdpObserver ?: return
        val constraints = MediaConstraints().apply {
            mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
            optional.add(MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"))
        }
        peerConnection?.createOffer(observer, constraints)
    }

    /**
     * Tears down any previous peer and starts a new one. Each connection re-stamps baseTimeMs and
     * resets the ICE ordinal, so timings and codes refer to this attempt only.
     */
    private fun connectPeer() {
        releasePeerConnection()
        iceStateOrdinal = -1
        baseTimeMs = System.currentTimeMillis()
        val holder =
            WebRtcPeerObserver(object : PeerConnectionObserver {
                override fun onIceCandidate(candidate: IceCandidate?) {
                    if (candidate != null) {
                        getActiveSocket().addIceCandidate(candidate)
                    }
                }

                override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
                    peerConnection?.removeIceCandidates(candidates)
                }

                // Only a video track is attached, and only if a sink is bound at that moment. The
                // track is kept so setRenderer can detach the sink from it later.
                override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
                    val track = receiver?.track()
                    val sink = renderSink
                    if (track is VideoTrack && sink != null) {
                        LogUtils.d(tag, "onAddVideoTrack renderView=${sink.hashCode()}")
                        track.setEnabled(true)
                        track.addSink(sink)
                        remoteVideoTrack = track
                    }
                }

                override fun onIceConnectionChange(
                    state: PeerConnection.IceConnectionState?, iceGatheringComplete: Boolean
                ) {
                    iceStateOrdinal = state?.ordinal ?: -1
                    // Each entry into CHECKING schedules a stall message 8 s later carrying the
                    // device name. This timestamp then lets isInCall report true after 10 s.
                    checkingSinceMs = if (state == PeerConnection.IceConnectionState.CHECKING) {
                        // Delivered only if ICE is still checking after the delay; CONNECTED removes it
                        val msg = Message()
                        msg.what = PeerConnection.IceConnectionState.CHECKING.ordinal
                        msg.obj = deviceName
                        getHandler().sendMessageDelayed(msg, 8000)
                        System.currentTimeMillis()
                    } else {
                        0L
                    }
                    var connectionType: String? = null
                    when (state) {
                        PeerConnection.IceConnectionState.CONNECTED -> {
                            // Cancels every pending stall message, so a device that connects
                            // within 8 s is never marked.
                            getHandler().removeMessages(PeerConnection.IceConnectionState.CHECKING.ordinal)
                            lowFpsCount = 0
                            getHandler().post {
                                notifyConnected()
                            }
                            connectedAtMs = System.currentTimeMillis()
                            stableSinceMs = System.currentTimeMillis()
                            // Stats polling starts here only for non-record sessions. A record
                            // session skips this call.
                            if (params["record"] as? Long == null) {
                                notifyIfConnected()
                            }
                        }

                        PeerConnection.IceConnectionState.CHECKING -> {}
                        PeerConnection.IceConnectionState.DISCONNECTED -> {
                            getHandler().post {
                                notifyDisconnected()
                            }
                        }

                        // FAILED and CLOSED are ignored until candidate gathering has finished.
                        // The early return also skips the state report below.
                        PeerConnection.IceConnectionState.FAILED -> {
                            if (!iceGatheringComplete) {
                                return
                            }
                            clearStats()
                            getHandler().post {
                                notifyFailed()
                            }
                        }

                        PeerConnection.IceConnectionState.CLOSED -> {
                            if (!iceGatheringComplete) {
                                return
                            }
                            getHandler().post {
                                notifyChecking()
                            }
                        }

                        // On COMPLETED, reports the candidate types cached from the last stats, as
                        // "local:remote", both empty if no stats have arrived yet.
                        PeerConnection.IceConnectionState.COMPLETED -> {
                            val localType = (localCandidateStats?.getMembers()?.get("candidateType") as? String) ?: ""
                            val remoteType = (remoteCandidateStats?.getMembers()?.get("candidateType") as? String) ?: ""
                            connectionType = "$localType:$remoteType"
                        }

                        else -> {}
                    }
                    CameraReportHelper.instance
                        .reportIceConnectionState(state, connectionType, hashCode())
                }

                // These run on the main looper and read callback at run time, so a callback
                // cleared by setRenderer in between receives nothing.
                private fun notifyConnected() {
                    val cb = callback ?: return
                    cb.onFirstFrame(false)
                }

                private fun notifyFailed() {
                    val cb = callback ?: return
                    cb.onConnectionStateChanged(false)
                }

                private fun notifyDisconnected() {
                    val cb = callback ?: return
                    cb.onReady()
                }

                private fun notifyChecking() {
                    val cb = callback ?: return
                    cb.onConnectionStateChanged(true)
                }
            }).apply {
                setChannelObserver(DataChannelObserver())
            }
        peerHolder = holder
        // Devices that stalled in CHECKING within the last ten hours get NOHOST, so only non-host
        // candidates are gathered for them.
        val rtcConfig = PeerConnection.RTCConfiguration(iceServers).apply {
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            iceCandidatePoolSize = 10
            if (wasRecentlyConnected(deviceName)) {
                iceTransportsType = PeerConnection.IceTransportsType.NOHOST
            }
        }
        // A null peer is reported as "0" and sent to the callback as error -777. No offer is made
        // then.
        peerConnection = peerFactory?.createPeerConnection(rtcConfig, holder)
        if (peerConnection == null) {
            LogUtils.e(tag, "Failed to createPeerConnection !")
            CameraReportHelper.instance.reportCreatePeer("0")
            callback?.onError("-777", "")
            return
        }
        CameraReportHelper.instance.reportCreatePeer("1")
        // The observer must exist before createOffer, which returns early without it.
        initSdpObserver()
        createOffer()
    }

    /**
     * Builds the factory once per instance. Later calls keep the first one, including its decoder
     * type, which starts as software here. WebRTC logs at error severity and above are routed to
     * logWebRtc.
     */
    private fun initFactory() {
        if (peerFactory == null) {
            val options = PeerConnectionFactory.InitializationOptions.builder(appContext)
                .setEnableInternalTracer(true).setFieldTrials(
                    "WebRTC-H264HighProfile/Enabled/" + "WebRTC-SpsPpsIdrIsH264Keyframe/Enabled/"
                ).setInjectableLogger({ msg, severity, label ->
                    logWebRtc(msg, severity, label)
                }, Logging.Severity.LS_ERROR).createInitializationOptions()
            PeerConnectionFactory.initialize(options)
            // Encoder and decoder use the same EGL context that the renderer factories below
            // initialise with.
            val eglContext = createEglContext()
            val videoEncoderFactory = DefaultVideoEncoderFactory(eglContext, true, true)
            val videoDecoderFactory =
                DefaultVideoDecoderFactory(eglContext).apply { useHardwareDecoder(false) }
            decoderFactory = videoDecoderFactory
            val factoryOptions = PeerConnectionFactory.Options().apply {
                networkIgnoreMask = 1 shl 4
            }
            peerFactory = PeerConnectionFactory.builder().setOptions(factoryOptions)
                .setVideoEncoderFactory(videoEncoderFactory).setVideoDecoderFactory(videoDecoderFactory)
                .createPeerConnectionFactory()
            LogUtils.d(tag, "createPeerConnection mPeerConnectionFactory:${peerFactory}${Thread.currentThread()}")
        }
    }

    /**
     * A non-empty name that differs from the current non-empty device only closes that device's
     * live stream in websocket mode and leaves this session running. Any other value tears
     * everything down: the peer, both sockets if they were created, and every pending Handler
     * task, which also ends stats polling.
     */
    override fun closeConnection(closedDN: String?) {
        LogUtils.e(tag, "closeWatch (${closedDN}, ${deviceName})")
        if (closedDN != null && closedDN.isNotEmpty() && deviceName.isNotEmpty() && !TextUtils.equals(
                closedDN, deviceName
            )
        ) {
            if (!mqttMode) {
                BoxListDataController.getInstance().closeLiveStreamByName(closedDN)
            }
        } else {
            if (!mqttMode) {
                BoxListDataController.getInstance().closeLiveStreamByName(deviceName)
            }
            releasePeerConnection()
            if (websocketLazy.isInitialized()) {
                getWebsocket().release()
            }
            if (mqttLazy.isInitialized()) {
                getMqttSocket().release()
            }
            if (handlerLazy.isInitialized()) {
                getHandler().removeCallbacksAndMessages(null)
            }
        }
    }

    /**
     * Each listener captures isMQTT, so handlers can drop events from the socket that is not the
     * active mode. The close listener goes to onJoinResult and the join-result listener goes to
     * applyAnswer.
     */
    private fun createSocket(isMQTT: Boolean): PeerSignalingClient {
        val socket: PeerSignalingClient = if (isMQTT) {
            WebrtcSignalClient()
        } else {
            WebRtcSignalClient(true)
        }
        socket.setOnClose { code, msg ->
            onJoinResult(isMQTT, code, msg)
        }
        socket.setOnMessageListener { serversArray ->
            onIceServersReceived(isMQTT, serversArray)
        }
        socket.setOnJoinResult { sdp, type ->
            applyAnswer(isMQTT, sdp, type)
        }
        socket.setOnIceCandidate { candidate ->
            addIceCandidate(isMQTT, candidate)
        }
        socket.setOnError { code, remote, msg ->
            onWebRtcClosed(isMQTT, code, remote, msg)
        }
        socket.setOnRoomEvent { status ->
            onSocketStatus(isMQTT, status)
        }
        return socket
    }

    /**
     * Unbinds rather than binds: it acts only if this renderer is the currently bound sink. It
     * also clears the callback, so later events from the still-running peer are not delivered.
     */
    override fun setRenderer(renderer: VideoSink) {
        LogUtils.e(tag, "unbindRender ${renderer.hashCode()}")
        if (renderer != renderSink) {
            return
        }
        remoteVideoTrack?.removeSink(renderer)
        renderSink = null
        callback = null
    }

    /**
     * The fast path reuses the received ICE servers and an open socket to build a new peer at
     * once. It is taken only for record sessions. Otherwise state is reset and the room is joined
     * again. A refused join is retried once after 4 s by closeCheckTask.
     */
    override fun updateParams(params: HashMap<String, Any?>) {
        LogUtils.e(tag, "start connectLive")
        this.params = params
        getHandler().removeCallbacks(closeCheckTask)
        if (iceServersReady && this.params["record"] as? Long != null && getActiveSocket().isOpen()) {
            // Marking the retry as used here means a later 9000 join result is reported instead of
            // retried.
            joinRetried.set(true)
            connectPeer()
            return
        }
        checkingSinceMs = 0L
        iceServersReady = false
        initFactory()
        releasePeerConnection()
        joinRetried.set(false)
        val socket = getActiveSocket()
        if (!socket.joinRoom(ApiUrlConfig.appBaseUrl, deviceName, (this.params["tbId"] ?: "").toString()
            )
        ) {
            LogUtils.e(tag, "old socket not closed delay")
            getHandler().postDelayed(closeCheckTask, 4000L)
        }
    }

    /**
     * Fails for an empty name. Switching to another device drops the current peer. If the active
     * socket is then not connected, it is released and false is returned without storing the new
     * device, sink or callback. The pending socket release is cancelled first so a quick re-bind
     * keeps the socket.
     */
    override fun startCall(
        isMQTT: Boolean, dn: String, renderer: VideoSink, webrtcCallback: RtcCallback
    ): Boolean {
        LogUtils.e(tag, "bindRender ($dn, ${renderer.hashCode()})")
        if (dn.isEmpty()) {
            return false
        }
        getHandler().removeCallbacks(releaseTask)
        setMqttMode(isMQTT)
        if (deviceName.isNotEmpty() && !TextUtils.equals(deviceName, dn)) {
            releasePeerConnection()
            val socket = getActiveSocket()
            if (!socket.isConnected()) {
                socket.release()
                return false
            } else {
                deviceName = dn
                renderSink = renderer
                callback = webrtcCallback
                return true
            }
        }
        deviceName = dn
        renderSink = renderer
        callback = webrtcCallback
        return true
    }

    /**
     * True only when ICE has stayed in CHECKING for at least 10 seconds.
     */
    override fun isInCall(): Boolean {
        if (checkingSinceMs == 0L) {
            return false
        }
        return System.currentTimeMillis() - checkingSinceMs >= 10000
    }

    /**
     * Always applied as an ANSWER, whatever type string arrives. The same observer created in
     * initSdpObserver is reused.
     */
    private fun applyAnswer(isMQTT: Boolean, sdp: String, type: String) {
        if (mqttMode == isMQTT) {
            peerConnection?.setRemoteDescription(
                sdpObserver, SessionDescription(SessionDescription.Type.ANSWER, sdp)
            )
        }
    }

    /**
     * Creates the EglBase on first use and reuses its context afterwards, so every renderer and
     * codec factory of this instance shares one context.
     */
    private fun createEglContext(): EglBase.Context? {
        if (eglContext == null) {
            if (eglBase == null) {
                eglBase = EglBase.create()
            }
            eglContext = eglBase?.getEglBaseContext()
        }
        return eglContext
    }

    private fun getHandler(): Handler {
        return handlerLazy.value
    }

    private fun getMqttSocket(): PeerSignalingClient {
        return mqttLazy.value
    }

    /**
     * Stats are fetched on a WebRTC thread and handled on the main looper. The next poll is
     * scheduled every 3 s whether or not a peer exists, until closeConnection clears the Handler.
     */
    private fun pollStats(report: Boolean) {
        peerConnection?.getStats { stats -> getHandler().post { reportStats(report, stats) } }
        getHandler().postDelayed(pollStatsTask, statsIntervalMs)
    }

    private fun getActiveSocket(): PeerSignalingClient {
        if (mqttMode) {
            return getMqttSocket()
        } else {
            return getWebsocket()
        }
    }

    private fun getWebsocket(): PeerSignalingClient {
        return websocketLazy.value
    }

    /**
     * Prefixes the overlay with the room status and refreshes it at once.
     */
    private fun onSocketStatus(isMQTT: Boolean, status: String) {
        if (mqttMode != isMQTT) {
            return
        }
        stepLabel = "socket " + status
        logStats()
    }

    /**
     * On success the local description is set using this same observer. Only an OFFER is forwarded
     * to the signaling socket, together with the "record" parameter if it is a Long.
     */
    private fun initSdpObserver() {
        sdpObserver = object : SdpLogObserver() {
            override fun onCreateSuccess(sdp: SessionDescription?) {
                super.onCreateSuccess(sdp)
                LogUtils.e(tag, "onCreateSuccess: initObserver")
                if (sdp != null) {
                    peerConnection?.setLocalDescription(this, sdp)
                    val type = peerConnection?.localDescription?.type
                    LogUtils.e(tag, "onCreateSuccess ==  type == ${type} SDP:${sdp.description}")
                    if (type == SessionDescription.Type.OFFER) {
                        getActiveSocket().sendSessionDescription(sdp, params["record"] as? Long)
                    }
                }
            }
        }
    }

    /**
     * Code 0 puts the callback into waiting. The first 9000 schedules one rejoin after 4 s. After
     * that, 4 and 9000 go to onCode and any other code goes to onClose as "code-state-ordinal",
     * e.g. "5-<state>--1" before any ICE change. Every non-zero code that is not retried also
     * drops the peer.
     */
    private fun onJoinResult(isMQTT: Boolean, code: Int, msg: String) {
        if (mqttMode == isMQTT) {
            if (code != 0) {
                LogUtils.e(tag, "joinResult ${code}, ${msg}, ${joinRetried.get()}")
                if (!joinRetried.get() && code == 9000) {
                    joinRetried.set(true)
                    getHandler().postDelayed(closeCheckTask, 4000L)
                    return
                }
                if (code != 4 && code != 9000) {
                    callback?.onClose(
                        code.toString() + "-" + getActiveSocket().getConnectionState() + "-" + iceStateOrdinal, msg
                    )
                } else {
                    callback?.onCode(code.toString())
                }
                releasePeerConnection()
                return
            }
            callback?.onWait(true)
        }
    }

    /**
     * The observer's callback is detached before dispose so events raised while closing do not
     * reach the handlers above. The track reference is cleared so setRenderer will not touch a
     * disposed track.
     */
    private fun releasePeerConnection() {
        LogUtils.e(tag, "releasePeerConnection ${peerConnection != null}")
        stableSinceMs = 0L
        peerHolder?.setCallback(null)
        remoteVideoTrack = null
        peerConnection?.dispose()
        peerConnection = null
    }

    private fun reportConnectionInfo(isFirst: Boolean) {
        val localType = localCandidateStats?.getMembers()?.get("candidateType") as? String ?: ""
        val remoteType = remoteCandidateStats?.getMembers()?.get("candidateType") as? String ?: ""
        val frameRate = videoStats?.getMembers()?.get("framesPerSecond") as? Double ?: 0.0
        callback?.onStats(isFirst, "$localType:$remoteType", frameRate)
    }

    /**
     * Shifts the timestamps and byte counters before reading new ones, so each report compares
     * with the one before. Values come from the first succeeded candidate pair and the first
     * inbound video stream. Counters of a type other than BigInteger count as zero.
     */
    private fun reportStats(isFirst: Boolean, report: RTCStatsReport) {
        prevTimestampUs = lastTimestampUs
        lastTimestampUs = report.getTimestampUs()
        val member = report.getStatsMap().values.firstOrNull {
            it.getType()
                .equals("candidate-pair", ignoreCase = true) && ("succeeded" == it.getMembers()?.get("state"))
        }?.getMembers()
        if (member != null) {
            roundTripTime = member["currentRoundTripTime"] as? Double ?: 0.0
            val localId = member["localCandidateId"]
            val remoteId = member["remoteCandidateId"]
            val statsMap = report.getStatsMap()
            localCandidateStats = (localId as? String)?.let { statsMap[it] }
            remoteCandidateStats = (remoteId as? String)?.let { statsMap[it] }
            prevBytesSent = bytesSent
            prevBytesReceived = bytesReceived
            bytesSent = member["bytesSent"] as? BigInteger ?: BigInteger.ZERO
            bytesReceived = member["bytesReceived"] as? BigInteger ?: BigInteger.ZERO
        }
        videoStats = report.getStatsMap().values.firstOrNull {
            it.getType().equals("inbound-rtp", ignoreCase = true) && ("video" == it.getMembers()?.get(
                "kind"
            ))
        }
        if (AppConfig2.FeatureFlagsHolder.isStatsOverlayEnabled()) {
            getHandler().post {
                logStats()
            }
        }
        // The first report sends onStats and schedules releaseTask 10 s later, which releases the
        // active signaling socket unless startCall cancels it. Later reports send onStats at most
        // once per 30 s.
        if (isFirst) {
            lastReportMs = System.currentTimeMillis()
            reportConnectionInfo(true)
            getHandler().postDelayed(releaseTask, 10000L)
        } else {
            val now = System.currentTimeMillis()
            if (now - lastReportMs >= 30000L) {
                lastReportMs = now
                reportConnectionInfo(false)
            }
        }
    }

    private val releaseTask by lazy {
        Runnable {
            this@WebRtcClient.releaseIfInitialized()
        }
    }

    /**
     * Second and last join attempt after a refused join. A further refusal is reported as code
     * -667.
     */
    private fun checkOldSocket() {
        val socket = getActiveSocket()
        if (!socket.joinRoom(ApiUrlConfig.appBaseUrl, deviceName, (params["tbId"] ?: "").toString())) {
            LogUtils.e(tag, "old socket not closed -667")
            callback?.onCode("-667")
        }
    }

    /**
     * Whether the one allowed rejoin after a refused join or a 9000 result has been used.
     */
    private val joinRetried = AtomicBoolean(false)

    private val closeCheckTask by lazy {
        Runnable {
            this@WebRtcClient.checkOldSocket()
        }
    }

    private val pollStatsTask by lazy {
        Runnable {
            this@WebRtcClient.pollStats(false)
        }
    }

    private val placeholder = ""

    /**
     * Releases only the socket of the current mode, and only if it was ever created.
     */
    private fun releaseIfInitialized() {
        if (mqttMode) {
            if (mqttLazy.isInitialized()) {
                getMqttSocket().release()
            }
        } else {
            if (websocketLazy.isInitialized()) {
                getWebsocket().release()
            }
        }
    }

    companion object {
        @Volatile private var sharedInstance: WebRtcClient? = null

        /**
         * Device name mapped to the time its ICE check stalled. It is shared by all instances and
         * is kept only in memory.
         */
        private val dnTimestamps: HashMap<String, Long> by lazy {
            return@lazy hashMapOf()
        }

        fun getDnCache(): HashMap<String, Long> {
            return dnTimestamps
        }

        fun putDnTime(dn: String) {
            getDnCache()[dn] = System.currentTimeMillis()
        }

        // A device stays marked for ten hours after its ICE check stalled
        fun wasRecentlyConnected(dn: String): Boolean {
            // Stale entries are removed when read, so the map only shrinks for devices that are
            // looked up again.
            val time = getDnCache()[dn]
            if (time != null) {
                if (System.currentTimeMillis() - time < 10 * 3600 * 1000) {
                    return true
                }
                getDnCache().remove(dn)
            }
            return false
        }

        /**
         * Both renderer factories initialise with the shared instance's EGL context so frames from
         * its decoder can be drawn. They use aspect-fit scaling, no mirroring, the hardware scaler
         * and keep the screen on.
         */
        fun createTextureRenderer(
            context: Context, rendererEvents: RendererCommon.RendererEvents
        ): TextureViewRenderer {
            return TextureViewRenderer(context).apply {
                val appEngine = getInstance(context.applicationContext)
                init(appEngine.createEglContext(), rendererEvents)
                setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                setMirror(false)
                setKeepScreenOn(true)
                setEnableHardwareScaler(true)
            }
        }

        fun createSurfaceRenderer(context: Context, rendererEvents: RendererCommon.RendererEvents): SurfaceViewRenderer {
            return SurfaceViewRenderer(context).apply {
                val appEngine = getInstance(context.applicationContext)
                init(appEngine.createEglContext(), rendererEvents)
                setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT)
                setMirror(false)
                setKeepScreenOn(true)
                setZOrderOnTop(false)
                setEnableHardwareScaler(true)
                holder.setFormat(PixelFormat.TRANSPARENT)
            }
        }

        fun getInstance(context: Context): WebRtcClient {
            return sharedInstance ?: synchronized(this) {
                sharedInstance ?: WebRtcClient(context).also {
                    sharedInstance = it
                }
            }
        }

        /**
         * Runs on the main looper and keeps no reference to a client, so the stall message carries
         * the device name itself. Every message is consumed, and posted Runnables still run as
         * usual.
         */
        private fun createHandler(): Handler {
            return Handler(Looper.getMainLooper()) { msg ->
                val code = msg.what
                if (code == PeerConnection.IceConnectionState.CHECKING.ordinal) {
                    // ICE stayed in CHECKING: remember the device so later connections skip host candidates
                    putDnTime(msg.obj as? String ?: "")
                }
                return@Handler true
            }
        }

        /**
         * Maps WebRTC severities to the matching LogUtils level. Any other severity, including
         * null, is dropped.
         */
        private fun logWebRtc(msg: String, severity: Logging.Severity?, label: String) {
            when (severity) {
                Logging.Severity.LS_VERBOSE -> {
                    LogUtils.v(label, msg)
                }

                Logging.Severity.LS_INFO -> {
                    LogUtils.d(label, msg)
                }

                Logging.Severity.LS_WARNING -> {
                    LogUtils.w(label, msg)
                }

                Logging.Severity.LS_ERROR -> {
                    LogUtils.e(label, msg)
                }

                else -> {
                }
            }
        }
    }
}
