/*
 * Wraps a GSY standard player in a view that switches between a fullscreen control layer and a
 * small-screen control layer, with a shared play button whose icon follows the player state.
 * Player state changes arrive in resolveUIState, which drives updatePlayIcon and
 * updateViewsForMode. Taps and startPlayback go through showControls, which shows the controls and
 * schedules hideRunnable to hide them after two seconds. The mute flag in FeatureFlagsHolder is
 * the shared value: it is applied on prepare, mirrored into both control layers and toggled
 * through PlaybackController when the system volume changes. When the parent is a CoverVideoView,
 * it receives play time, state and captured cover bitmaps.
 */
package com.rentetia.video.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.rentetia.baselibrary.R as BaseR
import com.rentetia.libutils.Utils
import com.rentetia.video.R
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import unnamed.ControlBackCallback
import unnamed.AppConfig2.FeatureFlagsHolder
import unnamed.PlaybackController
import unnamed.ToastUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import unnamed.VolumeChangeObserver
import unnamed.clickWithTrigger

class EmptyControlVideo : StandardGSYVideoPlayer, VolumeChangeObserver.VolumeChangeListener {

    // 是否自动播放
    private var autoPlay = false

    // 全屏布局
    private var fullControlView: CoverFullControlView? = null

    // 小屏布局
    private var smallControlView: CoverSmallControlView? = null

    // 播放按钮
    private var playView: CommonPlayView? = null

    /**
     * True while a delayed hide is pending. showControls reads it so that a repeated tap hides the
     * controls instead of showing them again.
     */
    private var hideScheduled = false
    /**
     * The mCurrentState seen on the previous resolveUIState call, so a cover is captured only on a
     * playing-to-pause transition.
     */
    private var lastState: Int = 0

    // 音量变化监听
    private var orientationHelper: VolumeChangeObserver? = null

    // 是否需要回复状态
    private var pendingRestore = false

    // 全屏时回调
    var fullChange: ((Boolean) -> Unit)? = null

    /**
     * Posted with a 2000 ms delay by showControls and removed on detach, so it does not run after
     * the view leaves the window.
     */
    private val hideRunnable = Runnable {
        hideControlsTimeout()
    }

    /**
     * Both constructors turn off fullscreen animation, automatic and system rotation, and the
     * library's own WiFi tip; startPlayback handles the WiFi case with a toast instead.
     */
    constructor(context: Context?) : super(context) {
        setShowFullAnimation(false)
        setRotateViewAuto(false)
        mRotateWithSystem = false
        setNeedShowWifiTip(false)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setShowFullAnimation(false)
        setRotateViewAuto(false)
        mRotateWithSystem = false
        setNeedShowWifiTip(false)
    }

    /**
     * initControlViews must run after super.init, which sets up the layout given by getLayoutId
     * that the control ids are looked up in.
     */
    override fun init(context: Context?) {
        super.init(context)
        initControlViews()
    }

    /**
     * A new VolumeChangeObserver is registered on every attach and unregistered on detach, so
     * volume callbacks arrive only while the view is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        orientationHelper = VolumeChangeObserver(context).also {
            it.register()
            it.setVolumeChangeListener(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        orientationHelper?.unregister()
        removeCallbacks(hideRunnable)
    }

    /**
     * Applies the stored mute flag to the shared GSYVideoManager once the source is prepared.
     */
    override fun onPrepared() {
        super.onPrepared()
        GSYVideoManager.instance().setNeedMute(FeatureFlagsHolder.isMute())
    }

    override fun getLayoutId(): Int = R.layout.empty_control_video

    // 截取视频封面
    fun captureCover() {
        val view = currentPlayer.renderProxy.showView
        // Skips the capture when the render view is absent or not yet laid out, since a zero-sized
        // view has nothing to capture.
        if (view == null || view.width == 0 || view.height == 0) return

        // taskShotPic hands the captured bitmap to the lambda, which passes it on to the enclosing
        // cover view.
        taskShotPic({
            setCoverBitmap(this, it)
        },true)
    }

    override fun showWifiDialog() {
        //不显示WIFI提示弹窗
    }

    fun getUrl(): String {
        // Returns an empty string rather than null when no URL is set.
        return mUrl ?: ""
    }

    override fun setProgressAndTime(
        progress: Long, secProgress: Long, currentTime: Long, totalTime: Long, forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        // Passes the player duration and current time to the enclosing cover, if any, so it can
        // show play time.
        val coverView = getCoverView()
        coverView?.updatePlayTime(
            this.duration, currentTime
        )
    }

