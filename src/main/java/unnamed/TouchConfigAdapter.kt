package unnamed

import android.view.ViewConfiguration

class TouchConfigAdapter(
    private val viewConfiguration: ViewConfiguration
) : SizeProvider {
    /**
     * Sizes are timeouts in milliseconds; weights are pixel values scaled for this device.
     * minSize is a fixed value, independent of the configuration.
     */
    override fun minSize(): Long = 40L

    override fun maxSize(): Long = ViewConfiguration.getDoubleTapTimeout().toLong()

    override fun preferredSize(): Long = ViewConfiguration.getLongPressTimeout().toLong()

    override fun minWeight(): Float = viewConfiguration.scaledTouchSlop.toFloat()

    override fun maxWeight(): Float {
        return viewConfiguration.scaledMaximumFlingVelocity.toFloat()
    }
}
