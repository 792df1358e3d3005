package unnamed

import com.rentetia.video.view.CoverVideoView
import com.rentetia.video.view.EmptyControlVideo
import com.shuyu.gsyvideoplayer.GSYVideoManager
import unnamed.AppConfig2.FeatureFlagsHolder

/**
 * Controls of the one list video that plays at a time (the player ActivityCallbackManager.play put
 * into a cover): sound, fullscreen and seeking.
 */
object PlaybackController {
    @get:JvmName("instance")
    val instance: PlaybackController get() = this
    fun getInstance(): PlaybackController = this

    /** The player now in a cover; null when none is. */
    var player: EmptyControlVideo? = null
        internal set

    /** The player's fullscreen copy while there is one. */
    val fullscreenPlayer: EmptyControlVideo? get() = player?.fullWindowPlayer as? EmptyControlVideo

    /** Shows or hides the voice button of the player in [cover], with the saved mute state. */
    fun updateSmallVideoVoiceState(cover: CoverVideoView, showVoice: Boolean) {
        val video = player?.takeIf { it.parent === cover } ?: return
        video.setVoiceShow(showVoice)
        video.updateVoiceState(FeatureFlagsHolder.isMute())
    }

    /** Turns the sound off or on for every video from now; returns whether it is now muted. */
    fun toggleMute(isFullscreen: Boolean): Boolean {
        val mute = !FeatureFlagsHolder.isMute()
        FeatureFlagsHolder.setMute(mute)
        GSYVideoManager.instance().setNeedMute(mute)
        // The small controls wait under the fullscreen copy; they show the new state on return.
        if (isFullscreen) player?.updateVoiceState(mute)
        return mute
    }

    /** Leaves fullscreen; false when the player was not in fullscreen. */
    fun exitFullscreen(): Boolean {
        val full = fullscreenPlayer ?: return false
        full.exitFullscreenMode()
        return true
    }

    fun seekTo(position: Long) {
        GSYVideoManager.instance().seekTo(position)
    }
}
