/*
 * Exposes one static entry point that runs Initializer.init, then AppUtils.init.
 */
package unnamed

import com.rentetia.libutils.AppUtils

class AppInit {
    companion object {
        @JvmStatic
        fun initApp() {
            Initializer.init()
            AppUtils.init()
        }
    }
}
