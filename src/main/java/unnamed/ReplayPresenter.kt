/*
 * Plays back a device box's recording over WebRTC into a lazily built SurfaceViewRenderer and
 * reports progress through a MessageLogger. seekTo stores the time, refills the retry budget and
 * opens the stream through BoxListDataController, with RetryOpenCallback retrying refused opens,
 * before starting the WebRtcClient call. RtcCallback events and the first rendered frame update
 * the isLoading, isLiving and firstFrameShown flags. Connection drops reconnect while retries
 * remain. A network listener registered at construction restarts idle playback, and release
 * unregisters it and tears everything down.
 */
package unnamed

import android.content.Context
import com.rentetia.libutils.LogUtils
import com.rentetia.moduledevices.R
import com.rentetia.moduledevices.model.bean.DeviceBoxInfoBean
import com.rentetia.moduledevices.module.boxlist.BoxListDataController
import java.util.concurrent.atomic.AtomicInteger
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer

class ReplayPresenter(
    val context: Context,
    private val playCallback: MessageLogger,
    private val boxInfoBean: DeviceBoxInfoBean,
) : VideoPlayer<SurfaceViewRenderer>, RtcCallback {

    @Volatile
    private var renderView: SurfaceViewRenderer? = null
    private var isLiving = false
    private var isPaused = false
    @Volatile
    private var isLoading = false
    private var firstFrameShown = false

    private val player by lazy { WebRtcClient.getInstance(context.applicationContext) }
    private val params = hashMapOf<String, Any?>()
    private var deviceName = ""

    /**
     * Limits reconnects after connection drops: tryConsumeRetry allows three before giving up, and
     * resetAndStart refills the count.
     */
    private val maxRetries = 3
    private val retriesLeft = AtomicInteger(maxRetries)

    private val listener = object : NetworkListener {

        override fun onNetworkChanged(isWifi: Boolean) {
            // Does nothing while a stream is live or still opening; the check is repeated on the
            // view thread because the flags can change before the posted block runs.
            if (isLiving || isLoading) {
                return
            }
            getView().post {
                if (!isLoading && !isPaused) resetAndStart()
            }
        }

        override fun onDisconnected() {}
    }

    init {
        params["dn"] = boxInfoBean.deviceName
        CallbackRegistry.addCallback(listener)
    }

    @Synchronized
    private fun initRenderView() {
        // Synchronized together with this null check, so concurrent getView calls create only one
        // renderer.
        if (renderView != null) return
        renderView = WebRtcClient.createSurfaceRenderer(context,
            object : RendererCommon.RendererEvents {
                override fun onFirstFrameRendered() {
                    LogUtils.e("replay", "onFirstFrameRendered")
                    getView().post {
                        onFirstFrame(true)
                    }
                }

                override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
                }
            })
        LogUtils.d("replay", "initVideoView ------renderView=${renderView?.hashCode() ?: 0}")
    }

    override fun getView(): SurfaceViewRenderer {
        initRenderView()
        return renderView!!
    }

    override fun play() {
        // Marks the presenter paused, which blocks reconnects and network-triggered restarts, and
        // pauses the renderer.
        isPaused = true
        getView().pauseVideo()
    }

    override fun seekTo(videoTimeIndex: Long) {
        params["record"] = videoTimeIndex
        resetAndStart()
    }

    private fun openPlayback(
        suc: () -> Unit,
        fail: (String?) -> Unit,
        retryCount: Int = 3,
    ) {
        BoxListDataController.getInstance().openLiveStream(boxInfoBean,
            RetryOpenCallback(retryCount, fail, this, suc))
    }

    private fun startPlayback() {
        isLoading = true
        isPaused = false
        getView().disableFpsReduction()
        openPlayback(suc = {
            isLiving = false
            params["record"] = playCallback.getTimestamp()
            if (player.startCall(false, boxInfoBean.deviceName, getView(), this)) {
                player.updateParams(params)
            } else {
                playCallback.log(context.getString(R.string.m_devices_webrtc_open_failed_2, "-665"))
                isLiving = false
                isLoading = false
                playCallback.stop()
            }
        }, fail = {
            playCallback.log(it ?: context.getString(R.string.m_devices_webrtc_open_failed_2, "9999"))
            isLiving = false
            isLoading = false
            playCallback.stop()
        })
    }

    private fun resetAndStart() {
        // Refills the retry budget, so each new seek or network restart gets a full three
        // reconnects.
        retriesLeft.set(maxRetries)
        startPlayback()
    }

    override fun onMessage(msg: String) {}

    override fun onConnectionStateChanged(isClosed: Boolean) {
        // Ignored while paused; a close after the first frame is neither retried nor reported.
        if (isPaused || (firstFrameShown && isClosed)) return
        // Reconnect while retry attempts remain
        if (!isClosed && tryConsumeRetry()) {
            // The message shows the count left after this attempt: 2, then 1, then 0.
            playCallback.log(context.getString(
                R.string.m_devices_webrtc_playback_failed_retrying,
                retriesLeft.get().toString()
            ))
            playCallback.start()
            startPlayback()
            return
        }
        // Reached when the connection closes before the first frame, or when it drops and no
        // retries remain.
        when (isLiving) {
            true -> playCallback.log(R.string.m_devices_webrtc_playback_failed)
            else -> playCallback.log(R.string.m_devices_webrtc_playback_failed)
        }
        isLiving = false
        isLoading = false
        playCallback.stop()
    }

    /**
     * Decrements before comparing: starting from 3 it returns true three times (leaving 2, 1, 0)
     * and false from then on, while the counter keeps going negative.
     */
    private fun tryConsumeRetry(): Boolean = retriesLeft.decrementAndGet() >= 0

    override fun isActive() = isLiving

    override fun onError(code: String, msg: String) {
        isLoading = false
        playCallback.log(context.getString(R.string.m_devices_webrtc_playback_failed_code, code))
        playCallback.stop()
    }

    override fun onClose(code: String, msg: String) {
        isLoading = false
        playCallback.log(context.getString(R.string.m_devices_webrtc_playback_failed_code, code))
        playCallback.stop()
    }

    override fun onStats(isFirst: Boolean, iceMode: String, fps: Double) {}

    override fun onWait(isWait: Boolean) {}

    override fun onReady() {
        // Start is reported only once the first frame has made the stream live and playback is not
        // paused.
        if (!isPaused && isLiving) {
            playCallback.start()
        }
    }

    override fun onFirstFrame(isFirst: Boolean) {
        LogUtils.e("webrtcPlay",
            "onFirstFrame isFirstFrame=$firstFrameShown, isFirst=$isFirst， isLiving=$isLiving")
        // Once a first frame has been seen, later calls with isFirst false also mark the stream
        // live and flush the logger.
        if (firstFrameShown || isFirst) {
            firstFrameShown = true
            isLiving = true
            isLoading = false
            playCallback.flush()
        }
    }

    override fun release() {
        // Unregistered first, so a network change cannot restart playback during teardown.
        CallbackRegistry.removeCallback(listener)
        isPaused = true
        isLiving = false
        firstFrameShown = false
        renderView?.let {
            player.setRenderer(it)
            it.release()
        }
        renderView = null
        player.closeConnection(boxInfoBean.deviceName)
    }

    /**
     * Handles one open attempt. A false result logs and retries with one fewer attempt until
     * retryCount is 1, so openPlayback's default of 3 allows three opens. An error fails at once,
     * and a null result counts as success.
     */
    class RetryOpenCallback(
        private val retryCount: Int,
        private val fail: (String?) -> Unit,
        private val presenter: ReplayPresenter,
        private val suc: () -> Unit,
    ) : NoopCallback<Boolean>() {
        override fun onError(code: Int, msg: String?, exception: Throwable?) {
            fail(msg)
        }

        override fun onSuccess(t: Boolean?) {
            if (t == false) {
                if (retryCount == 1) {
                    fail(null)
                } else {
                    presenter.playCallback.log(
                        presenter.context.getString(
                            R.string.m_devices_webrtc_open_failed_2,
                            "9999"
                        )
                    )
                    presenter.openPlayback(suc, fail, retryCount - 1)
                }
            } else {
                presenter.deviceName = presenter.boxInfoBean.deviceName
                suc()
            }
        }
    }

    override fun onCode(code: String) {
        isLoading = false
        playCallback.log(context.getString(R.string.m_devices_webrtc_playback_failed_code, code))
        playCallback.stop()
    }

}
