package unnamed

import android.view.ViewConfiguration

class TouchConfigAdapter(
    private val viewConfiguration: ViewConfiguration
) : SizeProvider {
    /**
     * Sizes are timeouts in milliseconds; weights are pixel values scaled for this device.
     */
    override fun minSize(): Long = ViewConfiguration.getLongPressTimeout().toLong()

    override fun maxSize(): Long = ViewConfiguration.getDoubleTapTimeout().toLong()

    /**
     * Fixed value, independent of the configuration.
     */
    override fun preferredSize(): Long = 40L

    override fun minWeight(): Float = viewConfiguration.scaledTouchSlop.toFloat()

    override fun maxWeight(): Float {
        return viewConfiguration.scaledMaximumFlingVelocity.toFloat()
    }
}
