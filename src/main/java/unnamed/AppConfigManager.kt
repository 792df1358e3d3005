package unnamed

/**
 * App-wide settings that a scanned device code is checked against.
 */
object AppConfigManager {
    /** The id of the server region the app uses, as a device code carries it: 1 domestic, 2 overseas. */
    fun getHostId(): Int = if (AppConfig.isDomestic) 1 else 2
}
