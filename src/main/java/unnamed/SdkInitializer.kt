package unnamed

import android.content.Context

/** A third-party SDK's set-up, run once with the application's context. */
interface SdkInitializer {
    fun initSDK(applicationContext: Context)
}
