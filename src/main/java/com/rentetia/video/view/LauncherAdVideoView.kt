/*
 * Plays a launcher ad video on the GSY player base and sends every media call through the
 * MediaPlayerHelper entry keyed by videoTag. startPlayLogic sets a player option list and calls
 * prepareVideo; startPrepare then makes this view the manager's listener, keeps the screen on and
 * asks the manager to prepare the URL. Completion, auto-completion and errors go through
 * setStateAndUi, which clears the prepared flag and releases the media player when this view is
 * the current listener. The fullscreen-return and small-window hooks are empty or fixed.
 */
package com.rentetia.video.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.rentetia.video.R
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import com.shuyu.gsyvideoplayer.model.VideoOptionModel
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import unnamed.MediaPlayerHelper

class LauncherAdVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : GSYVideoView(context, attrs, defStyleAttr) {

    /**
     * The same tag is passed to getOrCreate and release, so changing it after playback starts
     * sends later calls to a different helper entry.
     */
    var videoTag = "launcher"

    override fun getLayoutId() = R.layout.ad_launcher_video

    override fun releaseVideos() {
        MediaPlayerHelper.release(videoTag)
    }

    override fun getGSYVideoManager(): GSYVideoViewBridge {
        // initContext runs with the application context on every lookup, before a second
        // getOrCreate with the same tag returns the manager.
        MediaPlayerHelper.getOrCreate(videoTag).initContext(context.applicationContext)
        return MediaPlayerHelper.getOrCreate(videoTag)
    }

    // State UI listeners are not supported by this view
    fun getGSYStateUiListener(): GSYStateUiListener? {
        return null
    }

    fun setGSYStateUiListener(gsyStateUiListener: GSYStateUiListener) {
    }

    override fun setSmallVideoTextureView() {
    }

    override fun startPlayLogic() {
        val taskList: MutableList<VideoOptionModel> = ArrayList()
        taskList.add(VideoOptionModel(1, "dns_cache_clear", 1))
        // Replaces the helper's option list with this single dns_cache_clear entry before
        // prepareVideo runs.
        MediaPlayerHelper.getOrCreate(videoTag).setOptionModelList(taskList)
        prepareVideo()
    }

