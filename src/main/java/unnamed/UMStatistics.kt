package unnamed

import android.app.Application
import com.rentetia.push.zh.umconfig.CrashHandler

/**
 * The overseas app's statistics set-up after Umeng's init: Umeng collects pages by itself, and the
 * app's crash handler (crash state and log for the next start, Umeng crash report) is installed,
 * as the domestic set-up does.
 */
class UMStatistics private constructor() {

    fun setup(app: Application) {
        CrashHandler.instance.install(app)
    }

    companion object {
        private val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { UMStatistics() }

        fun get(): UMStatistics = INSTANCE
    }
}
