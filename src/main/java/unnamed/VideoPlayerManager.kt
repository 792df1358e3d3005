package unnamed

import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * The video player that the pages share. A page that shows video resumes it with its own key
 * (its hashCode) when the page resumes and pauses it when the page pauses; the page that resumed
 * last owns the player, and only a pause by that page is resumed again.
 */
object VideoPlayerManager {
    private var ownerKey = 0
    private var pausedByPage = false

    fun getInstance(): GSYVideoManager = GSYVideoManager.instance()

    fun resume(key: Int) {
        ownerKey = key
        if (pausedByPage) {
            pausedByPage = false
            getInstance().start()
        }
    }

    fun pause(key: Int) {
        if (key == ownerKey && getInstance().isPlaying) {
            pausedByPage = true
            getInstance().pause()
        }
    }

    fun stopAll() {
        pausedByPage = false
        getInstance().stop()
    }

    fun release() {
        pausedByPage = false
        GSYVideoManager.releaseAllVideos()
    }

    /** True when the player used the back press itself; the shared player has no full screen of its own. */
    fun onBackPressed(): Boolean = false
}