    override fun onVideoResume(seek: Boolean) {
        mPauseBeforePrepared = false
        // Resume only acts from the pause state; from any other state this method just clears
        // mPauseBeforePrepared.
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            try {
                if (mCurrentPosition >= 0 && getGSYVideoManager() != null) {
                    if (seek) {
                        getGSYVideoManager().seekTo(mCurrentPosition)
                    }
                    getGSYVideoManager().start()
                    setStateAndUi(CURRENT_STATE_PLAYING)
                    // Reset so the saved pause position is used only once.
                    mCurrentPosition = 0
                }
            } catch (e: Exception) {
                // If the manager throws, the error is printed and the state stays at pause,
                // because setStateAndUi has not yet run.
                e.printStackTrace()
            }
        }
    }

    override fun onCompletion() {
        // Setting NORMAL releases the player, pause cover and audio focus in setStateAndUi when
        // this view is the current listener; the texture, listeners and video size are cleared
        // after that.
        setStateAndUi(CURRENT_STATE_NORMAL)
        mSaveChangeViewTIme = 0
        mCurrentPosition = 0L
        if (mTextureViewContainer.childCount > 0) {
            mTextureViewContainer.removeAllViews()
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null)
            getGSYVideoManager().setLastListener(null)
        }
        getGSYVideoManager().setCurrentVideoHeight(0)
        getGSYVideoManager().setCurrentVideoWidth(0)
        if (mContext is Activity) {
            try {
                (mContext as Activity).window.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        releaseNetWorkState()
        mHadPlay = false
    }

    override fun onPrepared() {
        super.onPrepared()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Debuger.printfLog(" ${hashCode()}------------------------------ dismiss onDetachedFromWindow")
    }

    override fun onAutoCompletion() {
        // Unlike onCompletion, this keeps the primary listener and releases no player here, and it
        // reports onAutoComplete only while this view is still the manager's listener.
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE)
        mSaveChangeViewTIme = 0
        mCurrentPosition = 0L
        if (mTextureViewContainer.childCount > 0) {
            mTextureViewContainer.removeAllViews()
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null)
        }
        if (mContext is Activity) {
            try {
                (mContext as Activity).window.clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        releaseNetWorkState()
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete")
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this)
        }
        mHadPlay = false
    }

    override fun backFromFull(context: Context): Boolean {
        // Always returns true without checking the fullscreen state.
        return true
    }

    override fun onInfo(what: Int, extra: Int) {
        super.onInfo(what, extra)
        Debuger.printfLog("onInfo: what=$what extra=$extra")
    }

    override fun onBufferingUpdate(percent: Int) {
        // Buffering progress is only logged; no UI changes.
        Debuger.printfLog("Net speed: ${getNetSpeedText()} percent $percent")
    }

    override fun onBackFullscreen() {
    }

    /**
     * 初始化布局
     */
    override fun init(context: Context) {
        // activityContext is preferred, so the keep-screen-on flag in startPrepare and the
        // completion handlers can reach an Activity window.
        mContext = if (activityContext != null) {
            activityContext
        } else {
            context
        }
        initInflate(mContext)

        mTextureViewContainer =
            findViewById<View>(com.shuyu.gsyvideoplayer.R.id.surface_container) as ViewGroup
        // In edit mode setup stops after inflation, and the screen size is not read.
        if (isInEditMode) {
            return
        }

        mScreenWidth = mContext.resources.displayMetrics.widthPixels
        mScreenHeight = mContext.resources.displayMetrics.heightPixels
    }

    override fun startPrepare() {
        // Any earlier listener is told it completed before this view takes over the manager.
        if (getGSYVideoManager().listener() != null) {
            getGSYVideoManager().listener().onCompletion()
        }
        if (mVideoAllCallBack != null) {
            Debuger.printfLog("onStartPrepared")
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this)
        }
        getGSYVideoManager().setListener(this)
        getGSYVideoManager().playTag = mPlayTag
        getGSYVideoManager().playPosition = mPlayPosition
        try {
            if (mContext is Activity) {
                (mContext as Activity).window.addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mBackUpPlayingBufferState = -1
        // A null header map is replaced with an empty HashMap before preparing.
        getGSYVideoManager().prepare(
            mUrl, mMapHeadData ?: HashMap(), mLooping, mSpeed, mCache, mCachePath, mOverrideExtension
        )
        setStateAndUi(CURRENT_STATE_PREPAREING)
    }

    override fun setStateAndUi(state: Int) {
        mCurrentState = state
        // The prepared flag is cleared on auto-complete and error, and on NORMAL only when this
        // view owns the manager's listener.
        if (state == CURRENT_STATE_NORMAL && isCurrentMediaListener()
            || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR
        ) {
            mHadPrepared = false
        }
        when (mCurrentState) {
            CURRENT_STATE_NORMAL -> {
                // Player, pause cover, buffer point and audio focus are released only by the
                // current listener, but the network state is released for any view that reaches
                // NORMAL.
                if (isCurrentMediaListener()) {
                    Debuger.printfLog("${hashCode()}------------------------------ dismiss CURRENT_STATE_NORMAL")
                    getGSYVideoManager().releaseMediaPlayer()
                    releasePauseCover()
                    mBufferPoint = 0
                    mSaveChangeViewTIme = 0L
                    mAudioManager?.abandonAudioFocus(onAudioFocusChangeListener)
                }
                releaseNetWorkState()
            }

            CURRENT_STATE_PREPAREING -> {
                Debuger.printfLog("${hashCode()}------------------------------ CURRENT_STATE_PREPAREING")
            }

            CURRENT_STATE_PLAYING -> {
                if (isCurrentMediaListener()) {
                    Debuger.printfLog("${hashCode()}------------------------------ CURRENT_STATE_PLAYING")
                }
            }

            CURRENT_STATE_PAUSE -> {
                Debuger.printfLog("${hashCode()}------------------------------ CURRENT_STATE_PAUSE")
            }

            CURRENT_STATE_AUTO_COMPLETE -> {
                Debuger.printfLog("${hashCode()}------------------------------ dismiss CURRENT_STATE_AUTO_COMPLETE")
            }

            CURRENT_STATE_ERROR -> {
                // On error the player is released only by the view that owns the listener.
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer()
                }
            }
        }
    }
}
