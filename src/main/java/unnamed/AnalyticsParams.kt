package unnamed

import com.rentetia.moduledevices.module.net.Devices

/**
 * The "source" value of the device network-setup tracking events: the page or device the setup
 * came from, as text ("" when unknown).
 */
object AnalyticsParams {
    fun build(source: Any?): String = source?.toString() ?: ""

    fun create(source: Any?): String = build(source)

    fun getParams(source: Any?): String = build(source)

    /** The device's name. */
    fun fromDevice(device: Devices?): String = device?.name ?: ""
}
