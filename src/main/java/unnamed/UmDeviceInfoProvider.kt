package unnamed

/** The push SDK's device info and token, as a DRouter service (served by PushManager). */
interface UmDeviceInfoProvider {
    /** Device id and MAC address, in that order. */
    val umDeviceInfo: List<String>?

    fun getPushToken(): String

    /** Renews the push token, e.g. after the language changed. */
    fun refresh()

    /** Asks the push SDK for its token. */
    fun fetch()
}
