/*
 * create passes DefaultPlatformFactory through decorator, which returns it unchanged by default;
 * the result builds a HostFragment per activity.
 */
package unnamed

import android.app.Activity
import kotlin.jvm.JvmStatic

interface PlatformFactory {

    fun createHost(activity: Activity): HostFragment

    companion object {

        @JvmStatic
        fun create(): PlatformFactory =
            decorator(DefaultPlatformFactory)

        private var decorator: (PlatformFactory) -> PlatformFactory = { it }
    }
}
