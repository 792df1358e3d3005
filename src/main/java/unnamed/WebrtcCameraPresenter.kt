/*
 * Shows a device's live camera over WebRTC inside a camera panel and turns the engine's
 * RtcCallback events into panel view updates and CameraReportHelper reports. A start runs
 * resetAndStart, then startCamera, then joinLiveRoom; in pull mode without webrtcV2,
 * openLiveStream first opens the stream through BoxListDataController and only its success leads
 * to joinLiveRoom. The volatile flags isLiving and isStarting are shared by almost every method:
 * onFirstFrame sets isLiving, error paths clear isStarting, and both gate restart, resume and
 * close decisions. Separate counters limit retries for refused calls, dropped connections and
 * stream opening. Closing either schedules a delayed task on the renderer view, stops the
 * connection while keeping the renderer, or releases and drops it in close().
 */
package unnamed

import android.content.Context
import android.graphics.Point
import android.view.View
import android.view.ViewStub
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.rentetia.baselibrary.BaseApplication
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import com.rentetia.moduledevices.websocket.TextureViewRenderer
import java.util.concurrent.atomic.AtomicInteger
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import org.webrtc.VideoSink

class WebrtcCameraPresenter(
    dn: String,
    type: Int,
    context: Context,
    smallSize: Point,
    fullSize: Point,
    private val isPull: Boolean,
    private val useTextureView: Boolean
) : DeviceCameraPanel(dn, type, context, smallSize, fullSize), RtcCallback {

    /**
     * Set true only by onFirstFrame; cleared by startCamera, joinLiveRoom, a final disconnect and
     * both close paths.
     */
    @Volatile
    private var isLiving: Boolean = false

    /**
     * Set by startCamera and cleared by onFirstFrame or showErrorMessage; isLoading reports it
     * while the stream is not yet live.
     */
    @Volatile
    private var isStarting: Boolean = false

    /**
     * Once true, onFirstFrame accepts calls with isFirst false, and onConnectionStateChanged
     * ignores closed events; only close() resets it.
     */
    private var firstFrameShown = false

    private val logTag = "WebrtcC"

    @Volatile
    private var videoSink: VideoSink? = null

    /**
     * The engine is fetched on first use, as the WebRtcClient instance for the application
     * context.
     */
    private val webrtcManagerLazy = lazy { createWebrtcManager(context) }

    private val webrtcManager: WebRtcEngine get() = webrtcManagerLazy.value

    private var streamName: String = ""

    /**
     * startCamera resets this to 1, so joinLiveRoom retries a refused startCall once before
     * failing.
     */
    private var reconnectCount = AtomicInteger(1)

    private val maxRetries = 3

    /**
     * Refilled only by resetAndStart, so reconnects made from onConnectionStateChanged keep using
     * up the same budget.
     */
    private var retriesLeft = AtomicInteger(maxRetries)

    /**
     * Decrements on every call. Starting from 3 it yields 2, 1 and 0 (true) and then -1 (false),
     * so a session allows three reconnects.
     */
    private fun hasRetryLeft(): Boolean {
        return retriesLeft.decrementAndGet() >= 0
    }

    private var binding4: WebrtcInfoBinding? = null
    private var params: HashMap<String, Any?> = hashMapOf()

    /**
     * Stores the new params, reports the open, then restarts unless the stream is already live.
     */
    override fun onParamsUpdated(params: HashMap<String, Any?>) {
        this.params = params
        // Only a Boolean true under webrtcV2 counts as V2; a missing key or any other value
        // reports 0.
        CameraReportHelper.instance.reportOpenCamera(
            if (this.params["webrtcV2"] == true) 1 else 0,
            this.params["autoPlay"] as? Boolean ?: false,
            this.params["dn"] as? String ?: "",
            this.params["deviceTypeName"] as? String ?: ""
        )
        resetAndStart()
    }

    override fun onCode(code: String) {
        errorCode = code
        LogUtils.e(logTag, "webrtcErr onErrorAlreadyJoin code=$code")
        val err = context.getString(R.string.m_devices_webrtc_open_failed_1, code)
        showErrorMessage(err, true)
        CameraReportHelper.instance.reportWebrtcFailure(deviceName, code, "AlreadyJoin")
    }

    override fun onError(code: String, msg: String) {
        errorCode = code
        LogUtils.e(logTag, "webrtcErr onErrorJoin code=$code")
        val err = context.getString(R.string.m_devices_webrtc_open_failed_2, code)
        showErrorMessage(err, true)
        CameraReportHelper.instance.reportWebrtcFailure(deviceName, code, msg)
    }

    override fun onStats(isFirst: Boolean, connectionType: String, fps: Double) {
        if (isFirst) {
            CameraReportHelper.instance.reportCameraPlaySuccess(deviceName, connectionType)
        } else {
            CameraReportHelper.instance.reportLiveVideoPlay(deviceName, connectionType, fps)
        }
    }

    /**
     * Keeps the debug info binding for onMessage(String) and onSizeChanged. getRootView2 inflates
     * the stub only when AppConfig.isDebug(), so otherwise binding4 stays null and both calls do
     * nothing.
     */
    private fun onStubInflated(
        _binding: CameraPanelBinding,
        stub: ViewStub,
        inflated: View
    ) {
        val b = _binding.webrtcStub.binding as WebrtcInfoBinding
        binding4 = b
    }

    private fun createWebrtcManager(ctx: Context): WebRtcClient {
        return WebRtcClient.getInstance(ctx.applicationContext)
    }

    private var errorCode = ""

    /**
     * At most one cast matches; when videoSink is null or of another type, nothing is released.
     */
    fun releaseRenderer() {
        (videoSink as? SurfaceViewRenderer)?.release()
        (videoSink as? TextureViewRenderer)?.release()
    }

    /**
     * Synchronized with an early return, so a renderer is built once per lifetime; close() nulls
     * videoSink, and the next getRootView builds a new one.
     */
    @Synchronized
    private fun initVideoView() {
        if (videoSink != null) return
        val renderEvents = object : RendererCommon.RendererEvents {
            override fun onFirstFrameRendered() {
                LogUtils.e(logTag, "onFirstFrameRendered")
                // View.post moves the call to the UI thread; with no binding, the first-frame
                // event is dropped.
                binding?.root?.post { onFirstFrame(true) }
            }

            override fun onFrameResolutionChanged(p0: Int, p1: Int, p2: Int) {
            }
        }
        videoSink = if (useTextureView) {
            LogUtils.d(logTag, "initTextureVideoView for Flutter PlatformView")
            WebRtcClient.createTextureRenderer(context, renderEvents)
        } else {
            WebRtcClient.createSurfaceRenderer(context, renderEvents)
        }
        LogUtils.d(logTag, "initVideoView ------renderView=${videoSink?.hashCode() ?: 0}, useTextureView=$useTextureView")
    }

    /**
     * Without a renderer this returns silently and leaves the panel in its loading state.
     */
    private fun joinLiveRoom() {
        this.isLiving = false
        val videoSink = videoSink ?: return
        // On success the params go to the engine after the call starts.
        if (webrtcManager.startCall(
                params["webrtcV2"] == true,
                deviceName, videoSink, this
            )) {
            webrtcManager.updateParams(params)
            return
        }
        // With reconnectCount at 1, the first refusal leaves 0 and retries after 2000 ms; a second
        // refusal leaves -1 and ends in error -665.
        if (reconnectCount.decrementAndGet() >= 0) {
            binding?.root?.postDelayed({
                joinLiveRoom()
            }, 2000)
            return
        }
        errorCode = "-665"
        showErrorMessage(context.getString(R.string.m_devices_webrtc_open_failed_2, "-665"), true)
        CameraReportHelper.instance.reportWebrtcFailure(deviceName, "-665", "old socket connected")
    }

    /**
     * Only pull mode tracks an opened stream; the name is cleared even when nothing was closed.
     */
    private fun closeLiveStream() {
        if (!isPull) return
        val name = streamName
        if (name.isNotEmpty()) {
            LogUtils.e(logTag, "closeLiveStream $name")
            webrtcManager.closeConnection(name)
        }
        streamName = ""
    }

    private fun startCamera() {
        isLiving = false
        isStarting = true
        LogUtils.e(logTag, "toStartCamera $deviceName")
        // A stream opened earlier for another name is closed first; one already open for this
        // device is kept.
        if (streamName.isNotEmpty() && streamName != deviceName) {
            closeLiveStream()
        }
        showLoading()
        reconnectCount.set(1)
        // Pull mode without V2 must open the stream before joining, so joinLiveRoom runs as its
        // success callback.
        if (isPull && params["webrtcV2"] != true) openLiveStream({
            joinLiveRoom()
        }, {
            // An empty reason sets 9999; otherwise errorCode keeps the value
            // OpenLiveCallback.onFailure set.
            if (it.isNullOrEmpty()) {
                errorCode = "9999"
            }
            val fail = "$it"
            val err = it ?: context.getString(R.string.m_devices_webrtc_open_failed_2, "9999")
            showErrorMessage(err, false)
            LogUtils.e(logTag, "webrtcErr $fail=$errorCode")
        })
        else {
            joinLiveRoom()
        }
    }

    /**
     * retryTimes counts attempts when the server answers false; with no box info, it fails at once
     * with 9998 and does not retry.
     */
    private fun openLiveStream(
        suc: () -> Unit,
        fail: (String?) -> Unit,
        retryTimes: Int = 3
    ) {
        LogUtils.e(logTag, "openLiveStream $deviceName")
        val box = findBoxInfo()
        if (box != null) {
            BoxListDataController.getInstance().openLiveStream(
                box,
                OpenLiveCallback(retryTimes, fail, box, this, suc)
            )
        } else {
            fail(context.getString(R.string.m_devices_webrtc_open_failed_2, "9998"))
        }
    }

    /**
     * An Int message is used as a string resource id; anything else is shown through toString().
     */
    override fun onMessage(message: Any) {
        binding?.stateView?.text = if (message is Int) context.getString(message)
        else message.toString()
        binding?.stateView?.isVisible = true
    }

    /**
     * Puts the renderer view, created if needed, at index 0 of the container with match_parent
     * size, under any other panel views.
     */
    override fun showLiveView() {
        binding?.liveMask?.isVisible = true
        val lp = FrameLayout.LayoutParams(-1, -1)
        binding?.videoContainer?.let { group ->
            group.removeAllViews()
            getRootView()?.let { group.addView(it, 0, lp) }
        }
        binding?.stateView?.isGone = true
    }

    override fun onConnecting() {
    }

    /** close() hands the renderer back and drops it; the next getRootView() builds a new one. */
    override fun isReleased(): Boolean = videoSink == null

    override fun getRootView(): View? {
        initVideoView()
        return videoSink as? View
    }


    /**
     * Builds the panel only on the first call; later calls return the same root.
     */
    override fun getRootView2(): View? {
        if (binding == null) {
            initView(context)
            val bind = binding
            if (bind != null && AppConfig.isDebug()) {
                val webrtcStub = bind.webrtcStub
                webrtcStub.setOnInflateListener { stub, inflated ->
                    onStubInflated(bind, stub, inflated)
                }
                webrtcStub.viewStub?.inflate()
            }
            showLiveView()
        }
        return binding?.root
    }

    /**
     * An automatic request is skipped while live or starting; a manual one always reports a
     * reopen, though resetAndStart still does no restart when live.
     */
    override fun onAutoChanged(isAuto: Boolean) {
        if (isAuto && (isLiving || isStarting)) return
        val isV2Opened = params["webrtcV2"] == true
        CameraReportHelper.instance.reportReopenCamera(
            if (isV2Opened) 1 else 0, isAuto
        )
        resetAndStart()
    }

    /**
     * When live, it only cancels a pending delayed close, so a quick return keeps the running
     * stream; otherwise it refills the retry budget and starts.
     */
    private fun resetAndStart() {
        if (isLiving) {
            (videoSink as? View)?.removeCallbacks(delayedCloseTask)
            return
        }
        retriesLeft.set(maxRetries)
        startCamera()
    }

    /**
     * Acts only when the stream was live: it shows the disconnect message and spins the refresh
     * icon.
     */
    override fun onReady() {
        if (isLiving) {
            LogUtils.e(logTag, "webrtcErr onLiveDisconnected")
            windowHelper?.onMessage(R.string.m_devices_webrtc_video_disconnected_1)
            binding?.refreshIcon?.let {
                startRotation(it)
            }
        }
    }

    /**
     * Cancels a pending delayed close, then restarts through onAutoChanged(true), which also skips
     * while a start is still running.
     */
    override fun onResume() {
        LogUtils.e(logTag, "resumeVideo isLiving=$isLiving")
        (videoSink as? View)?.removeCallbacks(delayedCloseTask)
        if (!isLiving) {
            onAutoChanged(true)
        }
    }

    override fun isLoading() = !isLiving && isStarting

    /**
     * Restarts only when the decoder setting reports a change; if the engine is not a
     * WebRtcClient, nothing happens.
     */
    override fun onChecked(isChecked: Boolean) {
        if ((webrtcManager as? WebRtcClient)?.setHardwareDecoder(isChecked) == true) {
            resetAndStart()
        }
    }

    override fun isActive(): Boolean {
        return isLiving
    }

    override fun onClose(code: String, msg: String) {
        errorCode = code
        LogUtils.e(logTag, "webrtcErr onSocketClose onErrorJoin code=$code")
        val err = context.getString(R.string.m_devices_webrtc_open_failed_2, code)
        showErrorMessage(err, true)
        CameraReportHelper.instance.reportWebrtcFailure(deviceName, code, msg)
    }

    override fun onWait(isWait: Boolean) {
    }

    override fun onMessage(msg: String) {
        binding4?.infoText?.text = msg
    }

    /**
     * Closed events after the first frame are ignored. hasRetryLeft is evaluated only when the
     * connection is not closed, and it uses up a retry even when the app is in the background. On
     * the first drop the message shows 2 retries left.
     */
    override fun onConnectionStateChanged(isClosed: Boolean) {
        LogUtils.e(logTag, "webrtcErr onLiveConnectFailed $isLiving, $isClosed, isFirstFrame=$firstFrameShown")
        if (firstFrameShown && isClosed) return
        errorCode = "-888"
        if (!isClosed && hasRetryLeft() && BaseApplication.isInForeground) {
            CameraReportHelper.instance.reportWebrtcFailure(
                deviceName,
                "-888",
                "webrtc disconnected, retry connect"
            )
            windowHelper?.onMessage(
                context.getString(
                    R.string.m_devices_webrtc_video_failed_retrying,
                    retriesLeft.get().toString()
                )
            )
            // Without V2, the server stream is closed first and the camera restarts whether that
            // close succeeds or fails.
            if (params["webrtcV2"] != true) BoxListDataController.getInstance().closeLiveStreamByName(
                deviceName,
                object : ResultCallback2<Boolean> {
                    override fun onFailure(code: Int, msg: String?, t: Throwable?) {
                        CameraReportHelper.instance.reportReopenCamera(0, true)
                        startCamera()
                    }

                    override fun onSuccess(t: Boolean?) {
                        CameraReportHelper.instance.reportReopenCamera(0, true)
                        startCamera()
                    }
                }
            ) else {
                CameraReportHelper.instance.reportReopenCamera(1, true)
                startCamera()
            }
        } else {
            CameraReportHelper.instance.reportWebrtcFailure(
                deviceName,
                "-888",
                "webrtc disconnected, isLiving=$isLiving"
            )
            // The message depends on whether the stream had been live; the flag is cleared after
            // this choice.
            val err = when {
                isLiving -> context.getString(R.string.m_devices_webrtc_video_disconnected_2)
                else -> context.getString(R.string.m_devices_webrtc_video_failed)
            }
            isLiving = false
            showErrorMessage(err, true)
        }
    }

    /**
     * The state text is hidden on every call, but a call with isFirst false before any first frame
     * changes nothing else.
     */
    override fun onFirstFrame(isFirst: Boolean) {
        LogUtils.e(
            logTag,
            "webrtcErr onFirstFrame isFirstFrame=$firstFrameShown, isFirst=$isFirst， isLiving=$isLiving"
        )
        binding?.stateView?.isGone = true
        if (!firstFrameShown && !isFirst) return
        firstFrameShown = true
        hideProgress(binding?.refreshIcon)
        isLiving = true
        isStarting = false
        binding?.loadingView?.isGone = true
        binding?.liveMask?.isGone = true
        CameraReportHelper.instance.reportCameraStreamSuccess(deviceName, isFirst)
    }

    /**
     * Clears isStarting but not isLiving; with needCloseLS, non-V2 streams are also closed on the
     * server by device name.
     */
    private fun showErrorMessage(it: String, needCloseLS: Boolean) {
        isStarting = false
        binding?.stateView?.isGone = true
        binding?.messageText?.text = it
        showProgress()
        if (needCloseLS) {
            if (params["webrtcV2"] != true) BoxListDataController.getInstance().closeLiveStreamByName(deviceName)
        }
    }

    /**
     * Read by closeNoRelease so that a close already reported with closeAfterDelay true is not
     * reported again.
     */
    private var closeAfterDelay2 = false

    /**
     * Does nothing when neither live nor starting. While the engine is in a call, it closes at
     * once without releasing; otherwise the close runs 30000 ms later on the renderer view, and
     * resetAndStart or onResume can cancel it.
     */
    override fun closeWithDelay(closeAfterDelay: Boolean) {
        LogUtils.e(logTag, "closeWithDelay ${hashCode()}")
        if (!isLiving && !isStarting) return
        closeAfterDelay2 = closeAfterDelay
        if (webrtcManager.isInCall()) {
            closeNoRelease()
            return
        }
        if (closeAfterDelay2) {
            CameraReportHelper.instance.reportCameraClose(
                deviceName,
                closeAfterDelay2,
                isLiving,
                isStarting,
                errorCode
            )
        }
        (videoSink as? View)?.postDelayed(delayedCloseTask, 30000)
    }

    // Runs when the delayed close elapses and the renderer still exists
    private val delayedCloseTask = Runnable {
        // Skips the close when close() has already dropped the renderer.
        if (videoSink != null) closeNoRelease()
    }

    /**
     * Reports only when a renderer existed. The renderer goes back to the engine through
     * setRenderer and is then released and dropped, so isReleased turns true.
     */
    override fun close() {
        super.close()
        LogUtils.e(logTag, "close ${hashCode()}")
        if (videoSink != null) {
            CameraReportHelper.instance.reportCameraClose(
                deviceName,
                false,
                isLiving,
                isStarting,
                errorCode
            )
        }
        isLiving = false
        firstFrameShown = false
        videoSink?.let { (it as? View)?.removeCallbacks(delayedCloseTask); webrtcManager.setRenderer(it); releaseRenderer() }
        videoSink = null
        webrtcManager.closeConnection(deviceName)
        LogUtils.e(logTag, "close $videoSink, ${hashCode()}")
    }

    /**
     * Pausing only logs; the stream keeps running until a close method is called.
     */
    override fun onPause() {
        LogUtils.e(logTag, "pauseVideo")
    }

    /**
     * A missing windowHelper counts as small; the debug panel is shown in full size and is never
     * hidden here.
     */
    override fun onSizeChanged() {
        val h = windowHelper?.isSmallState() ?: true
        if (!h) {
            binding4?.root?.isVisible = true
        }
    }

    /**
     * Keeps videoSink and firstFrameShown, so the same renderer is reused on the next start and
     * isReleased stays false.
     */
    fun closeNoRelease() {
        LogUtils.e(logTag, "closeNoRelease $videoSink, ${hashCode()}")
        if (!closeAfterDelay2) {
            CameraReportHelper.instance.reportCameraClose(
                deviceName,
                closeAfterDelay2,
                isLiving,
                isStarting,
                errorCode
            )
        }
        isLiving = false
        videoSink?.let {
            (it as? View)?.removeCallbacks(delayedCloseTask)
            webrtcManager.setRenderer(it)
        }
        webrtcManager.closeConnection(deviceName)
    }

    /**
     * Handles a single open-stream request and chains a new one through presenter.openLiveStream
     * while attempts remain.
     */
    class OpenLiveCallback(
        private val retryTimes: Int,
        private val fail: (String?) -> Unit,
        private val box: DeviceBoxInfoBean,
        private val presenter: WebrtcCameraPresenter,
        private val suc: () -> Unit
    ) : NoopCallback<Boolean>() {
        override fun onFailure(code: Int, msg: String?, t: Throwable?) {
            // Only 500 is kept as its own code; any other failure becomes 9999.
            presenter.errorCode = if (code == 500) "500" else "9999"
            // An empty server message gives null, so startCamera's failure handler shows its
            // default text and sets errorCode to 9999, replacing 500.
            val err = if (msg.isNullOrEmpty()) null else "$msg (err:${presenter.errorCode})"
            CameraReportHelper.instance.reportLiveStreamOpenFailure(box.deviceName, "openLiveFail_$err")
            fail(err)
        }

        override fun onSuccess(t: Boolean?) {
            // Only false counts as refused; null is treated as success. With the default of 3,
            // refusals retry with 2 and then 1, and the third refusal calls fail(null).
            if (t == false) {
                if (retryTimes == 1) {
                    fail(null)
                } else {
                    CameraReportHelper.instance.reportLiveStreamOpenFailure(
                        box.deviceName,
                        "openLiveFail_9999"
                    )
                    presenter.errorCode = "9999"
                    presenter.windowHelper?.onMessage(
                        presenter.context.getString(
                            R.string.m_devices_webrtc_open_failed_2,
                            "9999"
                        )
                    )
                    LogUtils.e(presenter.logTag, "webrtcErr 9999")
                    presenter.openLiveStream(suc, fail, retryTimes - 1)
                }
                return
            }
            CameraReportHelper.instance.reportLiveStreamOpen(box.deviceName)
            // Recording the name lets closeLiveStream close this stream later.
            presenter.streamName = box.deviceName
            suc()
        }
    }
}
