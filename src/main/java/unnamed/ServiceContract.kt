package unnamed

/**
 * DRouter service that reloads the printer types (and, when logged in, the user's printers).
 */
interface ServiceContract {
    suspend fun checkAvailable(): Boolean
}
