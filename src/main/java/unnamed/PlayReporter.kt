package unnamed

import android.view.ViewGroup
import android.widget.FrameLayout
import com.rentetia.video.view.FullSceneVideo
import com.rentetia.video.view.FullSceneVideoView
import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * Plays the full-scene videos (the makes pages), one at a time: [play] moves the one player into
 * the FullSceneVideoView that asks. A page removed by its hashCode pauses the video, and adding
 * that page again resumes it; release stops it.
 */
object PlayReporter {
    @get:JvmName("instance")
    val instance: PlayReporter get() = this
    fun getInstance(): PlayReporter = this

    /** The player now in a FullSceneVideoView; null when none is. */
    var player: FullSceneVideo? = null
        private set

    /** The page whose removal paused the video, so that adding it again resumes it. */
    private var pausedKey: Int? = null

    /** Plays [url] in [view] from [process] ms; the same video in the same view is toggled instead. */
    fun play(view: FullSceneVideoView, url: String, position: Int, process: Long, isAutoPlay: Boolean): Long {
        val old = player
        if (old != null && old.parent === view && old.isSameUrl(url)) {
            return old.startPlayback(isAutoPlay)
        }
        release()
        val video = FullSceneVideo(view.context)
        view.addView(video, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        video.setUp(url, true, "")
        video.playPosition = position
        player = video
        val current = video.startPlayback(isAutoPlay)
        if (process > 0) GSYVideoManager.instance().seekTo(process)
        return current
    }

    /** Sound off or on for every video (the same flag as the list videos); true when now muted. */
    fun toggleMute(): Boolean = PlaybackController.toggleMute(false)

    fun pause() {
        player?.onVideoPause()
    }

    /** The page is showing again: the video its removal paused goes on. */
    fun add(key: Int) {
        if (pausedKey != key) return
        pausedKey = null
        player?.onVideoResume(false)
    }

    /** The page hides: a playing video pauses until the page is added again. */
    fun remove(key: Int) {
        val video = player ?: return
        if (!video.isActiveState()) return
        video.onVideoPause()
        pausedKey = key
    }

    /** Stops the video and takes the player out of its view. */
    fun release() {
        val video = player ?: return
        player = null
        pausedKey = null
        GSYVideoManager.releaseAllVideos()
        video.getParentVideoView()?.removeSceneVideo()
    }
}
