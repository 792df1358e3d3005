package unnamed

/** The push SDK's device info, as a DRouter service (absent when no push SDK is built in). */
interface UmDeviceInfoProvider {
    /** Device id and MAC address, in that order. */
    val umDeviceInfo: List<String>?

    fun getPushToken(): String

    /** Reads the device info again, e.g. after the language changed. */
    fun refresh()

    fun fetch()
}
