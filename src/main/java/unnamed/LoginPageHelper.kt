package unnamed

import android.app.Activity
import com.rentetia.libutils.Utils

/** The login pages open at once (a login page can open another through the bind or register pages). */
object LoginPageHelper {

    /** Finishes every open login page other than [current]. */
    fun finishAll(current: Activity) {
        Utils.getActivityList()
            .filter { it !== current && it.javaClass.name == current.javaClass.name }
            .forEach { it.finish() }
    }
}
