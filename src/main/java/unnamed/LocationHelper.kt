package unnamed

/**
 * Locates the device through one map SDK and reports to the [LocationCallback] it was made with;
 * made by class name (a constructor taking a Context and the callback), as the SDK present decides.
 */
interface LocationHelper {
    fun initLocation()

    fun startLocation()

    fun onDestroy()
}
