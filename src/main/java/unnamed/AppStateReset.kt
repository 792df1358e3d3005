package unnamed

import android.app.Activity
import java.lang.ref.WeakReference

/** The home activity and the devices known in this session; cleared on logout. */
object AppStateReset {
    val instance: AppStateReset get() = this

    private var home: WeakReference<Activity>? = null
    private val devices = LinkedHashSet<String>()

    fun attach(activity: Activity) {
        home = WeakReference(activity)
    }

    fun detach() {
        home = null
    }

    fun removeDevice(dn: String?) {
        devices.remove(dn)
    }

    fun reset() {
        devices.clear()
    }
}
