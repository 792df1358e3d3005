package unnamed

import android.view.View

/**
 * A live camera player shown inside a device page (VideoViewControl) and moved to full screen
 * through the box that hosts it (setWindowHelper).
 */
interface VideoPlayer2 {
    fun updateDeviceName(dn: String)

    fun setWindowHelper(windowHelper: FloatBoxCallback)

    /** The renderer view. */
    fun getRootView(): View?

    /** The whole panel, built on the first call. */
    fun getRootView2(): View?

    fun onParamsUpdated(params: HashMap<String, Any?>)

    fun onOpen()

    fun showLiveView()

    fun onConnecting()

    fun onMessage(msg: Any)

    fun onAutoChanged(isAuto: Boolean)

    fun onChecked(isChecked: Boolean)

    fun isLoading(): Boolean

    /** Lays the panel out for full screen. */
    fun applyLayout()

    fun setSmallMode(isSmall: Boolean)

    fun onResume()

    fun onPause()

    fun closeWithDelay(closeAfterDelay: Boolean)

    fun close()

    fun onDestroy()
}
