package unnamed

import android.app.Activity
import android.graphics.Point

object NavigationUtils {
    /** True when the screen shows a navigation bar: the window's area is shorter or narrower than the whole display. */
    fun hasNavigationBar(activity: Activity): Boolean {
        val display = activity.windowManager.defaultDisplay
        val real = Point()
        val usable = Point()
        display.getRealSize(real)
        display.getSize(usable)
        return real.y != usable.y || real.x != usable.x
    }
}
