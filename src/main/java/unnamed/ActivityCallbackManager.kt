package unnamed

import com.shuyu.gsyvideoplayer.GSYVideoManager

/**
 * The shared video player's owner page (by the page's hash code): the page on screen resumes its
 * video, a page leaving the screen pauses it when it owns it, and a closing list releases it.
 */
object ActivityCallbackManager {
    val instance: ActivityCallbackManager get() = this

    private var owner: Int? = null

    fun onResumed(page: Int) {
        owner = page
        GSYVideoManager.instance().start()
    }

    fun onPaused(page: Int) {
        if (owner == page) GSYVideoManager.instance().pause()
    }

    fun resume(page: Int) = onResumed(page)
    fun pause(page: Int) = onPaused(page)
    fun register(page: Int) = onResumed(page)
    fun addCallback(page: Int) = onResumed(page)
    fun onVisible(page: Int) = onResumed(page)
    fun onExposureStart(page: Int) = onResumed(page)
    fun unregister(page: Int) = onPaused(page)
    fun removeCallback(page: Int) = onPaused(page)
    fun onInvisible(page: Int) = onPaused(page)
    fun onExposureStop(page: Int) = onPaused(page)

    /** True when the back press was used to leave a full-screen video; the player has none. */
    fun onBackPressed(): Boolean = false
    fun handleBackPressed(): Boolean = onBackPressed()
    fun intercept(): Boolean = onBackPressed()
    fun interceptBackPressed(): Boolean = onBackPressed()
    fun isConsumed(): Boolean = onBackPressed()

    fun release() {
        owner = null
        GSYVideoManager.releaseAllVideos()
    }

    /** The page or view [key] goes away: the player is released when it plays there. */
    fun release(key: Int) {
        if (owner == key) release()
    }

    fun clear() = release()
    fun clearCallback() = release()
}