    private fun setCoverBitmap(video: EmptyControlVideo, bitmap: Bitmap?) {
        bitmap?.let {
            // Bitmaps with a non-positive width or height are dropped, and the cover keeps its
            // previous image.
            if (bitmap.height <= 0 || bitmap.width <= 0) return

            val coverView = video.getCoverView()
            coverView?.setCover(it)
        }
    }

    fun isSameUrl(path: String?): Boolean {
        // TextUtils.equals treats two nulls as equal, so a null path matches a player with no URL.
        return TextUtils.equals(path, mUrl)
    }

    /**
     * With isCheckShow true and a hide already pending, the call hides the controls at once and
     * cancels the timer. Otherwise it shows them and restarts the 2000 ms countdown. Example: a
     * tap shows the controls, a second tap within two seconds hides them, and a tap after the
     * timeout shows them again.
     */
    fun showControls(isCheckShow: Boolean) {
        if (hideScheduled && isCheckShow) {
            removeCallbacks(hideRunnable)
            hideScheduled = false
            updateViewsForMode(mIfCurrentIsFullscreen, false)
        } else {
            hideScheduled = true
            updateViewsForMode(mIfCurrentIsFullscreen, true)
            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, 2000)
        }
    }

    private fun hideControlsTimeout() {
        hideScheduled = false
        updateViewsForMode(mIfCurrentIsFullscreen, false)
    }

    /**
     * Sets the orientation on the top activity. An IllegalStateException from the setter is
     * caught: it is logged through Debuger on API 26 and 27 and printed on other versions.
     */
    private fun setRequestedOrientation(requestedOrientation: Int) {
        val activity = Utils.getTopActivity()
        if (activity != null && activity is Activity) {
            try {
                activity.requestedOrientation = requestedOrientation
            } catch (e: IllegalStateException) {
                if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
                    Debuger.printfError("OrientationUtils", e)
                } else {
                    e.printStackTrace()
                }
            }
        }
    }

    fun showPlayButton() {
        // 0 is View.VISIBLE.
        setPlayViewVisibility(0)
    }

    fun setPlayViewVisibility(visible: Int) {
        playView?.visibility = visible
    }

    /**
     * The callback parameter defaults to the current fullChange, so leaving it out keeps the
     * existing callback. An active player only shows its controls; an idle one shows the play
     * button and sets pendingRestore, so resolveUIState can adjust the controls once playback
     * starts. Returns the position read right after clickStartIcon.
     */
    fun startPlayback(isAutoPlay: Boolean = false, fullChangeCallback: ((Boolean) -> Unit)? = fullChange) : Long {
        fullChange = fullChangeCallback
        if (isActiveState()) {
            showControls(false)
        } else {
            updateViewsForMode(mIfCurrentIsFullscreen,true)
            pendingRestore = true
        }
        this.autoPlay = isAutoPlay

        // A manual start of a network URL without WiFi shows the WiFi toast and then clears the
        // enabled flag, so later starts skip the toast.
        if (!isAutoPlay && FeatureFlagsHolder.isWifiPlayTipEnabled() && shouldShowWifiTip(FeatureFlagsHolder.isNeedShowWifiTip())) {
            FeatureFlagsHolder.setWifiPlayTipEnabled(false)
            ToastUtils.showToast(BaseR.string.tip_wifi_play)
        }
        // When the WiFi tip would apply, an autoplay start does not call clickStartIcon at all, so
        // autoplay waits for WiFi or a local source.
        if (isAutoPlay) {
            if (!shouldShowWifiTip(FeatureFlagsHolder.isNeedShowWifiTip())) {
                clickStartIcon()
            }
        } else {
            clickStartIcon()
        }
        return currentPositionWhenPlaying
    }

    /**
     * In fullscreen, the view found by fullId may be a separate EmptyControlVideo. Its icon is
     * updated too, and if it is active and the new type is PLAY, startPlayback is called on it.
     */
    fun updatePlayIcon(type: PlayEnum) {
        if (type == PlayEnum.PLAY && !mIfCurrentIsFullscreen) {
            updateViewsForMode(mIfCurrentIsFullscreen,false)
        }
        if (mIfCurrentIsFullscreen) {
            val fullWindow = getViewGroup().findViewById<View>(fullId)
            if (fullWindow != null) {
                // The hashCode comparison keeps this player from handling itself a second time
                // when it is the fullscreen view.
                if (fullWindow is EmptyControlVideo && fullWindow.hashCode() != hashCode()) {
                    val fullEventVideo = fullWindow
                    if (fullEventVideo.isActiveState() && type == PlayEnum.PLAY) {
                        fullEventVideo.startPlayback(false)
                    }
                    fullEventVideo.setPlayViewState(type)
                }
            }
        }
        setPlayViewState(type)
    }

    fun updateVoiceState(mute: Boolean) {
        smallControlView?.setVoiceState(mute)
    }

    /**
     * While muted, any volume above zero unmutes through PlaybackController. While not muted, the
     * check reduces to toValue == 0, so dropping to zero mutes. Both control layers are then
     * refreshed from the flag.
     */
    override fun onVolumeChanged(oldValue: Int, toValue: Int) {
        if (FeatureFlagsHolder.isMute()) {
            if (toValue > 0) {
                PlaybackController.getInstance().toggleMute(isIfCurrentIsFullscreen)
            }
        } else {
            if (FeatureFlagsHolder.isMute() != (toValue == 0)) {
                PlaybackController.getInstance().toggleMute(isIfCurrentIsFullscreen)
            }
        }
        updateVoiceState(FeatureFlagsHolder.isMute())
        fullControlView?.setVoiceState(FeatureFlagsHolder.isMute())
    }

    fun setPlayViewState(type: PlayEnum) {
        playView?.setPlayState(type)
    }

    fun initControlViews() {
        // One callback object is shared by both control layers, so mute, hide, rotation and play
        // events reach the same handlers whichever layer is shown.
        val callback = object : ControlBackCallback {
            override fun onCloseVoice(): Boolean {
                return PlaybackController.getInstance().toggleMute(isIfCurrentIsFullscreen)
            }

            override fun onHideClick(isFullScreen: Boolean) {
                // invoke returns Unit, which is never null, so showControls runs only when no
                // fullChange callback is set.
                fullChange?.invoke(isFullScreen) ?: showControls(true)
            }

            override fun onRotationAnimationEnd(isLanScreen: Boolean) {
                if (isLanScreen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                } else {
                    setRequestedOrientation(1)
                }
            }

            override fun onPlayClick(isFullScreen: Boolean) {
                // Without a fullChange callback the button toggles fullscreen itself: leaving goes
                // through PlaybackController and entering goes through enterFullscreenWindow.
                fullChange?.invoke(isFullScreen) ?: run {
                    if (mIfCurrentIsFullscreen) {
                        PlaybackController.getInstance().exitFullscreen()
                    } else {
                        enterFullscreenWindow()
                    }
                }
            }
        }

        fullControlView = findViewById<CoverFullControlView>(R.id.fullControlCfl).apply {
            setControlBack(callback)
            setVoiceState(FeatureFlagsHolder.isMute())
        }

        smallControlView = findViewById<CoverSmallControlView>(R.id.smallControlCfl).apply {
            controlBack = callback
            setVoiceState(FeatureFlagsHolder.isMute())
        }

        playView = findViewById<CommonPlayView>(R.id.emptyVideoPlayIv).apply {
            clickWithTrigger {
                startPlayback(false)
            }
        }
    }

    /**
     * Maps player states to the play icon: idle, paused and error show PLAY; preparing and
     * buffering show LOADING with the button visible; playing shows PAUSE.
     */
    override fun resolveUIState(state: Int) {
        val coverView = getCoverView()
        coverView?.updatePlayState(state,isFullscreen())
        when (mCurrentState) {
            GSYVideoView.CURRENT_STATE_NORMAL -> {
                updatePlayIcon(PlayEnum.PLAY)
            }
            GSYVideoView.CURRENT_STATE_PREPAREING -> {
                setPlayViewVisibility(View.VISIBLE)
                updatePlayIcon(PlayEnum.LOADING)
            }
            GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START -> {
                setPlayViewVisibility(View.VISIBLE)
                updatePlayIcon(PlayEnum.LOADING)
            }
            GSYVideoView.CURRENT_STATE_PLAYING -> {
                updatePlayIcon(PlayEnum.PAUSE)
                // The first PLAYING state after startPlayback on an idle player clears
                // pendingRestore. Autoplay hides the controls, and a manual start shows them with
                // the hide timer. Later PLAYING states only hide the button.
                if (pendingRestore) {
                    pendingRestore = false
                    if (autoPlay) {
                        updateViewsForMode(mIfCurrentIsFullscreen,false)
                    } else {
                        showControls(false)
                    }
                } else {
                    setPlayViewVisibility(View.GONE)
                }
            }
            GSYVideoView.CURRENT_STATE_PAUSE -> {
                updatePlayIcon(PlayEnum.PLAY)
                // Only a pause that follows playing captures a cover, so a pause reached from any
                // other state keeps the existing cover.
                if (lastState == GSYVideoView.CURRENT_STATE_PLAYING) {
                    captureCover()
                }
            }
            GSYVideoView.CURRENT_STATE_ERROR -> {
                updatePlayIcon(PlayEnum.PLAY)
            }
        }
        lastState = mCurrentState
    }

    /**
     * isFull chooses which control layer is visible and which show type is set. isVisibility true
     * forces the play button visible; otherwise the button is hidden only while the player is
     * active. The small layer shows its controls only if the play button does not report playing.
     */
    fun updateViewsForMode(isFull: Boolean, isVisibility: Boolean) {
        GSYVideoType.setShowType(if (isFull) 0 else 4)
        fullControlView?.visibility = if (isFull) View.VISIBLE else View.GONE
        smallControlView?.visibility = if (isFull) View.GONE else View.VISIBLE
        if (isVisibility) {
            setPlayViewVisibility(View.VISIBLE)
        } else {
            setPlayViewVisibility(if (isActiveState()) View.GONE else View.VISIBLE)
        }
        if (isFull) {
            fullControlView?.setControlsVisible(isVisibility)
        } else {
            smallControlView?.setControlsVisible(isVisibility && !(playView?.isPlaying() ?: false))
        }
    }

    // 设置小屏控制栏底部间距
    fun setSmallControllerViewLocation(y: Int) {
        smallControlView?.setPadding(0, 0, 0, y)
    }

    fun setVoiceShow(voiceShow: Boolean) {
        if (mIfCurrentIsFullscreen) {
            fullControlView?.voiceShow = voiceShow
        } else {
            smallControlView?.voiceShow = voiceShow
        }
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY)
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false
        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false
        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false
    }

    private fun getViewGroup(): ViewGroup = (CommonUtil.scanForActivity(context).findViewById<View>(
            android.R.id.content)) as ViewGroup

    /**
     * startWindowFullscreen creates a fullscreen player. Controls are shown on it when it is an
     * EmptyControlVideo, otherwise on this view. Returns the new player, or null when already
     * fullscreen or when it is another type.
     */
    fun enterFullscreenWindow(): EmptyControlVideo? {
        if (!mIfCurrentIsFullscreen) {
            val standardGSYVideoPlayer = startWindowFullscreen(context, true, true) as? EmptyControlVideo
            (standardGSYVideoPlayer ?: this).showControls(true)
            return standardGSYVideoPlayer
        }
        return null
    }

    fun exitFullscreenMode() {
        if (mIfCurrentIsFullscreen) {
            // A cover is captured only when the player is not active, and before the fullscreen
            // layout is cleared. Controls are then shown through the toggle check.
            if (!isActiveState()) {
                captureCover()
            }
            clearFullscreenLayout()
            showControls(true)
        }
    }

    fun getCoverView(): CoverVideoView? {
        val pattern = getParent()
        if (pattern == null || pattern !is CoverVideoView) return null
        // pattern获取其父布局，且父布局是否是封面
        return pattern
    }

    /**
     * Preparing and buffering count as active along with playing, so startPlayback and
     * updateViewsForMode treat a loading player like a playing one.
     */
    fun isActiveState(): Boolean {
        return currentState == GSYVideoView.CURRENT_STATE_PLAYING || currentState == GSYVideoView.CURRENT_STATE_PREPAREING
                || currentState == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START
    }

    // 判断wifi链接
    fun shouldShowWifiTip(needShowWifiTip: Boolean): Boolean {
        val str = mOriginUrl
        // Sources starting with file or android.resource never trigger the tip. Any other URL
        // triggers it only without a WiFi connection and when the flag argument is true.
        return !str.startsWith("file") && !str.startsWith("android.resource") && !CommonUtil.isWifiConnected(context) && needShowWifiTip
    }

    fun isFullscreen(): Boolean {
        return mIfCurrentIsFullscreen
    }
}
