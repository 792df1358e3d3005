package unnamed

import android.graphics.Point
import android.view.View

/**
 * A camera panel shown in a floating box: its view, its two sizes, the box that hosts it
 * (setWindowHelper) and the stream it plays.
 */
interface ModelPreviewControl {
    fun updateBoxId(dn: String)

    fun setWindowHelper(windowHelper: FloatBoxCallback)

    fun getSmallSize(): Point

    fun getFullSize(): Point

    fun isAnimating(): Boolean

    fun setSmallMode(small: Boolean)

    fun onDestroy()

    /** Lays the panel out for full screen. */
    fun resetLayout()

    fun close()

    fun setAutoMode(isAuto: Boolean)

    fun hideControls()

    /** The panel's root view, built on the first call. */
    fun createView(): View?

    fun showVideoView()

    fun showStatusMessage(msg: Any)

    fun isActive(): Boolean

    fun applyParams(params: HashMap<String, Any?>)

    fun applyParamsAndStart(params: HashMap<String, Any?>)

    /** Called when a touch reaches the box; panels that do not react leave it as it is. */
    fun onMotionStart() {}
}
