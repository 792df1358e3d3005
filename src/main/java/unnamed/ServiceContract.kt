package unnamed

/**
 * The slice module's service that loads the printer types (and, when logged in, the user's
 * printers) into DeviceTypeManager; callers name that one call in three ways.
 */
interface ServiceContract {
    suspend fun checkAvailable(): Boolean

    suspend fun refresh(): Boolean = checkAvailable()

    suspend fun getDeviceTypeV2(): Boolean = checkAvailable()
}
