package unnamed

import android.os.SystemClock

/** Process-wide UI state: an ad over the screen blocks back and exit. */
object AppState {
    private var adShowing = false
    private var lastClickTime = 0L

    /** True while a page (such as a playing video list) should not start another video. */
    var isPageVisible = false

    fun setAdShowing(showing: Boolean) {
        adShowing = showing
    }

    fun isAdShowing(): Boolean = adShowing

    /** Back is consumed while an ad is showing. */
    fun interceptBackPressed(): Boolean = adShowing

    fun isBlockingExit(): Boolean = adShowing

    /** True when called again within 500 ms. */
    fun isFastClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val fast = now - lastClickTime < 500
        lastClickTime = now
        return fast
    }

    fun release() = clear()

    fun clear() {
        adShowing = false
        isPageVisible = false
    }
}
