package unnamed

import android.util.Log

/** Marks the device side ready after login; the device list loads when its page opens. */
object DeviceInitializer {
    var initialized = false
        private set

    fun init() {
        initialized = true
        Log.i("DeviceInitializer", "init")
    }
}
