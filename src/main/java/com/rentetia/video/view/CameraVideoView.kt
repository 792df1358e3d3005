/*
 * Wraps a GSYVideoPlayer view around a low-latency IjkPlayer stream with audio disabled, keyed by
 * videoKey so that each view gets its player bridge from MediaPlayerHelper under that key.
 * startPlayLogic builds the player options, hands them to the helper and calls prepareVideo;
 * startPrepare then takes over the bridge's listener and starts preparing. Player callbacks
 * (completion, auto-completion, resume, seek) flow back into setStateAndUi, which frees the player
 * and related state when this view is the bridge's current listener. A seek counter shared between
 * startPlayLogic and onSeekComplete reports a burst of rapid seeks once per start.
 */
package com.rentetia.video.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import com.rentetia.video.R
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import java.util.concurrent.atomic.AtomicInteger
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_CODEC
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_FORMAT
import tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER
import unnamed.MediaPlayerHelper

class CameraVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : GSYVideoView(context, attrs, defStyleAttr) {

    /**
     * 播放器key
     */
    var videoKey: String = "print"

    /**
     * Time of the previous seek completion; it starts at 0, so the first seek after construction
     * always counts as the start of a new burst.
     */
    private var lastSeekTimeMillis = 0L
    /**
     * Holds the length of the current rapid-seek burst; 0 after startPlayLogic, and -1 once
     * onSeekTooFrequent has fired, which stops counting until the next startPlayLogic.
     */
    private val seekCount = AtomicInteger(0)

    override fun getLayoutId(): Int = R.layout.ad_launcher_video

    override fun init(context: Context) {
        // Prefers the activity context so that the keep-screen-on flag can be set on its window in
        // startPrepare and cleared on completion.
        mContext = if (activityContext != null) {
            activityContext
        } else {
            context
        }
        initInflate(mContext)
        mTextureViewContainer = findViewById(com.shuyu.gsyvideoplayer.R.id.surface_container)
        // In the layout editor, stops after inflating so that screen metrics are not read.
        if (this.isInEditMode) return
        mScreenWidth = mContext.resources.displayMetrics.widthPixels
        mScreenHeight = mContext.resources.displayMetrics.heightPixels
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Debuger.printfLog(" " + hashCode().toString() + "------------------------------ dismiss onDetachedFromWindow")
    }

    /**
     * Always returns true without doing anything, and onBackFullscreen below is empty, so this
     * view has no fullscreen return handling.
     */
    override fun backFromFull(context: Context?): Boolean {
        return true
    }

    override fun releaseVideos() {
        MediaPlayerHelper.release(videoKey)
    }

    /**
     * Passes the application context to the helper on every call before returning it, so the
     * bridge has a context however early it is requested.
     */
    override fun getGSYVideoManager(): GSYVideoViewBridge {
        MediaPlayerHelper.getOrCreate(videoKey).initContext(context.applicationContext)
        return MediaPlayerHelper.getOrCreate(videoKey)
    }

    override fun onBackFullscreen() {}

