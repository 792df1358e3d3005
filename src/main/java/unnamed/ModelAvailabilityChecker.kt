/*
 * Reports availability by preloading all devices when a user is logged in, otherwise only device
 * types; a null or false result means unavailable.
 */
package unnamed

import com.didi.drouter.annotation.Service

@Service(function = [ServiceContract::class])
class ModelAvailabilityChecker : ServiceContract {

    private val helper by lazy {
        CloudSliceRepository()
    }

    override suspend fun checkAvailable(): Boolean {
        return if (LoginManager.instance.isLoggedIn()) {
            helper.preloadAllDevices() == true
        } else {
            helper.preloadDeviceTypes() == true
        }
    }

}
