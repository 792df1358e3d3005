/*
 * A reduced GSY standard player that manages only a play button and a tap area, with no separate
 * fullscreen or small control layers. Taps on clickView go through showControls, which shows the
 * play button and hides it again after two seconds. State changes in resolveUIState set the button
 * icon through updatePlayState. startPlayback follows the same WiFi rules as EmptyControlVideo.
 * The FeatureFlagsHolder mute flag is applied on prepare and toggled through PlayReporter when the
 * system volume changes, and a FullSceneVideoView parent receives duration and current time.
 */
package com.rentetia.video.view

import android.app.Activity
import android.content.Context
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
import unnamed.AppConfig2.FeatureFlagsHolder
import unnamed.PlayReporter
import unnamed.ToastUtils
import com.shuyu.gsyvideoplayer.GSYVideoManager
import unnamed.VolumeChangeObserver
import unnamed.clickWithTrigger

/**空播放器
 * 该播放器只处理 播放按钮的各种状态UI，
 * 及clickView的点击处理。
 */
class FullSceneVideo : StandardGSYVideoPlayer, VolumeChangeObserver.VolumeChangeListener {

    // 是否自动播放
    private var autoPlay = false

    // 播放按钮
    private var playView: CommonPlayView? = null

    /**
     * Set while a delayed hide is pending, so a second tap on clickView hides the button right
     * away.
     */
    private var hideScheduled = false
    private var lastState: Int = 0

    // 音量变化监听
    private var orientationHelper: VolumeChangeObserver? = null

    // 全屏状态变化回调
    var fullChange: ((Boolean) -> Unit)? = null

    // 是否需要回复状态
    private var pendingRestore = false

    /**
     * Posted with a 2000 ms delay by showControls and removed on detach.
     */
    private val hideRunnable = Runnable {
        hideControlsTimeout()
    }

    /**
     * Turns off fullscreen animation, automatic and system rotation, and the library WiFi tip;
     * startPlayback shows a toast for the WiFi case instead.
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

    override fun init(context: Context?) {
        super.init(context)
        // Runs after super.init has set up the layout from getLayoutId, where clickView and the
        // play button are looked up.
        initViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The observer is registered per attach and unregistered on detach, so volume callbacks
        // arrive only while attached.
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

    override fun getLayoutId(): Int = R.layout.full_scene_video

    fun getUrl(): String = mUrl ?: ""

    fun isSameUrl(path: String?): Boolean {
        return TextUtils.equals(path, mUrl)
    }

    /**
     * 1. 其他trigger都立即展示
     * 2. 点击trigger控制是否展示
     */
    private fun showControls(isCheckShow: Boolean) {
        // Example: a first tap shows the button and schedules a hide, and a second tap within 2000
        // ms hides it at once. Calls with false always show the button and restart the timer.
        if (hideScheduled && isCheckShow) {
            removeCallbacks(hideRunnable)
            hideScheduled = false
            updateViewsForMode(false)
        } else {
            hideScheduled = true
            updateViewsForMode(true)

            removeCallbacks(hideRunnable)
            postDelayed(hideRunnable, 2000)
        }
    }

    private fun hideControlsTimeout() {
        hideScheduled = false
        updateViewsForMode(false)
    }

