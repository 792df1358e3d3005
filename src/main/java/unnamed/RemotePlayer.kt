/*
 * Plays one box's camera feed over WebRTC inside a camera window and reports each open, success
 * and failure. Starting always goes through resetAndStart into startCamera. In pull mode without
 * the webrtcV2 flag, a live stream is requested from the box list controller first, and only on
 * success does openLiveStream hand the renderer to the engine. Engine callbacks then move the
 * shared isOpening, isLiving and firstFrameRendered flags and errorCode, which close reports and
 * clears. Connection loss draws on a reconnect budget that only resetAndStart refills, so
 * startCamera retries within one session share that budget.
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.view.View
import android.widget.FrameLayout
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.databinding.MDevicesBoxCameraWebrtcInfoLayoutBinding
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import java.util.concurrent.atomic.AtomicInteger
import unnamed.ResultCallback2 as ResultCallback

class RemotePlayer(
    boxId: String,
    tag: Int,
    context: Context,
    smallSize: Point,
    fullSize: Point,
    isPull: Boolean,
) : DeviceCameraWindow(boxId, tag, context, smallSize, fullSize), RtcCallback {

    /**
     * Written and read from renderer, engine and network callbacks, so marked volatile. It is
     * created once by initRenderer and released and nulled in close.
     */
    @Volatile
    protected var renderer: SurfaceViewRenderer? = null
    protected var binding: MDevicesBoxCameraWebrtcInfoLayoutBinding? = null
    /**
     * True only between a first rendered frame and the next start, failure or close. isActive
     * returns it.
     */
    protected var isLiving: Boolean = false

    /**
     * Set by startCamera and cleared when the first frame arrives or an error is shown. The
     * network listener reads it to avoid restarting a start that is already in progress.
     */
    @Volatile
    protected var isOpening: Boolean = false
    /**
     * Once true, onFirstFrame(false) calls are also honoured, and a closed-state report from
     * onConnectionStateChanged is ignored.
     */
    protected var firstFrameRendered: Boolean = false
    private var changeVideoRecode: ((Boolean) -> Unit)? = null

    var isPull: Boolean = isPull
    protected val logTag = "WebrtcC"

    /**
     * Created on first use. It passes the application context so the engine does not hold this
     * window's context.
     */
    private val engine: WebRtcEngine by lazy { createEngine(context) }
    /**
     * Replaced as a whole by applyParams. Every branch on the old or V2 protocol reads "webrtcV2"
     * from this map.
     */
    protected var params: HashMap<String, Any?> = HashMap()
    /**
     * Holds the device name of the stream opened by requestLiveStream, or empty. startCamera
     * compares it with boxId to decide whether to close a previous stream first.
     */
    private var liveStreamId = ""

    // failure retry logic
    private val openRetries = AtomicInteger(1)
    /**
     * Number of reconnects allowed after a dropped connection, restored by resetAndStart.
     */
    private val maxRetry = 3
    private val reconnectCount = AtomicInteger(maxRetry)
    /**
     * Most recent failure code, sent with the close report.
     */
    private var errorCode = ""

    // 网络变化时，若未在播放也未在打开，则重新打开
    private val networkListener = object : NetworkListener {
        // Left empty. Only a network change can trigger a restart.
        override fun onDisconnected() {
        }

        override fun onNetworkChanged(isWifi: Boolean) {
            if (!isLiving && !isOpening) {
                viewBinding?.root?.post {
                    // isOpening is checked again inside the post, because a start may have begun
                    // between the first check and the posted run.
                    if (!isOpening) {
                        LogUtils.d(tag, "network connect")
                        setAutoMode(true)
                    }
                }
            }
        }
    }

    /**
     * The listener is registered only in pull mode. close unregisters it under the same condition.
     */
    init {
        if (isPull) {
            CallbackRegistry.addCallback(networkListener)
        }
    }

    override fun createView(): View? {
        // Views are built only on the first call. Later calls return the same root.
        if (viewBinding == null) {
            initViews(context)
            bindRecodingListeners()
            viewBinding?.let {
                if (AppConfig2.FeatureFlagsHolder.isStatsOverlayEnabled()) {
                    // The listener has to be set before inflate, or binding would never be
                    // assigned and the stats overlay would stay unused.
                    it.webrtcInfoStub.setOnInflateListener { _, _ ->
                        binding = it.webrtcInfoStub.binding as MDevicesBoxCameraWebrtcInfoLayoutBinding
                    }
                    it.webrtcInfoStub.viewStub?.inflate()
                }
            }
            showVideoView()
        }
        return viewBinding?.root
    }

    override fun showVideoView() {
        // The loading cover stays visible until onFirstFrame hides it.
        viewBinding?.loadingCover?.setVisibility(View.VISIBLE)

        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        viewBinding?.videoContainer?.run {
            removeAllViews()
            // getCameraView creates the renderer lazily, so the container always receives the same
            // single renderer view.
            val view = getCameraView()
            view?.let { addView(it, 0, params) }
        }

        viewBinding?.statusText?.setVisibility(View.GONE)
    }

    override fun isScrollEnabled() = false

    override fun getCameraView(): View? {
        initRenderer()
        return renderer
    }

    /**
     * retryCount counts attempts where the controller answers false. With the default 3, three
     * false answers in a row end in fail(null), and handleWebrtcError turns that into the 9999
     * message. Transport failures skip retries and call fail at once.
     */
    protected fun requestLiveStream(suc: () -> Unit, fail: (String?) -> Unit, retryCount: Int = 3) {
        LogUtils.e(logTag, "openLiveStream $boxId")
        val bean = findBoxInfo()
        // Without box info there is no request. The 9998 message goes straight to fail.
        if (bean == null) {
            val err = context.getString(R.string.m_devices_webrtc_open_failed_2, "9998")
            fail.invoke(err)
            return
        }
        BoxListDataController.getInstance().openLiveStream(
            bean,
            object : NoopCallback<Boolean>() {
                override fun onSuccess(value: Boolean?) {
                    if (value == false) {
                        if (retryCount == 1) {
                            fail.invoke(null)
                            return
                        }
                        errorCode = "9999"
                        CameraReportHelper.instance.reportLiveStreamOpenFailure(bean.deviceName, "openLiveFail_9999")
                        windowHelper?.onMessage(context.getString(R.string.m_devices_webrtc_open_failed_2, "9999"))
                        LogUtils.e(logTag, "webrtcErr 9999")
                        requestLiveStream(suc, fail, retryCount - 1)
                        return
                    }

                    CameraReportHelper.instance.reportLiveStreamOpen(bean.deviceName)
                    liveStreamId = bean.deviceName
                    suc.invoke()
                }

                override fun onFailure(state: Int, msg: String?, tr: Throwable?) {
                    // Any status other than 500 is recorded as 9999. An empty msg yields null,
                    // which handleWebrtcError replaces with the generic 9999 text.
                    errorCode = if (state == 500) "500" else "9999"
                    val error = if (msg.isNullOrEmpty()) null else "$msg (err:$errorCode)"
                    CameraReportHelper.instance.reportLiveStreamOpenFailure(bean.deviceName, "openLiveFail_$error")

                    fail.invoke(error)
                }
            })
    }

    protected fun closeLiveStream() {
        if (!isPull) return
        // liveStreamId is cleared whether or not a connection was closed.
        if (!liveStreamId.isNullOrEmpty()) {
            LogUtils.e(logTag, "closeLiveStream $liveStreamId")
            this.engine.closeConnection(liveStreamId)
        }
        liveStreamId = ""
    }

    private fun openLiveStream() {
        // If startCall returns false, a retry is scheduled after 2000 ms. startCamera sets
        // openRetries to 1, so the first failure decrements it to 0 and retries, and the second
        // makes it -1 and stops with -665. That gives two attempts per start.
        isLiving = false
        renderer?.also {
            // Nothing happens while the renderer is null, because openLiveStream needs a view to
            // draw into.
            if (engine.startCall((params["webrtcV2"] as? Boolean) == true, boxId, it, this)) {
                engine.updateParams(params)
            } else {
                if (openRetries.decrementAndGet() < 0) {
                    errorCode = "-665"
                    val err = context.getString(R.string.m_devices_webrtc_open_failed_2, errorCode)
                    showErrorAndStop(err, true)
                    CameraReportHelper.instance.reportWebrtcFailure(boxId, errorCode, "old socket connected")
                    return@also
                }
                viewBinding?.root?.postDelayed({ openLiveStream() }, 2000)
            }
        }
    }

    protected fun startCamera() {
        isLiving = false
        isOpening = true
        LogUtils.e(logTag, "doStartCamera")
        // A stream opened under a different id is closed before a new one is requested.
        if (liveStreamId.isNotEmpty() && !liveStreamId.equals(boxId)) {
            closeLiveStream()
        }

        showLoading()
        openRetries.set(1)

        // 是否老webrtc协议
        if (isPull && (params["webrtcV2"] != true)) {
            // On success the engine connection opens, and on failure the error is shown without
            // closing a stream that never opened.
            requestLiveStream({
                openLiveStream()
            }, {
                // 打开直播流失败
                handleWebrtcError(it)
            })
        } else {
            openLiveStream()
        }
    }

    private fun createEngine(context: Context): WebRtcClient {
        return WebRtcClient.getInstance(context.applicationContext)
    }

    protected fun bindRecodingListeners() {
        viewBinding?.videoSettingView?.run {
            // Only forwards the checked state. Recording is left to whoever sets the listener.
            setRecodingOnCheckedChangeListener { buttonView, isChecked ->
                changeVideoRecode?.invoke(isChecked)
            }
            setHardDecodingOnCheckedChangeListener { buttonView, isChecked ->
                val toHardDecoding = isChecked
                engine.let {
                    if (it is WebRtcClient) {
                        // The window restarts, with a fresh reconnect budget, only when the engine
                        // reports that the decoder setting was applied. The settings panel is
                        // hidden either way.
                        if (it.setHardwareDecoder(toHardDecoding)) {
                            resetAndStart()
                        }
                    }
                }
                viewBinding?.videoSettingView?.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Synchronized with the null check, so concurrent callers still create only one renderer.
     */
    @Synchronized
    private fun initRenderer() {
        if (renderer != null) return
        renderer = WebRtcClient
            .createSurfaceRenderer(context, object : RendererCommon.RendererEvents {
                override fun onFirstFrameRendered() {
                    LogUtils.e(logTag, "onFirstFrameRendered")
                    // Rendering callbacks are moved onto the view's thread before view state is
                    // touched. true marks this as the renderer's own first frame.
                    viewBinding?.root?.post {
                        onFirstFrame(true)
                    }
                }

                override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
                    LogUtils.e(logTag, "onFrameResolutionChanged")
                }
            })
        LogUtils.d(logTag, "initVideoView ------renderView=${renderer?.hashCode() ?: 0}")
    }


    protected fun showErrorAndStop(msg: String, withCloseLS: Boolean) {
        isOpening = false
        windowHelper?.onMessage(msg)
        hideLoading()

        // handleWebrtcError passes false, because its failures happen before any stream exists.
        if (withCloseLS && params["webrtcV2"] != true) {
            // 老协议打开直播流后，断开webrtc连接，需要关闭直播流
            BoxListDataController.getInstance().closeLiveStreamByName(boxId)
        }
    }

    override fun close() {
        super.close()
        LogUtils.e(logTag, "close ${renderer?.hashCode()}")
        if (isPull) {
            CallbackRegistry.removeCallback(networkListener)
        }
        // Only reported if a renderer was ever created, which means the view was shown.
        renderer?.let {
            CameraReportHelper.instance.reportCameraClose(boxId, true, isLiving, isOpening, errorCode)
        }
        isLiving = false
        firstFrameRendered = false
        renderer?.also {
            engine.setRenderer(it)
            it.release()
        }
        renderer = null
        // The engine connection is closed by boxId, independent of liveStreamId.
        engine.closeConnection(boxId)
    }

    override fun refreshView() {
        // The stats overlay is shown only outside the small state. onPrepare hides it.
        if (windowHelper?.isSmallState() == false) {
            binding?.root?.setVisibility(View.VISIBLE)
        }
    }

    protected fun tryReconnect(): Boolean {
        // After resetAndStart sets the count to 3, this returns true three times (2, 1, 0) and
        // false from the fourth call on.
        return reconnectCount.decrementAndGet() >= 0
    }

    protected fun resetAndStart() {
        reconnectCount.set(maxRetry)
        startCamera()
    }

    override fun showStatusMessage(msg: Any) {
        // Int messages are treated as string resource ids, and anything else goes through
        // toString.
        viewBinding?.statusText?.setText(if (msg is Int) context.getString(msg) else msg.toString())
        viewBinding?.statusText?.setVisibility(View.VISIBLE)
    }

    override fun onStats(isFirst: Boolean, mode: String, fps: Double) {
        // isFirst separates the one-time play-success report from periodic fps reports.
        if (isFirst) {
            CameraReportHelper.instance.reportCameraPlaySuccess(boxId, mode)
        } else {
            CameraReportHelper.instance.reportLiveVideoPlay(boxId, mode, fps)
        }
    }

    /**
     * onClose, onError and onCode all record the code, show a stop message that closes the
     * old-protocol stream, and report the failure. onCode uses the other message template.
     */
    override fun onClose(code: String, msg: String) {
        errorCode = code
        LogUtils.e(logTag, "webrtcErr onSocketClose code=$code")
        val err = context.getString(R.string.m_devices_webrtc_open_failed_2, code)
        showErrorAndStop(err, true)
        CameraReportHelper.instance.reportWebrtcFailure(boxId, code, msg)
    }

    override fun onError(code: String, msg: String) {
        errorCode = code
        LogUtils.e(logTag, "webrtcErr onErrorJoin code=$code")
        val err = context.getString(R.string.m_devices_webrtc_open_failed_2, code)
        showErrorAndStop(err, true)
        CameraReportHelper.instance.reportWebrtcFailure(boxId, code, msg)
    }

    override fun onCode(code: String) {
        errorCode = code
        LogUtils.e(logTag, "webrtcErr onErrorAlreadyJoin code=$code")
        val err = context.getString(R.string.m_devices_webrtc_open_failed_1, code)
        showErrorAndStop(err, true)
        CameraReportHelper.instance.reportWebrtcFailure(boxId, code, "")
    }

    override fun onWait(isWait: Boolean) {
    }

    override fun onPrepare() {
        if (windowHelper?.isSmallState() == false) {
            binding?.root?.setVisibility(View.GONE)
        }
    }

    override fun onFirstFrame(isWebrtcComplete: Boolean) {
        LogUtils.e(logTag, "webrtcErr onFirstFrame isFirstFrame=${firstFrameRendered}, isFirst=${isWebrtcComplete}\uff0c isLiving=$isLiving")
        viewBinding?.statusText?.setVisibility(View.GONE)
        // A false call that comes before any rendered frame only hides the status text. The rest
        // runs on the renderer's first frame or on any later call.
        if (!firstFrameRendered && !isWebrtcComplete) return

        firstFrameRendered = true
        stopLoadingAnimation(viewBinding?.loadingIcon)
        isLiving = true
        isOpening = false
        viewBinding?.coverView?.setVisibility(View.GONE)
        viewBinding?.tipView?.setVisibility(View.GONE)
        viewBinding?.loadingCover?.setVisibility(View.GONE)
        CameraReportHelper.instance.reportCameraStreamSuccess(boxId, isWebrtcComplete)
    }

    override fun onReady() {
        // When called while playing, this is treated as a lost feed. A message is shown and the
        // loading spinner restarts, but no state flags change.
        if (isLiving) {
            LogUtils.e(logTag, "webrtcErr onLiveDisconnected")
            windowHelper?.onMessage(R.string.m_devices_webrtc_video_disconnected_1)
            viewBinding?.loadingIcon?.let(::startLoadingAnimation)
        }
    }

    override fun onMessage(msg: String) {
        binding?.infoText?.setText(msg)
    }

    override fun onConnectionStateChanged(isStateClosed: Boolean) {
        LogUtils.e(logTag, "webrtcErr onLiveConnectFailed ${isLiving}, $isStateClosed, isFirstFrame=${firstFrameRendered}")
        // After playback has started, a closed state is ignored here.
        if (firstFrameRendered && isStateClosed) return

        errorCode = "-888"
        // Stopping wins over retrying when the state is closed, the budget is used up, a
        // permission prompt is pending or the app is in the background. Because tryReconnect is
        // evaluated only when the state is not closed, a closed state does not use up the budget.
        if (isStateClosed || !tryReconnect() || DeviceCameraController.permissionPending || !BaseApplication.isInForeground) {
            CameraReportHelper.instance.reportWebrtcFailure(boxId, errorCode, "webrtc disconnected, isLiving=$isLiving")
            val err = if (isLiving) context.getString(R.string.m_devices_webrtc_video_disconnected_2)
            else context.getString(R.string.m_devices_webrtc_video_failed)
            isLiving = false
            showErrorAndStop(err, true)
        } else {
            CameraReportHelper.instance.reportWebrtcFailure(boxId, errorCode, "webrtc disconnected, retry connect")
            // Shows the reconnects still left after this one has been counted.
            windowHelper?.onMessage(context.getString(R.string.m_devices_webrtc_video_failed_retrying, reconnectCount.get().toString()))

            // 老协议断开直播流，触发重连
            if (params["webrtcV2"] != true) {
                BoxListDataController.getInstance().closeLiveStreamByName(boxId, object : ResultCallback<Boolean?> {
                    override fun onSuccess(value: Boolean?) {
                        CameraReportHelper.instance.reportReopenCamera(0, true)
                        // startCamera runs whether the close succeeded or not. It does not refill
                        // the reconnect budget.
                        startCamera()
                    }

                    override fun onFailure(code: Int, msg: String?, tr: Throwable?) {
                        CameraReportHelper.instance.reportReopenCamera(0, true)
                        startCamera()
                    }
                })
            } else {
                CameraReportHelper.instance.reportReopenCamera(1, true)
                startCamera()
            }
        }
    }

    protected fun handleWebrtcError(id: String?) {
        // errorCode becomes 9999 only when no message came back. A non-empty message keeps the
        // code that requestLiveStream's onFailure set.
        if (id.isNullOrEmpty()) errorCode = "9999"
        val ls = id ?: context.getString(R.string.m_devices_webrtc_open_failed_2, "9999")
        showErrorAndStop(ls, false)
        LogUtils.e(logTag, "webrtcErr $id=$errorCode")
    }

    override fun onDestroy() {
        LogUtils.e(logTag, "onDestroy")
        close()
        super.onDestroy()
    }

    override fun hideControls() {
    }

    override fun isActive(): Boolean = isLiving

    /**
     * Reports the open as protocol 1 for V2 and 0 otherwise, then restarts with a full reconnect
     * budget.
     */
    override fun applyParams(params: HashMap<String, Any?>) {
        this.params = params
        val isV2 = params["webrtcV2"] == true
        val autoPlay = params["autoPlay"] == true
        val dn = (params["dn"] as? String).orEmpty()
        val deviceTypeName = params["deviceTypeName"] as? String
        CameraReportHelper.instance.reportOpenCamera(if (isV2) 1 else 0, autoPlay, dn, deviceTypeName.orEmpty())
        resetAndStart()
    }

    override fun applyParamsAndStart(params: HashMap<String, Any?>) {
        this.params = params
        val isV2 = params["webrtcV2"] == true
        val autoPlay = params["autoPlay"] == true
        val dn = (params["dn"] as? String).orEmpty()
        val deviceTypeName = params["deviceTypeName"] as? String
        CameraReportHelper.instance.reportOpenCamera(if (isV2) 1 else 0, autoPlay, dn, deviceTypeName.orEmpty())
        resetAndStart()
    }

    fun setChangeVideoRecodeListener(changeVideoRecode: ((Boolean) -> Unit)?) {
        this.changeVideoRecode = changeVideoRecode
    }

    override fun setCheckable(isCheck: Boolean) {
        viewBinding?.videoSettingView?.setRecodingEnable(isCheck)
    }

    override fun setAutoMode(isAutoMode: Boolean) {
        // isAutoMode only labels the report. The restart is the same full resetAndStart in every
        // case.
        val isV2 = params["webrtcV2"] == true
        CameraReportHelper.instance.reportReopenCamera(if (isV2) 1 else 0, isAutoMode)
        resetAndStart()
    }

}
