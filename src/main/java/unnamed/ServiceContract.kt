package unnamed

/** The slice module's service: whether slicing is available, and the printer types refreshed. */
interface ServiceContract {
    suspend fun checkAvailable(): Boolean

    /** Fetches the printer types again into DeviceTypeManager; false when that failed. */
    suspend fun refresh(): Boolean = DeviceTypeManager.refresh()

    suspend fun getDeviceTypeV2(): Boolean = refresh()
}