    private fun getViewGroup(): ViewGroup = (CommonUtil.scanForActivity(context).findViewById<View>(
            android.R.id.content)) as ViewGroup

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
        setPlayViewVisibility(0)
    }

    private fun setPlayViewVisibility(visible: Int) {
        playView?.visibility = visible
    }

    /**
     * Every branch calls updatePlayState, which first forces the button visible. The PLAYING
     * branch then hides it, unless pendingRestore is set and playback was started manually, in
     * which case the button stays with the hide timer.
     */
    override fun resolveUIState(state: Int) {
        when (mCurrentState) {
            GSYVideoView.CURRENT_STATE_NORMAL -> {
                updatePlayState(PlayEnum.PLAY)
            }
            GSYVideoView.CURRENT_STATE_PREPAREING -> {
                setPlayViewVisibility(View.VISIBLE)
                updatePlayState(PlayEnum.LOADING)
            }
            GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START -> {
                setPlayViewVisibility(View.VISIBLE)
                updatePlayState(PlayEnum.LOADING)
            }
            GSYVideoView.CURRENT_STATE_PLAYING -> {
                updatePlayState(PlayEnum.PAUSE)
                if (pendingRestore) {
                    pendingRestore = false
                    if (autoPlay) {
                        updateViewsForMode(false)
                    } else {
                        showControls(false)
                    }
                } else {
                    setPlayViewVisibility(View.GONE)
                }
            }
            GSYVideoView.CURRENT_STATE_PAUSE -> {
                updatePlayState(PlayEnum.PLAY)
            }
            GSYVideoView.CURRENT_STATE_ERROR -> {
                updatePlayState(PlayEnum.PLAY)
            }
        }
        lastState = mCurrentState
    }

    fun updateViewsForMode(isVisibility: Boolean) {
        // The show type is reset to 0 on every call, whatever the argument.
        GSYVideoType.setShowType(0)

        if (isVisibility) {
            setPlayViewVisibility(View.VISIBLE)
        } else {
            // With isVisibility false, the button is hidden only while playing, preparing or
            // buffering.
            setPlayViewVisibility(if (isActiveState()) View.GONE else View.VISIBLE)
        }
    }

    /**
     * A volume above zero while muted, or a volume of zero while unmuted, toggles mute through
     * PlayReporter.
     */
    override fun onVolumeChanged(oldValue: Int, toValue: Int) {
        if (FeatureFlagsHolder.isMute()) {
            if (toValue > 0) {
                PlayReporter.getInstance().toggleMute()
            }
        } else {
            if (FeatureFlagsHolder.isMute() != (toValue == 0)) {
                PlayReporter.getInstance().toggleMute()
            }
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

    private fun initViews() {
        // clickView toggles the play button through the hide timer, while the button itself starts
        // playback manually.
        findViewById<View>(R.id.clickView).clickWithTrigger {
            showControls(true)
        }
        playView = findViewById<CommonPlayView>(R.id.emptyVideoPlayIv).apply {
            clickWithTrigger {
                startPlayback(false)
            }
        }
    }

    fun restartPlayback() {
        // Does nothing while playback is active; an inactive player goes through startPlayback,
        // which calls clickStartIcon on it.
        if (!isActiveState()) {
            startPlayback(false)
        }
    }

    private fun updatePlayState(type: PlayEnum) {
        // Forcing visibility first means every state change shows the button before its icon
        // changes.
        updateViewsForMode(true)
        playView?.setPlayState(type)
    }

    /**
     * 开始播放
     * @param isAutoPlay 是否自动播放
     * @return 当前播放位置
     */
    fun startPlayback(isAutoPlay: Boolean): Long {
        // An active player only shows the button; an idle one shows it and sets pendingRestore for
        // the first PLAYING state. Returns the position read right after clickStartIcon.
        if (isActiveState()) {
            showControls(false)
        } else {
            updateViewsForMode(true)
            pendingRestore = true
        }
        this.autoPlay = isAutoPlay

        // A manual start of a network URL without WiFi shows the toast, then clears the enabled
        // flag so later starts skip it.
        if (!isAutoPlay && FeatureFlagsHolder.isWifiPlayTipEnabled() && shouldShowWifiTip(FeatureFlagsHolder.isNeedShowWifiTip())) {
            FeatureFlagsHolder.setWifiPlayTipEnabled(false)
            ToastUtils.showToast(BaseR.string.tip_wifi_play)
        }
        // When the WiFi tip would apply, autoplay does not call clickStartIcon at all.
        if (isAutoPlay) {
            if (!shouldShowWifiTip(FeatureFlagsHolder.isNeedShowWifiTip())) {
                clickStartIcon()
            }
        } else {
            clickStartIcon()
        }
        return currentPositionWhenPlaying
    }

    override fun showWifiDialog() {
        //不显示WIFI提示弹窗
    }

    override fun setProgressAndTime(
        progress: Long, secProgress: Long, currentTime: Long, totalTime: Long, forceChange: Boolean
    ) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)

        // Sends duration and current time to a FullSceneVideoView parent as buffering progress;
        // nothing happens when the parent is of another type.
        val coverView = getParentVideoView()
        coverView?.updateBuffering(
            this.duration, currentTime
        )
    }

    /**
     * 判断播放状态
     */
    fun isActiveState(): Boolean {
        return currentState == GSYVideoView.CURRENT_STATE_PLAYING || currentState == GSYVideoView.CURRENT_STATE_PREPAREING
                || currentState == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START
    }

    /**
     * 判断是否需要WIFI提示
     */
    private fun shouldShowWifiTip(needShowWifiTip: Boolean): Boolean {
        val str = mOriginUrl
        // file and android.resource sources never need the tip. Other URLs need it only without
        // WiFi and when the flag argument is true.
        return !str.startsWith("file") && !str.startsWith("android.resource") && !CommonUtil.isWifiConnected(context) && needShowWifiTip
    }

    override fun onPrepared() {
        super.onPrepared()

        // Applies the stored mute flag to the shared GSYVideoManager once the source is prepared.
        GSYVideoManager.instance().setNeedMute(FeatureFlagsHolder.isMute())
    }

    /**
     * 获取播放器所在的父布局
     */
    fun getParentVideoView(): FullSceneVideoView? {
        val pattern = getParent()
        if (pattern == null || pattern !is FullSceneVideoView) return null
        return pattern
    }
}