    /**************************************************** 需要处理关闭时 ui 变化  */
    override fun setStateAndUi(state: Int) {
        mCurrentState = state
        // Forgets the prepared flag after an error or completion, and on a reset to normal only
        // while this view still owns the bridge, so a later start prepares again.
        if (mCurrentState == CURRENT_STATE_NORMAL && isCurrentMediaListener ||
            mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == CURRENT_STATE_ERROR
        ) {
            mHadPrepared = false
        }
        when (mCurrentState) {
            CURRENT_STATE_NORMAL -> {
                // Only the view that is the bridge's current listener releases the player and
                // audio focus; a view that has lost the bridge to another one leaves the shared
                // player alone.
                if (isCurrentMediaListener) {
                    Debuger.printfLog(hashCode().toString() + "------------------------------ dismiss CURRENT_STATE_NORMAL")
                    getGSYVideoManager().releaseMediaPlayer()
                    releasePauseCover()
                    mBufferPoint = 0
                    mSaveChangeViewTIme = 0
                    if (mAudioManager != null) {
                        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener)
                    }
                }
                // Runs on every reset to normal, including when this view is not the current
                // listener.
                releaseNetWorkState()
            }
            CURRENT_STATE_AUTO_COMPLETE -> {
                Debuger.printfLog(hashCode().toString() + "------------------------------ dismiss CURRENT_STATE_AUTO_COMPLETE")
            }
            // An error frees the player only when this view owns the bridge, matching the NORMAL
            // case.
            CURRENT_STATE_ERROR -> if (isCurrentMediaListener) {
                getGSYVideoManager().releaseMediaPlayer()
            }
            CURRENT_STATE_PREPAREING -> {
                Debuger.printfLog(hashCode().toString() + "------------------------------ CURRENT_STATE_PREPAREING")
            }
            CURRENT_STATE_PLAYING -> if (isCurrentMediaListener) {
                Debuger.printfLog(hashCode().toString() + "------------------------------ CURRENT_STATE_PLAYING")
            }
            CURRENT_STATE_PLAYING_BUFFERING_START -> {}
            CURRENT_STATE_PAUSE -> {
                Debuger.printfLog(hashCode().toString() + "------------------------------ CURRENT_STATE_PAUSE")
            }
        }
    }

    /**
     * The option list must reach the helper before prepareVideo, since the player is created
     * during preparation.
     */
    override fun startPlayLogic() {
        IjkPlayerManager.setLogLevel(8)
        val mapPlay: MutableList<VideoOptionModel> = ArrayList()
        // Standard FFmpeg RTSP options that send RTSP over TCP instead of UDP.
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp"))
        /*
          rtsp_flags=prefer_tcp 选择rtsp使用TCP方式
         */mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "rtsp_flags", "prefer_tcp"))
        mapPlay.add(
            VideoOptionModel(
                OPT_CATEGORY_PLAYER,
                "mediacodec",
                0
            )
        ) //硬解
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0))
        mapPlay.add(
            VideoOptionModel(
                OPT_CATEGORY_PLAYER,
                "mediacodec-handle-resolution-change",
                0
            )
        )
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "fast", 1))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "timeout", 2000)) //超时时间
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "max_cached_duration", 1000))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "min-frames", 3))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "max-buffer-size", 5 * 1024))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "infbuf", 1)) // 不限制数据接收大小
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "analyzemaxduration", 1000)) //探测持续时长
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "analyzeduration", 2 * 1000 * 1000)) //探测流，缩短时长
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "probesize", 5 * 1024)) //设置probe包的大小
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "fflags", "nobuffer")) //不延长formatcontext的probe的时间
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "flush_packets", 1)) //尽快立即输出包
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_CODEC, "skip_loop_filter", 48))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_CODEC, "skip_frame", 0))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "framedrop", 1))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "reconnect", 2))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_FORMAT, "dns_cache_clear", 1))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "max-fps", 0))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "fps", 24))
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "packet-buffering", 0)) //是否开启预缓冲
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "is-live", 1))
        // Audio is disabled in the player, so the stream plays silently whatever the source
        // carries.
        mapPlay.add(VideoOptionModel(OPT_CATEGORY_PLAYER, "audio_disable", 1))
        MediaPlayerHelper.getOrCreate(videoKey).setOptionModelList(mapPlay)
        // Re-arms seek-burst detection, including after an earlier onSeekTooFrequent has set the
        // counter to -1.
        seekCount.set(0)
        prepareVideo()
    }

    override fun onBufferingUpdate(percent: Int) {
        Debuger.printfLog("Net speed: " + netSpeedText + " percent " + percent)
    }

    override fun onCompletion() {
        // Goes to NORMAL while the listener is still set, so setStateAndUi frees the player; the
        // listeners are cleared only afterwards.
        setStateAndUi(CURRENT_STATE_NORMAL)
        mSaveChangeViewTIme = 0
        mCurrentPosition = 0
        if (mTextureViewContainer.childCount > 0) {
            mTextureViewContainer.removeAllViews()
        }
        // In fullscreen the listeners are kept, so the fullscreen view can stay attached to the
        // bridge.
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null)
            getGSYVideoManager().setLastListener(null)
        }
        // Resets the stored size to 0 by 0 so that the next stream does not start with the old
        // dimensions.
        getGSYVideoManager().setCurrentVideoHeight(0)
        getGSYVideoManager().setCurrentVideoWidth(0)
        if (mContext is Activity) {
            try {
                (mContext as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        releaseNetWorkState()
        mHadPlay = false
    }

    override fun startPrepare() {
        // Completes whichever view held the bridge before, so it resets its UI and releases, and
        // only then registers this view as the listener.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion()
        }
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onStartPrepared")
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this@CameraVideoView)
        }
        getGSYVideoManager().setListener(this@CameraVideoView)
        getGSYVideoManager().playTag = mPlayTag
        getGSYVideoManager().playPosition = mPlayPosition
        try {
            if (mContext is Activity) {
                (mContext as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mBackUpPlayingBufferState = -1
        // A null header map is replaced with an empty one, so prepare always gets a map.
        getGSYVideoManager()
            .prepare(
                mUrl,
                if (mMapHeadData == null) HashMap() else mMapHeadData,
                mLooping,
                mSpeed,
                mCache,
                mCachePath,
                mOverrideExtension
            )
        // The state is set after prepare is issued; the PREPAREING branch of setStateAndUi only
        // logs.
        setStateAndUi(CURRENT_STATE_PREPAREING)
    }

    override fun onAutoCompletion() {
        // Unlike onCompletion, this keeps the current listener and does not release the player or
        // reset the video size; only the last listener is cleared.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE)
        mSaveChangeViewTIme = 0
        mCurrentPosition = 0
        if (mTextureViewContainer.childCount > 0) {
            mTextureViewContainer.removeAllViews()
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null)
        }
        if (mContext is Activity) {
            try {
                (mContext as Activity).window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        releaseNetWorkState()
        // The auto-complete callback fires only while this view still owns the bridge.
        if (mVideoAllCallBack != null && isCurrentMediaListener) {
            Debuger.printfLog("onAutoComplete")
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this@CameraVideoView)
        }
        mHadPlay = false
    }

    override fun onVideoResume(seek: Boolean) {
        mPauseBeforePrepared = false
        // Resumes only from PAUSE: it optionally seeks back to the saved position, starts, and
        // clears the position so a later resume does not seek there again.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                if (mCurrentPosition >= 0 && getGSYVideoManager() != null) {
                    if (seek) {
                        getGSYVideoManager().seekTo(mCurrentPosition)
                    }
                    getGSYVideoManager().start()
                    setStateAndUi(CURRENT_STATE_PLAYING)
                    mCurrentPosition = 0
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onSeekComplete() {
        super.onSeekComplete()
        // After a burst has been reported, seeks are ignored until startPlayLogic resets the
        // counter.
        if (seekCount.get() == -1) {
            return  // 标记值，不再监测seek 次数
        }
        val ctn = System.currentTimeMillis()
        // A gap of more than 300 ms starts a new burst; for example, seeks completing at 1000,
        // 1200 and 1400 ms give the counts 1, 2 and 3.
        val shoot = ctn - lastSeekTimeMillis > 300
        lastSeekTimeMillis = ctn

        if (shoot) {
            seekCount.set(1)
        } else {
            lastSeekTimeMillis = ctn
            val seek = seekCount.incrementAndGet()
            // The count first passes 50 when the 51st seek of an unbroken burst arrives, that is,
            // after 50 follow-ups each within 300 ms of the one before; the callback fires once.
            if (seek > 50) {
                seekCount.set(-1) // 重置，避免回调多次
                mVideoAllCallBack?.onSeekTooFrequent(mOriginUrl, mTitle, this@CameraVideoView)
            }
        }
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)
        Debuger.printfLog("onInfo: what=$what extra=$extra")
    }

    override fun setSmallVideoTextureView() {
        // 只播放视频的时候，关闭此功能，避免视图错乱
    }

    fun getGSYStateUiListener(): GSYStateUiListener? = null

    fun setGSYStateUiListener(gsyStateUiListener: GSYStateUiListener) {}
}
