package unnamed

import com.rentetia.libutils.Utils

/** First step of the app's init: Utils takes the Application now, so it follows every activity from the first one. */
object Initializer {
    @JvmStatic
    fun init() {
        Utils.getApp()
    }
}
