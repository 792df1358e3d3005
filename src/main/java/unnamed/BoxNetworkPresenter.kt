package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Presenter of the box network screen ([DeviceActionView]): looks up the device to set up by its
 * name and follows the page's lifecycle.
 */
interface BoxNetworkPresenter : DefaultLifecycleObserver {
    fun fetchDeviceByName(name: String)
}
