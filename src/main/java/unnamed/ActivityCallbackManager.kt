package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout
import com.rentetia.video.view.CoverVideoView
import com.rentetia.video.view.EmptyControlVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * Plays the list videos of the community pages, one at a time: [play] moves the one player into
 * the cover that asks. Pages report by their hashCode when they show and hide: the video pauses
 * when a page hides and resumes when that same page shows again. Back leaves fullscreen first; a
 * page that closes releases the player.
 */
object ActivityCallbackManager {
    val instance: ActivityCallbackManager get() = this

    /** The page whose hiding paused the video, so that its return resumes it. */
    private var pausedKey: Int? = null

    /**
     * Plays [url] in [cover] from [process] ms; the same video in the same cover is toggled instead.
     * Returns true when the player is in the cover.
     */
    fun play(
        cover: CoverVideoView, url: String, position: Int, process: Long,
        isAutoPlay: Boolean, fullChange: ((Boolean) -> Unit)?
    ): Boolean {
        val old = PlaybackController.player
        if (old != null && old.parent === cover && old.isSameUrl(url)) {
            old.startPlayback(isAutoPlay, fullChange)
            return true
        }
        release()
        val video = EmptyControlVideo(cover.context)
        cover.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        video.setUp(url, true, "")
        video.playPosition = position
        video.setSmallControllerViewLocation(cover.smallControllerPadding)
        PlaybackController.player = video
        video.startPlayback(isAutoPlay, fullChange)
        if (process > 0) GSYVideoManager.instance().seekTo(process)
        return true
    }

    /** A page shows again (resumed, visible, exposed): the video it paused goes on. */
    fun resume(key: Int) {
        if (pausedKey != key) return
        pausedKey = null
        PlaybackController.fullscreenPlayer?.onVideoResume(false) ?: PlaybackController.player?.onVideoResume(false)
    }

    /** A page hides (paused, invisible, out of sight): a playing video pauses until it returns. */
    fun pause(key: Int) {
        val video = PlaybackController.player ?: return
        if (!video.isActiveState()) return
        PlaybackController.fullscreenPlayer?.onVideoPause() ?: video.onVideoPause()
        pausedKey = key
    }

    fun onResumed(key: Int) = resume(key)
    fun onPaused(key: Int) = pause(key)
    fun onVisible(key: Int) = resume(key)
    fun onInvisible(key: Int) = pause(key)
    fun onExposureStart(key: Int) = resume(key)
    fun onExposureStop(key: Int) = pause(key)
    fun register(key: Int) = resume(key)
    fun unregister(key: Int) = pause(key)
    fun addCallback(key: Int) = resume(key)
    fun removeCallback(key: Int) = pause(key)

    /** Back leaves fullscreen first; true when it did, so the page stays. */
    fun handleBackPressed(): Boolean = PlaybackController.exitFullscreen()
    fun onBackPressed(): Boolean = handleBackPressed()
    fun intercept(): Boolean = handleBackPressed()
    fun interceptBackPressed(): Boolean = handleBackPressed()
    fun isConsumed(): Boolean = handleBackPressed()

    /** Releases the player if it is in the cover with this hashCode (the cover leaves the window). */
    fun release(key: Int) {
        if (PlaybackController.player?.parent?.hashCode() == key) release()
    }

    /** Stops the video and gives its cover back its picture and play button. */
    fun release() {
        val video = PlaybackController.player ?: return
        PlaybackController.fullscreenPlayer?.exitFullscreenMode()
        PlaybackController.player = null
        pausedKey = null
        GSYVideoManager.releaseAllVideos()
        (video.parent as? CoverVideoView)?.removeEmptyControlView()
    }

    fun stopAll() = release()
    fun clear() = release()
    fun clearCallback() = release()
}
